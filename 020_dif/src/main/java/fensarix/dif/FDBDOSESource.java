package fensarix.dif;

/**
 * Which dose ranges the dose screen uses: the database's, the custom ones of a category, or the
 * custom ones with the database's where a category has none.
 */
public final class FDBDOSESource implements FDBEnumeration {
    private final String name;
    private final int number;
    /** Whether the patient's age must be given (greater than 0). */
    final boolean ageGT0;
    private final boolean custom;

    private FDBDOSESource(final String name, final int number, final boolean ageGT0, final boolean custom) {
        this.name = name;
        this.number = number;
        this.ageGT0 = ageGT0;
        this.custom = custom;
    }

    public String toString() {
        return name;
    }

    public int toInt() {
        return number;
    }

    /** Whether the source reads custom ranges, so that a category is required. */
    public boolean isCustom() {
        return custom;
    }

    public static final FDBDOSESource fdbDSFDBOnly = new FDBDOSESource("fdbDSFDBOnly", 1, true, false);
    public static final FDBDOSESource fdbDSCustomOnly = new FDBDOSESource("fdbDSCustomOnly", 2, false, true);
    public static final FDBDOSESource fdbDSCustomWithFDBDefault = new FDBDOSESource("fdbDSCustomWithFDBDefault", 3, true, true);
}

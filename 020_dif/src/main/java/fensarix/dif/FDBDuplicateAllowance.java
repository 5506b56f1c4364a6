package fensarix.dif;

/** Which duplicate allowances a duplicate therapy screen uses. */
public final class FDBDuplicateAllowance implements FDBEnumeration {
    private final String name;
    private final int number;

    private FDBDuplicateAllowance(final String name, final int number) {
        this.name = name;
        this.number = number;
    }

    public String toString() {
        return name;
    }

    public int toInt() {
        return number;
    }

    public static final FDBDuplicateAllowance fdbDADoNotUse = new FDBDuplicateAllowance("fdbDADoNotUse", 1);
    public static final FDBDuplicateAllowance fdbDAFDBOnly = new FDBDuplicateAllowance("fdbDAFDBOnly", 2);
    public static final FDBDuplicateAllowance fdbDACustomWithFDBDefault = new FDBDuplicateAllowance("fdbDACustomWithFDBDefault", 3);
}

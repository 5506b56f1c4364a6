package fensarix.dif;

/** Which dosing data a dose screen uses. */
public final class FDBDosingSource implements FDBEnumeration {
    private final String name;
    private final int number;

    private FDBDosingSource(final String name, final int number) {
        this.name = name;
        this.number = number;
    }

    public String toString() {
        return name;
    }

    public int toInt() {
        return number;
    }

    public static final FDBDosingSource fdbDSFDBOnly = new FDBDosingSource("fdbDSFDBOnly", 1);
    public static final FDBDosingSource fdbDSCustomOnly = new FDBDosingSource("fdbDSCustomOnly", 2);
    public static final FDBDosingSource fdbDSCustomWithFDBDefault = new FDBDosingSource("fdbDSCustomWithFDBDefault", 3);
}

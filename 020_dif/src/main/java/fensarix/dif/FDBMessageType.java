package fensarix.dif;

/** The kind of a message. */
public final class FDBMessageType implements FDBEnumeration {
    private final String name;
    private final int number;

    private FDBMessageType(final String name, final int number) {
        this.name = name;
        this.number = number;
    }

    public String toString() {
        return name;
    }

    public int toInt() {
        return number;
    }

    public static final FDBMessageType fdbMSTDataNotAvailable = new FDBMessageType("fdbMSTDataNotAvailable", 1);
}

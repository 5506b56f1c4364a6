package fensarix.dif;

/** How much a message matters. */
public final class FDBMessageSeverity implements FDBEnumeration {
    private final String name;
    private final int number;

    private FDBMessageSeverity(final String name, final int number) {
        this.name = name;
        this.number = number;
    }

    public String toString() {
        return name;
    }

    public int toInt() {
        return number;
    }

    public static final FDBMessageSeverity fdbMSSInformation = new FDBMessageSeverity("fdbMSSInformation", 1);
}

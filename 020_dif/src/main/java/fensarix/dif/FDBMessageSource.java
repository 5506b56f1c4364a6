package fensarix.dif;

/** The screen a message comes from. */
public final class FDBMessageSource implements FDBEnumeration {
    private final String name;
    private final int number;

    private FDBMessageSource(final String name, final int number) {
        this.name = name;
        this.number = number;
    }

    public String toString() {
        return name;
    }

    public int toInt() {
        return number;
    }

    public static final FDBMessageSource fdbMSRDI = new FDBMessageSource("fdbMSRDI", 1);
    public static final FDBMessageSource fdbMSRDDIM = new FDBMessageSource("fdbMSRDDIM", 2);
    public static final FDBMessageSource fdbMSRDDIMInactive = new FDBMessageSource("fdbMSRDDIMInactive", 3);
    public static final FDBMessageSource fdbMSRDFIM = new FDBMessageSource("fdbMSRDFIM", 4);
    public static final FDBMessageSource fdbMSRDAM = new FDBMessageSource("fdbMSRDAM", 5);
    public static final FDBMessageSource fdbMSRDT = new FDBMessageSource("fdbMSRDT", 6);
    public static final FDBMessageSource fdbMSRDOSE = new FDBMessageSource("fdbMSRDOSE", 7);
    public static final FDBMessageSource fdbMSRDDCM = new FDBMessageSource("fdbMSRDDCM", 8);
    public static final FDBMessageSource fdbMSRGERI = new FDBMessageSource("fdbMSRGERI", 9);
    public static final FDBMessageSource fdbMSRLACT = new FDBMessageSource("fdbMSRLACT", 10);
    public static final FDBMessageSource fdbMSRPEDI = new FDBMessageSource("fdbMSRPEDI", 11);
    public static final FDBMessageSource fdbMSRPREG = new FDBMessageSource("fdbMSRPREG", 12);
    public static final FDBMessageSource fdbMSRSIDE = new FDBMessageSource("fdbMSRSIDE", 13);
}

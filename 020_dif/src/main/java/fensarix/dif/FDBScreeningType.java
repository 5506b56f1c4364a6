package fensarix.dif;

/** The kinds of screen, used to pick the drug identifiers each screen reads. */
public final class FDBScreeningType implements FDBEnumeration {
    private final String name;
    private final int number;

    private FDBScreeningType(final String name, final int number) {
        this.name = name;
        this.number = number;
    }

    public String toString() {
        return name;
    }

    public int toInt() {
        return number;
    }

    public static final FDBScreeningType DI = new FDBScreeningType("DI", 1);
    public static final FDBScreeningType DDIM = new FDBScreeningType("DDIM", 2);
    public static final FDBScreeningType DDIMInteractive = new FDBScreeningType("DDIMInteractive", 3);
    public static final FDBScreeningType DDIMCustom = new FDBScreeningType("DDIMCustom", 4);
    public static final FDBScreeningType DFIM = new FDBScreeningType("DFIM", 5);
    public static final FDBScreeningType DAM = new FDBScreeningType("DAM", 6);
    public static final FDBScreeningType DT = new FDBScreeningType("DT", 7);
    public static final FDBScreeningType PREC = new FDBScreeningType("PREC", 8);
    public static final FDBScreeningType SIDEDDCM = new FDBScreeningType("SIDEDDCM", 9);
}

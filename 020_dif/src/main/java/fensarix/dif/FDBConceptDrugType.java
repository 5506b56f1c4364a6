package fensarix.dif;

/** The kind of drug concept a screen drug was given as. */
public final class FDBConceptDrugType implements FDBEnumeration {
    private final String name;
    private final int number;

    private FDBConceptDrugType(final String name, final int number) {
        this.name = name;
        this.number = number;
    }

    public String toString() {
        return name;
    }

    public int toInt() {
        return number;
    }

    /** Whether the drug was given by its packaged product identifier. */
    public boolean isPMIDDrug() {
        return this == fdbCDTPackagedDrug;
    }

    public static final FDBConceptDrugType fdbCDTPackagedDrug = new FDBConceptDrugType("fdbCDTPackagedDrug", 1);
    public static final FDBConceptDrugType fdbCDTCompoundDrug = new FDBConceptDrugType("fdbCDTCompoundDrug", 2);
}

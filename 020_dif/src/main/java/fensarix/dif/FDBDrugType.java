package fensarix.dif;

/** The kind of identifier a drug is screened by. */
public final class FDBDrugType implements FDBEnumeration {
    private final String name;
    private final int number;

    private FDBDrugType(final String name, final int number) {
        this.name = name;
        this.number = number;
    }

    public String toString() {
        return name;
    }

    public int toInt() {
        return number;
    }

    public static final FDBDrugType fdbDTCompound = new FDBDrugType("fdbDTCompound", 1);
    /** A drug screened by its own identifier. */
    public static final FDBDrugType fdbDTPackagedDrug = new FDBDrugType("fdbDTPackagedDrug", 2);
}

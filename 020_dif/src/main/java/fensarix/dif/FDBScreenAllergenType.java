package fensarix.dif;

/** The kind of identifier an allergen of the patient is given by. */
public final class FDBScreenAllergenType implements FDBEnumeration {
    private final String name;
    private final int number;
    private final boolean drugConcept;

    private FDBScreenAllergenType(final String name, final int number, final boolean drugConcept) {
        this.name = name;
        this.number = number;
        this.drugConcept = drugConcept;
    }

    public String toString() {
        return name;
    }

    public int toInt() {
        return number;
    }

    /** Whether the allergen is a drug, so that its inactive ingredients can be named in a hit. */
    public boolean isDrugConcept() {
        return drugConcept;
    }

    /** The drug allergy identifier of the screen tables (fdb_damscreen_ii.drugallergyid). */
    public static final FDBScreenAllergenType fdbSATDrugAllergy = new FDBScreenAllergenType("fdbSATDrugAllergy", 1, false);
    /** A drug the patient is allergic to. */
    public static final FDBScreenAllergenType fdbSATDrugConcept = new FDBScreenAllergenType("fdbSATDrugConcept", 2, true);
}

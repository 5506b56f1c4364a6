package fensarix.dif;

/** How a drug matched an allergy. */
public final class FDBAllergyMatchType implements FDBEnumeration {
    private final String name;
    private final int number;

    private FDBAllergyMatchType(final String name, final int number) {
        this.name = name;
        this.number = number;
    }

    public String toString() {
        return name;
    }

    public int toInt() {
        return number;
    }

    public static final FDBAllergyMatchType fdbAMTIngredient = new FDBAllergyMatchType("fdbAMTIngredient", 1);
    public static final FDBAllergyMatchType fdbAMTBaseIngredient = new FDBAllergyMatchType("fdbAMTBaseIngredient", 2);
    public static final FDBAllergyMatchType fdbAMTCrossSensitivity = new FDBAllergyMatchType("fdbAMTCrossSensitivity", 3);
}

package fensarix.dif;

/** The vocabulary of the condition a drug-disease result is about; numbered as FDBScreenConditionType. */
public final class FDBMedicalConditionType implements FDBEnumeration {
    private final String name;
    private final int number;

    private FDBMedicalConditionType(final String name, final int number) {
        this.name = name;
        this.number = number;
    }

    public String toString() {
        return name;
    }

    public int toInt() {
        return number;
    }

    /** The type of a number, or null for an unknown one. */
    public static FDBMedicalConditionType getInstanceFromInt(final int number) {
        final FDBMedicalConditionType[] all = {fdbMCTFDBDX, fdbMCTICD9, fdbMCTDXID};
        return number >= 1 && number <= all.length ? all[number - 1] : null;
    }

    public static final FDBMedicalConditionType fdbMCTFDBDX = new FDBMedicalConditionType("fdbMCTFDBDX", 1);
    public static final FDBMedicalConditionType fdbMCTICD9 = new FDBMedicalConditionType("fdbMCTICD9", 2);
    public static final FDBMedicalConditionType fdbMCTDXID = new FDBMedicalConditionType("fdbMCTDXID", 3);
}

package fensarix.dif;

/** Which lactation precautions a screen reports (1 contraindicated, 2 use with caution, 3 no known risk). */
public final class FDBLACTSeverityFilter extends FDBCodeFilter {
    private FDBLACTSeverityFilter(final String name, final int number, final String[] codes) {
        super(name, number, "fdb_preclact.severitylevelcode", codes);
    }

    public static final FDBLACTSeverityFilter fdbLACTSFAll = new FDBLACTSeverityFilter("fdbLACTSFAll", 1, null);
    public static final FDBLACTSeverityFilter fdbLACTSFContraindicated = new FDBLACTSeverityFilter("fdbLACTSFContraindicated", 2, new String[] {"1"});
    public static final FDBLACTSeverityFilter fdbLACTSFCaution = new FDBLACTSeverityFilter("fdbLACTSFCaution", 3, new String[] {"1", "2"});
}

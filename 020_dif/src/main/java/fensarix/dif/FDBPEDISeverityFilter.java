package fensarix.dif;

/** Which paediatric precautions a screen reports (1 contraindicated, 2 use with caution, 3 a concern). */
public final class FDBPEDISeverityFilter extends FDBCodeFilter {
    private FDBPEDISeverityFilter(final String name, final int number, final String[] codes) {
        super(name, number, "fdb_precpedi.severitylevelcode", codes);
    }

    public static final FDBPEDISeverityFilter fdbPEDISFAll = new FDBPEDISeverityFilter("fdbPEDISFAll", 1, null);
    public static final FDBPEDISeverityFilter fdbPEDISFContraindicated = new FDBPEDISeverityFilter("fdbPEDISFContraindicated", 2, new String[] {"1"});
    public static final FDBPEDISeverityFilter fdbPEDISFCaution = new FDBPEDISeverityFilter("fdbPEDISFCaution", 3, new String[] {"1", "2"});
}

package fensarix.dif;

/** Which drug-drug interactions a screen reports, by severity level (1 contraindicated, 2 severe, 3 moderate). */
public final class FDBDDIMSeverityFilter extends FDBCodeFilter {
    private FDBDDIMSeverityFilter(final String name, final int number, final String[] codes) {
        super(name, number, null, codes);
    }

    public static final FDBDDIMSeverityFilter fdbDDIMSFContraindicated = new FDBDDIMSeverityFilter("fdbDDIMSFContraindicated", 1, new String[] {"1"});
    public static final FDBDDIMSeverityFilter fdbDDIMSFSevere = new FDBDDIMSeverityFilter("fdbDDIMSFSevere", 2, new String[] {"1", "2"});
    public static final FDBDDIMSeverityFilter fdbDDIMSFModerate = new FDBDDIMSeverityFilter("fdbDDIMSFModerate", 3, new String[] {"1", "2", "3"});
}

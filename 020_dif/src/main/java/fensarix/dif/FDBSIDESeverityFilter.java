package fensarix.dif;

/** Which side effects a screen reports, by severity code (1 severe, 2 less severe). */
public final class FDBSIDESeverityFilter extends FDBCodeFilter {
    private FDBSIDESeverityFilter(final String name, final int number, final String[] codes) {
        super(name, number, null, codes);
    }

    public static final FDBSIDESeverityFilter fdbSIDESFAll = new FDBSIDESeverityFilter("fdbSIDESFAll", 1, null);
    public static final FDBSIDESeverityFilter fdbSIDESFSevere = new FDBSIDESeverityFilter("fdbSIDESFSevere", 2, new String[] {"1"});
}

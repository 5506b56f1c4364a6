package fensarix.dif;

/** Which geriatric precautions a screen reports (1 avoid use, 2 use with caution). */
public final class FDBGERISeverityFilter extends FDBCodeFilter {
    private FDBGERISeverityFilter(final String name, final int number, final String[] codes) {
        super(name, number, "fdb_precgeri.severitylevelcode", codes);
    }

    public static final FDBGERISeverityFilter fdbGERISFAll = new FDBGERISeverityFilter("fdbGERISFAll", 1, null);
    public static final FDBGERISeverityFilter fdbGERISFAvoid = new FDBGERISeverityFilter("fdbGERISFAvoid", 2, new String[] {"1"});
    public static final FDBGERISeverityFilter fdbGERISFCaution = new FDBGERISeverityFilter("fdbGERISFCaution", 3, new String[] {"1", "2"});
}

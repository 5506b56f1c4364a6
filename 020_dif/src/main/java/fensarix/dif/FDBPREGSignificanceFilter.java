package fensarix.dif;

/** Which pregnancy precautions a screen reports, by significance (X or 1 contraindicated, D not recommended, C or 2 caution, B, A). */
public final class FDBPREGSignificanceFilter extends FDBCodeFilter {
    private FDBPREGSignificanceFilter(final String name, final int number, final String[] codes) {
        super(name, number, "fdb_precpreg.significancelevelcode", codes);
    }

    public static final FDBPREGSignificanceFilter fdbPREGSFAll = new FDBPREGSignificanceFilter("fdbPREGSFAll", 1, null);
    public static final FDBPREGSignificanceFilter fdbPREGSFContraindicated = new FDBPREGSignificanceFilter("fdbPREGSFContraindicated", 2, new String[] {"X", "1"});
    public static final FDBPREGSignificanceFilter fdbPREGSFNotRecommended = new FDBPREGSignificanceFilter("fdbPREGSFNotRecommended", 3, new String[] {"X", "1", "D"});
    public static final FDBPREGSignificanceFilter fdbPREGSFCaution = new FDBPREGSignificanceFilter("fdbPREGSFCaution", 4, new String[] {"X", "1", "D", "C", "2"});
}

package fensarix.dif;

/**
 * Whether a drug-disease screen takes the indications of proxy drugs as conditions, and which
 * indications by their predictor code (1 labelled, 2 unlabelled).
 */
public final class FDBProxyPredictor extends FDBCodeFilter {
    private FDBProxyPredictor(final String name, final int number, final String[] codes) {
        super(name, number, null, codes);
    }

    /** The condition that keeps the indications of this predictor. */
    public String SQL(final String column) {
        return toSQL(column);
    }

    public static final FDBProxyPredictor fdbPPDoNotUse = new FDBProxyPredictor("fdbPPDoNotUse", 0, new String[0]);
    public static final FDBProxyPredictor fdbPPLabeled = new FDBProxyPredictor("fdbPPLabeled", 1, new String[] {"1"});
    public static final FDBProxyPredictor fdbPPAll = new FDBProxyPredictor("fdbPPAll", 2, null);
}

package fensarix.dif;

/** Which drug-food interactions a screen reports, by significance level (1 the highest). */
public final class FDBDFIMSignificanceFilter extends FDBCodeFilter {
    private FDBDFIMSignificanceFilter(final String name, final int number, final String[] codes) {
        super(name, number, null, codes);
    }

    public static final FDBDFIMSignificanceFilter fdbDFIMSFMajor = new FDBDFIMSignificanceFilter("fdbDFIMSFMajor", 1, new String[] {"1"});
    public static final FDBDFIMSignificanceFilter fdbDFIMSFModerate = new FDBDFIMSignificanceFilter("fdbDFIMSFModerate", 2, new String[] {"1", "2"});
    public static final FDBDFIMSignificanceFilter fdbDFIMSFMinor = new FDBDFIMSignificanceFilter("fdbDFIMSFMinor", 3, new String[] {"1", "2", "3"});
}

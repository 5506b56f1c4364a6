package fensarix.dif;

/** Which side effects a screen reports, by frequency code (1 more frequent, 2 less frequent, 3 rare). */
public final class FDBSIDEFreqFilter extends FDBCodeFilter {
    private FDBSIDEFreqFilter(final String name, final int number, final String[] codes) {
        super(name, number, null, codes);
    }

    public static final FDBSIDEFreqFilter fdbSIDEFFAll = new FDBSIDEFreqFilter("fdbSIDEFFAll", 1, null);
    public static final FDBSIDEFreqFilter fdbSIDEFFFrequent = new FDBSIDEFreqFilter("fdbSIDEFFFrequent", 2, new String[] {"1"});
    public static final FDBSIDEFreqFilter fdbSIDEFFLessFrequent = new FDBSIDEFreqFilter("fdbSIDEFFLessFrequent", 3, new String[] {"1", "2"});
}

package fensarix.dif;

/**
 * Which drug-disease contraindications a screen reports, by severity level (1 absolute,
 * 2 relative, 3 precaution); a result names its own level by the filter of that number.
 */
public final class FDBDDCMSeverityFilter extends FDBCodeFilter {
    private final String message;

    private FDBDDCMSeverityFilter(final String name, final int number, final String[] codes, final String message) {
        super(name, number, null, codes);
        this.message = message;
    }

    /** The words that follow the drug in a result's message. */
    public String getMessage() {
        return message;
    }

    /** The filter of a severity level, or null for an unknown one. */
    public static FDBDDCMSeverityFilter getInstanceFromInt(final int level) {
        final FDBDDCMSeverityFilter[] all = {fdbDDCMSFAbsolute, fdbDDCMSFRelative, fdbDDCMSFPrecaution};
        return level >= 1 && level <= all.length ? all[level - 1] : null;
    }

    public static final FDBDDCMSeverityFilter fdbDDCMSFAbsolute = new FDBDDCMSeverityFilter("fdbDDCMSFAbsolute", 1, new String[] {"1"}, " is contraindicated");
    public static final FDBDDCMSeverityFilter fdbDDCMSFRelative = new FDBDDCMSeverityFilter("fdbDDCMSFRelative", 2, new String[] {"1", "2"}, " is relatively contraindicated");
    public static final FDBDDCMSeverityFilter fdbDDCMSFPrecaution = new FDBDDCMSeverityFilter("fdbDDCMSFPrecaution", 3, new String[] {"1", "2", "3"}, " should be used with caution");
}

package fensarix.dif;

/**
 * Small string helpers.
 */
public final class StringUtil {
    private StringUtil() {
    }

    /** True for null or "". */
    public static boolean isEmpty(final String s) {
        return s == null || s.length() == 0;
    }

    /** The string, or "" for null. */
    public static String safe(final String s) {
        return s == null ? "" : s;
    }

    /**
     * The text as upper-case hexadecimal of its characters, two digits each, e.g. "B-" gives
     * "422D". This is the form of the hexid columns.
     */
    public static String getHexadecimal(final String s) {
        final StringBuffer b = new StringBuffer();
        final String digits = "0123456789ABCDEF";
        for (int i = 0; i < s.length(); i++) {
            final char c = s.charAt(i);
            b.append(digits.charAt((c >> 4) & 0xF)).append(digits.charAt(c & 0xF));
        }
        return b.toString();
    }
}

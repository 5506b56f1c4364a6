/*
 * Assembles DTD text by appending a fixed sequence of fragments to one buffer and returning it.
 * Most fragments pass through decode first, and the rest are appended as they stand.
 */
package com.ralrito.devenv;

/**
 *  This class is used to generate the .dtd data.
 *
 */
public final class DtdContent {

    /**
     * Creates the .dtd content as a string buffer.
     *
     * @return the .dtd content
     */
    @SuppressWarnings("nls")
    public static StringBuffer buildDtd() {
        // The capacity is only a starting size, and the buffer grows if the text is longer.
        final StringBuffer sb = new StringBuffer(20000);

        // Fragments are appended in this order, which becomes the order of the DTD text.
        sb.append(decode(""));
        sb.append(decode(""));
        sb.append(decode(""));
        sb.append(decode(""));
        sb.append(decode(""));
        sb.append(decode(""));
        sb.append(decode(""));
        sb.append("");
        sb.append(decode(""));
        sb.append(decode(""));
        sb.append(decode(""));
        sb.append(decode(""));
        sb.append(decode(""));
        sb.append(decode(""));
        sb.append(decode(""));
        sb.append("");
        sb.append("");
        sb.append("");
        sb.append(decode(""));
        sb.append(decode(""));
        sb.append(decode(""));
        sb.append(decode(""));
        sb.append(decode(""));
        sb.append("");
        sb.append("");
        sb.append(decode(""));
        sb.append(decode(""));
        sb.append("");
        sb.append("");
        sb.append(decode(""));
        sb.append(decode(""));
        sb.append(decode(""));
        sb.append(decode(""));
        sb.append(decode(""));
        sb.append(decode(""));
        sb.append("");

        // A fresh buffer is built on every call, so a caller can change it without affecting later
        // calls.
        return sb;
    }

    private static String decode(final String s) {
        final char[] c = s.toCharArray();
        for (int i = 0, iMax = c.length; i < iMax; i++) {
            // The key position is i % 5, restarting at zero for each string; for example, index 6
            // uses the case 1 value.
            c[i] ^= switch(i % 5) {case 0 -> 52;case 1 -> 96;case 2 -> 52;case 3 -> 89;default -> 64;};
        }
        // toCharArray returned a copy, so the argument string stays unchanged.
        return new String(c);
    }
}

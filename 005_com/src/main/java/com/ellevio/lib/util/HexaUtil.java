/*
 * Formats byte arrays as uppercase hexadecimal text, two digits per byte.
 */
package com.ellevio.lib.util;

import java.util.Locale;

public class HexaUtil {

    //////////////////////////////////////////////////////////////////////////
    //  Helpers

    public static boolean isNullOrEmpty(byte[] data) {
        return data == null || data.length <= 0;
    }

    public static String toString(byte[] data) {
        return toString(data, 0, data == null ? 0 : data.length);
    }

    /**
     * The offset and length range must lie inside data; only null or empty data is caught and
     * gives "". Negative bytes print unsigned, so {0x0A, (byte)0xFF} gives "0AFF".
     */
    public static String toString(byte[] data, int offset, int length) {

        if(isNullOrEmpty(data)) {
            return "";
        }

        StringBuilder builder = new StringBuilder();

        for(int i = offset; i < offset + length; i++) {
            builder.append(String.format(Locale.US, "%02X", data[i]));
        }

        return builder.toString();
    }
    ///////////////////////////////////////////////////////////////////////////
}

/*
 * Helpers for null strings, numeric parsing that narrows to int, short or byte by keeping the low
 * bits, hex text to bytes and back, and left or right padding. The numeric parsers and toBytes
 * catch their own failures, log them through ATLog and return 0 or null instead of throwing.
 * Callers therefore cannot tell a parsed zero from a failed parse by the result alone. Conversion
 * between text and bytes beyond hex digits goes through BitConvert.
 */
package com.ellevio.lib.util;

import com.ellevio.lib.util.converts.BitConvert;
import com.ellevio.lib.util.diagnotics.ATLog;

import java.util.Locale;

public class StringUtil {

    private static final String logTag = "StringUtil";

    //////////////////////////////////////////////////////////////////////////
    //  Etc
    //////////////////////////////////////////////////////////////////////////

    public static boolean isNullOrEmpty(String str) {
        return (str == null || str.length() == 0);
    }

    public static String getNull(String str) {
        return (str == null)  ? "" : str;
    }

    /**
     * Parses as a long, then the cast keeps the low 32 bits, so "4294967295" returns -1. Text that
     * is null, empty, not a number or beyond the long range is logged and returns 0.
     */
    public static int toInteger(String str) {
        try {
            long l = Long.parseLong(str);
            return (int)(l & 0xFFFFFFFF);
        }catch (Exception e) {
            ATLog.e(logTag, "ERROR. toInteger([%s]) - Failed to convert string", str);
            return 0;
        }
    }

    /**
     * Works the same with a radix, e.g. toInteger("FFFFFFFF", 16) returns -1.
     */
    public static int toInteger(String str, int radix) {
        try {
            long l = Long.parseLong(str, radix);
            return (int)(l & 0xFFFFFFFF);
        }catch (Exception e) {
            ATLog.e(logTag, "ERROR. toInteger([%s]) - Failed to convert string", str);
            return 0;
        }
    }

    /**
     * Parses as an int and keeps the low 16 bits, so "65535" returns -1 and "70000" returns 4464.
     * Non-numeric text, or text outside the int range, gives 0.
     */
    public static short toShort(String str) {
        try {
            int r = Integer.parseInt(str);
            return (short)(r & 0xFFFF);
        }catch (Exception e) {
            ATLog.e(logTag, "ERROR. toShort([%s]) - Failed to convert string", str);
            return 0;
        }
    }

    public static short toShort(String str, int radix) {
        try {
            int r = Integer.parseInt(str, radix);
            return (short)(r & 0xFFFF);
        }catch (Exception e) {
            ATLog.e(logTag, "ERROR. toShort([%s]) - Failed to convert string", str);
            return 0;
        }
    }

    /**
     * Keeps the low 8 bits of the parsed int: "255" gives -1 and "256" gives 0, and toByte("FF",
     * 16) also gives -1.
     */
    public static byte toByte(String str) {
        try {
            int r = Integer.parseInt(str);
            return (byte)(r & 0xFF);
        }catch (Exception e) {
            ATLog.e(logTag, "ERROR. toByte([%s]) - Failed to convert string", str);
            return 0;
        }
    }

    public static byte toByte(String str, int radix) {
        try {
            int r = Integer.parseInt(str, radix);
            return (byte)(r & 0xFF);
        }catch (Exception e) {
            ATLog.e(logTag, "ERROR. toByte([%s]) - Failed to convert string", str);
            return 0;
        }
    }

    /**
     * Reads two hex digits per byte; null or empty input returns null rather than an empty array.
     */
    public static byte[] toBytes(String data) {

        if(isNullOrEmpty(data)) {
            return null;
        }

        // An odd-length string gets a trailing zero nibble, so "ABC" becomes "ABC0" and yields
        // {0xAB, 0xC0}.
        if(data.length() % 2 != 0) {
            data += "0";
        }

        byte[] bytes = new byte[data.length() / 2];

        try {
            for(int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte)Integer.parseInt(data.substring(i * 2, i * 2 + 2), 16);
            }
        }catch (Exception e) {
            // A pair that is not hex, like "G1", discards the partial array and returns null.
            ATLog.e(logTag, e, "ERROR. %s([%s]) - Failed to convert data", ATLog.getMethodName(), data);
            return null;
        }

        return bytes;
    }

    /**
     * The hex text goes through toBytes first, so its padding and null rules apply before
     * BitConvert builds the string.
     */
    public static String toAscii(String data) {
        return BitConvert.toString(toBytes(data));
    }

    /**
     * BitConvert turns the text into bytes, and each byte is printed as two uppercase hex digits;
     * a null byte result gives "".
     */
    public static String toHex(String data) {

        byte[] bytes = BitConvert.toBytes(data);

        if(bytes == null) {
            return "";
        }

        StringBuilder builder = new StringBuilder();

        for(byte b : bytes) {
            builder.append(String.format(Locale.US, "%02X", b));
        }

        return builder.toString();
    }
    /**
     * Prepends c until the string reaches width, e.g. padLeft("7", 3, '0') gives "007". A string
     * already at or beyond width, which includes any width of zero or below, comes back unchanged.
     */
    public static String padLeft(String str, int width, char c) {

        StringBuilder sb = new StringBuilder();

        try {
            if(str.length() >= width) {
                return str;
            }

            int p = width - str.length();

            for(int i = 0; i < p; i++) {
                sb.append(c);
            }

            sb.append(str);

            return sb.toString();
        }catch(Exception e) {
            ATLog.e(logTag, e, "ERROR. padLeft([%s], %d, [%c]) - Failed to pad left", str, width, c);
            return str;
        }
    }

    /**
     * Appends c after the text to reach width, so padRight("7", 3, ' ') gives "7  "; longer
     * strings return unchanged.
     */
    public static String padRight(String str, int width, char c) {

        StringBuilder sb = new StringBuilder(str);

        try {
            if(str.length() >= width) {
                return str;
            }

            int p = width - str.length();

            for(int i = 0; i < p; i++) {
                sb.append(c);
            }

            return sb.toString();
        }catch(Exception e) {
            ATLog.e(logTag, e, "ERROR. padRight([%s], %d, [%c]) - Failed to pad right", str, width, c);
            return str;
        }
    }
    //////////////////////////////////////////////////////////////////////////
}// End class

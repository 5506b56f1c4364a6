// Stand-in for ASCIIUtil of Zebra's ASCII_SDK (part of the RFID API3 AAR, served by no registry):
// the array-to-text conversion that LlrpReader calls.
package com.zebra.ASCII_SDK;

public class ASCIIUtil {
    /**
     * Renders data as text. The one format used, "byteArrayTwoNibble" in "HEX", writes each byte
     * as two hex digits.
     */
    public static StringBuilder ConvertArrayToString(byte[] data, String format, String radix) {
        if (!"byteArrayTwoNibble".equals(format) || !"HEX".equals(radix)) {
            throw new IllegalArgumentException("unsupported conversion " + format + "/" + radix);
        }
        StringBuilder text = new StringBuilder();
        for (byte b : data) {
            text.append(String.format("%02X", b & 0xFF));
        }
        return text;
    }
}

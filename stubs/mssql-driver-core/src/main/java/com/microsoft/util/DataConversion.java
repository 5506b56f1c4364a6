package com.microsoft.util;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/* Stand-in for the driver utility jar's DataConversion: bytes as hex, ASCII or UTF-16LE text. */
public class DataConversion {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    public static String binaryToString(byte[] b, int length) {
        StringBuilder sb = new StringBuilder(length * 2);
        for (int i = 0; i < length; i++) {
            sb.append(HEX[(b[i] >> 4) & 15]).append(HEX[b[i] & 15]);
        }
        return sb.toString();
    }

    public static String asciiToString(byte[] b, int length) {
        return new String(b, 0, length, StandardCharsets.ISO_8859_1);
    }

    public static String bytesToString(byte[] b, int length) {
        return new String(b, 0, length, StandardCharsets.UTF_16LE);
    }

    public static InputStream stringToAsciiStream(String s) {
        return new ByteArrayInputStream(s.getBytes(StandardCharsets.ISO_8859_1));
    }
}

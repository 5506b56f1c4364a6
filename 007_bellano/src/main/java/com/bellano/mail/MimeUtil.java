package com.bellano.mail;

import java.io.UnsupportedEncodingException;
import java.util.Base64;

/**
 * MIME helper methods: header value formatting and RFC 2047 encoding.
 */
public class MimeUtil {

    /**
     * The longest header line written before folding.
     */
    protected static final int MAX_LINE = 76;

    /**
     * Returns the line with its line breaks replaced by spaces, so it stays
     * one header line.
     */
    public static String formatRawLine(String line) {
        return line.replace('\r', ' ').replace('\n', ' ');
    }

    /**
     * Returns the header value folded at white space so that no line is
     * longer than 76 characters.
     */
    public static String formatHeaderValue(String value) {
        if (value == null) {
            return "";
        }
        String[] words = formatRawLine(value).split(" ", -1);
        StringBuffer result = new StringBuffer();
        int column = 0;
        for (int i = 0; i < words.length; i++) {
            if (i > 0) {
                if (column + 1 + words[i].length() > MAX_LINE) {
                    result.append("\r\n");
                    column = 0;
                }
                result.append(' ');
                column++;
            }
            result.append(words[i]);
            column += words[i].length();
        }
        return result.toString();
    }

    /**
     * Returns the header value as an RFC 2047 encoded word in the given MIME
     * charset when it holds non US-ASCII characters, else folded as it is.
     */
    public static String encodeHeaderValue(String value, String charset) {
        if (value == null || isAscii(value)) {
            return formatHeaderValue(value);
        }
        try {
            return "=?" + charset + "?B?"
                    + base64Encode(value.getBytes(CharsetUtil.toJavaCharset(charset)))
                    + "?=";
        } catch (UnsupportedEncodingException e) {
            return formatHeaderValue(value);
        }
    }

    public static boolean isAscii(String str) {
        return countNonAscii(str) == 0;
    }

    public static int countNonAscii(String str) {
        int count = 0;
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) > 127) {
                count++;
            }
        }
        return count;
    }

    public static String base64Encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}

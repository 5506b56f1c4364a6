package com.bellano.mail;

import java.nio.charset.StandardCharsets;

/**
 * Turns protocol text into US-ASCII bytes; other characters become '?'.
 */
public class AsciiEncoder {

    public static byte[] toBytes(String str) {
        return str.getBytes(StandardCharsets.US_ASCII);
    }
}

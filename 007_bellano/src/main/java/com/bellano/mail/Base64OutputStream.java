package com.bellano.mail;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes bytes in the base64 transfer encoding (RFC 2045), in lines of 76
 * characters. {@link #flush()} writes the last, padded group.
 */
public class Base64OutputStream
        extends FilterOutputStream {

    private static final char[] ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    protected int[] group = new int[3];
    protected int groupLength;
    protected int column;

    public Base64OutputStream(OutputStream out) {
        super(out);
    }

    @Override
    public void write(int b) throws IOException {
        group[groupLength++] = b & 0xff;
        if (groupLength == 3) {
            writeGroup();
        }
    }

    @Override
    public void flush() throws IOException {
        if (groupLength > 0) {
            writeGroup();
        }
        out.flush();
    }

    private void writeGroup() throws IOException {
        if (column == 76) {
            out.write('\r');
            out.write('\n');
            column = 0;
        }
        int bits = group[0] << 16 | (groupLength > 1 ? group[1] << 8 : 0) | (groupLength > 2 ? group[2] : 0);
        out.write(ALPHABET[bits >> 18 & 63]);
        out.write(ALPHABET[bits >> 12 & 63]);
        out.write(groupLength > 1 ? ALPHABET[bits >> 6 & 63] : '=');
        out.write(groupLength > 2 ? ALPHABET[bits & 63] : '=');
        column += 4;
        groupLength = 0;
    }
}

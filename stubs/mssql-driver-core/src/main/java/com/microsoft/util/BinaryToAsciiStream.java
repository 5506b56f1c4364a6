package com.microsoft.util;

import java.io.IOException;
import java.io.InputStream;

/* Stand-in for the driver utility jar's BinaryToAsciiStream: a byte stream as its hex digits. */
public class BinaryToAsciiStream extends InputStream {
    private static final byte[] HEX = "0123456789ABCDEF".getBytes();
    private final InputStream in;
    private int low = -1;

    public BinaryToAsciiStream(InputStream in) {
        this.in = in;
    }

    public int read() throws IOException {
        if (low >= 0) {
            int c = HEX[low];
            low = -1;
            return c;
        }
        int b = in.read();
        if (b < 0) return -1;
        low = b & 15;
        return HEX[b >> 4];
    }

    public void close() throws IOException {
        in.close();
    }
}

package com.microsoft.jdbc.base;

import java.io.FilterReader;
import java.io.IOException;
import java.io.Reader;

/* Stands in for the driver core's ReaderWrapper (not in the fragment): a reader handed to or from the driver, with its given
 * length and a limit (maxLength, -1: none) past which it reads as ended. */
public class ReaderWrapper extends FilterReader {
    public long streamLength;
    public int maxLength = -1;
    private long position;

    public ReaderWrapper(Reader in, long length, ConnectionLock lock, ExceptionGenerator exceptionGenerator) {
        super(in);
        streamLength = length;
    }

    public int read() throws IOException {
        char[] c = new char[1];
        return read(c, 0, 1) == 1 ? c[0] : -1;
    }

    public int read(char[] b, int off, int len) throws IOException {
        if (maxLength != -1) {
            if (position >= maxLength) return -1;
            len = (int) Math.min(len, maxLength - position);
        }
        int n = in.read(b, off, len);
        if (n > 0) position += n;
        return n;
    }
}

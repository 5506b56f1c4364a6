package com.microsoft.jdbc.base;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/* Stands in for the driver core's StreamWrapper (not in the fragment): a stream handed to or from the driver, with its given
 * length (-1: unknown) and a limit (maxLength, -1: none) past which it reads as ended. */
public class StreamWrapper extends FilterInputStream {
    public long streamLength;
    public int maxLength = -1;
    private long position;

    public StreamWrapper(InputStream in, long length, ConnectionLock lock, ExceptionGenerator exceptionGenerator) {
        super(in);
        streamLength = length;
    }

    public long length() {
        return streamLength;
    }

    public int read() throws IOException {
        if (maxLength != -1 && position >= maxLength) return -1;
        int c = in.read();
        if (c >= 0) position++;
        return c;
    }

    public int read(byte[] b, int off, int len) throws IOException {
        if (maxLength != -1) {
            if (position >= maxLength) return -1;
            len = (int) Math.min(len, maxLength - position);
        }
        int n = in.read(b, off, len);
        if (n > 0) position += n;
        return n;
    }
}

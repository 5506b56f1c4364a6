package com.microsoft.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

/* Stand-in for the driver utility jar's ReaderInputStream: the characters of a reader as ASCII bytes. */
public class ReaderInputStream extends InputStream {
    private final Reader reader;

    public ReaderInputStream(Reader reader) {
        this.reader = reader;
    }

    public int read() throws IOException {
        int c = reader.read();
        return c < 0 ? -1 : (c & 0xFF);
    }

    public void close() throws IOException {
        reader.close();
    }
}

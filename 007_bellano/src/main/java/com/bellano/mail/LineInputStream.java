package com.bellano.mail;

import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads CRLF or LF terminated lines of protocol text.
 */
public class LineInputStream
        extends FilterInputStream {

    public LineInputStream(InputStream in) {
        super(in);
    }

    /**
     * Returns the next line without its line end, or null at the end of the
     * stream.
     */
    public String readLine() throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1 && b != '\n') {
            line.write(b);
        }
        if (b == -1 && line.size() == 0) {
            return null;
        }
        String s = line.toString("ISO-8859-1");
        return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
    }
}

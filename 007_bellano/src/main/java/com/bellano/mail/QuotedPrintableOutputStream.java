package com.bellano.mail;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes bytes in the quoted-printable transfer encoding (RFC 2045): line
 * breaks stay hard breaks, lines are soft broken before 76 characters.
 */
public class QuotedPrintableOutputStream
        extends FilterOutputStream {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    protected int column;
    protected int lastByte = -1;
    /**
     * A space or tab not written yet: encoded when a line break follows it.
     */
    protected int pendingSpace = -1;

    public QuotedPrintableOutputStream(OutputStream out) {
        super(out);
    }

    @Override
    public void write(int b) throws IOException {
        b &= 0xff;
        if (b == '\n' || b == '\r') {
            if (!(b == '\n' && lastByte == '\r')) {
                flushSpace(true);
                out.write('\r');
                out.write('\n');
                column = 0;
            }
        } else {
            flushSpace(false);
            if (b == ' ' || b == '\t') {
                pendingSpace = b;
            } else if (b > 32 && b < 127 && b != '=') {
                put(b);
            } else {
                putEncoded(b);
            }
        }
        lastByte = b;
    }

    /**
     * Writes a pending space; it is encoded at the end of a line or of the
     * data.
     */
    @Override
    public void flush() throws IOException {
        flushSpace(true);
        out.flush();
    }

    private void flushSpace(boolean lineEnd) throws IOException {
        if (pendingSpace != -1) {
            int s = pendingSpace;
            pendingSpace = -1;
            if (lineEnd) {
                putEncoded(s);
            } else {
                put(s);
            }
        }
    }

    private void put(int b) throws IOException {
        softBreak(1);
        out.write(b);
        column++;
    }

    private void putEncoded(int b) throws IOException {
        softBreak(3);
        out.write('=');
        out.write(HEX[b >> 4]);
        out.write(HEX[b & 0xf]);
        column += 3;
    }

    private void softBreak(int width) throws IOException {
        if (column + width > 75) {
            out.write('=');
            out.write('\r');
            out.write('\n');
            column = 0;
        }
    }
}

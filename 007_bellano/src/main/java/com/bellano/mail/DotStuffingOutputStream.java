package com.bellano.mail;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Uses the Dot-Stuffing algorithm, described in the RFC 821, to write data to
 * an OutputStream. A single dot (.) is added to the beginning of every line
 * starting with a dot.
 */
public class DotStuffingOutputStream
        extends FilterOutputStream {

    // Protected data members /////////////////////////////////////////////////

    /**
     * Stores the last byte encountered. Initially set to -1 since there was no
     * such byte at the beginning.
     */
    protected int lastByte = -1;

    // Public Constructor /////////////////////////////////////////////////////

    /**
     * Constructs a DotStuffingOutputStream object for the specified out
     * stream.
     *
     * @param out The underlying OutputStream to be wrapped.
     */
    public DotStuffingOutputStream(OutputStream out) {
        super(out);
    }

    // Public /////////////////////////////////////////////////////////////////

    /**
     * Writes len bytes starting from the off offset to the underlying
     * OutputStream. Adds a dot to the beginning of every line starting with a
     * dot and replaces the CR byte without a corresponding LF byte and a single
     * LF byte without a corresponding CR byte with a CR/LF pair (according to
     * RFC 821).
     */
    public void write(byte b[], int off, int len)
            throws IOException {
        for (int i = off; i < off + len; i++) {
            write(b[i]);
        }
    }

    /**
     * Writes the given byte to the OutputStream. Adds a dot to the beginning of
     * every line starting with a dot and replaces the CR byte without a
     * corresponding LF byte and a single LF byte without a corresponding CR
     * byte with a CR/LF pair (according to RFC 821).
     */
    public void write(int b)
            throws IOException {

        // Add a dot to the beginning of every line starting with a dot.
        if ((lastByte == '\r' || lastByte == '\n' || lastByte == -1)
                && b == '.') {
            out.write('.');
        }

        if (b == '\r') {
            writeCrlf();
        } else {
            if (b == '\n') {
                if (lastByte != '\r') {
                    writeCrlf();
                }
            } else {
                out.write(b);
            }
        }

        lastByte = b;
    }

    /**
     * Writes the entire array to the OutputStream. Adds a dot to the beginning
     * of every line starting with a dot and replaces the CR byte without a
     * corresponding LF byte and a single LF byte without a corresponding CR
     * byte with a CR/LF pair (according to RFC 821).
     */
    public void write(byte[] b)
            throws IOException {
        write(b, 0, b.length);
    }

    // Protected //////////////////////////////////////////////////////////////

    /**
     * Writes "CR, LF" to the underlying stream.
     */
    protected void writeCrlf()
            throws IOException {
        out.write('\r');
        out.write('\n');
    }
}

package com.bellano.mail;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A header field class which implements the writeTo method. When it is written
 * to a stream, no parameters are encoded into RFC2047 format and no line
 * breaking is applied by the class.
 */
public class RawHeader
        extends Header {

    // Public Constructor /////////////////////////////////////////////////////

    /**
     * Constructs a raw Header object which represents the name - value pair of
     * the Header.
     *
     * @param name  The name of the header.
     * @param value The value of the header.
     * @throws IllegalArgumentException if the name of the Header is null.
     */
    public RawHeader(String name, String value) {
        super(name, value);
    }

    // Public /////////////////////////////////////////////////////////////////

    /**
     * Returns the String representation of the Header.
     */
    @Override
    public String toString() {
        return "RawHeader [ " + name + " : " + value + " ]";
    }

    /**
     * Writes the Header to the specified OutputStream without applying line
     * breaking.
     */
    @Override
    public void writeTo(OutputStream out) throws MailException {
        try {
            out.write(
                    AsciiEncoder.toBytes(
                    MimeUtil.formatRawLine(name + ": " + value)));
        } catch (IOException e) {
            throw new MailException(e);
        }
    }
}

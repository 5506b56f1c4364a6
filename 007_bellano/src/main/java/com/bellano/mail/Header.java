package com.bellano.mail;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Represents an RFC822 header field. Uses this class to add non-MIME header
 * fields to a MailMessage or a MimePart.
 */
public class Header {

    // Protected data members /////////////////////////////////////////////////

    /**
     * The name of the header field.
     */
    protected String name;
    /**
     * The value of the header field.
     */
    protected String value;
    /**
     * The charset in which the header's value will be written to the
     * OutputStream.
     */
    protected String charset;

    // Public Constructors ////////////////////////////////////////////////////

    /**
     * Constructs a Mime Header object which represents the name - value pair of
     * the Header.
     *
     * @param name  The name of the header.
     * @param value The value of the header.
     * @throws IllegalArgumentException if the name of the Header is null.
     */
    public Header(String name, String value) {
        setName(name);
        this.value = value;
    }

    /**
     * Constructs a Mime Header object which represents the name - value pair of
     * the Header.
     *
     * @param name    The name of the header.
     * @param value   The value of the header.
     * @param charset The charset in which the Header's value will be written to
     *                the OutputStream.
     * @throws IllegalArgumentException if the name of the Header is null.
     */
    public Header(String name, String value, String charset) {
        this(name, value);
        setCharset(charset);
    }

    // Public /////////////////////////////////////////////////////////////////

    /**
     * Sets the name of the Header to the specified value.
     *
     * @throws IllegalArgumentException if the name of the Header is null.
     */
    public void setName(String name) throws IllegalArgumentException {
        if (name == null) {
            throw new IllegalArgumentException(
                    "name == null");
        }
        this.name = name;
    }

    /**
     * Sets the value of the Header to the specified value.
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Sets the charset of the Header to the specified value.
     */
    public void setCharset(String charset) {
        this.charset = charset;
    }

    /**
     * Returns the String representation of the Header.
     */
    @Override
    public String toString() {
        return "Header [ " + name + " : " + value
                + " <MIME charset = " + charset + "> ]";
    }

    /**
     * Writes the Header to the specified OutputStream - the name and value - by
     * MIME encoding if a valid MIME charset is set.
     *
     * @param out The OutputStream to write the Header objects to.
     * @see MimeUtil
     */
    public void writeTo(OutputStream out) throws MailException {
        try {
            out.write(AsciiEncoder.toBytes(name));
            out.write(AsciiEncoder.toBytes(": "));
            if (charset != null && CharsetUtil.isMimeCharset(charset)) {
                out.write(AsciiEncoder.toBytes(
                        MimeUtil.encodeHeaderValue(
                        value,
                        charset)));
            } else {
                out.write(AsciiEncoder.toBytes(MimeUtil.formatHeaderValue(value)));
            }
        } catch (IOException e) {
            throw new MailException(e);
        }
    }
}

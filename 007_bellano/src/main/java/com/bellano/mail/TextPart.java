package com.bellano.mail;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Representation of a plain text MIME body part consisting of one or more text
 * line delimited lines.
 */
public class TextPart
        extends MimeBodyPart {

    // Protected data members /////////////////////////////////////////////////

    /**
     * The body of the text part.
     */
    protected String text;

    // Public Constructor /////////////////////////////////////////////////////

    /**
     * Constructs a TextPart object containing a plain text.
     */
    public TextPart() {
        super();

        // Set default Content-Type to text/plain.
        contentType.setType("text");
        contentType.setSubType("plain");
    }

    /**
     * Constructs a TextPart object containing a plain text of the specified
     * characters.
     *
     * @param text    The text of the part. Null values are not allowed.
     * @param charset The charset which will be used when the Part is being
     *                written to a stream.
     */
    public TextPart(String text, String charset) {
        this();
        this.setText(text);
        setCharset(charset);
    }

    // Public /////////////////////////////////////////////////////////////////

    /**
     * Sets the text of the part to the specified value.
     *
     * @param text The new text value of the part. Null values are not allowed.
     */
    public void setText(String text) {
        this.text = text;
        setContentTypeCharset(getCharset() != null ? getCharset() : CharsetUtil.getDefaultMimeCharset());
    }

    /**
     * Returns the preferred MIME transfer encoding of this TextPart.
     * <p/>
     * The method tries to determine the best encoding of the body part by
     * checking its content.
     * <p/>
     * The method may return one of these values:
     * <ul>
     * <li>7bit</li>
     * <li>quoted-printable</li>
     * <li>base64</li>
     * </ul>
     *
     * @return The determined MIME transfer encoding of the message Part.
     */
    @Override
    public String getTransferEncoding() {
        if (text == null || MimeUtil.isAscii(text)) {
            // Empty or only US-ASCII characters.
            return "7bit";
        }

        if (MimeUtil.countNonAscii(text) < text.length() / 2) {
            return "quoted-printable";
        }

        return "base64";
    }

    /**
     * Writes the TextPart to the specified OutputStream.
     */
    @Override
    public void writeTo(OutputStream out) throws MailException {
        try {
            if (text == null) {
                return;
            }

            String ch = getCharset() != null ? getCharset() : CharsetUtil.getDefaultMimeCharset();
            // This sets the Content-Type header.
            setContentTypeCharset(ch);
            // This writes the mime headers of the part.
            super.writeTo(out);

            // Set up streams.
            OutputStream toTarget = null;
            String transferEnc = getTransferEncoding();
            if (transferEnc.equals("7bit")) {
                toTarget = out;
            } else if (transferEnc.equals("quoted-printable")) {
                toTarget = new QuotedPrintableOutputStream(out);
            } else if (transferEnc.equals("base64")) {
                toTarget = new Base64OutputStream(out);
            }

            if (toTarget != null) {
                // Write body.
                toTarget.write(text.getBytes(CharsetUtil.toJavaCharset(ch)));
            }

            toTarget.flush();
        } catch (IOException e) {
            throw new MailException(e);
        }
    }

    // Protected //////////////////////////////////////////////////////////////

    /**
     * This method sets the charset of the TextPart to the specified charset
     * value. If the passed value is not a valid MIME charset name. It uses MIME
     * default instead.
     */
    protected void setContentTypeCharset(String ch) {
        this.charset = ch;
        if (CharsetUtil.isMimeCharset(ch)) {
            contentType.getParameters().setHeader("charset", ch);
        } else {
            contentType.getParameters().setHeader("charset", CharsetUtil.getDefaultMimeCharset());
        }
    }
}

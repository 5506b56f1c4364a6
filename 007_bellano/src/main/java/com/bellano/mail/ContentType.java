package com.bellano.mail;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The Content-Type header field: a type, a subtype and their parameters.
 */
public class ContentType
        extends Header {

    protected String type;
    protected String subType;
    protected HeaderList parameters = new HeaderList();

    public ContentType() {
        super("Content-Type", null);
    }

    /**
     * Returns <code>type/subtype</code>, or null when no type is set.
     */
    public String getContentType() {
        return type == null ? null : type + "/" + subType;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public HeaderList getParameters() {
        return parameters;
    }

    /**
     * Writes the header field with its parameters.
     */
    @Override
    public void writeTo(OutputStream out) throws MailException {
        try {
            out.write(AsciiEncoder.toBytes(MimeUtil.formatRawLine(
                    name + ": " + getContentType() + parameters.getHeaderText())));
        } catch (IOException e) {
            throw new MailException(e);
        }
    }
}

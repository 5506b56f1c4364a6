package com.bellano.mail;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * An e-mail message: its sender, recipients, subject and MIME content.
 */
public class MailMessage {

    protected MailAddress from;
    protected MailAddress[] recipients;
    protected String subject;
    protected MimeBodyPart content;

    public MailMessage(MailAddress from, MailAddress[] recipients, String subject, MimeBodyPart content) {
        if (from == null || recipients == null || content == null) {
            throw new IllegalArgumentException("from, recipients and content are required");
        }
        this.from = from;
        this.recipients = recipients;
        this.subject = subject;
        this.content = content;
    }

    public MailAddress getFrom() {
        return from;
    }

    public MailAddress[] getAllRecipients() {
        return recipients;
    }

    /**
     * Writes the RFC 822 headers and the MIME content of the message.
     */
    public void writeTo(OutputStream out) throws MailException {
        StringBuffer to = new StringBuffer();
        for (int i = 0; i < recipients.length; i++) {
            to.append(i > 0 ? ", " : "").append(recipients[i].getAddress());
        }
        try {
            MimeOutputStream mimeOut = new MimeOutputStream(out);
            mimeOut.writeHeader(new Header("From", from.getAddress()));
            mimeOut.writeHeader(new Header("To", to.toString()));
            if (subject != null) {
                String charset = content.getCharset();
                mimeOut.writeHeader(new Header("Subject", subject, charset != null
                        && Charset.forName(CharsetUtil.toJavaCharset(charset)).newEncoder().canEncode(subject) ? charset : "UTF-8"));
            }
            mimeOut.writeHeader(new RawHeader("Date",
                    new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).format(new Date())));
            mimeOut.writeHeader(new RawHeader("Message-ID",
                    "<" + MessageIdGenerator.generateMessageId() + "@bellano>"));
            mimeOut.writeHeader(new RawHeader("MIME-Version", "1.0"));
            content.writeTo(out);
        } catch (IOException e) {
            throw new MailException(e);
        }
    }
}

package com.bellano.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import jakarta.mail.Session;
import jakarta.mail.internet.MimeMessage;

import org.junit.Test;

public class MimeWriteTest {

    private static String written(MimeBodyPart part) throws MailException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        part.writeTo(out);
        return new String(out.toByteArray(), StandardCharsets.US_ASCII);
    }

    /** Parses what was written with a real MIME parser. */
    private static MimeMessage parse(MimeBodyPart part) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new MailMessage(new MailAddress("a@localhost"), new MailAddress[] {new MailAddress("b@localhost")},
                "S\u00fcbject", part).writeTo(out);
        return new MimeMessage(Session.getInstance(new Properties()), new ByteArrayInputStream(out.toByteArray()));
    }

    @Test
    public void choosesTransferEncodingByContent() throws Exception {
        assertTrue(written(new TextPart("plain text", "US-ASCII"))
                .contains("Content-Transfer-Encoding: 7bit\r\n\r\nplain text"));

        String mostlyAscii = "Gr\u00fc\u00dfe aus K\u00f6ln, line with trailing space \nnext";
        TextPart qp = new TextPart(mostlyAscii, "ISO-8859-1");
        assertEquals("quoted-printable", qp.getTransferEncoding());
        MimeMessage parsed = parse(qp);
        assertEquals("S\u00fcbject", parsed.getSubject());
        assertEquals(mostlyAscii.replace("\n", "\r\n"), parsed.getContent());

        String greek = "\u0391\u03b8\u03ae\u03bd\u03b1 \u03ba\u03b1\u03bb\u03b7\u03bc\u03ad\u03c1\u03b1";
        TextPart base64 = new TextPart(greek, "UTF-8");
        assertEquals("base64", base64.getTransferEncoding());
        assertTrue(written(base64).contains("Content-Type: text/plain; charset=UTF-8"));
        assertEquals(greek, parse(base64).getContent());
    }

    @Test
    public void setTextKeepsTheChosenCharset() throws Exception {
        TextPart part = new TextPart("first", "ISO-8859-1");
        part.setText("Gr\u00fc\u00dfe");
        assertTrue(written(part).contains("Content-Type: text/plain; charset=ISO-8859-1"));
        assertEquals("Gr\u00fc\u00dfe", parse(part).getContent());
    }

    @Test
    public void writesMultipart() throws Exception {
        MimeMultipart multipart = new MimeMultipart();
        multipart.addBodyPart(new TextPart("first", "US-ASCII"));
        multipart.addBodyPart(new TextPart("zweite \u00dcbung", "ISO-8859-1"));
        jakarta.mail.internet.MimeMultipart parsed =
                (jakarta.mail.internet.MimeMultipart) parse(multipart).getContent();
        assertEquals(2, parsed.getCount());
        assertEquals("first", parsed.getBodyPart(0).getContent());
        assertEquals("zweite \u00dcbung", parsed.getBodyPart(1).getContent());
    }

    @Test
    public void dotStuffsLinesAndNormalisesLineEnds() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new DotStuffingOutputStream(out).write(".start\nmid\r.dot\r\nend".getBytes(StandardCharsets.US_ASCII));
        assertEquals("..start\r\nmid\r\n..dot\r\nend", out.toString("US-ASCII"));
    }
}

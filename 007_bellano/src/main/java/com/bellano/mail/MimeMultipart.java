/*
 * Builds a multipart/mixed part whose boundary comes from a generated message id. It writes its
 * own headers, then each added part after a boundary delimiter line, and closes with the final
 * delimiter.
 */
package com.bellano.mail;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

public class MimeMultipart
    extends MimeBodyPart {

  protected Vector bodyParts = new Vector();
  protected String boundary = MessageIdGenerator.generateMessageId();

  public MimeMultipart() {
    super();
    contentType.setType("multipart");
    contentType.setSubType("mixed");
    contentType.getParameters().setHeader("boundary", boundary);
  }

  public void addBodyPart(MimeBodyPart bodyPart) {
    if (bodyPart == null) {
      throw new IllegalArgumentException("bodyPart == null");
    }
    bodyParts.addElement(bodyPart);
  }

  public String getTransferEncoding() {
    return "7bit";
  }

  public void writeTo(OutputStream out) throws MailException {
    try {
      // With no parts, nothing at all is written, not even headers.
      if (bodyParts.isEmpty()) {
        return;
      }
      MimeOutputStream mimeOut = new MimeOutputStream(out);
      contentType.writeTo(mimeOut);
      mimeOut.writeCrLf();
      for (int i = 0; i < headers.size(); i++) {
        Header header = (Header)headers.elementAt(i);
        header.setCharset(charset);
        mimeOut.writeHeader(header);
      }
      mimeOut.writeCrLf();
      for (int i = 0; i < bodyParts.size(); i++) {
        mimeOut.write('-');
        mimeOut.write('-');
        mimeOut.writeLine(boundary);
        MimeBodyPart bodyPart = (MimeBodyPart)bodyParts.elementAt(i);
        // Parts without a charset take this multipart's charset, which changes the part itself.
        if (bodyPart.getCharset() == null) {
          bodyPart.setCharset(charset);
        }
        // Writes to the raw stream; MimeOutputStream passes each byte straight through, so the
        // output stays in order.
        bodyPart.writeTo(out);
        mimeOut.writeCrLf();
      }
      // With boundary xyz, each part starts with --xyz and a CRLF, and the output ends with
      // --xyz-- without a trailing CRLF.
      mimeOut.write('-');
      mimeOut.write('-');
      mimeOut.write(AsciiEncoder.toBytes(boundary));
      mimeOut.write('-');
      mimeOut.write('-');
    } catch (IOException e) {
      throw new MailException(e);
    }
  }
}

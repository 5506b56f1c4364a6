/*
 * Writes the header block of a MIME body part: Content-Type, then an optional
 * Content-Transfer-Encoding and Content-Description, then any added headers, ending with an empty
 * line.
 */
package com.bellano.mail;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

public class MimeBodyPart {

  protected ContentType contentType = new ContentType();
  protected String charset;
  protected String description;
  protected Vector headers = new Vector();

  public String getCharset() {
    return charset;
  }

  public void setCharset(String charset) throws IllegalArgumentException {
    // Null clears the charset; any other name must be a key of the MIME-to-Java charset map,
    // compared in upper case.
    if (charset == null || CharsetUtil.isMimeCharset(charset)) {
      this.charset = charset;
    } else {
      throw new IllegalArgumentException("Invalid MIME charset : " + charset + ".");
    }
  }

  public String getContentType() {
    return contentType.getContentType() != null ? contentType.getContentType() : "application/*";
  }

  public String getTransferEncoding() {
    return null;
  }

  public void writeTo(OutputStream out) throws MailException {
    try {
      MimeOutputStream mimeOut = new MimeOutputStream(out);
      mimeOut.writeHeader(contentType);
      String transferEncoding = getTransferEncoding();
      if (transferEncoding != null) {
        mimeOut.writeHeader(new RawHeader("Content-Transfer-Encoding", transferEncoding));
      }
      if (description != null) {
        mimeOut.writeHeader(new Header("Content-Description", description, charset));
      }
      for (int i = 0; i < headers.size(); i++) {
        Header header = (Header)headers.elementAt(i);
        // Each added header takes the part's charset, replacing whatever charset it had.
        header.setCharset(charset);
        mimeOut.writeHeader(header);
      }
      // The blank line ends the header block.
      mimeOut.writeCrLf();
    } catch (IOException e) {
      throw new MailException(e);
    }
  }
}

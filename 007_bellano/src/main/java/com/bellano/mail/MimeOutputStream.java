/*
 * Wraps a byte stream with helpers for MIME output: CRLF line ends, ASCII-encoded lines, and
 * headers each followed by a CRLF.
 */
package com.bellano.mail;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class MimeOutputStream extends FilterOutputStream {

  public MimeOutputStream(OutputStream out) {
    super(out);
  }

  public void writeCrLf() throws IOException {
    write('\r');
    write('\n');
  }

  public void writeLine(String str) throws IOException {
    write(AsciiEncoder.toBytes(str));
    writeCrLf();
  }

  public void writeHeader(Header header) throws IOException, MailException {
    // The header writes to the wrapped stream directly.
    header.writeTo(out);
    writeCrLf();
  }
}

package com.bellano.io;

import java.io.OutputStream;

/**
 * An output stream that discards everything written to it; used as the default debug log stream.
 */
public class DiscardOutputStream extends OutputStream {

  public void write(byte[] buf, int off, int len) {}
  public void write(int b) {}

}

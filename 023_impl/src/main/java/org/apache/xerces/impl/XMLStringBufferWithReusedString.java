package org.apache.xerces.impl;

import org.apache.xerces.util.XMLStringBuffer;

/**
 * {@link XMLStringBuffer} that simply reuses a String instead of doing its own thing.
 */
public class XMLStringBufferWithReusedString extends XMLStringBuffer {

  /**
   * The string to reuse across all of the methods.
   */
  private String reusedString;

  /**
   * Constructor.
   * 
   * @param reusedString The string to reuse across all of the methods.
   */
  public XMLStringBufferWithReusedString(String reusedString) {
    super(0);
    this.reusedString = reusedString;
  }

  /**
   * @return the reused string
   */
  @Override
  public String toString() {
    return reusedString;
  }

  @Override
  public boolean equals(char[] ch, int offset, int length) {
    if (ch == null) {
      return false;
    }
    if (reusedString.length() != length) {
      return false;
    }
    for (int i = 0; i < length; i++) {
      if (reusedString.charAt(i) != ch[offset + i]) {
        return false;
      }
    }
    return true;
  }

  @Override
  public boolean equals(String s) {
    if (s == null) {
      return false;
    }
    if (reusedString.length() != s.length()) {
      return false;
    }
    for (int i = 0; i < reusedString.length(); i++) {
      if (reusedString.charAt(i) != s.charAt(i)) {
        return false;
      }
    }
    return true;
  }

}

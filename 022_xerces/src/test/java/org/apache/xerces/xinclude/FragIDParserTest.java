package org.apache.xerces.xinclude;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.FilterReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

import org.junit.Test;

public class FragIDParserTest {

  private static final String TEXT = "zero\none\ntwo\nthree\n";

  private static String read(String fragId) throws Exception {
    Reader reader = new FragIDParser(fragId).limitedRangeReader(new StringReader(TEXT));
    StringBuilder sb = new StringBuilder();
    for (int c; (c = reader.read()) != -1;) {
      sb.append((char) c);
    }
    return sb.toString();
  }

  @Test
  public void lineAndCharRangesAndCharset() throws Exception {
    assertEquals("one\ntwo\n", read("line=1,3"));
    assertEquals("two\n", read("line=2"));
    assertEquals("o\none", read("char=3,8"));
    assertEquals("r", read("char=2"));
    assertEquals(TEXT, read(null));

    FragIDParser parser = new FragIDParser("line=1,3,UTF-8");
    assertEquals("UTF-8", parser.getCharset());
    assertNull(parser.getCharRange());
    assertEquals("one\ntwo\n", new BufferedReader(parser.limitedRangeReader(new StringReader(TEXT)))
        .lines().reduce("", (a, b) -> a + b + "\n"));
  }

  @Test
  public void rangeBeyondTheTextGivesWhatThereIs() throws Exception {
    assertEquals("three\n", read("line=3,10"));
    assertEquals("", read("line=9"));
    assertEquals("", read("char=8,3"));
    assertEquals("", read("char=99"));
  }

  @Test
  public void readErrorIsPassedOnForTheFallback() throws Exception {
    for (String fragId : new String[] {"line=1,3", "line=2", "char=3,8"}) {
      Reader failing = new FilterReader(new StringReader("zero\n")) {
        public int read(char[] buf, int off, int len) throws IOException {
          int n = super.read(buf, off, len);
          if (n == -1)
            throw new IOException("connection reset");
          return n;
        }
      };
      try {
        new FragIDParser(fragId).limitedRangeReader(failing);
        fail(fragId);
      } catch (IOException e) {
        assertEquals("connection reset", e.getMessage());
      }
    }
  }
}

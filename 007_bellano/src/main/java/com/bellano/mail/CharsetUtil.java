package com.bellano.mail;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * <p>Description: Charset handling utility methods.</p>
 */
public class CharsetUtil {

  protected static Hashtable javaToMimeMap;
  protected static Hashtable mimeToJavaMap;
  protected static String defaultJavaCharset;
  protected static String defaultMimeCharset;

  public static Hashtable getJavaToMimeMap() {
    if (javaToMimeMap == null) {
      javaToMimeMap = ResourceTable.fromResource("java2mime.charset.map");
    }
    return javaToMimeMap;
  }

  public static Hashtable getMimeToJavaMap() {
    if (mimeToJavaMap == null) {
      mimeToJavaMap = ResourceTable.fromResource("mime2java.charset.map");
    }
    return mimeToJavaMap;
  }

  public static String getDefaultJavaCharset() {
    if (defaultJavaCharset == null) {
      try {
        defaultJavaCharset = System.getProperty("file.encoding", "8859_1");
      } catch (SecurityException e) {
        defaultJavaCharset = new InputStreamReader(
          new InputStream() {
            public int read() { return 0; }
          }
        ).getEncoding();
        if (defaultJavaCharset == null) {
          defaultJavaCharset = "8859_1";
        }
      }
    }
    return defaultJavaCharset;
  }

  public static String getDefaultMimeCharset() {
    if (defaultMimeCharset == null) {
      defaultMimeCharset = toMimeCharset(getDefaultJavaCharset());
    }
    return defaultMimeCharset;
  }

   /**
    * Returns a MIME charset equivalent of a Java charset.
    * @param java the Java charset
    * @return the ISO equivalent of the Java charset or the Java charset itself
    */
   public static String toMimeCharset(String java) {
     String mappedMime = (String)getJavaToMimeMap().get(java.toUpperCase());
     return mappedMime == null ? java : mappedMime;
   }

   /**
    * Returns a Java charset equivalent of a MIME charset.
    * @param mime the MIME charset
    * @return the Java equivalent of the MIME charset or the MIME charset itself
    */
   public static String toJavaCharset(String mime) {
     String javaCharset = null;
     Object mapResult = getMimeToJavaMap().get(mime.toUpperCase());
     if (mapResult != null && !(mapResult instanceof String)) {
       Vector possibleEncodings = (Vector)mapResult;
       byte test[] = new byte[] {0x42};
       for (int j = 0; j < possibleEncodings.size(); j++) {
         try {
           new String(test, (String)possibleEncodings.elementAt(j));
           javaCharset = (String)possibleEncodings.elementAt(j);
           break;
         } catch (UnsupportedEncodingException ignore) {}
       }
     } else {
       javaCharset = (String)mapResult;
     }
     return javaCharset == null ? mime : javaCharset;
   }

    /**
     * Checks if a charset is a valid MIME charset or not.
     * @param mime the MIME charset
     * @return true if the string is a known ISO charset
     */
    public static boolean isMimeCharset(String mime) {
      return getMimeToJavaMap().containsKey(mime.toUpperCase());
    }
}

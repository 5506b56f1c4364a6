/*
 * Named legacy character-set values kept as shared constant instances, with the name string as
 * their wire form. The constructor adds each new instance to a static name map. forName and
 * valueOf resolve a string through that map, and readResolve replaces a deserialized copy with the
 * registered instance, so identity-based equals still works after a round trip through Java
 * serialization. The strings are opaque keys here; nothing in the class converts text with them.
 */
package samurai.ws.axis.transform;

public class LegacyCharset implements java.io.Serializable {
    private String name;
    
    /**
     * Has to be declared before the constants, because static initializers run top to bottom and
     * each constant's constructor writes into this map.
     */
    private static java.util.HashMap m_registry = new java.util.HashMap();
    
    public static final java.lang.String ANSI_7_NAME = "ANSI-7";
    
    public static final java.lang.String ANSI_8_NAME = "ANSI-8";
    
    public static final java.lang.String ASCII_7_NAME = "ASCII-7";
    
    public static final java.lang.String ASCII_8_NAME = "ASCII-8";
    
    public static final java.lang.String BIG5_NAME = "Big5";
    
    public static final java.lang.String EUC_KR_NAME = "EUC-KR";
    
    public static final java.lang.String EUC_JP_NAME = "EUC-JP";
    
    public static final java.lang.String GB2312_NAME = "GB2312";
    
    public static final java.lang.String HEBREW_OLD_CODE_NAME = "hebrew-old-code";
    
    public static final java.lang.String ISO_2022_JP_NAME = "ISO-2022-JP";
    
    public static final java.lang.String ISO_8859_2_NAME = "ISO-8859-2";
    
    public static final java.lang.String ISO_8859_6_NAME = "ISO-8859-6";
    
    public static final java.lang.String UCS_2_NAME = "ISO-10646-UCS-2";
    
    public static final java.lang.String KOI8_R_NAME = "KOI8-R";
    
    public static final java.lang.String SHIFT_JIS_NAME = "Shift_JIS";
    
    public static final java.lang.String UTF_8_NAME = "UTF-8";
    
    public static final java.lang.String WINDOWS_1250_NAME = "windows-1250";
    
    public static final java.lang.String WINDOWS_1251_NAME = "windows-1251";
    
    public static final java.lang.String WINDOWS_1255_NAME = "windows-1255";
    
    public static final java.lang.String MAC_ROMAN_7_NAME = "x-Mac-roman-7";
    
    public static final java.lang.String MAC_ROMAN_NAME = "x-Mac-roman";
    
    public static final java.lang.String NO_FALLBACK_FORMAT_NAME = "noFallbackFormat";
    
    public static final LegacyCharset ANSI_7 = new LegacyCharset(ANSI_7_NAME);
    
    public static final LegacyCharset ANSI_8 = new LegacyCharset(ANSI_8_NAME);
    
    public static final LegacyCharset ASCII_7 = new LegacyCharset(ASCII_7_NAME);
    
    public static final LegacyCharset ASCII_8 = new LegacyCharset(ASCII_8_NAME);
    
    public static final LegacyCharset BIG5 = new LegacyCharset(BIG5_NAME);
    
    public static final LegacyCharset EUC_KR = new LegacyCharset(EUC_KR_NAME);
    
    public static final LegacyCharset EUC_JP = new LegacyCharset(EUC_JP_NAME);
    
    public static final LegacyCharset GB2312 = new LegacyCharset(GB2312_NAME);
    
    public static final LegacyCharset HEBREW_OLD_CODE = new LegacyCharset(HEBREW_OLD_CODE_NAME);
    
    public static final LegacyCharset ISO_2022_JP = new LegacyCharset(ISO_2022_JP_NAME);
    
    public static final LegacyCharset ISO_8859_2 = new LegacyCharset(ISO_8859_2_NAME);
    
    public static final LegacyCharset ISO_8859_6 = new LegacyCharset(ISO_8859_6_NAME);
    
    public static final LegacyCharset UCS_2 = new LegacyCharset(UCS_2_NAME);
    
    public static final LegacyCharset KOI8_R = new LegacyCharset(KOI8_R_NAME);
    
    public static final LegacyCharset SHIFT_JIS = new LegacyCharset(SHIFT_JIS_NAME);
    
    public static final LegacyCharset UTF_8 = new LegacyCharset(UTF_8_NAME);
    
    public static final LegacyCharset WINDOWS_1250 = new LegacyCharset(WINDOWS_1250_NAME);
    
    public static final LegacyCharset WINDOWS_1251 = new LegacyCharset(WINDOWS_1251_NAME);
    
    public static final LegacyCharset WINDOWS_1255 = new LegacyCharset(WINDOWS_1255_NAME);
    
    public static final LegacyCharset MAC_ROMAN_7 = new LegacyCharset(MAC_ROMAN_7_NAME);
    
    public static final LegacyCharset MAC_ROMAN = new LegacyCharset(MAC_ROMAN_NAME);
    
    public static final LegacyCharset NO_FALLBACK_FORMAT = new LegacyCharset(NO_FALLBACK_FORMAT_NAME);
    
    /**
     * Registration happens as a side effect of construction. A second instance built with the same
     * name, for example by a subclass, replaces the earlier map entry, and forName returns the
     * newer one from then on.
     */
    protected LegacyCharset(String theName) {name = theName;
         m_registry.put(name, this); }

    public java.lang.String getName() { return name; }

    public static LegacyCharset forName(java.lang.String name) throws java.lang.IllegalStateException {

         // The lookup is exact and case-sensitive: "UTF-8" returns UTF_8, while "utf-8" finds
         // nothing and throws IllegalStateException.
         LegacyCharset enumInstance = (LegacyCharset) m_registry.get(name);
         if (null == enumInstance) {
            throw new java.lang.IllegalStateException();
         }
         return enumInstance;
     }

    public static LegacyCharset valueOf(java.lang.String name) throws java.lang.IllegalStateException { return forName(name); }

     /**
      * Identity comparison works because forName, valueOf and readResolve all hand back the
      * registered instance rather than a new one.
      */
     public boolean equals(Object obj) {return (obj == this); }

     protected Object readResolve() throws java.io.ObjectStreamException {
         // If the name is registered, the registered instance is returned and the read copy is
         // dropped; otherwise the copy is kept.
         Object registered = m_registry.get(name);
         return (registered != null) ? registered : this;
     }

     /**
      * Derived from the name through toString, so equal, and therefore identical, instances share
      * a hash, and UTF_8 hashes the same as the string "UTF-8".
      */
     public int hashCode() { return toString().hashCode(); }

     public String toString() { return name; }
}

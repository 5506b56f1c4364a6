/*
 * Named text-encoding values kept as shared constant instances, with the name string as their wire
 * form. Each constructor call stores the instance in a static map under its name. forName, valueOf
 * and fromString all resolve a string through that map, and readResolve swaps a deserialized copy
 * for the registered instance, so identity equality holds after a round trip. Several names also
 * appear in LegacyCharset, but each class has its own map, so "UTF-8" resolves to
 * TextEncoding.UTF_8 here and to a LegacyCharset value there.
 */
package samurai.ws.axis.transform;

public class TextEncoding implements java.io.Serializable {
    private String name;
    
    /**
     * Has to be declared above the constants: static fields initialize in text order, and every
     * constant's constructor puts itself into this map.
     */
    private static java.util.HashMap m_registry = new java.util.HashMap();
    
    public static final java.lang.String ISO_8859_1_NAME = "ISO-8859-1";
    
    public static final java.lang.String ISO_8859_2_NAME = "ISO-8859-2";
    
    public static final java.lang.String ISO_8859_3_NAME = "ISO-8859-3";
    
    public static final java.lang.String ISO_8859_4_NAME = "ISO-8859-4";
    
    public static final java.lang.String ISO_8859_5_NAME = "ISO-8859-5";
    
    public static final java.lang.String ISO_8859_6_NAME = "ISO-8859-6";
    
    public static final java.lang.String ISO_8859_7_NAME = "ISO-8859-7";
    
    public static final java.lang.String ISO_8859_8_NAME = "ISO-8859-8";
    
    public static final java.lang.String ISO_8859_9_NAME = "ISO-8859-9";
    
    public static final java.lang.String MAC_ROMAN_NAME = "x-Mac-roman";
    
    public static final java.lang.String MAC_CE_NAME = "x-Mac-ce";
    
    public static final java.lang.String MAC_GREEK_NAME = "x-Mac-Greek";
    
    public static final java.lang.String MAC_CYRILLIC_NAME = "x-Mac-Cyrillic";
    
    public static final java.lang.String MAC_TURKISH_NAME = "x-Mac-Turkish";
    
    public static final java.lang.String GB2312_NAME = "GB2312";
    
    public static final java.lang.String BIG5_NAME = "Big5";
    
    public static final java.lang.String SHIFT_JIS_NAME = "Shift_JIS";
    
    public static final java.lang.String KOI8_R_NAME = "KOI8-R";
    
    public static final java.lang.String WINDOWS_1250_NAME = "windows-1250";
    
    public static final java.lang.String WINDOWS_1251_NAME = "windows-1251";
    
    public static final java.lang.String WINDOWS_1252_NAME = "windows-1252";
    
    public static final java.lang.String WINDOWS_1253_NAME = "windows-1253";
    
    public static final java.lang.String WINDOWS_1254_NAME = "windows-1254";
    
    public static final java.lang.String WINDOWS_1255_NAME = "windows-1255";
    
    public static final java.lang.String WINDOWS_1256_NAME = "windows-1256";
    
    public static final java.lang.String WINDOWS_1257_NAME = "windows-1257";
    
    public static final java.lang.String EUC_KR_NAME = "EUC-KR";
    
    public static final java.lang.String EUC_JP_NAME = "EUC-JP";
    
    public static final java.lang.String ISO_2022_JP_NAME = "ISO-2022-JP";
    
    public static final java.lang.String WINDOWS_874_NAME = "windows-874";
    
    public static final java.lang.String UTF_8_NAME = "UTF-8";
    
    public static final java.lang.String UCS_2_NAME = "ISO-10646-UCS-2";
    
    public static final java.lang.String UNKNOWN_CHARSET_NAME = "x-Charset-Unknown";
    
    public static final TextEncoding ISO_8859_1 = new TextEncoding(ISO_8859_1_NAME);
    
    public static final TextEncoding ISO_8859_2 = new TextEncoding(ISO_8859_2_NAME);
    
    public static final TextEncoding ISO_8859_3 = new TextEncoding(ISO_8859_3_NAME);
    
    public static final TextEncoding ISO_8859_4 = new TextEncoding(ISO_8859_4_NAME);
    
    public static final TextEncoding ISO_8859_5 = new TextEncoding(ISO_8859_5_NAME);
    
    public static final TextEncoding ISO_8859_6 = new TextEncoding(ISO_8859_6_NAME);
    
    public static final TextEncoding ISO_8859_7 = new TextEncoding(ISO_8859_7_NAME);
    
    public static final TextEncoding ISO_8859_8 = new TextEncoding(ISO_8859_8_NAME);
    
    public static final TextEncoding ISO_8859_9 = new TextEncoding(ISO_8859_9_NAME);
    
    public static final TextEncoding MAC_ROMAN = new TextEncoding(MAC_ROMAN_NAME);
    
    public static final TextEncoding MAC_CE = new TextEncoding(MAC_CE_NAME);
    
    public static final TextEncoding MAC_GREEK = new TextEncoding(MAC_GREEK_NAME);
    
    public static final TextEncoding MAC_CYRILLIC = new TextEncoding(MAC_CYRILLIC_NAME);
    
    public static final TextEncoding MAC_TURKISH = new TextEncoding(MAC_TURKISH_NAME);
    
    public static final TextEncoding GB2312 = new TextEncoding(GB2312_NAME);
    
    public static final TextEncoding BIG5 = new TextEncoding(BIG5_NAME);
    
    public static final TextEncoding SHIFT_JIS = new TextEncoding(SHIFT_JIS_NAME);
    
    public static final TextEncoding KOI8_R = new TextEncoding(KOI8_R_NAME);
    
    public static final TextEncoding WINDOWS_1250 = new TextEncoding(WINDOWS_1250_NAME);
    
    public static final TextEncoding WINDOWS_1251 = new TextEncoding(WINDOWS_1251_NAME);
    
    public static final TextEncoding WINDOWS_1252 = new TextEncoding(WINDOWS_1252_NAME);
    
    public static final TextEncoding WINDOWS_1253 = new TextEncoding(WINDOWS_1253_NAME);
    
    public static final TextEncoding WINDOWS_1254 = new TextEncoding(WINDOWS_1254_NAME);
    
    public static final TextEncoding WINDOWS_1255 = new TextEncoding(WINDOWS_1255_NAME);
    
    public static final TextEncoding WINDOWS_1256 = new TextEncoding(WINDOWS_1256_NAME);
    
    public static final TextEncoding WINDOWS_1257 = new TextEncoding(WINDOWS_1257_NAME);
    
    public static final TextEncoding EUC_KR = new TextEncoding(EUC_KR_NAME);
    
    public static final TextEncoding EUC_JP = new TextEncoding(EUC_JP_NAME);
    
    public static final TextEncoding ISO_2022_JP = new TextEncoding(ISO_2022_JP_NAME);
    
    public static final TextEncoding WINDOWS_874 = new TextEncoding(WINDOWS_874_NAME);
    
    public static final TextEncoding UTF_8 = new TextEncoding(UTF_8_NAME);
    
    public static final TextEncoding UCS_2 = new TextEncoding(UCS_2_NAME);
    
    public static final TextEncoding UNKNOWN_CHARSET = new TextEncoding(UNKNOWN_CHARSET_NAME);
    
    /**
     * Registration by name is the only record kept. Building another instance with a name already
     * in the map replaces that entry, and lookups return the newer instance afterwards.
     */
    protected TextEncoding(String theName) {name = theName;
         m_registry.put(name, this); }

    public java.lang.String getName() { return name; }

    public static TextEncoding forName(java.lang.String name) throws java.lang.IllegalStateException {

         // The lookup is exact and case-sensitive: "windows-1252" returns WINDOWS_1252, while
         // "Windows-1252" finds nothing.
         TextEncoding enumInstance = (TextEncoding) m_registry.get(name);
         if (null == enumInstance) {
            // The exception carries no message, so the failing name is not part of the error.
            throw new java.lang.IllegalStateException();
         }
         return enumInstance;
     }

    public static TextEncoding valueOf(java.lang.String name) throws java.lang.IllegalStateException { return forName(name); }

    // Axis's EnumDeserializer reads the XML type CharacterSetEnum through fromString
    public static TextEncoding fromString(java.lang.String name) throws java.lang.IllegalStateException { return forName(name); }

     /**
      * Identity is enough because forName, valueOf, fromString and readResolve all return the one
      * registered instance for a name.
      */
     public boolean equals(Object obj) {return (obj == this); }

     protected Object readResolve() throws java.io.ObjectStreamException {
         // A registered name yields the constant already in memory; a name that was never
         // registered leaves the read copy as the result.
         Object registered = m_registry.get(name);
         return (registered != null) ? registered : this;
     }

     /**
      * Derived from the name through toString, so UTF_8 hashes like the string "UTF-8", in line
      * with identity equality.
      */
     public int hashCode() { return toString().hashCode(); }

     public String toString() { return name; }
}

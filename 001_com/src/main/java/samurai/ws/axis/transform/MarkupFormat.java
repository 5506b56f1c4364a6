/*
 * Named markup-format values kept as shared constant instances, keyed by the string that travels
 * in messages. Constructing a value registers it in a static name map. forName and valueOf look
 * strings up in that map, and readResolve maps a deserialized object back to the registered
 * constant. toString returns the name, so printing or concatenating a value yields its wire
 * string.
 */
package samurai.ws.axis.transform;

public class MarkupFormat implements java.io.Serializable {
    private String name;
    
    /**
     * Needs to come before the constants: static fields initialize in declaration order, and the
     * constructors below write into this map while the constants are being created.
     */
    private static java.util.HashMap m_registry = new java.util.HashMap();
    
    public static final java.lang.String GENERIC_HTML_NAME = "generic-html";
    
    public static final java.lang.String GENERIC_WIRELESS_HTML_NAME = "generic-wireless-html";
    
    public static final java.lang.String HTML_2_0_NAME = "html2.0";
    
    public static final java.lang.String HTML_3_0_NAME = "html3.0";
    
    public static final java.lang.String HTML_4_0_NAME = "html4.0";
    
    public static final java.lang.String NETSCAPE_3_0_NAME = "netscape3.0";
    
    public static final java.lang.String NETSCAPE_4_0_NAME = "netscape4.0";
    
    public static final java.lang.String INTERNET_EXPLORER_3_0_NAME = "internetExplorer3.0";
    
    public static final java.lang.String INTERNET_EXPLORER_4_0_NAME = "internetExplorer4.0";
    
    public static final java.lang.String AVANTGO_PALM_NAME = "avantGo3.3-palm";
    
    public static final java.lang.String AVANTGO_PALM_NO_TABLES_NAME = "avantGo3.3-palm-noTables";
    
    public static final java.lang.String AVANTGO_WINCE_NAME = "avantGo3.3-winCE";
    
    public static final java.lang.String AVANTGO_WINCE_NO_TABLES_NAME = "avantGo3.3-winCE-noTables";
    
    public static final java.lang.String WEB_CLIPPING_NAME = "webClipping1.1";
    
    public static final java.lang.String WEB_CLIPPING_NO_TABLES_NAME = "webClipping1.1-noTables";
    
    public static final java.lang.String CHTML_2_0_NAME = "chtml2.0";
    
    public static final java.lang.String HDML_3_0_NAME = "hdml3.0";
    
    public static final java.lang.String TEXT_NAME = "text";
    
    public static final java.lang.String WML_1_1_NAME = "wml1.1";
    
    public static final java.lang.String WML_1_1_WITH_TABLES_NAME = "wml1.1-withTables";
    
    public static final java.lang.String WML_2_0_NAME = "wml2.0";
    
    public static final java.lang.String XHTML_BASIC_1_0_NAME = "xhtml-basic1.0";
    
    public static final java.lang.String XHTML_BASIC_1_0_NO_TABLES_NAME = "xhtml-basic1.0-noTables";
    
    public static final MarkupFormat GENERIC_HTML = new MarkupFormat(GENERIC_HTML_NAME);
    
    public static final MarkupFormat GENERIC_WIRELESS_HTML = new MarkupFormat(GENERIC_WIRELESS_HTML_NAME);
    
    public static final MarkupFormat HTML_2_0 = new MarkupFormat(HTML_2_0_NAME);
    
    public static final MarkupFormat HTML_3_0 = new MarkupFormat(HTML_3_0_NAME);
    
    public static final MarkupFormat HTML_4_0 = new MarkupFormat(HTML_4_0_NAME);
    
    public static final MarkupFormat NETSCAPE_3_0 = new MarkupFormat(NETSCAPE_3_0_NAME);
    
    public static final MarkupFormat NETSCAPE_4_0 = new MarkupFormat(NETSCAPE_4_0_NAME);
    
    public static final MarkupFormat INTERNET_EXPLORER_3_0 = new MarkupFormat(INTERNET_EXPLORER_3_0_NAME);
    
    public static final MarkupFormat INTERNET_EXPLORER_4_0 = new MarkupFormat(INTERNET_EXPLORER_4_0_NAME);
    
    public static final MarkupFormat AVANTGO_PALM = new MarkupFormat(AVANTGO_PALM_NAME);
    
    public static final MarkupFormat AVANTGO_PALM_NO_TABLES = new MarkupFormat(AVANTGO_PALM_NO_TABLES_NAME);
    
    public static final MarkupFormat AVANTGO_WINCE = new MarkupFormat(AVANTGO_WINCE_NAME);
    
    public static final MarkupFormat AVANTGO_WINCE_NO_TABLES = new MarkupFormat(AVANTGO_WINCE_NO_TABLES_NAME);
    
    public static final MarkupFormat WEB_CLIPPING = new MarkupFormat(WEB_CLIPPING_NAME);
    
    public static final MarkupFormat WEB_CLIPPING_NO_TABLES = new MarkupFormat(WEB_CLIPPING_NO_TABLES_NAME);
    
    public static final MarkupFormat CHTML_2_0 = new MarkupFormat(CHTML_2_0_NAME);
    
    public static final MarkupFormat HDML_3_0 = new MarkupFormat(HDML_3_0_NAME);
    
    public static final MarkupFormat TEXT = new MarkupFormat(TEXT_NAME);
    
    public static final MarkupFormat WML_1_1 = new MarkupFormat(WML_1_1_NAME);
    
    public static final MarkupFormat WML_1_1_WITH_TABLES = new MarkupFormat(WML_1_1_WITH_TABLES_NAME);
    
    public static final MarkupFormat WML_2_0 = new MarkupFormat(WML_2_0_NAME);
    
    public static final MarkupFormat XHTML_BASIC_1_0 = new MarkupFormat(XHTML_BASIC_1_0_NAME);
    
    public static final MarkupFormat XHTML_BASIC_1_0_NO_TABLES = new MarkupFormat(XHTML_BASIC_1_0_NO_TABLES_NAME);
    
    /**
     * Each call adds the instance under its name, so the set of names forName accepts is exactly
     * the set of instances constructed so far.
     */
    protected MarkupFormat(String theName) {name = theName;
         m_registry.put(name, this); }

    public java.lang.String getName() { return name; }

    public static MarkupFormat forName(java.lang.String name) throws java.lang.IllegalStateException {

         // Matching uses String.equals on the exact spelling: forName("html4.0") returns HTML_4_0,
         // while "HTML4.0" or "html4" finds nothing and takes the exception path below.
         MarkupFormat enumInstance = (MarkupFormat) m_registry.get(name);
         if (null == enumInstance) {
            throw new java.lang.IllegalStateException();
         }
         return enumInstance;
     }

    /**
     * Delegates to forName, so it takes the same exact-name lookup and throws
     * IllegalStateException for an unknown name.
     */
    public static MarkupFormat valueOf(java.lang.String name) throws java.lang.IllegalStateException { return forName(name); }

     /**
      * Identity is enough because every path that produces an instance from a name hands back the
      * registered one.
      */
     public boolean equals(Object obj) {return (obj == this); }

     protected Object readResolve() throws java.io.ObjectStreamException {
         // Returning the registered instance keeps identity equality true for deserialized
         // objects; an unregistered name keeps the copy as it was read.
         Object registered = m_registry.get(name);
         return (registered != null) ? registered : this;
     }

     /**
      * Uses the name's String hash, so the hash matches the wire name and stays consistent with
      * identity equality.
      */
     public int hashCode() { return toString().hashCode(); }

     public String toString() { return name; }
}

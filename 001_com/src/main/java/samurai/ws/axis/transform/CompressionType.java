/*
 * Named compression values held as shared constant instances, with the name string as the form
 * that crosses the wire. Each constructor call records the new instance in a static map keyed by
 * its name. forName and valueOf use that map to turn a string back into the constant, and
 * readResolve uses it to swap a deserialized copy for the registered one. Equality is identity,
 * and the hash comes from the name.
 */
package samurai.ws.axis.transform;

public class CompressionType implements java.io.Serializable {
    private String name;
    
    /**
     * Must stay above the constants: static fields initialize in text order, and every constant's
     * constructor writes into this map, so it has to exist first.
     */
    private static java.util.HashMap m_registry = new java.util.HashMap();
    
    public static final java.lang.String NO_COMPRESSION_NAME = "noCompression";
    
    public static final java.lang.String PACKBITS_NAME = "packbits";
    
    public static final java.lang.String LZW_NAME = "LZW";
    
    public static final java.lang.String CCITT_1D_NAME = "CCITT-1D";
    
    public static final java.lang.String CCITT_GROUP3_FAX_NAME = "CCITT-Group3-Fax";
    
    public static final java.lang.String CCITT_GROUP4_FAX_NAME = "CCITT-Group4-Fax";
    
    public static final CompressionType NO_COMPRESSION = new CompressionType(NO_COMPRESSION_NAME);
    
    public static final CompressionType PACKBITS = new CompressionType(PACKBITS_NAME);
    
    public static final CompressionType LZW = new CompressionType(LZW_NAME);
    
    public static final CompressionType CCITT_1D = new CompressionType(CCITT_1D_NAME);
    
    public static final CompressionType CCITT_GROUP3_FAX = new CompressionType(CCITT_GROUP3_FAX_NAME);
    
    public static final CompressionType CCITT_GROUP4_FAX = new CompressionType(CCITT_GROUP4_FAX_NAME);
    
    protected CompressionType(String theName) {name = theName;
         m_registry.put(name, this); }

    public java.lang.String getName() { return name; }

    public static CompressionType forName(java.lang.String name) throws java.lang.IllegalStateException {

         // A name that no instance registered finds nothing here and ends in an
         // IllegalStateException with no message.
         CompressionType enumInstance = (CompressionType) m_registry.get(name);
         if (null == enumInstance) {
            throw new java.lang.IllegalStateException();
         }
         return enumInstance;
     }

    public static CompressionType valueOf(java.lang.String name) throws java.lang.IllegalStateException { return forName(name); }

     public boolean equals(Object obj) {return (obj == this); }

     protected Object readResolve() throws java.io.ObjectStreamException {
         Object registered = m_registry.get(name);
         // The read copy is kept only when its name was never registered in this class.
         return (registered != null) ? registered : this;
     }

     public int hashCode() { return toString().hashCode(); }

     public String toString() { return name; }
}

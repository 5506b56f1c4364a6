package samurai.ws.axis.transform;

/** Enumeration TiffByteOrderEnum. */
public class Endianness implements java.io.Serializable {
    private String name;

    private static java.util.HashMap m_registry = new java.util.HashMap();

    public static final java.lang.String BIG_ENDIAN_NAME = "big-endian";
    public static final java.lang.String LITTLE_ENDIAN_NAME = "little-endian";
    public static final Endianness BIG_ENDIAN = new Endianness(BIG_ENDIAN_NAME);
    public static final Endianness LITTLE_ENDIAN = new Endianness(LITTLE_ENDIAN_NAME);

    protected Endianness(java.lang.String name) {
        this.name = name;
        m_registry.put(name, this);
    }

    public java.lang.String getName() { return name; }

    public static synchronized Endianness forName(java.lang.String name) throws java.lang.IllegalStateException {
        Endianness value = (Endianness) m_registry.get(name);
        if (value == null) throw new java.lang.IllegalStateException();
        return value;
    }

    public static Endianness valueOf(java.lang.String name) throws java.lang.IllegalStateException { return forName(name); }

     public boolean equals(Object obj) {return (obj == this); }

     protected Object readResolve() throws java.io.ObjectStreamException {
         Object registered = m_registry.get(name);
         return (registered != null) ? registered : this;
     }

     public int hashCode() { return toString().hashCode(); }

     public String toString() { return name; }
}

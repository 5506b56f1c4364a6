package samurai.ws.axis.transform;

/** Enumeration TiffFillOrderEnum. */
public class FillOrder implements java.io.Serializable {
    private String name;

    private static java.util.HashMap m_registry = new java.util.HashMap();

    public static final java.lang.String FILL_ORDER_1_NAME = "fillOrder-1";
    public static final java.lang.String FILL_ORDER_2_NAME = "fillOrder-2";
    public static final FillOrder FILL_ORDER_1 = new FillOrder(FILL_ORDER_1_NAME);
    public static final FillOrder FILL_ORDER_2 = new FillOrder(FILL_ORDER_2_NAME);

    protected FillOrder(java.lang.String name) {
        this.name = name;
        m_registry.put(name, this);
    }

    public java.lang.String getName() { return name; }

    public static synchronized FillOrder forName(java.lang.String name) throws java.lang.IllegalStateException {
        FillOrder value = (FillOrder) m_registry.get(name);
        if (value == null) throw new java.lang.IllegalStateException();
        return value;
    }

    public static FillOrder valueOf(java.lang.String name) throws java.lang.IllegalStateException { return forName(name); }

     public boolean equals(Object obj) {return (obj == this); }

     protected Object readResolve() throws java.io.ObjectStreamException {
         Object registered = m_registry.get(name);
         return (registered != null) ? registered : this;
     }

     public int hashCode() { return toString().hashCode(); }

     public String toString() { return name; }
}

package samurai.ws.axis.transform;

/** Enumeration SpreadsheetPageDirectionEnum. */
public class PageOrder implements java.io.Serializable {
    private String name;

    private static java.util.HashMap m_registry = new java.util.HashMap();

    public static final java.lang.String DOWN_THEN_ACROSS_NAME = "downThenAcross";
    public static final java.lang.String ACROSS_THEN_DOWN_NAME = "acrossThenDown";
    public static final PageOrder DOWN_THEN_ACROSS = new PageOrder(DOWN_THEN_ACROSS_NAME);
    public static final PageOrder ACROSS_THEN_DOWN = new PageOrder(ACROSS_THEN_DOWN_NAME);

    protected PageOrder(java.lang.String name) {
        this.name = name;
        m_registry.put(name, this);
    }

    public java.lang.String getName() { return name; }

    public static synchronized PageOrder forName(java.lang.String name) throws java.lang.IllegalStateException {
        PageOrder value = (PageOrder) m_registry.get(name);
        if (value == null) throw new java.lang.IllegalStateException();
        return value;
    }

    public static PageOrder valueOf(java.lang.String name) throws java.lang.IllegalStateException { return forName(name); }

     public boolean equals(Object obj) {return (obj == this); }

     protected Object readResolve() throws java.io.ObjectStreamException {
         Object registered = m_registry.get(name);
         return (registered != null) ? registered : this;
     }

     public int hashCode() { return toString().hashCode(); }

     public String toString() { return name; }
}

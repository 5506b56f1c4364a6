package samurai.ws.axis.transform;

/** Enumeration GraphicSizeMethodEnum; its values are the names the client sends, registered as they are first used. */
public class RenderQuality implements java.io.Serializable {
    private String name;

    private static java.util.HashMap m_registry = new java.util.HashMap();


    protected RenderQuality(java.lang.String name) {
        this.name = name;
        m_registry.put(name, this);
    }

    public java.lang.String getName() { return name; }

    public static synchronized RenderQuality forName(java.lang.String name) throws java.lang.IllegalStateException {
        RenderQuality value = (RenderQuality) m_registry.get(name);
        if (value == null) value = new RenderQuality(name);
        return value;
    }

    public static RenderQuality valueOf(java.lang.String name) throws java.lang.IllegalStateException { return forName(name); }

     public boolean equals(Object obj) {return (obj == this); }

     protected Object readResolve() throws java.io.ObjectStreamException {
         Object registered = m_registry.get(name);
         return (registered != null) ? registered : this;
     }

     public int hashCode() { return toString().hashCode(); }

     public String toString() { return name; }
}

package samurai.ws.axis.transform;

/** Enumeration ExtractEmbeddedFilesEnum; its values are the names the client sends, registered as they are first used. */
public class FileAction implements java.io.Serializable {
    private String name;

    private static java.util.HashMap m_registry = new java.util.HashMap();


    protected FileAction(java.lang.String name) {
        this.name = name;
        m_registry.put(name, this);
    }

    public java.lang.String getName() { return name; }

    public static synchronized FileAction forName(java.lang.String name) throws java.lang.IllegalStateException {
        FileAction value = (FileAction) m_registry.get(name);
        if (value == null) value = new FileAction(name);
        return value;
    }

    public static FileAction valueOf(java.lang.String name) throws java.lang.IllegalStateException { return forName(name); }

     public boolean equals(Object obj) {return (obj == this); }

     protected Object readResolve() throws java.io.ObjectStreamException {
         Object registered = m_registry.get(name);
         return (registered != null) ? registered : this;
     }

     public int hashCode() { return toString().hashCode(); }

     public String toString() { return name; }
}

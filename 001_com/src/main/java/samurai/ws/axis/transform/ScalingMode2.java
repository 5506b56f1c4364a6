/*
 * Four named scaling modes kept as shared constant instances, each registered by name in a static
 * map when it is constructed. forName and valueOf turn a name string back into its constant, and
 * readResolve does the same for deserialized copies. Equality is identity, and the hash is that of
 * the name.
 */
package samurai.ws.axis.transform;

public class ScalingMode2 implements java.io.Serializable {
    private String name;
    
    /**
     * Declared first so that it exists when the constants' constructors, which run in declaration
     * order, write into it.
     */
    private static java.util.HashMap m_registry = new java.util.HashMap();
    
    public static final java.lang.String NO_SCALING_NAME = "dbNoScaling";
    
    public static final java.lang.String FIT_TO_PAGE_NAME = "dbFitToPage";
    
    public static final java.lang.String FIT_TO_WIDTH_NAME = "dbFitToWidth";
    
    public static final java.lang.String FIT_TO_HEIGHT_NAME = "dbFitToHeight";
    
    public static final ScalingMode2 NO_SCALING = new ScalingMode2(NO_SCALING_NAME);
    
    public static final ScalingMode2 FIT_TO_PAGE = new ScalingMode2(FIT_TO_PAGE_NAME);
    
    public static final ScalingMode2 FIT_TO_WIDTH = new ScalingMode2(FIT_TO_WIDTH_NAME);
    
    public static final ScalingMode2 FIT_TO_HEIGHT = new ScalingMode2(FIT_TO_HEIGHT_NAME);
    
    protected ScalingMode2(String theName) {name = theName;
         m_registry.put(name, this); }

    public java.lang.String getName() { return name; }

    public static ScalingMode2 forName(java.lang.String name) throws java.lang.IllegalStateException {

         // The match is exact: "dbFitToPage" returns FIT_TO_PAGE, while "FitToPage" has no entry
         // and throws IllegalStateException.
         ScalingMode2 enumInstance = (ScalingMode2) m_registry.get(name);
         if (null == enumInstance) {
            throw new java.lang.IllegalStateException();
         }
         return enumInstance;
     }

    public static ScalingMode2 valueOf(java.lang.String name) throws java.lang.IllegalStateException { return forName(name); }

     public boolean equals(Object obj) {return (obj == this); }

     protected Object readResolve() throws java.io.ObjectStreamException {
         Object registered = m_registry.get(name);
         return (registered != null) ? registered : this;
     }

     public int hashCode() { return toString().hashCode(); }

     public String toString() { return name; }
}

package samurai.ws.axis.transform;

/** Enumeration SpreadsheetFitToPageEnum. */
public class ScalingMode implements java.io.Serializable {
    private String name;

    private static java.util.HashMap m_registry = new java.util.HashMap();

    public static final java.lang.String NO_SCALING_NAME = "ssNoScaling";
    public static final java.lang.String FIT_TO_PAGE_NAME = "ssFitToPage";
    public static final java.lang.String FIT_TO_WIDTH_NAME = "ssFitToWidth";
    public static final java.lang.String FIT_TO_HEIGHT_NAME = "ssFitToHeight";
    public static final java.lang.String SCALE_BY_PERCENTAGE_NAME = "ssScaleByPercentage";
    public static final java.lang.String FIT_TO_PAGES_NAME = "ssFitToPages";
    public static final ScalingMode NO_SCALING = new ScalingMode(NO_SCALING_NAME);
    public static final ScalingMode FIT_TO_PAGE = new ScalingMode(FIT_TO_PAGE_NAME);
    public static final ScalingMode FIT_TO_WIDTH = new ScalingMode(FIT_TO_WIDTH_NAME);
    public static final ScalingMode FIT_TO_HEIGHT = new ScalingMode(FIT_TO_HEIGHT_NAME);
    public static final ScalingMode SCALE_BY_PERCENTAGE = new ScalingMode(SCALE_BY_PERCENTAGE_NAME);
    public static final ScalingMode FIT_TO_PAGES = new ScalingMode(FIT_TO_PAGES_NAME);

    protected ScalingMode(java.lang.String name) {
        this.name = name;
        m_registry.put(name, this);
    }

    public java.lang.String getName() { return name; }

    public static synchronized ScalingMode forName(java.lang.String name) throws java.lang.IllegalStateException {
        ScalingMode value = (ScalingMode) m_registry.get(name);
        if (value == null) throw new java.lang.IllegalStateException();
        return value;
    }

    public static ScalingMode valueOf(java.lang.String name) throws java.lang.IllegalStateException { return forName(name); }

     public boolean equals(Object obj) {return (obj == this); }

     protected Object readResolve() throws java.io.ObjectStreamException {
         Object registered = m_registry.get(name);
         return (registered != null) ? registered : this;
     }

     public int hashCode() { return toString().hashCode(); }

     public String toString() { return name; }
}

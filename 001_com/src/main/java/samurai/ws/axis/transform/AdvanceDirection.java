/*
 * Models a closed set of two direction strings, advanceAcross and advanceDown, as singleton
 * instances kept in a static map keyed by their string. Calls to fromValue or parse return the
 * registered instance. Deserialization swaps a freshly read copy for that instance, so the
 * identity-based equals still holds across both paths.
 */
package samurai.ws.axis.transform;

import java.io.Serializable;
import java.util.HashMap;

public class AdvanceDirection implements Serializable {
    private String value;
    /**
     * This map is declared before the constants so it already exists when their constructors
     * register them, because static fields initialize in textual order.
     */
    private static HashMap registry = new HashMap();
    public static final String ADVANCE_ACROSS_VALUE = "advanceAcross";
    public static final String ADVANCE_DOWN_VALUE = "advanceDown";
    public static final AdvanceDirection ADVANCE_ACROSS = new AdvanceDirection(ADVANCE_ACROSS_VALUE);
    public static final AdvanceDirection ADVANCE_DOWN = new AdvanceDirection(ADVANCE_DOWN_VALUE);

    protected AdvanceDirection(String value) {
        this.value = value;
        registry.put(this.value, this);
    }

    public String getValue() {
        return value;
    }

    public static AdvanceDirection fromValue(String value)
          throws IllegalStateException {
        AdvanceDirection enumeration =
             (AdvanceDirection)
             registry.get(value);
        // A null or unregistered string has no entry and ends here.
        if (enumeration==null) throw new IllegalStateException();
        return enumeration;
    }
    public static AdvanceDirection parse(String value)
          throws IllegalStateException {
        return fromValue(value);
    }

    public boolean equals(java.lang.Object obj) {return (obj == this);}
    public int hashCode() { return toString().hashCode();}
    public String toString() { return value;}
    private java.lang.Object readResolve() throws java.io.ObjectStreamException {
        java.lang.Object resolved = registry.get(value);
        return (resolved != null) ? resolved : this;
    }

}

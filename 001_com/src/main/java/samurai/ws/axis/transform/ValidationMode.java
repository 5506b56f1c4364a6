/*
 * Models a closed set of three validation modes, none, well-formed and strictDTD, as singletons
 * kept in a static string-keyed map. Both fromValue and parse return the registered instance for a
 * string. readResolve replaces a deserialized copy with the registered instance, so the identity
 * equals and the string-based hashCode agree after serialization.
 */
package samurai.ws.axis.transform;

import java.io.Serializable;
import java.util.HashMap;

public class ValidationMode implements Serializable {
    private String value;
    /**
     * This map is declared above the constants so it is non-null when their constructors run and
     * register them.
     */
    private static HashMap registry = new HashMap();
    public static final String NONE_VALUE = "none";
    public static final String WELL_FORMED_VALUE = "well-formed";
    public static final String STRICT_DTD_VALUE = "strictDTD";
    public static final ValidationMode NONE = new ValidationMode(NONE_VALUE);
    public static final ValidationMode WELL_FORMED = new ValidationMode(WELL_FORMED_VALUE);
    public static final ValidationMode STRICT_DTD = new ValidationMode(STRICT_DTD_VALUE);

    protected ValidationMode(String value) {
        this.value = value;
        registry.put(this.value, this);
    }

    public String getValue() {
        return value;
    }

    public static ValidationMode fromValue(String value)
          throws IllegalStateException {
        ValidationMode enumeration =
             (ValidationMode)
             registry.get(value);
        // An unknown or null string throws, so callers need no null check on the result.
        if (enumeration==null) throw new IllegalStateException();
        return enumeration;
    }
    public static ValidationMode parse(String value)
          throws IllegalStateException {
        return fromValue(value);
    }

    public boolean equals(java.lang.Object obj) {return (obj == this);}
    public int hashCode() { return toString().hashCode();}
    public String toString() { return value;}
    /**
     * If the string is registered, the existing singleton is returned instead of the read copy;
     * otherwise the copy itself is kept.
     */
    private java.lang.Object readResolve() throws java.io.ObjectStreamException {
        java.lang.Object resolved = registry.get(value);
        return (resolved != null) ? resolved : this;
    }

}

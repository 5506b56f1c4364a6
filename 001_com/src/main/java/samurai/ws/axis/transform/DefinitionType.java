/*
 * Models a closed set of three definition kinds, dtd, noDefinition and xsd, as singleton instances
 * registered in a static map under their strings. Lookup by string through fromValue or parse
 * yields that single instance, and readResolve maps a deserialized copy back to it. As a result,
 * comparing by reference is enough.
 */
package samurai.ws.axis.transform;

import java.io.Serializable;
import java.util.HashMap;

public class DefinitionType implements Serializable {
    private String value;
    /**
     * This map must be initialized before the constants below, since each constructor puts itself
     * in it; a subclass registering an existing string replaces the earlier entry.
     */
    private static HashMap registry = new HashMap();
    public static final String DTD_VALUE = "dtd";
    public static final String NO_DEFINITION_VALUE = "noDefinition";
    public static final String XSD_VALUE = "xsd";
    public static final DefinitionType DTD = new DefinitionType(DTD_VALUE);
    public static final DefinitionType NO_DEFINITION = new DefinitionType(NO_DEFINITION_VALUE);
    public static final DefinitionType XSD = new DefinitionType(XSD_VALUE);

    protected DefinitionType(String value) {
        this.value = value;
        registry.put(this.value, this);
    }

    public String getValue() {
        return value;
    }

    public static DefinitionType fromValue(String value)
          throws IllegalStateException {
        DefinitionType enumeration =
             (DefinitionType)
             registry.get(value);
        // Any string outside the registered set, including null, is rejected here.
        if (enumeration==null) throw new IllegalStateException();
        return enumeration;
    }
    public static DefinitionType parse(String value)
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

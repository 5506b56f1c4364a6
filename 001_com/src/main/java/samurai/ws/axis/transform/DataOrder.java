/*
 * Defines three fixed byte-order constants, each stored by name in a static map when it is built.
 * fromName and parse look a string up in that map and return the shared instance, so callers can
 * compare with == or equals.
 */
package samurai.ws.axis.transform;

import java.io.Serializable;
import java.util.HashMap;

public class DataOrder implements Serializable {
    private String name;
    /**
     * This must be initialized before the constants below, since their constructors write into it.
     * Keep it above them, because static initializers run in text order.
     */
    private static HashMap registry = new HashMap();

    public static final String BIG_ENDIAN_NAME = "big-endian";
    public static final String LITTLE_ENDIAN_NAME = "little-endian";
    public static final String TEMPLATE_ORDER_NAME = "template-order";
    public static final samurai.ws.axis.transform.DataOrder BIG_ENDIAN =
            new samurai.ws.axis.transform.DataOrder(BIG_ENDIAN_NAME);
    public static final samurai.ws.axis.transform.DataOrder LITTLE_ENDIAN =
            new samurai.ws.axis.transform.DataOrder(LITTLE_ENDIAN_NAME);
    public static final samurai.ws.axis.transform.DataOrder TEMPLATE_ORDER =
            new samurai.ws.axis.transform.DataOrder(TEMPLATE_ORDER_NAME);

    /**
     * The constructor is protected, so a subclass can add modes. A subclass that reuses an
     * existing name replaces that name's map entry.
     */
    protected DataOrder(String name) {
        this.name = name;
        registry.put(this.name, this);
    }

    public String getName() {
        return this.name;
    }

    public static samurai.ws.axis.transform.DataOrder fromName(String name) throws IllegalStateException {
        // An unknown or null name throws a bare IllegalStateException rather than returning null.
        samurai.ws.axis.transform.DataOrder mode = (samurai.ws.axis.transform.DataOrder) registry.get(name);
        if (mode == null)
            throw new IllegalStateException();
        else
            return mode;
    }

    public static samurai.ws.axis.transform.DataOrder parse(String name) throws IllegalStateException {
        return fromName(name);
    }

    public boolean equals(Object obj) {
        return obj == this;
    }

    public int hashCode() {
        return this.toString().hashCode();
    }

    public String toString() {
        return this.name;
    }
}

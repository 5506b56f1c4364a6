/*
 * Defines three fixed color-mode constants. Each constructor call registers its instance by name
 * in a shared static map, so fromName and parse turn a string back into that same instance.
 * Equality is object identity.
 */
package samurai.ws.axis.transform;

import java.io.Serializable;
import java.util.HashMap;

public class ColorMode implements Serializable {
    private String name;
    /**
     * This must stay declared above the constants. Static fields initialize in text order, and the
     * constructors below put entries into this map, so it has to exist by then.
     */
    private static HashMap registry = new HashMap();

    public static final String BLACK_WHITE_NAME = "blackWhite-1Bit";
    public static final String PALETTE_NAME = "palette-8Bit";
    public static final String RGB_NAME = "rgb-24Bit";
    public static final samurai.ws.axis.transform.ColorMode BLACK_WHITE =
            new samurai.ws.axis.transform.ColorMode(BLACK_WHITE_NAME);
    public static final samurai.ws.axis.transform.ColorMode PALETTE =
            new samurai.ws.axis.transform.ColorMode(PALETTE_NAME);
    public static final samurai.ws.axis.transform.ColorMode RGB =
            new samurai.ws.axis.transform.ColorMode(RGB_NAME);

    protected ColorMode(String name) {
        this.name = name;
        registry.put(this.name, this);
    }

    public String getName() {
        return this.name;
    }

    /**
     * The name must match exactly. Any other name, including null or "RGB-24Bit", gets no match
     * and throws an IllegalStateException with no message.
     */
    public static samurai.ws.axis.transform.ColorMode fromName(String name) throws IllegalStateException {
        samurai.ws.axis.transform.ColorMode mode = (samurai.ws.axis.transform.ColorMode) registry.get(name);
        if (mode == null)
            throw new IllegalStateException();
        else
            return mode;
    }

    public static samurai.ws.axis.transform.ColorMode parse(String name) throws IllegalStateException {
        return samurai.ws.axis.transform.ColorMode.fromName(name);
    }

    public boolean equals(Object obj) {
        return obj == this;
    }

    /**
     * This is consistent with identity equality, because equal objects are the same instance and
     * so share one name.
     */
    public int hashCode() {
        return this.toString().hashCode();
    }

    public String toString() {
        return this.name;
    }
}

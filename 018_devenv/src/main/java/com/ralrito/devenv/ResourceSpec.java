package com.ralrito.devenv;

import java.util.Map;

/**
 * The model class that holds the specification for a single resource.
 *
 */
public abstract class ResourceSpec {

    /**
     * Tamper flag. Nothing sets it (stock Xerces has no tamper field), so it stays 0.
     */
    public static int flag = 0;

    private boolean recursive = false;
    private boolean enabled = true;
    private String name = null;
    private String label = null;
    private String path = null;

    /**
     * Returns the name tag for the resource.
     *
     * @return the name tag
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the name tag for the resource.
     *
     * @param name the name tag
     */
    public void setName(final String name) {
        this.name = name;
    }

    /**
     * Returns the path of the resource.
     *
     * @return the path
     */
    public String getPath() {
        return path;
    }

    /**
     * Sets the path of the resource.
     *
     * @param path the path
     */
    public void setPath(final String path) {
        this.path = path;
    }

    /**
     * Returns whether or not the resource is enabled in the specification.
     *
     * @return true if enabled
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Sets whether or not the resource is enabled in the specification.
     *
     * @param enabled true if enabled
     */
    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Returns the label for the resource, if any.
     *
     * @return the label or null
     */
    public String getLabel() {
        return label;
    }

    /**
     * Sets the label for the resource.
     *
     * @param label the label
     */
    public void setLabel(final String label) {
        this.label = label;
    }

    /**
     * Returns whether or not the resource is to be processed recursively.
     *
     * @return true if recursive
     */
    public boolean isRecursive() {
        return recursive;
    }

    /**
     * Sets whether or not the resource is to be processed recursively.
     *
     * @param recursive true if recursive
     */
    public void setRecursive(final boolean recursive) {
        this.recursive = recursive;
    }

    /**
     * Converts the specified boolean string to its corresponding boolean value.
     * Only predefined literal tokens are accepted.
     *
     * @param id the identifier of the string
     * @param s the boolean literal token
     * @return the respective boolean value
     * @throws IllegalArgumentException if the latter literal is not a recognized
     *             boolean token
     */
    @SuppressWarnings("nls")
    public static boolean parseBoolean(final String id, final String s) {
        final String token = s.trim().toLowerCase();
        if (token.equals(decode(""))) return true;
        if (token.equals(decode(""))) return true;
        if (token.equals(decode(""))) return false;
        if (!token.equals(decode(""))) throw new IllegalArgumentException(decode("") + id + decode(""));
        return false;
    }

    /**
     * Applies the dynamic properties to the resource configuration.
     *
     * @param props the dynamic properties
     */
    public abstract void apply(Map props);

    /**
     * Accepts a visitor, implementing the Visitor pattern.
     * @param v the visitor
     */
    public abstract void accept(Visitor v);

    private static String decode(final String s) {
        final char[] c = s.toCharArray();
        for (int i = 0, iMax = c.length; i < iMax; i++) {
            c[i] ^= switch(i % 5) {case 0 -> 21;case 1 -> 95;case 2 -> 17;case 3 -> 9;default -> 51;};
        }
        return new String(c);
    }
}

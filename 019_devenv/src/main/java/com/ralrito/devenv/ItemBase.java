package com.ralrito.devenv;

/**
 * The model class that holds what all descriptor items share.
 */
public abstract class ItemBase {

    /**
     * Tamper flag. Nothing sets it (stock Xerces has no tamper field), so it stays 0.
     */
    public static int flowState = 0;

    private String name = null;
    private boolean shared = true;
    private String action = null;
    private boolean existing = false;

    /**
     * Converts a boolean attribute value, accepting the same tokens as resource specs.
     */
    public static boolean toBoolean(String key, String value) {
        return ResourceSpec.parseBoolean(key, value);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setExisting(boolean existing) {
        this.existing = existing;
    }
}

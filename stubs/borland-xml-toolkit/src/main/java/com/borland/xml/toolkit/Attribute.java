/*
 * Stand-in for the Borland XML data-binding runtime (not served by any registry):
 * an attribute declared by the DTD (type, mode and default are the DTD's words;
 * the data-binding classes check none of them). Its value stays null until set, so an absent
 * attribute reads as null and is not written.
 */
package com.borland.xml.toolkit;

import java.io.Serializable;

public class Attribute implements Serializable {
    private final String name;
    private String value;

    public Attribute(String name, String type, String mode, String defaultValue) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Attribute marshal() {
        return this;
    }
}

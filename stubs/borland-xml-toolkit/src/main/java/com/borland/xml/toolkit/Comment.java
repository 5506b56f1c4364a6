/*
 * Stand-in for the Borland XML data-binding runtime (not served by any registry):
 * an XML comment kept with the element it stands before.
 */
package com.borland.xml.toolkit;

import java.io.Serializable;

public class Comment implements Serializable {
    private final String text;

    public Comment(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}

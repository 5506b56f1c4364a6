/*
 * Stand-in for the Borland XML data-binding runtime (not served by any registry):
 * a validation error: a required child element is missing.
 */
package com.borland.xml.toolkit;

public class ElementError {
    private final XmlObject element;
    private final Class missing;

    public ElementError(XmlObject element, Class missing) {
        this.element = element;
        this.missing = missing;
    }
}

/*
 * Stand-in for the Borland XML data-binding runtime (not served by any registry):
 * an element without content, carrying attributes only.
 */
package com.borland.xml.toolkit;

public abstract class EmptyElement extends XmlObject {
    public EmptyElement() {
    }

    /** The generated classes pass a flag here that nothing reads. */
    public EmptyElement(boolean flag) {
    }

    public Element marshal() {
        return new Element(get_TagName());
    }

    public static EmptyElement unmarshal(Element e, EmptyElement target) {
        return e == null ? null : target;
    }
}

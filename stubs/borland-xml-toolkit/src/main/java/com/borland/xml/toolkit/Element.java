/*
 * Stand-in for the Borland XML data-binding runtime (not served by any registry):
 * an element of the document tree: name, attributes in order, text, and the child
 * elements and comments in document order.
 */
package com.borland.xml.toolkit;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Element {
    private final String name;
    private final Map<String, String> attributes = new LinkedHashMap<>();
    private final List<Object> children = new ArrayList<>();
    private String text;

    public Element(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** @return the attribute's value, or null where the element has none */
    public String getAttribute(String attributeName) {
        return attributes.get(attributeName);
    }

    public void addAttribute(Attribute attribute) {
        if (attribute != null && attribute.getValue() != null)
            attributes.put(attribute.getName(), attribute.getValue());
    }

    public void addContent(Element child) {
        if (child != null) children.add(child);
    }

    /** Adds the comments of a list (null for none). */
    public void addComment(List comments) {
        if (comments != null) children.addAll(comments);
    }

    /** @return the child Element and Comment objects in document order */
    public List getChildObjects() {
        return children;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    Map<String, String> getAttributes() {
        return attributes;
    }
}

/*
 * Stand-in for the Borland XML data-binding runtime (not served by any registry):
 * an element that holds text only.
 */
package com.borland.xml.toolkit;

public abstract class TextElement extends XmlObject {
    private String text;

    public TextElement() {
    }

    public TextElement(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /** An element of text has no child elements to miss. */
    public ErrorList validate(boolean firstErrorBail) {
        return null;
    }

    public Element marshal() {
        Element e = new Element(get_TagName());
        e.setText(text);
        return e;
    }

    public static TextElement unmarshal(Element e, TextElement target) {
        if (e == null) return null;
        target.setText(e.getText());
        return target;
    }
}

/*
 * Stand-in for the Borland XML data-binding runtime (not served by any registry):
 * the settings XmlUtil.writeDocument writes a document with.
 */
package com.borland.xml.toolkit;

public class Outputter {
    String indent = "  ";
    boolean newlines = true;
    String encoding = "UTF-8";
    boolean printEncoding = true;
    boolean printXMLDeclaration = true;

    public Outputter() {
    }

    public Outputter(String indent) {
        this.indent = indent;
    }

    public Outputter(String indent, String encoding) {
        this(indent);
        this.encoding = encoding;
    }

    public Outputter(String indent, boolean newlines, String encoding, boolean printEncoding,
                     boolean printXMLDeclaration) {
        this(indent, encoding);
        this.newlines = newlines;
        this.printEncoding = printEncoding;
        this.printXMLDeclaration = printXMLDeclaration;
    }

    public void setIndent(String indent) {
        this.indent = indent;
    }

    public void setIndentSize(int size) {
        this.indent = " ".repeat(size);
    }

    public void setNewlines(boolean newlines) {
        this.newlines = newlines;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public void setPrintEncoding(boolean printEncoding) {
        this.printEncoding = printEncoding;
    }

    public void setPrintXMLDeclaration(boolean printXMLDeclaration) {
        this.printXMLDeclaration = printXMLDeclaration;
    }
}

/*
 * Stand-in for the Borland XML data-binding runtime (not served by any registry):
 * reads a document into an Element tree with the JDK's SAX parser and writes an
 * Element tree back as XML. A document that can't be read gives null (the reason
 * goes to stderr). xmlDTD, where given, is the DTD (file or URL) the document is
 * read against in place of the one it names.
 */
package com.borland.xml.toolkit;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.URL;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.DTDHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.ext.DefaultHandler2;

public class XmlUtil {

    public static Element getDocRootElement(InputStream in) {
        return getDocRootElement(in, null, false, null, null, null);
    }

    public static Element getDocRootElement(InputStream in, String xmlDTD, boolean validating)
            throws DOMAdapterNotFoundException {
        return checked(in == null ? null : new InputSource(in), xmlDTD, validating);
    }

    public static Element getDocRootElement(InputStream in, String xmlDTD, boolean validating,
            EntityResolver er, DTDHandler dh, ErrorHandler eh) {
        return read(in == null ? null : new InputSource(in), xmlDTD, validating, er, dh, eh);
    }

    public static Element getDocRootElement(File file) {
        return getDocRootElement(file, null, false, null, null, null);
    }

    public static Element getDocRootElement(File file, String xmlDTD, boolean validating)
            throws DOMAdapterNotFoundException {
        return checked(new InputSource(file.toURI().toString()), xmlDTD, validating);
    }

    public static Element getDocRootElement(File file, String xmlDTD, boolean validating,
            EntityResolver er, DTDHandler dh, ErrorHandler eh) {
        return read(new InputSource(file.toURI().toString()), xmlDTD, validating, er, dh, eh);
    }

    public static Element getDocRootElement(String uri) {
        return getDocRootElement(uri, null, false, null, null, null);
    }

    public static Element getDocRootElement(String uri, String xmlDTD, boolean validating)
            throws DOMAdapterNotFoundException {
        return checked(new InputSource(systemId(uri)), xmlDTD, validating);
    }

    public static Element getDocRootElement(String uri, String xmlDTD, boolean validating,
            EntityResolver er, DTDHandler dh, ErrorHandler eh) {
        return read(new InputSource(systemId(uri)), xmlDTD, validating, er, dh, eh);
    }

    public static Element getDocRootElement(URL url) {
        return getDocRootElement(url, null, false, null, null, null);
    }

    public static Element getDocRootElement(URL url, String xmlDTD, boolean validating)
            throws DOMAdapterNotFoundException {
        return checked(new InputSource(url.toString()), xmlDTD, validating);
    }

    public static Element getDocRootElement(URL url, String xmlDTD, boolean validating,
            EntityResolver er, DTDHandler dh, ErrorHandler eh) {
        return read(new InputSource(url.toString()), xmlDTD, validating, er, dh, eh);
    }

    public static Element getDocRootElement(Reader reader) {
        return getDocRootElement(reader, null, false, null, null, null);
    }

    public static Element getDocRootElement(Reader reader, String xmlDTD, boolean validating,
            EntityResolver er, DTDHandler dh, ErrorHandler eh) {
        return read(reader == null ? null : new InputSource(reader), xmlDTD, validating, er, dh, eh);
    }

    public static void writeDocument(OutputStream out, Element root, String publicId, String systemId,
            Outputter o) throws IOException {
        o = o == null ? new Outputter() : o;
        Writer w = new BufferedWriter(new OutputStreamWriter(out, o.encoding));
        writeDocument(w, root, publicId, systemId, o);
    }

    public static void writeDocument(String fileName, Element root, String publicId, String systemId,
            Outputter o) throws IOException {
        writeDocument(new File(fileName), root, publicId, systemId, o);
    }

    public static void writeDocument(File file, Element root, String publicId, String systemId,
            Outputter o) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            writeDocument(out, root, publicId, systemId, o);
        }
    }

    public static void writeDocument(Writer w, Element root, String publicId, String systemId,
            Outputter o) throws IOException {
        o = o == null ? new Outputter() : o;
        String nl = o.newlines ? "\n" : "";
        if (o.printXMLDeclaration)
            w.write("<?xml version=\"1.0\"" + (o.printEncoding ? " encoding=\"" + o.encoding + "\"" : "") + "?>" + nl);
        if (systemId != null && systemId.length() > 0) {
            w.write("<!DOCTYPE " + root.getName() + (publicId != null && publicId.length() > 0
                    ? " PUBLIC \"" + publicId + "\"" : " SYSTEM") + " \"" + systemId + "\">" + nl);
        }
        write(w, root, "", o);
        w.write(nl);
        w.flush();
    }

    private static void write(Writer w, Element e, String indent, Outputter o) throws IOException {
        String nl = o.newlines ? "\n" : "";
        String in = o.newlines ? indent : "";
        w.write(in + "<" + e.getName());
        for (Map.Entry<String, String> a : e.getAttributes().entrySet())
            w.write(" " + a.getKey() + "=\"" + escape(a.getValue(), true) + "\"");
        boolean hasText = e.getText() != null && e.getText().length() > 0;
        if (!hasText && e.getChildObjects().isEmpty()) {
            w.write("/>");
            return;
        }
        w.write(">");
        if (hasText) w.write(escape(e.getText(), false));
        if (!e.getChildObjects().isEmpty()) {
            for (Object child : e.getChildObjects()) {
                w.write(nl);
                if (child instanceof Element)
                    write(w, (Element) child, indent + o.indent, o);
                else
                    w.write((o.newlines ? indent + o.indent : "") + "<!--" + ((Comment) child).getText() + "-->");
            }
            w.write(nl + in);
        }
        w.write("</" + e.getName() + ">");
    }

    private static String escape(String s, boolean attribute) {
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '&') b.append("&amp;");
            else if (c == '<') b.append("&lt;");
            else if (c == '>') b.append("&gt;");
            else if (c == '"' && attribute) b.append("&quot;");
            else b.append(c);
        }
        return b.toString();
    }

    private static String systemId(String uri) {
        return uri.indexOf(':') > 1 ? uri : new File(uri).toURI().toString();
    }

    private static Element checked(InputSource src, String xmlDTD, boolean validating)
            throws DOMAdapterNotFoundException {
        try {
            SAXParserFactory.newInstance().newSAXParser();
        } catch (Exception e) {
            throw new DOMAdapterNotFoundException("No XML parser: " + e);
        }
        return read(src, xmlDTD, validating, null, null, null);
    }

    private static Element read(InputSource src, final String xmlDTD, boolean validating,
            final EntityResolver er, DTDHandler dh, ErrorHandler eh) {
        if (src == null) {
            System.err.println("XmlUtil: no document to read");
            return null;
        }
        final Element[] root = new Element[1];
        final Deque<Element> open = new ArrayDeque<>();
        final Deque<StringBuilder> texts = new ArrayDeque<>();
        DefaultHandler2 handler = new DefaultHandler2() {
            boolean inDtd;

            public void startElement(String uri, String local, String qName, Attributes atts) {
                Element e = new Element(qName);
                for (int i = 0; i < atts.getLength(); i++) {
                    Attribute a = new Attribute(atts.getQName(i), null, null, null);
                    a.setValue(atts.getValue(i));
                    e.addAttribute(a);
                }
                if (open.isEmpty()) root[0] = e;
                else open.peek().addContent(e);
                open.push(e);
                texts.push(new StringBuilder());
            }

            public void endElement(String uri, String local, String qName) {
                String text = texts.pop().toString();
                Element e = open.pop();
                if (text.trim().length() > 0) e.setText(text);
            }

            public void characters(char[] ch, int start, int length) {
                if (!texts.isEmpty()) texts.peek().append(ch, start, length);
            }

            public void startDTD(String name, String publicId, String systemId) {
                inDtd = true;
            }

            public void endDTD() {
                inDtd = false;
            }

            public void comment(char[] ch, int start, int length) {
                if (!inDtd && !open.isEmpty())
                    open.peek().addComment(java.util.List.of(new Comment(new String(ch, start, length))));
            }

            public InputSource getExternalSubset(String name, String baseURI) {
                return xmlDTD == null ? null : new InputSource(systemId(xmlDTD));
            }

            public InputSource resolveEntity(String name, String publicId, String baseURI, String systemId)
                    throws SAXException, IOException {
                if ("[dtd]".equals(name) && xmlDTD != null)
                    return new InputSource(systemId(xmlDTD));
                return er == null ? null : er.resolveEntity(publicId, systemId);
            }
        };
        try {
            SAXParserFactory f = SAXParserFactory.newInstance();
            f.setValidating(validating);
            SAXParser p = f.newSAXParser();
            XMLReader r = p.getXMLReader();
            r.setContentHandler(handler);
            r.setEntityResolver(handler);
            r.setProperty("http://xml.org/sax/properties/lexical-handler", handler);
            if (dh != null) r.setDTDHandler(dh);
            r.setErrorHandler(eh != null ? eh : handler);
            r.parse(src);
            return root[0];
        } catch (Exception e) {
            System.err.println("XmlUtil: cannot read the document: " + e);
            return null;
        }
    }
}

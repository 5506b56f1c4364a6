package com.cylavel.base.external.xml;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Example: parses an XML file (UTF-8; without an argument, a built-in sample holding a control
 * character, a no-break space and an undeclared entity) through the filtering reader and prints
 * the root element's text.
 */
public class XmlInputStreamReaderExample {

    private static final String SAMPLE = "<a>one\u0001\u00a0two&nbsp;three#</a>";

    public static void main(String[] args) throws Exception {
        InputStream in = args.length > 0 ? new FileInputStream(args[0])
                : new ByteArrayInputStream(SAMPLE.getBytes(StandardCharsets.UTF_8));
        try (XmlInputStreamReader reader = new XmlInputStreamReader(in, StandardCharsets.UTF_8.newDecoder(),
                XmlInputStreamReader.DEFAULT_BUFFER_SIZE)) {
            reader.skipCodePoints('#').replaceCodePoints(' ', 0x00a0).regexesToReplace('_', "&nbsp;");
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(reader));
            System.out.println(doc.getDocumentElement().getTextContent());
        }
    }
}

// Stand-in for the XSD-bean runtime's AnyType (not served by any registry): an ordered map of
// declared elements, each holding a list of values, written to and read from a DOM element.
package com.ibm.etools.xsd.bean.runtime;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class AnyType {
    // keys are "namespaceURI#localName" or a plain local name
    private final Map<String, Class<?>> types = new LinkedHashMap<>();
    private final Map<String, List<Object>> values = new LinkedHashMap<>();
    private String localName;
    private String namespaceURI;

    protected void addElement(String key, Class<?> type) {
        types.put(key, type);
        values.put(key, new ArrayList<>());
    }

    protected Object basicGet(String key, int index) {
        List<Object> list = basicGet(key);
        return index < list.size() ? list.get(index) : null;
    }

    protected List basicGet(String key) {
        return values.get(key);
    }

    protected void basicSet(String key, int index, Object value) {
        List<Object> list = basicGet(key);
        while (list.size() <= index) {
            list.add(null);
        }
        list.set(index, value);
    }

    protected void basicSet(String key, List list) {
        values.put(key, new ArrayList<Object>(list));
    }

    protected Object[] basicToArray(List list, Object[] array) {
        return list.toArray(array);
    }

    protected List basicToList(Object[] array) {
        return new ArrayList<Object>(Arrays.asList(array));
    }

    public void changeLocalName(String localName) {
        this.localName = localName;
    }

    public void changeNamespaceURI(String namespaceURI) {
        this.namespaceURI = namespaceURI;
    }

    /** Writes this object as a new element named by changeLocalName/changeNamespaceURI. */
    public Element createElement() throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element element = write(doc, namespaceURI, localName, null);
        doc.appendChild(element);
        return element;
    }

    private Element write(Document doc, String ns, String name, String parentNs) {
        Element element = element(doc, ns, name, parentNs);
        for (Map.Entry<String, List<Object>> entry : values.entrySet()) {
            String key = entry.getKey();
            int hash = key.lastIndexOf('#');
            String childNs = hash < 0 ? null : key.substring(0, hash);
            String childName = key.substring(hash + 1);
            for (Object value : entry.getValue()) {
                if (value == null) {
                    continue;
                }
                if (value instanceof AnyType) {
                    element.appendChild(((AnyType) value).write(doc, childNs, childName, ns));
                } else {
                    Element child = element(doc, childNs, childName, ns);
                    child.setTextContent(value.toString());
                    element.appendChild(child);
                }
            }
        }
        return element;
    }

    // declares the element's namespace where it differs from its parent's, so that it is written out
    private static Element element(Document doc, String ns, String name, String parentNs) {
        Element element = doc.createElementNS(ns, name);
        if (ns == null ? parentNs != null : !ns.equals(parentNs)) {
            element.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns", ns == null ? "" : ns);
        }
        return element;
    }

    /** Reads the declared child elements of the given element, in document order. */
    public void populateFrom(Element element) throws Exception {
        localName = element.getLocalName();
        namespaceURI = element.getNamespaceURI();
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            String key = node.getNamespaceURI() == null ? node.getLocalName()
                    : node.getNamespaceURI() + "#" + node.getLocalName();
            Class<?> type = types.get(key);
            if (type == null) {
                key = node.getLocalName();
                type = types.get(key);
            }
            if (type == null) {
                continue;
            }
            Object value;
            if (AnyType.class.isAssignableFrom(type)) {
                AnyType child = (AnyType) type.getDeclaredConstructor().newInstance();
                child.populateFrom((Element) node);
                value = child;
            } else {
                String text = node.getTextContent();
                value = type == String.class ? text : type.getConstructor(String.class).newInstance(text.trim());
            }
            values.get(key).add(value);
        }
    }
}

package org.cyrelin.workflow.xml2.metadata;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * <p>
 * Java class for notification complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "notification")
public class Notification
{
    /**
     * Shared owner document used only as a factory for new configuration elements. Added elements
     * belong to it, not to any unmarshalled document.
     */
    private static Document elementSource;
    
    static
    {
        try
        {
            DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder = dbfac.newDocumentBuilder();
            elementSource = docBuilder.newDocument();
        }
        catch (Exception e)
        {
            // The failure is logged, not thrown, so the class still loads. Only
            // addConfigurationElement fails later.
            Log logger = LogFactory.getLog(Notification.class.getPackage().getName());
            logger.fatal("Cannot instantiate XML DocumentFactory to permit addition of new configurations on notifications.");
        }
    }

    @XmlAttribute(required= true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NMTOKEN")
    protected String type;

    @XmlAttribute
    protected Boolean success;

    @XmlAttribute
    protected Boolean failure;

    /**
     * Collects every child element not otherwise mapped, kept as raw DOM elements in document
     * order.
     */
    @XmlAnyElement
    protected List<Element> configElements;
    
    /**
     * Public no-arg constructor, needed for JAXB.
     */
    public Notification()
    {
        // Do nothing.
    }

    /**
     * Create a notification of a given type.
     */
    public Notification(String type)
    {
        // Goes through the setter so that a null type is rejected.
        setType(type);
    }

    /**
     * @return The type of this notification.
     */
    public String getType()
    {
        return type;
    }

    /**
     * @param type
     *            The type of this notification.
     */
    public void setType(String type)
    {
        if (type == null) throw new IllegalArgumentException("type cannot be null");
        this.type = type;
    }

    /**
     * @return true if a notification is needed on success.
     */
    public boolean onSuccess()
    {
        // An absent attribute means false.
        return success == null ? false : success.booleanValue();
    }

    public void setSuccess(Boolean value)
    {
        this.success = value;
    }

    /**
     * @return true if a notification is needed on failure.
     */
    public boolean onFailure()
    {
        return failure == null ? false : failure.booleanValue();
    }

    public void setFailure(Boolean value)
    {
        this.failure = value;
    }
    

    public List<Element> getConfigurationElements()
    {
        if (configElements == null)
        {
            configElements = new ArrayList<Element>();
        }
        return this.configElements;
    }

    public Element addConfigurationElement(String name, String value)
    {
        if (name == null) throw new IllegalArgumentException("configuration element name cannot be null");
        
        // elementSource is null only if the static initialiser failed.
        if (elementSource == null) throw new IllegalStateException("There was an error while instantiating the XML DocumentFactory. " +
                "New configuration elements cannot be added.");
        
        Element e = elementSource.createElement(name);
        e.setTextContent(value);
        // Elements with the same name may be added more than once; they are appended in order.
        getConfigurationElements().add(e);
        
        return e;
    }
    
    /**
     * Remove a configuration element.
     * 
     * @param name The element name to search for.
     * @param removeAll If set to {@code true}, then all elements with the given name are removed. Otherwise only the first is removed.
     */
    public void removeConfigurationElement(String name, boolean removeAll)
    {
        if (name == null) throw new IllegalArgumentException("configuration element name cannot be null");
        
        // A null list means nothing was ever added, and it is left null rather than created.
        if (configElements != null)
        {
            Iterator<Element> iter = configElements.iterator();
            
            while (iter.hasNext())
            {
                Element e = iter.next();
                
                // The match is on getNodeName, which includes any prefix, so "x:email" does not
                // match "email".
                if (name.equals(e.getNodeName()))
                {
                    iter.remove();
                    if (! removeAll) break;
                }
            }
        }
    }
    
}

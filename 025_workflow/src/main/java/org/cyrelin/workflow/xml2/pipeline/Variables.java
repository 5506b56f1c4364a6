package org.cyrelin.workflow.xml2.pipeline;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * <p>
 * User-definable variables and their values or relevant meta-data in the
 * pipeline process.
 * </p>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "variables")
public class Variables
{
    /**
     * Shared document used only to create new variable elements. It stays null if the parser
     * factory could not be built, and then setVar cannot add new variables.
     */
    private static Document elementSource;
    private static Log logger;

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
            // A local logger is used because the static field is not assigned until after this
            // block.
            Log logger = LogFactory.getLog(Variables.class.getPackage().getName());
            logger.fatal("Cannot instantiate XML DocumentFactory to permit addition of new variables in meta data.");
        }

        // This logger is registered under the Pipeline class name, not this class.
        logger = LogFactory.getLog(Pipeline.class);
    }

    /**
     * The children of the variables element, which can be arbitrary XML
     * elements.
     */
    @XmlAnyElement
    protected List<Element> vars;

    /**
     * Name-to-value cache built lazily from vars. It is transient, so it is never marshalled, and
     * it may hold transient values that have no element. It is not rebuilt if the list from
     * getVars is changed directly.
     */
    protected transient Map<String, String> mapped;

    public Variables()
    {
        super();
    }

    /**
     * Get the complete list of XML elements corresponding to the variables.
     * 
     * The list retained by this object is returned.
     * 
     * @return The variables, never null.
     */
    public List<Element> getVars()
    {
        if (vars == null)
            vars = new ArrayList<Element>();

        return vars;
    }

    /**
     * Builds the cache only once. If two elements share a name, the later one's text wins.
     * getTextContent concatenates the text of all descendants.
     */
    private void initMapped()
    {
        if (mapped == null)
        {
            mapped = new HashMap<String, String>();
            for (Element e : getVars())
                mapped.put(e.getNodeName(), e.getTextContent());
        }
    }

    /**
     * Get a read-only view of the full set of variables, mapped from name to
     * value.
     * 
     * @return The active variables, never null.
     */
    public Map<String, String> getMapped()
    {
        initMapped();
        return Collections.unmodifiableMap(mapped);
    }

    /**
     * Get the current value of a named variable.
     * 
     * @param name
     *            Name of the variable.
     * @return The value of the variable, or null if there is not one.
     */
    public String get(String name)
    {
        initMapped();

        return mapped.get(name);
    }

    /**
     * Set the new value of a named variable. If the variable already exists it
     * will replace any existing value or, if the supplied value is null, it
     * will remove that variable. If the variable does not exists and a
     * non-null value is supplied, the variable will be created.
     * 
     * @param name
     *            Variable name.
     * @param value
     *            New value (or null to remove it).
     */
    public void setVar(String name, String value)
    {
        if (name == null)
            throw new IllegalArgumentException("variable name cannot be null");

        // With no list and nothing to set there is nothing to do, so no empty list is created.
        if (vars == null && value == null)
            return;

        // Called only to make sure mapped exists before it is updated below; the returned view is
        // ignored.
        getMapped();

        // First, see if we can find it
        Iterator<Element> iter = getVars().iterator();
        while (iter.hasNext())
        {
            Element e = iter.next();
            // Only the first element with this name is changed or removed.
            if (name.equals(e.getNodeName()))
            {
                // Found it
                if (value == null)
                {
                    iter.remove();
                    mapped.remove(name);
                }
                else
                {
                    e.setTextContent(value);
                    mapped.put(name, value);
                }

                return;
            }
        }

        // Nothing to remove
        if (value == null)
            return;

        // It's not already there
        if (elementSource == null)
            throw new IllegalStateException(
                "There was an error while instantiating the XML DocumentFactory. New variables cannot be added.");

        // The element belongs to the shared document. A name that is not a legal XML name makes
        // createElement throw a DOMException.
        Element e = elementSource.createElement(name);
        e.setTextContent(value);
        getVars().add(e);
        mapped.put(name, value);
    }

    /**
     * Set the internal value of a transient variable.
     * <p>
     * This is used to temporarily 'set' the values of variables without
     * changing the variable elements themselves. If {@code value} is
     * {@code null} then the variable is removed, or the value of the proper
     * variable of the same name is re-instated if there is one. A warning is
     * generated if the transient variable hides a proper variable.
     * 
     * @param var
     *            The name of the transient variable.
     * @param value
     *            The new value of the variable or {@code null} to remove it.
     */
    public void setTransientVariable(String var, String value)
    {
        // Transient values change only mapped and never the elements, so toString and marshalling
        // still show the proper values.
        Element proper = getProperVariable(var);
        if (proper != null)
            logger.warn("Setting transient variable '" + var
                + "' hides the proper variable of the same name.");

        getMapped();

        // Clearing a transient value restores the proper element's text if there is one.
        if (value == null)
        {
            if (proper == null)
                mapped.remove(var);
            else
                mapped.put(var, proper.getTextContent());
        }
        else
            mapped.put(var, value);
    }

    /**
     * Get the 'proper' variable element, as defined in the XML file.
     * 
     * @param var
     *            Name of the variable.
     * @return The corresponding element, or null if none found.
     */
    protected Element getProperVariable(String var)
    {
        // A null name never matches. When names repeat, the first element wins.
        if (var != null)
        {
            for (Element e : getVars())
            {
                if (var.equals(e.getNodeName()))
                    return e;
            }
        }

        return null;
    }

    @Override
    public String toString()
    {
        // Shows the element values only; transient values are not included.
        ToStringBuilder b = new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE);
        for (Element e : getVars())
            b.append(e.getNodeName(), e.getTextContent());
        return b.toString();
    }
}

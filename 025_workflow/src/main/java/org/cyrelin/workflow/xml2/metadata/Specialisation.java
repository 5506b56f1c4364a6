package org.cyrelin.workflow.xml2.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlType;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.cyrelin.workflow.xml2.pipeline.Variables;
import org.w3c.dom.Element;

/**
 * <p>
 * Java class for specialisation complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "specialisation", propOrder = { "variables", "specifications" })
public class Specialisation
{
    // Created eagerly so the variable methods never see null, even after unmarshalling a document
    // without <variables>.
    @XmlElement(name = "variables")
    protected Variables variables = new Variables();

    // Maps to <resourceSpecifications><task .../></resourceSpecifications>, the same layout as in
    // MetaData.
    @XmlElementWrapper(name = "resourceSpecifications")
    @XmlElement(name = "task")
    protected List<ResourceSpecification> specifications;
    
    @XmlAttribute(required = true)
    protected String identifier;
    
    // null means the attribute is absent, which isActive treats as active.
    @XmlAttribute
    protected Boolean active;

    /**
     * Default, no-arg constructor, needed for JAXB.
     */
    public Specialisation()
    {
        // Do nothing.
    }
    
    /**
     * Create a specialisation with the given identifier.
     */
    public Specialisation(String identifier)
    {
        setIdentifier(identifier);
    }
    
    /**
     * Get a direct reference to the variables in the {@link Variables} object.
     * <strong>Important Note:</strong> Do <strong>not</strong> use this method to modify the variables. Instead, use {@link #setVariable(String, String)}
     */
    public List<Element> getVariables()
    {
        return this.variables.getVars();
    }
    
    /**
     * Get the value of a variable.
     * 
     * @param var The name of the variable.
     */
    public String getVariable(String var)
    {
        return variables.get(var);
    }
    
    /**
     * Set the value of a variable.
     * 
     * @param var The name of the variable to set.
     * @param value The value of the variable.
     */
    public void setVariable(String var, String value)
    {
        variables.setVar(var, value);
    }
    
    /**
     * Set the value of a transient variable.
     * 
     * @param var The name of the variable to set.
     * @param value The value of the variable.
     */
    public void setTransientVariable(String var, String value)
    {
        variables.setTransientVariable(var, value);
    }
    
    /**
     * Gets the value of the specifications property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the specifications property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getSpecifications().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ResourceSpecification }
     * 
     * 
     */
    public List<ResourceSpecification> getSpecifications()
    {
        if (specifications == null)
        {
            specifications = new ArrayList<ResourceSpecification>();
        }
        return this.specifications;
    }
    
    /**
     * Adds a resource specification to this specialisation and return a reference to itself.
     */
    public Specialisation addSpecification(ResourceSpecification spec)
    {
        // A null spec is silently ignored. Returning this allows chaining, e.g. new
        // Specialisation("a").addSpecification(x).addSpecification(y).
        if (spec != null)
        {
            getSpecifications().add(spec);
        }
        return this;
    }

    /**
     * Gets the value of the identifier property.
     * 
     * @return possible object is {@link String }
     */
    public String getIdentifier()
    {
        return identifier;
    }

    /**
     * This method does <strong>not</strong> verify that the new identifier does not duplicate
     * one that's already used.
     */
    public void setIdentifier(String value)
    {
        // JAXB field access bypasses this check, so an unmarshalled identifier can still be null
        // when the attribute is missing and validation is off.
        if (value == null) throw new IllegalArgumentException("identifier cannot be null");
        this.identifier = value;
    }

    /**
     * @return true if this specialisation is active.
     */
    public boolean isActive()
    {
        // An absent attribute defaults to true, unlike the Notification flags, which default to
        // false.
        return active == null ? true : active.booleanValue();
    }

    public void setActive(Boolean value)
    {
        this.active = value;
    }
    
    /**
     * Short description showing the identifier.
     */
    @Override
    public String toString()
    {
        // Only the identifier is included, e.g. "Specialisation[identifier=a]".
        ToStringBuilder b = new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE);
        b.append("identifier", identifier);
        
        return b.toString();
    }

}

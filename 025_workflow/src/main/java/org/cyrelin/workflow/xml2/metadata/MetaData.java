package org.cyrelin.workflow.xml2.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.apache.commons.lang.StringUtils;
import org.cyrelin.workflow.xml2.pipeline.Variables;
import org.w3c.dom.Element;

/**
 * <p>
 * Java class for metaData complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "metaData", propOrder =
{ "mode", "pipeline", "tempDirectory", "summaryFile",  "taskDirectories", "modeConfigurations",
        "notifications", "variables", "specifications", "specialisationSets" })
@XmlRootElement(name = "metadata")
public class MetaData
{

    // Leading and trailing whitespace is trimmed and inner runs collapsed on unmarshal, e.g. " a
    // b " becomes "a b".
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "Name")
    protected String mode;

    // required is not enforced when unmarshalling unless schema validation is on, so pipeline can
    // still be null.
    @XmlElement(required = true)
    protected String pipeline;

    protected String tempDirectory;

    protected SummaryFile summaryFile;
    
    // Maps to <taskDirectories><directory>...</directory></taskDirectories>.
    @XmlElementWrapper(name = "taskDirectories")
    @XmlElement(name = "directory")
    protected List<String> taskDirectories;

    // The Java name differs from the XML wrapper name "executionConfiguration".
    @XmlElementWrapper(name = "executionConfiguration")
    @XmlElement(name = "execution")
    protected List<ModeConfiguration> modeConfigurations;

    @XmlElementWrapper(name = "resourceSpecifications")
    @XmlElement(name = "task")
    protected List<ResourceSpecification> specifications;

    // Created eagerly so the variable methods never see null. A document without <variables>
    // leaves this empty instance in place.
    @XmlElement(name = "variables")
    protected Variables variables = new Variables();

    // There is no wrapper: each set is a repeated <specialisations> element directly under the
    // root.
    @XmlElement(name = "specialisations")
    protected List<SpecialisationSet> specialisationSets;
    
    @XmlElementWrapper(name = "notifications")
    @XmlElement(name = "notification")
    protected List<Notification> notifications;
    
    /**
     * Get the "run mode" for these subtasks.
     * 
     * @return Possible object is {@link String }
     */
    public String getMode()
    {
        return mode;
    }

    /**
     * Set the "run mode" for these subtasks.
     * 
     * @param value
     *            allowed object is {@link String }
     */
    public void setMode(String value)
    {
        this.mode = value;
    }

    /**
     * Get the value of the pipeline property.
     * 
     * @return possible object is {@link String }
     */
    public String getPipeline()
    {
        return pipeline;
    }

    /**
     * Sets the value of the pipeline property.
     * 
     * @param value
     *            allowed object is {@link String }
     */
    public void setPipeline(String value)
    {
        this.pipeline = value;
    }

    /**
     * Get the value of the tempDirectory property.
     * 
     * @return possible object is {@link String }
     */
    public String getTempDirectory()
    {
        return tempDirectory;
    }

    /**
     * Set the value of the tempDirectory property.
     * 
     * @param value
     *            allowed object is {@link String }
     */
    public void setTempDirectory(String value)
    {
        this.tempDirectory = value;
    }

    /**
     * Gets the value of the directories property.
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the directories property.
     * <p>
     */
    public List<String> getTaskDirectories()
    {
        // Once created, even an empty list is marshalled as an empty wrapper element, whereas a
        // null list writes none.
        if (taskDirectories == null)
        {
            taskDirectories = new ArrayList<String>();
        }
        return this.taskDirectories;
    }

    /**
     * @return The summary file details for the pipeline execution.
     */
    public SummaryFile getSummaryFile()
    {
        if (summaryFile == null)
        {
            summaryFile = new SummaryFile();
        }
        return summaryFile;
    }

  
    /**
     * Gets the value of the executions property.
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the executions property.
     * <p>
     */
    public List<ModeConfiguration> getModeConfigurations()
    {
        if (modeConfigurations == null)
        {
            modeConfigurations = new ArrayList<ModeConfiguration>();
        }
        return this.modeConfigurations;
    }

    /**
     * Get the execution element that matches the given mode.
     * @param mode The mode to search for.
     */
    public ModeConfiguration getModeConfiguration(String mode)
    {
        for (ModeConfiguration config : getModeConfigurations()) {
            // Returns the first match. Every configuration must have a non-null mode, or this
            // throws NullPointerException.
            if (config.getMode().equals(mode)) return config;
        }

        return null;
    }

    /**
     * Gets the value of the specifications property.
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the specifications property.
     * <p>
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
     * Get a direct reference to the variables in the {@link Variables} object.
     * <strong>Important Note:</strong> Do <strong>not</strong> use this method to modify the variables. Instead, use {@link #setVariable(String, String)}
     */
    public List<Element> getVariables()
    {
        // Returns the live list held by Variables.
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
     * Gets the value of the specialisationSets property.
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the specialisations property.
     * <p>
     */
    public List<SpecialisationSet> getSpecialisationSets()
    {
        if (specialisationSets == null)
        {
            specialisationSets = new ArrayList<SpecialisationSet>();
        }
        return this.specialisationSets;
    }
    
    /**
     * Find a specialisation set by its identifier. A set without an identifier is a special case. 
     * If the identifier is null or empty, and there is a single specialisation set without an identifier, that
     * specialisation set is returned. Otherwise, the method returns null if nothing with the given identifier is found.
     */
    public SpecialisationSet getSpecialisationSet(String id)
    {
        SpecialisationSet foundSet = null;
        // Called only so that the list exists and the code below never meets null.
        getSpecialisationSets();
        
        if (! StringUtils.isEmpty(id))
        {
            for (SpecialisationSet set : specialisationSets)
            {
                if (id.equals(set.getIdentifier()))
                {
                    foundSet = set;
                    break;
                }
            }
        }
        else
        {
            // An empty id matches only when there is exactly one set and it has no identifier.
            // With two or more sets this returns null.
            if (specialisationSets.size() == 1)
            {
                SpecialisationSet set = specialisationSets.get(0);
                if (StringUtils.isEmpty(set.getIdentifier()))
                {
                    foundSet = set;
                }
            }
        }
        
        return foundSet;
    }

    /**
     * Get a specialisation set by its position in the current list of specialisation sets.
     * 
     * @param index The index of the set to retrieve, where the first index is 0.
     * @throws IndexOutOfBoundsException If there are no specialisation sets or if {@code index >= specialisationSets.size()}
     */
    public SpecialisationSet getSpecialisationSet(int index)
    {
        // The list is not created lazily here, so with no sets any index throws rather than
        // returning null.
        if (specialisationSets == null) throw new IndexOutOfBoundsException(Integer.toString(index));
        return specialisationSets.get(index);
    }

    /**
     * Create a new specialisation set with the given identifier.
     */
    public SpecialisationSet newSpecialisationSet(String id)
    {
        // Duplicate identifiers are not checked; lookup by id returns the first match.
        SpecialisationSet set = new SpecialisationSet(id);
        getSpecialisationSets().add(set);
        return set;
    }
    

    /**
     * Gets the value of the notifications property.
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the notifications property.
     * <p>
     */
    public List<Notification> getNotifications()
    {
        if (notifications == null)
        {
            notifications = new ArrayList<Notification>();
        }
        return this.notifications;
    }

}

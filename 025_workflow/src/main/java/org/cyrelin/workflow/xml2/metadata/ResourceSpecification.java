package org.cyrelin.workflow.xml2.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.cyrelin.workflow.tasks.MemoryRequirements;
import org.cyrelin.workflow.tasks.TimeRequirements;

/**
 * <p>
 * Java class for resourceSpecification complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "resourceSpecification")
public class ResourceSpecification
{

    /**
     * The XML attribute "name" maps to taskName, and its whitespace is collapsed.
     */
    @XmlAttribute(name = "name", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String taskName;

    /**
     * Memory and walltime are kept as raw strings. Field access means unmarshalled values bypass
     * the setter checks.
     */
    @XmlAttribute(name = "memory")
    protected String memoryString;

    @XmlAttribute(name = "processors")
    protected Integer processors;

    @XmlAttribute(name = "walltime")
    protected String walltimeString;
    
    /**
     * No-argument constructor JAXB needs to build objects.
     */
    public ResourceSpecification()
    {
        // Do nothing
    }

    /**
     * Constructor that creates an empty specification with the given task name.
     */
    public ResourceSpecification(String task)
    {
        // A null task name is rejected by the setter.
        setTask(task);
    }
    
    /**
     * Constructor that permits values to be set for all fields.
     */
    public ResourceSpecification(String task, String memory, Integer processors, String walltime)
    {
        // Each setter validates its argument, so any invalid one makes construction throw. Null
        // memory, processors or walltime mean unset.
        setTask(task);
        setMemory(memory);
        setProcessors(processors);
        setWallTime(walltime);
    }

    /**
     * Get the value of the name property.
     * 
     * @return possible object is {@link String }
     */
    public String getTask()
    {
        return taskName;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *            allowed object is {@link String }
     */
    public void setTask(String value)
    {
        if (value == null) throw new IllegalArgumentException("Task name cannot be null.");
        this.taskName = value;
    }

    /**
     * Gets the value of the memory property.
     * 
     * @return possible object is {@link String }
     */
    public String getMemory()
    {
        return memoryString;
    }

    /**
     * Sets the value of the memory property.
     * 
     * @param value
     *            allowed object is {@link String }
     */
    public void setMemory(String value)
    {
        // null clears the value; any other value must match the memory pattern.
        if (value != null && ! MemoryRequirements.isValidMemoryPattern(value))
        {
            throw new IllegalArgumentException(value + " does not match the expected format for memory values.");
        }
        this.memoryString = value;
    }

    /**
     * Gets the value of the processors property.
     * 
     * @return possible object is {@link Integer }
     */
    public Integer getProcessors()
    {
        return processors;
    }

    /**
     * Sets the value of the processors property.
     * 
     * @param processors
     *            allowed object is an integer >= 1.
     */
    public void setProcessors(Integer processors)
    {
        // null clears the value. For example, 0 or -1 is rejected, while 1 is accepted.
        if (processors != null && processors.intValue() < 1) throw new IllegalArgumentException("processors must be >= 1");
        this.processors = processors;
    }

    /**
     * Gets the value of the walltime property.
     * 
     * @return possible object is {@link String }
     */
    public String getWallTime()
    {
        return walltimeString;
    }

    /**
     * Sets the value of the walltime property.
     * 
     * @param walltime
     *            allowed object is {@link String }
     */
    public void setWallTime(String walltime)
    {
        // null clears the value; any other value must match the time pattern.
        if (walltime != null && ! TimeRequirements.isValidTimePattern(walltime))
        {
            throw new IllegalArgumentException("'" + walltime + "' is not a valid time specification.");
        }
        
        this.walltimeString = walltime;
    }

}

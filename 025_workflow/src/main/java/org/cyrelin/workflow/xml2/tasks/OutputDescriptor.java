/*
 * Describes a task output: an IODescriptor extended with two suffix attributes and a safe-naming
 * flag, all bound by JAXB from attributes. The descriptor reports itself as DescriptorType.OUTPUT.
 */
package org.cyrelin.workflow.xml2.tasks;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>
 * An output of a task.
 * </p>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "outputDescriptor", propOrder = { "additionalSuffix", "workingSuffix",
    "safeNaming" })
public class OutputDescriptor extends IODescriptor
{
    // CollapsedStringAdapter trims leading and trailing whitespace and collapses inner whitespace
    // runs to one space when unmarshalling, so " .tmp " becomes ".tmp".
    @XmlAttribute
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String additionalSuffix;

    @XmlAttribute
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String workingSuffix;

    @XmlAttribute
    protected Boolean safeNaming;

    public OutputDescriptor()
    {
        super();
    }

    public OutputDescriptor(String name, Fileset plurality)
    {
        super(name, plurality);
    }

    public OutputDescriptor(String name, String flag, Fileset plurality)
    {
        super(name, flag, plurality);
    }

    public OutputDescriptor(String name, String flag)
    {
        super(name, flag);
    }

    public OutputDescriptor(String name)
    {
        super(name);
    }

    @Override
    public DescriptorType getDescriptorType()
    {
        return DescriptorType.OUTPUT;
    }

    public String getAdditionalSuffix()
    {
        // Unlike getFileSeparator, this getter has no default and returns null when the attribute
        // is absent.
        return additionalSuffix;
    }

    public void setAdditionalSuffix(String additionalSuffix)
    {
        this.additionalSuffix = additionalSuffix;
    }

    public String getWorkingSuffix()
    {
        // This getter also returns null when the attribute is unset.
        return workingSuffix;
    }

    public void setWorkingSuffix(String workingSuffix)
    {
        this.workingSuffix = workingSuffix;
    }

    /**
     * Get the safe naming flag.
     * 
     * @return true if a safe name is required. Default is true.
     */
    public boolean isSafeNaming()
    {
        // This flag defaults to true, unlike the other Boolean flags in these descriptors, which
        // default to false. Only an explicit false turns it off.
        return (safeNaming == null ? true : safeNaming.booleanValue());
    }

    /**
     * Set the safe naming flag.
     * 
     * @param safeNaming
     *            The new flag, or null for the default.
     */
    public void setSafeNaming(Boolean safeNaming)
    {
        // Passing null restores the default of true.
        this.safeNaming = safeNaming;
    }

}

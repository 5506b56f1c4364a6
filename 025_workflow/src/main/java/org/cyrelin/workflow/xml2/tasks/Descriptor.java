package org.cyrelin.workflow.xml2.tasks;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * <p>
 * Parent class for all kinds of descriptor in the task description eXtensible
 * Markup Language (XML).
 * </p>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "descriptor", propOrder = { "name", "required", "flag", "flagSeparator",
    "quoted", "description" })
public abstract class Descriptor
{
    // Default for the flag separator here and for the file separator in IODescriptor.
    protected static final String DEFAULT_SEPARATOR = " ";

    // CollapsedStringAdapter trims the value and collapses inner runs of whitespace to one space
    // when unmarshalling.
    @XmlAttribute(required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String name;

    @XmlAttribute
    protected Boolean required;

    @XmlAttribute
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String flag;

    @XmlAttribute
    protected String flagSeparator;

    @XmlAttribute
    protected Boolean quoted;

    @XmlAttribute
    protected String description;

    // The no-argument constructor is used by JAXB. It leaves name null and skips the check in
    // setName.
    public Descriptor()
    {
        super();
    }

    public Descriptor(String name)
    {
        this(name, null);
    }

    // setName rejects a null or empty name; the flag may be null.
    public Descriptor(String name, String flag)
    {
        super();
        setName(name);
        setFlag(flag);
    }

    /**
     * Get the description of this object, suitable for a friendly message such
     * as for command-line help.
     * 
     * @return the description, which might be null.
     */
    public String getDescription()
    {
        return description;
    }

    public void setDescription(String value)
    {
        this.description = value;
    }

    /**
     * Get the command-line flag that this object represents.
     * 
     * @return the flag.
     */
    public String getFlag()
    {
        return flag;
    }

    /**
     * Set the argument flag identifying the option in command-line syntax. For
     * typical UNIX-style, the flag should start with a hyphen "-" or double
     * hyphen "--".
     * 
     * @param value
     *            The flag for this option.
     */
    public void setFlag(String value)
    {
        this.flag = value;
    }

    /**
     * Determine if the descriptor has a flag given.
     * 
     * @return True if the flag is non-null and non-empty.
     */
    public boolean hasFlag()
    {
        return StringUtils.isNotEmpty(flag);
    }

    public String getFlagSeparator()
    {
        // Null means a single space. An explicit empty string is returned unchanged.
        return (flagSeparator == null ? DEFAULT_SEPARATOR : flagSeparator);
    }

    public void setFlagSeparator(String value)
    {
        this.flagSeparator = value;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        // The check applies only to setName and these constructors, not to unmarshalled values.
        if (StringUtils.isEmpty(name))
            throw new IllegalArgumentException("name cannot be null or empty");
        this.name = name;
    }

    public boolean isRequired()
    {
        // When the attribute is absent, the descriptor is required.
        return (required == null ? true : required.booleanValue());
    }

    public void setRequired(Boolean required)
    {
        this.required = required;
    }

    /**
     * Determine whether the inputs should be quoted for safe shell command-line
     * argument passing.
     * 
     */
    public boolean isQuoted()
    {
        // When the attribute is absent, inputs are not quoted.
        return (quoted == null ? false : quoted.booleanValue());
    }

    /**
     * Set whether inputs should be quoted.
     * 
     */
    public void setQuoted(Boolean quote)
    {
        this.quoted = quote;
    }

    /**
     * Get the type of this descriptor as an enumeration.
     */
    public abstract DescriptorType getDescriptorType();

    @Override
    public String toString()
    {
        ToStringBuilder builder = new ToStringBuilder(this,
                ToStringStyle.SHORT_PREFIX_STYLE);

        // Only the name is shown.
        builder.append("name", name);
        return builder.toString();
    }
}

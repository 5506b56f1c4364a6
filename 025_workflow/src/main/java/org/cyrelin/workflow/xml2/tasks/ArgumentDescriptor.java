/*
 * Describes one argument of a task, bound by JAXB straight from the XML attributes of its fields.
 * Each optional setting is a nullable wrapper, so a missing attribute stays null and the getter
 * supplies the default: the type is STRING, the delimiter is ",", and the no-value, repeat-flag
 * and literal flags are false. The name, flag, required flag and quoting come from Descriptor.
 */
package org.cyrelin.workflow.xml2.tasks;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * A single argument for a task.
 * </p>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "argumentDescriptor",
         propOrder = { "type", "noValue", "repeatFlag", "listDelimiter", "defaultValue" })
public class ArgumentDescriptor extends Descriptor
{
    // getListDelimiter falls back to this value. ArgumentType.convert reads only the first
    // character of any separator it is given.
    public static final String DEFAULT_DELIMITER = ",";

    @XmlAttribute
    protected ArgumentType type;

    @XmlAttribute(name = "novalue")
    protected Boolean noValue;

    @XmlAttribute
    protected Boolean repeatFlag;

    @XmlAttribute
    protected String listDelimiter;

    @XmlAttribute(name = "literal")
    protected Boolean literal;

    @XmlAttribute(name = "default")
    protected String defaultValue;

    public ArgumentDescriptor()
    {
        super();
    }

    public ArgumentDescriptor(String name)
    {
        super(name);
    }

    // The flag is null, so hasFlag is false. Descriptor(name, flag) calls setName, which throws
    // IllegalArgumentException on a null or empty name.
    public ArgumentDescriptor(String name, ArgumentType argType)
    {
        this(name, null, argType);
    }

    public ArgumentDescriptor(String name, String flag)
    {
        super(name, flag);
    }

    public ArgumentDescriptor(String name, String flag, ArgumentType argType)
    {
        super(name, flag);
        setType(argType);
    }

    public ArgumentType getType()
    {
        // An unset type reads as STRING, and ArgumentType.convert returns a STRING value
        // unchanged.
        return (type == null ? ArgumentType.STRING : type);
    }

    public void setType(ArgumentType type)
    {
        this.type = type;
    }

    public boolean hasNoValue()
    {
        return (noValue == null ? false : noValue.booleanValue());
    }

    public void setNoValue(Boolean noValue)
    {
        this.noValue = noValue;
    }

    public boolean isRepeatFlag()
    {
        return (repeatFlag == null ? false : repeatFlag.booleanValue());
    }

    public void setRepeatFlag(Boolean repeatFlag)
    {
        this.repeatFlag = repeatFlag;
    }

    @Override
    public DescriptorType getDescriptorType()
    {
        return DescriptorType.ARGUMENT;
    }

    public String getListDelimiter()
    {
        return (listDelimiter == null ? DEFAULT_DELIMITER : listDelimiter);
    }

    public void setListDelimiter(String listDelimiter)
    {
        this.listDelimiter = listDelimiter;
    }

    public boolean isLiteral()
    {
        return (literal == null ? false : literal.booleanValue());
    }

    public void setLiteral(Boolean literal)
    {
        this.literal = literal;
    }

    // Unlike the other getters, this one has no fallback: it returns null when the default
    // attribute is absent.
    public String getDefault()
    {
        return defaultValue;
    }

    public void setDefault(String defaultValue)
    {
        this.defaultValue = defaultValue;
    }
}

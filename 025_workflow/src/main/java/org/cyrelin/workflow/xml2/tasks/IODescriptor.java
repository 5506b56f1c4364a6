package org.cyrelin.workflow.xml2.tasks;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Root class for input and output descriptors.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ioDescriptor")
public abstract class IODescriptor extends Descriptor
{
    /**
     * Null until set; getFileSeparator then gives a single space.
     */
    @XmlAttribute
    protected String fileSeparator;

    @XmlAttribute
    protected Fileset plurality;

    public IODescriptor()
    {
        super();
    }

    public IODescriptor(String name)
    {
        // The casts pick the (name, flag, plurality) constructor unambiguously; both values are
        // null.
        this(name, (String) null, (Fileset) null);
    }

    public IODescriptor(String name, String flag)
    {
        this(name, flag, (Fileset) null);
    }

    public IODescriptor(String name, Fileset plurality)
    {
        this(name, null, plurality);
    }

    public IODescriptor(String name, String flag, Fileset plurality)
    {
        super(name, flag);
        // Stored as given. A null value reads as Fileset.SINGLE through getPlurality.
        this.plurality = plurality;
    }

    public String getFileSeparator()
    {
        return (fileSeparator == null ? DEFAULT_SEPARATOR : fileSeparator);
    }

    public void setFileSeparator(String value)
    {
        this.fileSeparator = value;
    }

    /**
     * Get whether this input requires several files or just one.
     * 
     * @return whether the files are allowed to be multiple or not. This is
     *         {@code Fileset.SINGLE} if it hasn't been set.
     */
    public Fileset getPlurality()
    {
        return (plurality == null ? Fileset.SINGLE : plurality);
    }

    /**
     * Set whether this input allows multiple files or not.
     * 
     * @param value
     *            A new value.
     */
    public void setPlurality(Fileset value)
    {
        this.plurality = value;
    }
}

/*
 * Describes a task input: an IODescriptor, which adds a file separator and a plurality that
 * defaults to SINGLE, plus an optional repeatFlag attribute. The descriptor reports itself as
 * DescriptorType.INPUT.
 */
package org.cyrelin.workflow.xml2.tasks;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "inputDescriptor")
public class InputDescriptor extends IODescriptor
{
    @XmlAttribute
    protected Boolean repeatFlag;

    public InputDescriptor()
    {
        super();
    }

    /**
     * Descriptor's constructor validates the name through setName, and IODescriptor stores the
     * plurality as given, even if it is null.
     */
    public InputDescriptor(String name, String flag, Fileset plurality)
    {
        super(name, flag, plurality);
    }

    public InputDescriptor(String name, Fileset plurality)
    {
        super(name, plurality);
    }

    public InputDescriptor(String name, String flag)
    {
        super(name, flag);
    }

    public InputDescriptor(String name)
    {
        super(name);
    }

    @Override
    public DescriptorType getDescriptorType()
    {
        return DescriptorType.INPUT;
    }

    public boolean isRepeatFlag()
    {
        // A missing repeatFlag attribute reads as false.
        return (repeatFlag == null ? false : repeatFlag.booleanValue());
    }

    public void setRepeatFlag(Boolean repeatFlag)
    {
        this.repeatFlag = repeatFlag;
    }
}

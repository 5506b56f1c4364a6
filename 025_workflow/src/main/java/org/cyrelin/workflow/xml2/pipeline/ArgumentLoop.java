package org.cyrelin.workflow.xml2.pipeline;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * A task that runs its subtasks once for each value of one of its list arguments, the value
 * being given to them in the loop variable.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "argumentLoop")
public class ArgumentLoop extends Task
{
    @XmlAttribute(name = "loopArgument", required = true)
    protected String loopArgumentName;

    @XmlAttribute(required = true)
    protected String loopVar;

    public String getLoopArgumentName()
    {
        return loopArgumentName;
    }

    public String getLoopVar()
    {
        return loopVar;
    }
}

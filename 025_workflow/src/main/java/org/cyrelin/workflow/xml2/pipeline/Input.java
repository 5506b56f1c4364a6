package org.cyrelin.workflow.xml2.pipeline;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

import org.cyrelin.workflow.xml2.tasks.InputDescriptor;

/**
 * An input of a task in a pipeline: the files it reads. A task may give several inputs of one
 * name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "input")
public class Input extends TaskVariable<InputDescriptor>
{
    @XmlAttribute
    protected Boolean temporary;

    @XmlAttribute
    protected Boolean ordered;

    @XmlAttribute
    protected Integer minimumNumber;

    @XmlAttribute
    protected FilenamePattern patternType;

    @Override
    public TaskVariableSet getClassification()
    {
        return TaskVariableSet.INPUT;
    }

    public boolean isTemporary()
    {
        return temporary == null ? false : temporary.booleanValue();
    }

    public boolean isOrdered()
    {
        return ordered == null ? false : ordered.booleanValue();
    }

    public int getMinimumNumber()
    {
        return minimumNumber == null ? 0 : minimumNumber.intValue();
    }

    public FilenamePattern getPatternType()
    {
        return patternType == null ? FilenamePattern.EXACT : patternType;
    }
}

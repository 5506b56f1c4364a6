package org.cyrelin.workflow.xml2.pipeline;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

import org.cyrelin.workflow.xml2.tasks.OutputDescriptor;

/**
 * An output of a task in a pipeline: the files it writes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "output")
public class Output extends TaskVariable<OutputDescriptor>
{
    /**
     * How many files a multiple output is to hold; null if not said.
     */
    @XmlAttribute
    protected Integer expectedNumber;

    /**
     * Whether the files of the output are checked after the task has run; true if not said.
     */
    @XmlAttribute
    protected Boolean check;

    /**
     * Set when a subtask takes this output as its own.
     */
    @XmlTransient
    protected boolean inherited;

    @Override
    public TaskVariableSet getClassification()
    {
        return TaskVariableSet.OUTPUT;
    }

    public Integer getExpectedNumber()
    {
        return expectedNumber;
    }

    public boolean isCheck()
    {
        return check == null ? true : check.booleanValue();
    }

    public void setInherited()
    {
        inherited = true;
    }
}

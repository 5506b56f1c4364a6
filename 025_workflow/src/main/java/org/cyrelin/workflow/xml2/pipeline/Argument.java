package org.cyrelin.workflow.xml2.pipeline;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

import org.cyrelin.workflow.xml2.tasks.ArgumentDescriptor;

/**
 * An argument of a task in a pipeline.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "argument")
public class Argument extends TaskVariable<ArgumentDescriptor>
{
    public Argument()
    {
        super();
    }

    public Argument(String name, ArgumentDescriptor descriptor)
    {
        super(name, descriptor);
    }

    @Override
    public TaskVariableSet getClassification()
    {
        return TaskVariableSet.ARGUMENT;
    }
}

package org.cyrelin.workflow.xml2.pipeline;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.cyrelin.workflow.xml2.tasks.TaskDescriptor;

/**
 * A task of a pipeline: an instance of the task descriptor named by its type, with its inputs,
 * outputs and arguments, the tasks it depends on, and its subtasks.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "task", propOrder = { "dependencies", "inputs", "outputs", "arguments", "subtasks" })
public class Task implements TaskContainer
{
    @XmlAttribute(required = true)
    protected String name;

    @XmlAttribute(required = true)
    protected String type;

    @XmlAttribute
    protected Boolean runAlways;

    @XmlElement
    protected Dependencies dependencies;

    @XmlElement(name = "input")
    protected List<Input> inputs;

    @XmlElement(name = "output")
    protected List<Output> outputs;

    @XmlElement(name = "arg")
    protected List<Argument> arguments;

    @XmlElementWrapper(name = "tasks")
    @XmlElements({ @XmlElement(name = "task", type = Task.class),
                   @XmlElement(name = "forEach", type = ForEach.class),
                   @XmlElement(name = "argumentLoop", type = ArgumentLoop.class),
                   @XmlElement(name = "innerPipeline", type = InnerPipeline.class) })
    protected List<Task> subtasks;

    @XmlTransient
    protected TaskDescriptor descriptor;

    public String getName()
    {
        return name;
    }

    /**
     * @return the name of the task descriptor this task runs.
     */
    public String getType()
    {
        return type;
    }

    public TaskDescriptor getDescriptor()
    {
        return descriptor;
    }

    public void setDescriptor(TaskDescriptor descriptor)
    {
        this.descriptor = descriptor;
    }

    public boolean isRunAlways()
    {
        return runAlways == null ? false : runAlways.booleanValue();
    }

    public Dependencies getDependencies()
    {
        if (dependencies == null)
            dependencies = new Dependencies();
        return dependencies;
    }

    public List<Input> getInputs()
    {
        if (inputs == null)
            inputs = new ArrayList<Input>();
        return inputs;
    }

    public List<Output> getOutputs()
    {
        if (outputs == null)
            outputs = new ArrayList<Output>();
        return outputs;
    }

    public List<Argument> getArguments()
    {
        if (arguments == null)
            arguments = new ArrayList<Argument>();
        return arguments;
    }

    public List<Task> getSubtasks()
    {
        if (subtasks == null)
            subtasks = new ArrayList<Task>();
        return subtasks;
    }

    @Override
    public List<Task> getTasks()
    {
        return getSubtasks();
    }

    /**
     * @return all the inputs of the given name, possibly none.
     */
    public List<Input> getInput(String name)
    {
        return getVariables(getInputs(), name);
    }

    /**
     * @return the first argument of the given name, or null.
     */
    public Argument getArgument(String name)
    {
        List<Argument> found = getVariables(getArguments(), name);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * @return the inputs, outputs or arguments of the given name, possibly none.
     */
    public List<? extends TaskVariable<?>> getVariable(TaskVariableSet set, String name)
    {
        switch (set)
        {
        case INPUT:
            return getVariables(getInputs(), name);
        case OUTPUT:
            return getVariables(getOutputs(), name);
        default:
            return getVariables(getArguments(), name);
        }
    }

    private static <V extends TaskVariable<?>> List<V> getVariables(List<V> variables, String name)
    {
        List<V> found = new ArrayList<V>();
        for (V variable : variables)
        {
            if (variable.getName().equals(name))
                found.add(variable);
        }
        return found;
    }

    /**
     * @return whether the files of the named output are checked after the task has run.
     */
    public boolean shouldCheckOutput(String outputName)
    {
        for (Output output : getVariables(getOutputs(), outputName))
        {
            if (!output.isCheck())
                return false;
        }
        return true;
    }

    @Override
    public String toString()
    {
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
            .append("name", name).append("type", type).toString();
    }
}

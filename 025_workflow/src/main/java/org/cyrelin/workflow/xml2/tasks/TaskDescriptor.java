/*
 * Binds the root "task" element, which ties a task's name, description and Program to three lists
 * of input, output and argument descriptors. Each list is wrapped in its own container element,
 * such as inputs holding input. The list getters create their lists on first use and return the
 * live list, so callers can add to it. getInput, getOutput and getArgument search their list in
 * order by name. The subtasks map is XmlTransient, so it is never bound from XML.
 */
package org.cyrelin.workflow.xml2.tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * <p>
 * Specification of a task in the Task Description eXtensible Markup Language
 * (XML).
 * </p>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "taskDescriptor",
         propOrder = { "name", "description", "program", "inputs", "outputs", "arguments" })
@XmlRootElement(name = "task")
public class TaskDescriptor
{
    // The adapter trims the name and collapses inner whitespace when unmarshalling.
    @XmlElement(required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String name;
    // The field has no annotation, but field access still maps it to an optional "description"
    // element.
    protected String description;

    @XmlElement(required = true)
    protected Program program;

    // When the inputs wrapper element is absent, this field stays null until getInputs creates the
    // list.
    @XmlElementWrapper(name = "inputs")
    @XmlElement(name = "input")
    protected List<InputDescriptor> inputs;

    @XmlElementWrapper(name = "outputs")
    @XmlElement(name = "output")
    protected List<OutputDescriptor> outputs;

    @XmlElementWrapper(name = "arguments")
    @XmlElement(name = "arg")
    protected List<ArgumentDescriptor> arguments;

    // This field is excluded from XML binding, and none of the methods here read or set it.
    @XmlTransient
    protected Map<String, TaskDescriptor> subtasks;

    public TaskDescriptor()
    {
        super();
    }

    // The name is stored directly, with no empty check like the one in Descriptor.setName.
    public TaskDescriptor(String name)
    {
        super();
        // The Program created here has a null type until a type is set on it.
        this.name = name;
        // This Program has a null type until a type is set on it.
        this.program = new Program();
    }

    public String getName()
    {
        return name;
    }

    public void setName(String value)
    {
        this.name = value;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String value)
    {
        this.description = value;
    }

    public Program getProgram()
    {
        return program;
    }

    public void setProgram(Program value)
    {
        this.program = value;
    }

    // The returned list is the one held by this object, so items added to it are marshalled with
    // the task.
    public List<InputDescriptor> getInputs()
    {
        if (inputs == null)
        {
            inputs = new ArrayList<InputDescriptor>();
        }

        return inputs;
    }

    public InputDescriptor getInput(String name)
    {
        for (InputDescriptor i : getInputs())
        {
            // The comparison is case-sensitive and the first match wins when names are duplicated.
            // A null name finds nothing and the method returns null.
            if (i.getName().equals(name))
                return i;
        }

        return null;
    }

    public List<OutputDescriptor> getOutputs()
    {
        if (outputs == null)
        {
            outputs = new ArrayList<OutputDescriptor>();
        }

        return outputs;
    }

    public OutputDescriptor getOutput(String name)
    {
        for (OutputDescriptor o : getOutputs())
        {
            // This uses the same first-match, case-sensitive search as getInput.
            if (o.getName().equals(name))
                return o;
        }

        return null;
    }

    public List<ArgumentDescriptor> getArguments()
    {
        if (arguments == null)
        {
            arguments = new ArrayList<ArgumentDescriptor>();
        }

        return arguments;
    }

    public ArgumentDescriptor getArgument(String name)
    {
        for (ArgumentDescriptor a : getArguments())
        {
            // This uses the same search again. Each call walks the whole list until it finds a
            // match.
            if (a.getName().equals(name))
                return a;
        }

        return null;
    }

    @Override
    public String toString()
    {
        ToStringBuilder builder = new ToStringBuilder(this,
            ToStringStyle.SHORT_PREFIX_STYLE);

        builder.append("name", name);
        // This delegates to Program.toString, which prints the executable or class according to
        // the program type. A null program prints as ToStringBuilder's null marker.
        builder.append("program", program);

        return builder.toString();
    }
}

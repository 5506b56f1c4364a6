package org.cyrelin.workflow.xml2.pipeline;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

import org.cyrelin.workflow.xml2.tasks.Descriptor;

/**
 * An input, output or argument of a task in a pipeline. Its text is its value; with the origin
 * "dependency" or "inherited" it takes the value of the variable named by its reference (its own
 * name if none is given) in the task named by its dependency, or in a parent task.
 *
 * @param <D> the kind of descriptor the variable is bound to by the TaskValidator.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "taskVariable")
public abstract class TaskVariable<D extends Descriptor> implements AcquiredVariableDefinition
{
    @XmlAttribute(required = true)
    protected String name;

    @XmlAttribute
    protected VariableOrigin origin;

    @XmlAttribute
    protected String dependency;

    @XmlAttribute(name = "ref")
    protected String reference;

    @XmlValue
    protected String value;

    @XmlTransient
    protected D descriptor;

    @XmlTransient
    protected List<AcquiredVariableDefinition> acquiredDefinitions = new ArrayList<AcquiredVariableDefinition>();

    public TaskVariable()
    {
        super();
    }

    public TaskVariable(String name, D descriptor)
    {
        this.name = name;
        this.descriptor = descriptor;
    }

    public abstract TaskVariableSet getClassification();

    public String getName()
    {
        return name;
    }

    public D getDescriptor()
    {
        return descriptor;
    }

    public void setDescriptor(D descriptor)
    {
        this.descriptor = descriptor;
    }

    public VariableOrigin getOrigin()
    {
        // An absent origin means the variable's own text is its value.
        return origin == null ? VariableOrigin.VALUE : origin;
    }

    public void setOrigin(VariableOrigin origin)
    {
        this.origin = origin;
    }

    public String getDependency()
    {
        return dependency;
    }

    public void setDependency(String dependency)
    {
        this.dependency = dependency;
    }

    public String getReference()
    {
        return reference;
    }

    public void setReference(String reference)
    {
        this.reference = reference;
    }

    @Override
    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    public List<AcquiredVariableDefinition> getAcquiredDefinitions()
    {
        return acquiredDefinitions;
    }

    public void addAcquiredDefinition(AcquiredVariableDefinition definition)
    {
        acquiredDefinitions.add(definition);
    }

    /**
     * Take the definitions of the variable this one is wired to: its value if it has its own,
     * else what it has acquired itself.
     */
    public void addAcquiredDefinitionsFrom(TaskVariable<?> source)
    {
        if (source.getOrigin() == VariableOrigin.VALUE)
            acquiredDefinitions.add(source);
        else
            acquiredDefinitions.addAll(source.getAcquiredDefinitions());
    }
}

package org.cyrelin.workflow.xml2.pipeline;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

import org.cyrelin.workflow.assembly.PipelineConfigurationError;
import org.w3c.dom.Element;

/**
 * The pipeline definition: its variables and its tasks.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "pipeline", propOrder = { "variables", "tasks" })
@XmlRootElement(name = "pipeline")
public class Pipeline implements TaskContainer
{
    @XmlElement
    protected Variables variables;

    @XmlElementWrapper(name = "tasks", required = true)
    @XmlElements({ @XmlElement(name = "task", type = Task.class),
                   @XmlElement(name = "forEach", type = ForEach.class),
                   @XmlElement(name = "argumentLoop", type = ArgumentLoop.class),
                   @XmlElement(name = "innerPipeline", type = InnerPipeline.class) })
    protected List<Task> tasks;

    @XmlTransient
    protected List<PipelineConfigurationError> warnings;

    @Override
    public List<Task> getTasks()
    {
        if (tasks == null)
            tasks = new ArrayList<Task>();
        return tasks;
    }

    /**
     * @return the elements of the variables block, never null.
     */
    public List<Element> getVariables()
    {
        if (variables == null)
            variables = new Variables();
        return variables.getVars();
    }

    /**
     * @return the value of the named variable of the variables block, or null.
     */
    public String getVariable(String name)
    {
        return variables == null ? null : variables.get(name);
    }

    public void setWarnings(List<PipelineConfigurationError> warnings)
    {
        this.warnings = warnings;
    }
}

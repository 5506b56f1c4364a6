package org.cyrelin.workflow.xml2.pipeline;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A task that runs its subtasks once for each file of its loop input. The file name pattern of
 * the loop input may hold ${<i>variable</i>} placeholders, each matched by the pattern of its
 * variable specification.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "forEach", propOrder = { "variableSpecifications" })
public class ForEach extends Task
{
    /**
     * A ${<i>name</i>} placeholder; group 1 is the name.
     */
    public static final Pattern VARIABLE_PATTERN = Pattern.compile("\\$\\{([\\w\\.]+)\\}");

    @XmlAttribute(required = true)
    protected String loopInput;

    @XmlElement(name = "variable")
    protected List<ForEachVariableSpec> variableSpecifications;

    /**
     * @return the name of the input whose files are looped over.
     */
    public String getLoopInput()
    {
        return loopInput;
    }

    public List<ForEachVariableSpec> getVariableSpecifications()
    {
        if (variableSpecifications == null)
            variableSpecifications = new ArrayList<ForEachVariableSpec>();
        return variableSpecifications;
    }
}

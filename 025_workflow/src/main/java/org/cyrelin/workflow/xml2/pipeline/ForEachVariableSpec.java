package org.cyrelin.workflow.xml2.pipeline;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/**
 * A variable of a {@link ForEach} loop: the regular expression its placeholder matches in the
 * loop input's file names, and the capture group that the TaskValidator gives it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "forEachVariable")
public class ForEachVariableSpec
{
    @XmlAttribute(required = true)
    protected String name;

    @XmlAttribute(required = true)
    protected String pattern;

    @XmlTransient
    protected Integer group;

    public String getName()
    {
        return name;
    }

    public String getPattern()
    {
        return pattern;
    }

    public Integer getGroup()
    {
        return group;
    }

    public void setGroup(Integer group)
    {
        this.group = group;
    }
}

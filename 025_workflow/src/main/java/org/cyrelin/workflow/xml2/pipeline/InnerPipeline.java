package org.cyrelin.workflow.xml2.pipeline;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * A task that runs another pipeline, named by its configuration file.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "innerPipeline")
public class InnerPipeline extends Task
{
    @XmlAttribute(required = true)
    protected String configuration;

    public String getConfiguration()
    {
        return configuration;
    }
}

package org.cyrelin.workflow.xml2.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * The configuration of one run mode, an <code>execution</code> element of the meta data.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "modeConfiguration")
public class ModeConfiguration
{
    @XmlAttribute(required = true)
    protected String mode;

    public String getMode()
    {
        return mode;
    }
}

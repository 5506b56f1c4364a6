package org.cyrelin.workflow.xml2.pipeline;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;

/**
 * Where a task variable gets its value: from its own text, from a variable of a task it depends
 * on, or from a variable of a parent task.
 */
@XmlEnum
public enum VariableOrigin
{
    @XmlEnumValue("value")
    VALUE,

    @XmlEnumValue("dependency")
    DEPENDENCY,

    @XmlEnumValue("inherited")
    INHERITED
}

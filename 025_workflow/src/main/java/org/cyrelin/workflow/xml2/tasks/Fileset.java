package org.cyrelin.workflow.xml2.tasks;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;

/**
 * Whether an input or output is one file or several.
 */
@XmlEnum
public enum Fileset
{
    @XmlEnumValue("single")
    SINGLE,

    @XmlEnumValue("multiple")
    MULTIPLE
}

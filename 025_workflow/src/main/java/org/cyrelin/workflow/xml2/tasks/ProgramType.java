package org.cyrelin.workflow.xml2.tasks;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;

/**
 * How the program of a task is run.
 */
@XmlEnum
public enum ProgramType
{
    @XmlEnumValue("inbuilt")
    INBUILT,

    @XmlEnumValue("javaClass")
    JAVA_CLASS,

    @XmlEnumValue("groovy")
    GROOVY,

    @XmlEnumValue("commandLine")
    COMMAND_LINE,

    @XmlEnumValue("externalJava")
    EXTERNAL_JAVA
}

package org.cyrelin.workflow.xml2.tasks;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;

/**
 * The shell a command line program is written for; suffix is the extension of its shell file.
 */
@XmlEnum
public enum Shell
{
    @XmlEnumValue("standard")
    STANDARD("sh");

    public final String suffix;

    Shell(String suffix)
    {
        this.suffix = suffix;
    }
}

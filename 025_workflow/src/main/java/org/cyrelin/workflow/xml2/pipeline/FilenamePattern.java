package org.cyrelin.workflow.xml2.pipeline;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;

/**
 * How the value of an input names its files: exactly, or with wildcards.
 */
@XmlEnum
public enum FilenamePattern
{
    @XmlEnumValue("exact")
    EXACT,

    @XmlEnumValue("wildcard")
    WILDCARD
}

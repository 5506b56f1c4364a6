package org.cyrelin.workflow.xml2.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * The summary file details of a pipeline execution, the <code>summaryFile</code> element of the
 * meta data.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "summaryFile")
public class SummaryFile
{
    public SummaryFile()
    {
    }
}

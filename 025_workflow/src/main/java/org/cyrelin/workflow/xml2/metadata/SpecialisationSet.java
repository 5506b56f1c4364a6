package org.cyrelin.workflow.xml2.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A set of specialisations, the <code>specialisations</code> element of the meta data.
 * The identifier may be absent when there is only one set.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "specialisationSet")
public class SpecialisationSet
{
    @XmlElement(name = "specialisation")
    protected List<Specialisation> specialisations;

    @XmlAttribute
    protected String identifier;

    /**
     * No-argument constructor, needed for JAXB.
     */
    public SpecialisationSet()
    {
    }

    public SpecialisationSet(String identifier)
    {
        this.identifier = identifier;
    }

    public String getIdentifier()
    {
        return identifier;
    }

    /**
     * @return the live list of specialisations, never null.
     */
    public List<Specialisation> getSpecialisations()
    {
        if (specialisations == null)
        {
            specialisations = new ArrayList<Specialisation>();
        }
        return specialisations;
    }
}

package fensarix.dif;

import java.util.Set;
import java.util.TreeSet;

/**
 * An allergy of the patient, given by an identifier of the allergen; the drug allergy screen
 * matches it by that identifier.
 */
public class ScreenAllergy {
    private String m_id;
    private FDBScreenAllergenType m_idType = FDBScreenAllergenType.fdbSATDrugAllergy;
    private String m_customID;
    private long m_internalID;
    private String m_description;
    private String m_reaction;
    private boolean m_prospective;

    public String getID() {
        return m_id;
    }

    public void setID(final String id) {
        m_id = id;
    }

    public FDBScreenAllergenType getIDType() {
        return m_idType;
    }

    public void setIDType(final FDBScreenAllergenType idType) {
        m_idType = idType;
    }

    /** The caller's own identifier of the allergy, handed back in the results. */
    public String getCustomID() {
        return m_customID;
    }

    public void setCustomID(final String id) {
        m_customID = id;
    }

    /** The caller's own number of the allergy, handed back in the results. */
    public long getInternalID() {
        return m_internalID;
    }

    public void setInternalID(final long id) {
        m_internalID = id;
    }

    public String getDescription() {
        return m_description;
    }

    public void setDescription(final String description) {
        m_description = description;
    }

    /** The reaction the patient had, or null. */
    public String getReaction() {
        return m_reaction;
    }

    public void setReaction(final String reaction) {
        m_reaction = reaction;
    }

    /** Whether the allergy is a newly reported one. */
    public boolean getProspective() {
        return m_prospective;
    }

    public void setProspective(final boolean prospective) {
        m_prospective = prospective;
    }

    /** The identifiers the screen tables know the allergen by: its own; none without one. */
    public Set getClinicalAllergenID() {
        final Set rtn = new TreeSet();
        if (!StringUtil.isEmpty(m_id)) {
            rtn.add(m_id);
        }
        return rtn;
    }
}

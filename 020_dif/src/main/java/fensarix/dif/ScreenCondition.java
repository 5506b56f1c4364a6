package fensarix.dif;

import fensarix.database.FDBFields;
import fensarix.database.FDBSQLException;

/**
 * A medical condition of the patient, given by an identifier of some vocabulary and filled in
 * from the database by ScreenConditions.executeBatchLoad().
 */
public class ScreenCondition {
    private String m_id;
    private FDBScreenConditionType m_idType = FDBScreenConditionType.fdbSCTNotLoaded;
    private int m_index = -1;
    private boolean m_prospective;
    private String m_clinicalConditionID;
    private String m_description;
    private String m_customID;
    private long m_internalID;
    private LoadStatus m_loadStatus = LoadStatus.LSNotLoaded;

    public String getID() {
        return m_id;
    }

    public void setID(final String id) {
        m_id = id;
    }

    public FDBScreenConditionType getIDType() {
        return m_idType;
    }

    public void setIDType(final FDBScreenConditionType idType) {
        m_idType = idType;
    }

    /** The position of the condition in its ScreenConditions list. */
    public int getIndex() {
        return m_index;
    }

    public void setIndex(final int index) {
        m_index = index;
    }

    /** Whether the condition is a proposed one rather than one the patient has. */
    public boolean getProspective() {
        return m_prospective;
    }

    public void setProspective(final boolean prospective) {
        m_prospective = prospective;
    }

    /** The identifier the screens match conditions by. */
    public String getClinicalConditionID() {
        return m_clinicalConditionID;
    }

    public void setClinicalConditionID(final String id) {
        m_clinicalConditionID = id;
    }

    /** The caller's own identifier of the condition, handed back in the results. */
    public String getCustomID() {
        return m_customID;
    }

    public void setCustomID(final String id) {
        m_customID = id;
    }

    /** The caller's own number of the condition, handed back in the results. */
    public long getInternalID() {
        return m_internalID;
    }

    public void setInternalID(final long id) {
        m_internalID = id;
    }

    public String getDescription() {
        return m_description;
    }

    public LoadStatus getLoadStatus() {
        return m_loadStatus;
    }

    /** Fill the condition from a row of clinicalid and the description items. */
    void loadFromFields(final FDBFields flds) throws FDBSQLException {
        m_clinicalConditionID = flds.getString("clinicalid");
        m_description = IString.getIStringFromFields(flds, "description").getItem(1);
        m_loadStatus = LoadStatus.LSLoaded;
    }
}

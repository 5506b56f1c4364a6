package fensarix.dif;

import fensarix.database.FDBFields;
import fensarix.database.FDBSQLException;

/**
 * A side effect of a screen drug that is, or is related to, a condition of the patient: the side
 * effect's row (sideeffid, freqcode, sevcode, hitcondid, hitconddesc, navcode) and the condition.
 */
public final class SIDEScreenResult extends ScreenDrugReference {
    private final long m_sideEffectID;
    private final String m_frequencyCode;
    private final String m_severityCode;
    private final long m_hitConditionID;
    private final String m_hitConditionDescription;
    private final IString m_intlHitConditionDescription;
    private final String m_navigationCode;
    private final String m_drugID;
    private final String m_clinicalConditionID;
    private final int m_conditionIndex;
    private final String m_conditionID;
    private final boolean m_external;
    private final String m_screenMessage;

    SIDEScreenResult(final FDBFields flds, final String conditionID, final String drugID, final ScreenDrug drug,
            final ScreenCondition condition, final boolean external) throws FDBSQLException {
        m_sideEffectID = flds.getLong("sideeffid");
        m_frequencyCode = flds.getString("freqcode");
        m_severityCode = flds.getString("sevcode");
        m_hitConditionID = flds.getLong("hitcondid");
        m_hitConditionDescription = flds.getString("hitconddesc1");
        m_intlHitConditionDescription = IString.getIStringFromFields(flds, "hitconddesc");
        m_navigationCode = flds.getString("navcode");
        m_drugID = drugID;
        m_clinicalConditionID = conditionID;
        m_conditionIndex = condition.getIndex();
        m_conditionID = condition.getID();
        m_external = external;
        setDrugLink(drug);
        final String conditionText = StringUtil.isEmpty(condition.getDescription())
                ? (external ? "ICD-9 Code " : "condition ") + condition.getID() : condition.getDescription();
        m_screenMessage = getDrugDescription() + " may cause " + m_hitConditionDescription
                + ("01".equals(m_navigationCode) ? "" : ", a condition related to " + conditionText) + ".";
    }

    public long getSideEffectID() {
        return m_sideEffectID;
    }

    public String getFrequencyCode() {
        return m_frequencyCode;
    }

    public String getSeverityCode() {
        return m_severityCode;
    }

    public long getHitConditionID() {
        return m_hitConditionID;
    }

    public String getHitConditionDescription() {
        return m_hitConditionDescription;
    }

    public IString getIntlHitConditionDescription() {
        return m_intlHitConditionDescription;
    }

    public String getHitConditionNavigationCode() {
        return m_navigationCode;
    }

    public String getDrugID() {
        return m_drugID;
    }

    public String getClinicalConditionID() {
        return m_clinicalConditionID;
    }

    public int getConditionIndex() {
        return m_conditionIndex;
    }

    public String getConditionID() {
        return m_conditionID;
    }

    /** Whether the condition was given in an external vocabulary. */
    public boolean getExternal() {
        return m_external;
    }

    public String getScreenMessage() {
        return m_screenMessage;
    }
}

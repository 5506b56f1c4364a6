package fensarix.dif;

import fensarix.database.FDBFields;
import fensarix.database.FDBSQLException;

import java.util.Iterator;

/**
 * A drug-drug interaction between two screen drugs: the interaction's row (interactionid,
 * severitylevelcode, interactiondescription1...), the category the user gave it and, when asked
 * for, the user's categorized severity and text.
 */
public final class DDIMScreenResult {
    private final long m_interactionID;
    private final String m_severityLevelCode;
    private final String m_description;
    private final IString m_intlDescription;
    private final int m_drug1Index;
    private final String m_drug1Description;
    private final int m_drug2Index;
    private final String m_drug2Description;
    private final boolean m_fdbInteraction;
    private final boolean m_inactive;
    private String m_userCategory;
    private String m_categorizedSeverity;
    private String m_customString;
    private final String m_screenMessage;

    /** A hit of a custom interaction table; its pairuicategory is the user category. */
    DDIMScreenResult(final FDBFields flds, final ScreenDrug drug1, final ScreenDrug drug2) throws FDBSQLException {
        this(flds, null, null, null, null, drug1, drug2, false, false, false);
        m_userCategory = flds.getString("pairuicategory1");
    }

    /**
     * A hit of the database's interactions (fdbInteraction), or of the inactive ingredient
     * screen (inactive). With loadUserCategories the category is the one the user gave the drug
     * pair (pairRS), else the one of the interaction (userRS).
     */
    DDIMScreenResult(final FDBFields flds, final RecordSet pairRS, final RecordSet userRS, final DDIMCategorizedSeverities catSev,
            final DDIMCustomStrings custStrings, final ScreenDrug drug1, final ScreenDrug drug2, final boolean loadUserCategories,
            final boolean fdbInteraction, final boolean inactive) throws FDBSQLException {
        final String drugID1 = flds.getString("drugid1");
        final String drugID2 = flds.getString("drugid2");
        m_interactionID = flds.getLong("interactionid");
        m_severityLevelCode = flds.getString("severitylevelcode");
        m_description = flds.getString("interactiondescription1");
        m_intlDescription = IString.getIStringFromFields(flds, "interactiondescription");
        m_drug1Index = drug1.getIndex();
        m_drug1Description = drug1.getDescription();
        m_drug2Index = drug2.getIndex();
        m_drug2Description = drug2.getDescription();
        m_fdbInteraction = fdbInteraction;
        m_inactive = inactive;
        if (loadUserCategories) {
            m_userCategory = category(pairRS, drugID1, drugID2);
            if (m_userCategory == null) {
                m_userCategory = category(userRS, null, null);
            }
        }
        m_categorizedSeverity = catSev == null ? null : catSev.get(drugID1, drugID2, m_interactionID);
        m_customString = custStrings == null ? null : custStrings.get(drugID1, drugID2, m_interactionID);
        final String text = m_customString != null ? m_customString : m_description;
        m_screenMessage = StringUtil.safe(m_drug1Description) + " may interact with " + StringUtil.safe(m_drug2Description)
                + (inactive ? " based on an inactive ingredient" : "") + "." + (StringUtil.isEmpty(text) ? "" : " " + text);
    }

    /** The uicategory1 of the first row of rs for this interaction (and for the drug pair when given). */
    private String category(final RecordSet rs, final String drugID1, final String drugID2) throws FDBSQLException {
        if (rs == null) {
            return null;
        }
        for (Iterator i = rs.iterator(); i.hasNext();) {
            final FDBFields row = (FDBFields) i.next();
            if (row.getLong("interactionid") == m_interactionID && (drugID1 == null
                    || (drugID1.equals(row.getString("drugid1")) && drugID2.equals(row.getString("drugid2")))
                    || (drugID2.equals(row.getString("drugid1")) && drugID1.equals(row.getString("drugid2"))))) {
                return row.getString("uicategory1");
            }
        }
        return null;
    }

    public long getInteractionID() {
        return m_interactionID;
    }

    public String getSeverityLevelCode() {
        return m_severityLevelCode;
    }

    public String getInteractionDescription() {
        return m_description;
    }

    public IString getIntlInteractionDescription() {
        return m_intlDescription;
    }

    public int getDrug1Index() {
        return m_drug1Index;
    }

    public String getDrug1Description() {
        return m_drug1Description;
    }

    public int getDrug2Index() {
        return m_drug2Index;
    }

    public String getDrug2Description() {
        return m_drug2Description;
    }

    /** False for a hit of the user's custom interactions. */
    public boolean getFDBInteraction() {
        return m_fdbInteraction;
    }

    /** Whether the hit rests on an inactive ingredient of a packaged drug. */
    public boolean getInactiveIngredientBased() {
        return m_inactive;
    }

    public String getUserCategory() {
        return m_userCategory;
    }

    /** The severity the user's category gives the interaction, or null. */
    public String getCategorizedSeverity() {
        return m_categorizedSeverity;
    }

    /** The text the user's category gives the interaction, or null. */
    public String getCustomString() {
        return m_customString;
    }

    public String getScreenMessage() {
        return m_screenMessage;
    }
}

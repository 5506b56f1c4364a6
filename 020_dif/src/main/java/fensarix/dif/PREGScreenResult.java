package fensarix.dif;

import fensarix.database.FDBFields;
import fensarix.database.FDBSQLException;

/** A pregnancy precaution of a screen drug, with its significance level and the level's texts. */
public final class PREGScreenResult extends PrecautionScreenResult {
    private String m_significanceLevelCode;
    private String m_significanceDIFDescription;
    private String m_significanceNDDFDescription;

    /** Read the internationalized texts of the row. */
    void loadFromFields(final FDBFields flds) throws FDBSQLException {
        setIntlDescription(IString.getIStringFromFields(flds, "description"));
        setIntlAddComment(IString.getIStringFromFields(flds, "addcomment"));
    }

    public String getSignificanceLevelCode() {
        return m_significanceLevelCode;
    }

    /** The level's description as code definition and as the level's text lines. */
    public String getSignificanceDIFDescription() {
        return m_significanceDIFDescription;
    }

    public String getSignificanceNDDFDescription() {
        return m_significanceNDDFDescription;
    }

    void setSignificanceLevelCode(final String code, final String difDescription, final String nddfDescription) {
        m_significanceLevelCode = code;
        m_significanceDIFDescription = difDescription;
        m_significanceNDDFDescription = nddfDescription;
    }
}

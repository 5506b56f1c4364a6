package fensarix.dif;

/**
 * A precaution of a drug for a kind of patient (geriatric, lactation, paediatric, pregnancy):
 * the precaution's code, texts and level, and the screen drug it was found for.
 */
public abstract class PrecautionScreenResult extends ScreenDrugReference {
    private long m_id;
    private String m_description;
    private String m_addComment;
    private IString m_intlDescription = new IString();
    private IString m_intlAddComment = new IString();
    private String m_severityLevelCode;
    private String m_screenMessage;

    /** The code of the precaution in its table. */
    public long getID() {
        return m_id;
    }

    void setID(final long id) {
        m_id = id;
    }

    /** The ingredient or drug the precaution is about. */
    public String getDescription() {
        return m_description;
    }

    void setDescription(final String description) {
        m_description = description;
    }

    public String getAddComment() {
        return m_addComment;
    }

    void setAddComment(final String comment) {
        m_addComment = comment;
    }

    public IString getIntlDescription() {
        return m_intlDescription;
    }

    void setIntlDescription(final IString description) {
        m_intlDescription = description;
    }

    public IString getIntlAddComment() {
        return m_intlAddComment;
    }

    void setIntlAddComment(final IString comment) {
        m_intlAddComment = comment;
    }

    public String getSeverityLevelCode() {
        return m_severityLevelCode;
    }

    void setSeverityLevelCode(final String code) {
        m_severityLevelCode = code;
    }

    /** The message that tells the precaution. */
    public String getScreenMessage() {
        return m_screenMessage;
    }

    void setScreenMessage(final String message) {
        m_screenMessage = message;
    }
}

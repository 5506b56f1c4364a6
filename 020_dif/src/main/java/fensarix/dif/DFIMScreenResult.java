package fensarix.dif;

/** A drug-food interaction of a screen drug. */
public final class DFIMScreenResult extends ScreenDrugReference {
    private long m_interactionID;
    private String m_interactor;
    private long m_monographID;
    private String m_significanceLevelCode;
    private String m_clinicalResult;
    private IString m_intlClinicalResult = new IString();
    private String m_adviceMessage;
    private IString m_intlAdviceMessage = new IString();
    private String m_userCategory;
    private IString m_intlUserCategory = new IString();
    private String m_screenMessage;

    public long getInteractionID() {
        return m_interactionID;
    }

    void setInteractionID(final long value) {
        m_interactionID = value;
    }

    public String getInteractor() {
        return m_interactor;
    }

    void setInteractor(final String value) {
        m_interactor = value;
    }

    public long getMonographID() {
        return m_monographID;
    }

    void setMonographID(final long value) {
        m_monographID = value;
    }

    public String getSignificanceLevelCode() {
        return m_significanceLevelCode;
    }

    void setSignificanceLevelCode(final String value) {
        m_significanceLevelCode = value;
    }

    public String getClinicalResult() {
        return m_clinicalResult;
    }

    void setClinicalResult(final String value) {
        m_clinicalResult = value;
    }

    public IString getIntlClinicalResult() {
        return m_intlClinicalResult;
    }

    void setIntlClinicalResult(final IString value) {
        m_intlClinicalResult = value;
    }

    public String getAdviceMessage() {
        return m_adviceMessage;
    }

    void setAdviceMessage(final String value) {
        m_adviceMessage = value;
    }

    public IString getIntlAdviceMessage() {
        return m_intlAdviceMessage;
    }

    void setIntlAdviceMessage(final IString value) {
        m_intlAdviceMessage = value;
    }

    public String getUserCategory() {
        return m_userCategory;
    }

    void setUserCategory(final String value) {
        m_userCategory = value;
    }

    public IString getIntlUserCategory() {
        return m_intlUserCategory;
    }

    void setIntlUserCategory(final IString value) {
        m_intlUserCategory = value;
    }

    public String getScreenMessage() {
        return m_screenMessage;
    }

    void setScreenMessage(final String value) {
        m_screenMessage = value;
    }
}

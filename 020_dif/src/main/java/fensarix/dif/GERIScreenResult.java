package fensarix.dif;

/** A geriatric precaution of a screen drug, with the body systems whose disorders raise the risk. */
public final class GERIScreenResult extends PrecautionScreenResult {
    private boolean m_cardio;
    private boolean m_endo;
    private boolean m_hepatic;
    private boolean m_neuro;
    private boolean m_pulm;
    private boolean m_renal;

    public boolean getSystemCardioInd() {
        return m_cardio;
    }

    void setSystemCardioInd(final boolean ind) {
        m_cardio = ind;
    }

    public boolean getSystemEndoInd() {
        return m_endo;
    }

    void setSystemEndoInd(final boolean ind) {
        m_endo = ind;
    }

    public boolean getSystemHepaticInd() {
        return m_hepatic;
    }

    void setSystemHepaticInd(final boolean ind) {
        m_hepatic = ind;
    }

    public boolean getSystemNeuroInd() {
        return m_neuro;
    }

    void setSystemNeuroInd(final boolean ind) {
        m_neuro = ind;
    }

    public boolean getSystemPulmInd() {
        return m_pulm;
    }

    void setSystemPulmInd(final boolean ind) {
        m_pulm = ind;
    }

    public boolean getSystemRenalInd() {
        return m_renal;
    }

    void setSystemRenalInd(final boolean ind) {
        m_renal = ind;
    }
}

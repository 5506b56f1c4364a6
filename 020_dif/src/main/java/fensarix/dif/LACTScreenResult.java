package fensarix.dif;

/** A lactation precaution of a screen drug, with its effect on milk excretion and on lactation. */
public final class LACTScreenResult extends PrecautionScreenResult {
    private String m_excretionEffectCode;
    private String m_lactationEffectCode;

    public String getExcretionEffectCode() {
        return m_excretionEffectCode;
    }

    void setExcretionEffectCode(final String code) {
        m_excretionEffectCode = code;
    }

    public String getLactationEffectCode() {
        return m_lactationEffectCode;
    }

    void setLactationEffectCode(final String code) {
        m_lactationEffectCode = code;
    }
}

package fensarix.dif;

/**
 * A note that a screen gives beside its results, such as data that was not available for a drug.
 */
public class Message {
    private final ScreenDrug m_drug;
    private final String m_text;
    private final FDBMessageType m_type;
    private final FDBMessageSeverity m_severity;
    private final FDBMessageSource m_source;

    public Message(final ScreenDrug drug, final String text, final FDBMessageType type,
            final FDBMessageSeverity severity, final FDBMessageSource source) {
        m_drug = drug;
        m_text = text;
        m_type = type;
        m_severity = severity;
        m_source = source;
    }

    public ScreenDrug getDrug() {
        return m_drug;
    }

    public String getText() {
        return m_text;
    }

    public FDBMessageType getType() {
        return m_type;
    }

    public FDBMessageSeverity getSeverity() {
        return m_severity;
    }

    /** The screen that gave the message; null for compareProspective. */
    public FDBMessageSource getSource() {
        return m_source;
    }
}

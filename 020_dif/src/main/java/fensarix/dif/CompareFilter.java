package fensarix.dif;

/**
 * Which screens compareProspective runs on the compare drugs: drug allergy, drug-disease (down to
 * a severity), drug-drug (down to a severity) and duplicate therapy. A null severity leaves that
 * screen out.
 */
public final class CompareFilter {
    final boolean m_useDAM;
    final FDBDDCMSeverityFilter m_ddcmSeverity;
    final FDBDDIMSeverityFilter m_ddimSeverity;
    final boolean m_useDT;

    public CompareFilter(final boolean useDAM, final FDBDDCMSeverityFilter ddcmSeverity, final FDBDDIMSeverityFilter ddimSeverity,
            final boolean useDT) {
        m_useDAM = useDAM;
        m_ddcmSeverity = ddcmSeverity;
        m_ddimSeverity = ddimSeverity;
        m_useDT = useDT;
    }
}

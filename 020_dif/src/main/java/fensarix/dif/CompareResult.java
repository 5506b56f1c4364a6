package fensarix.dif;

/**
 * What compareProspective found for one compare drug: the hits of each screen. A drug with hits
 * is filtered out of the screens that follow. In its drug-drug and duplicate therapy hits the
 * compare drug has the index that follows the patient's drugs (their count).
 */
public final class CompareResult {
    final ScreenDrug m_objScreenDrug;
    private final int m_drugIndex;
    private final DAMScreenResults m_damResults = new DAMScreenResults();
    private final DDCMScreenResults m_ddcmResults = new DDCMScreenResults();
    private final DDIMScreenResults m_ddimResults = new DDIMScreenResults();
    private final DTScreenResults m_dtResults = new DTScreenResults();

    CompareResult(final ScreenDrug drug, final int drugIndex) {
        m_objScreenDrug = drug;
        m_drugIndex = drugIndex;
    }

    /** The position of the drug among the compare drugs that were screened (active or free text). */
    public int getDrugIndex() {
        return m_drugIndex;
    }

    public String getDrugDescription() {
        return m_objScreenDrug.getDescription();
    }

    /** Whether a screen found anything for the drug. */
    public boolean hasHits() {
        return m_damResults.count() + m_ddcmResults.count() + m_ddimResults.count() + m_dtResults.count() > 0;
    }

    public DAMScreenResults getDAMResults() {
        return m_damResults;
    }

    public DDCMScreenResults getDDCMResults() {
        return m_ddcmResults;
    }

    public DDIMScreenResults getDDIMResults() {
        return m_ddimResults;
    }

    public DTScreenResults getDTResults() {
        return m_dtResults;
    }
}

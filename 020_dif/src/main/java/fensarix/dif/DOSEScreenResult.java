package fensarix.dif;

/** A daily dose of a screen drug outside the range for the patient (both limits in the dose's units). */
public final class DOSEScreenResult extends ScreenDrugReference {
    private final double m_dailyDose;
    private final String m_doseUnit;
    private final double m_minDailyDose;
    private final double m_maxDailyDose;
    private final String m_screenMessage;

    DOSEScreenResult(final ScreenDrug drug, final double dailyDose, final String doseUnit, final double minDailyDose,
            final double maxDailyDose, final String screenMessage) {
        setDrugLink(drug);
        m_dailyDose = dailyDose;
        m_doseUnit = doseUnit;
        m_minDailyDose = minDailyDose;
        m_maxDailyDose = maxDailyDose;
        m_screenMessage = screenMessage;
    }

    public double getDailyDose() {
        return m_dailyDose;
    }

    public String getDoseUnit() {
        return m_doseUnit;
    }

    public double getMinDailyDose() {
        return m_minDailyDose;
    }

    public double getMaxDailyDose() {
        return m_maxDailyDose;
    }

    /** Whether the dose is above the range (else below it). */
    public boolean getOverdose() {
        return m_dailyDose > m_maxDailyDose;
    }

    public String getScreenMessage() {
        return m_screenMessage;
    }
}

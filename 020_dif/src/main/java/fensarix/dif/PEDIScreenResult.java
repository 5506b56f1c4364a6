package fensarix.dif;

/** A paediatric precaution of a screen drug for the ages (in days) it covers. */
public final class PEDIScreenResult extends PrecautionScreenResult {
    private int m_ageInDaysLow;
    private int m_ageInDaysHigh;

    public int getAgeInDaysLow() {
        return m_ageInDaysLow;
    }

    void setAgeInDaysLow(final int age) {
        m_ageInDaysLow = age;
    }

    public int getAgeInDaysHigh() {
        return m_ageInDaysHigh;
    }

    void setAgeInDaysHigh(final int age) {
        m_ageInDaysHigh = age;
    }
}

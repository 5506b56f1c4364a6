package fensarix.dif;

/** A drug allergy hit: the screen drug, the allergy (by its position in the ScreenAllergies) and how they match. */
public final class DAMScreenResult extends ScreenDrugReference {
    private double m_drugInactivePercentSurveyed;
    private int m_allergenIndex;
    private String m_matchID;
    private long m_allergenInternalID;
    private String m_allergenCustomID;
    private String m_allergenDescription;
    private String m_reaction;
    private String m_inactiveHICLSeqNo = "";
    private FDBAllergyMatchType m_matchType;
    private String m_matchDescription;
    private IString m_intlMatchDescription = new IString();
    private String m_screenMessage;

    public double getDrugInactivePercentSurveyed() {
        return m_drugInactivePercentSurveyed;
    }

    void setDrugInactivePercentSurveyed(final double value) {
        m_drugInactivePercentSurveyed = value;
    }

    public int getAllergenIndex() {
        return m_allergenIndex;
    }

    void setAllergenIndex(final int value) {
        m_allergenIndex = value;
    }

    public String getMatchID() {
        return m_matchID;
    }

    void setMatchID(final String value) {
        m_matchID = value;
    }

    public long getAllergenInternalID() {
        return m_allergenInternalID;
    }

    void setAllergenInternalID(final long value) {
        m_allergenInternalID = value;
    }

    public String getAllergenCustomID() {
        return m_allergenCustomID;
    }

    void setAllergenCustomID(final String value) {
        m_allergenCustomID = value;
    }

    public String getAllergenDescription() {
        return m_allergenDescription;
    }

    void setAllergenDescription(final String value) {
        m_allergenDescription = value;
    }

    public String getReaction() {
        return m_reaction;
    }

    void setReaction(final String value) {
        m_reaction = value;
    }

    public String getInactiveHICLSeqNo() {
        return m_inactiveHICLSeqNo;
    }

    void setInactiveHICLSeqNo(final String value) {
        m_inactiveHICLSeqNo = value;
    }

    public FDBAllergyMatchType getMatchType() {
        return m_matchType;
    }

    void setMatchType(final FDBAllergyMatchType value) {
        m_matchType = value;
    }

    public String getMatchDescription() {
        return m_matchDescription;
    }

    void setMatchDescription(final String value) {
        m_matchDescription = value;
    }

    public IString getIntlMatchDescription() {
        return m_intlMatchDescription;
    }

    void setIntlMatchDescription(final IString value) {
        m_intlMatchDescription = value;
    }

    public String getScreenMessage() {
        return m_screenMessage;
    }

    void setScreenMessage(final String value) {
        m_screenMessage = value;
    }

    /** Whether the hit rests on an inactive ingredient of the drug or of the allergen. */
    boolean m_hitBasedOnInactiveIngredientInformation;

    public boolean getHitBasedOnInactiveIngredientInformation() {
        return m_hitBasedOnInactiveIngredientInformation;
    }
}

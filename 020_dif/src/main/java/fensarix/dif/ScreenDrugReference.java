package fensarix.dif;

/**
 * The screen drug a result is about: its position in the list and its description, taken when the
 * result is linked to it.
 */
public class ScreenDrugReference {
    private int m_drugIndex = -1;
    private String m_drugDescription;

    public void setDrugLink(final ScreenDrug drug) {
        m_drugIndex = drug.getIndex();
        m_drugDescription = drug.getDescription();
    }

    public int getDrugIndex() {
        return m_drugIndex;
    }

    public String getDrugDescription() {
        return m_drugDescription;
    }
}

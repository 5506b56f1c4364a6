package fensarix.dif;

import java.util.ArrayList;

/** A duplicate therapy hit: a therapeutic class and the screen drugs of it. */
public final class DTScreenResult {
    private final long m_classID;
    private final String m_classDescription;
    int m_allowance;
    final ArrayList m_drugs = new ArrayList();
    private final ArrayList m_drugItems = new ArrayList();
    private String m_customString;
    private String m_screenMessage;

    DTScreenResult(final long classID, final String classDescription, final int allowance) {
        m_classID = classID;
        m_classDescription = classDescription;
        m_allowance = allowance;
    }

    /** Link the drugs and make the message; a custom text of the user's category replaces it. */
    void finish(final String customString) {
        final ArrayList names = new ArrayList();
        for (int i = 0; i < m_drugs.size(); i++) {
            final ScreenDrugReference item = new ScreenDrugReference();
            item.setDrugLink((ScreenDrug) m_drugs.get(i));
            m_drugItems.add(item);
            names.add(StringUtil.safe(item.getDrugDescription()));
        }
        m_customString = customString;
        m_screenMessage = customString != null ? customString
                : "Use of " + DIScreenClass.englishList(names) + " represents duplicate therapy in the class " + m_classDescription
                + (m_allowance > 0 ? ", which allows " + m_allowance + " duplicate" + (m_allowance > 1 ? "s." : ".") : ".");
    }

    public long getClassID() {
        return m_classID;
    }

    public String getClassDescription() {
        return m_classDescription;
    }

    /** The duplicates the class allowed in this screen. */
    public int getAllowance() {
        return m_allowance;
    }

    public int drugCount() {
        return m_drugItems.size();
    }

    /** The index and description of a drug of the hit. */
    public ScreenDrugReference drugItem(final int index) {
        return (ScreenDrugReference) m_drugItems.get(index);
    }

    public String getCustomString() {
        return m_customString;
    }

    public String getScreenMessage() {
        return m_screenMessage;
    }
}

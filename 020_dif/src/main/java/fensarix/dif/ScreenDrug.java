package fensarix.dif;

import fensarix.database.FDBDataManager;

import java.util.Set;
import java.util.TreeSet;

/**
 * A drug of the patient, given by its identifier and the kind of drug concept it is. The screens
 * find a drug's rows in the fdb_* link tables by that identifier.
 */
public class ScreenDrug implements Cloneable {
    private final FDBDataManager m_connection;
    private String m_id;
    private FDBConceptDrugType m_conceptIDType;
    private String m_description;
    private int m_index = -1;
    private boolean m_prospective;
    private boolean m_proxy;
    private boolean m_singleIngredient = true;
    private double m_inactivePercentSurveyed;
    /** The drug's status: "0" active, "3" free text; compareProspective keeps only those two. */
    String m_strStatusCode;

    /** The connection is kept for the dose checks. */
    public ScreenDrug(final FDBDataManager connection) {
        m_connection = connection;
    }

    public String getID() {
        return m_id;
    }

    public void setID(final String id) {
        m_id = id;
    }

    public FDBConceptDrugType getConceptIDType() {
        return m_conceptIDType;
    }

    public void setConceptIDType(final FDBConceptDrugType type) {
        m_conceptIDType = type;
    }

    /** The kind of identifier the drug is screened by: its own, as a compound or as a drug. */
    public FDBDrugType getEffectiveIDType() {
        return m_conceptIDType == FDBConceptDrugType.fdbCDTCompoundDrug ? FDBDrugType.fdbDTCompound
                                                                        : FDBDrugType.fdbDTPackagedDrug;
    }

    public String getDescription() {
        return m_description;
    }

    public void setDescription(final String description) {
        m_description = description;
    }

    /** The position of the drug in its ScreenDrugs list, as resetIndexes() last set it. */
    public int getIndex() {
        return m_index;
    }

    void setIndex(final int index) {
        m_index = index;
    }

    /** Whether the drug is a proposed one rather than one the patient takes. */
    public boolean getProspective() {
        return m_prospective;
    }

    public void setProspective(final boolean prospective) {
        m_prospective = prospective;
    }

    /** Whether the drug stands in for the conditions it is given for (DDCM proxy screening). */
    public boolean getProxy() {
        return m_proxy;
    }

    public void setProxy(final boolean proxy) {
        m_proxy = proxy;
    }

    public boolean getIsSingleIngredient() {
        return m_singleIngredient;
    }

    public void setIsSingleIngredient(final boolean single) {
        m_singleIngredient = single;
    }

    /** The percentage of the drug's packaged products reviewed for inactive ingredients; 0 when none. */
    public double getInactivePercentSurveyed() {
        return m_inactivePercentSurveyed;
    }

    public void setInactivePercentSurveyed(final double percent) {
        m_inactivePercentSurveyed = percent;
    }

    public void setStatusCode(final String code) {
        m_strStatusCode = code;
    }

    /**
     * The identifiers the drug has for a screen: its own, except that the inactive-ingredient
     * interaction screen (DDIMInteractive) knows packaged drugs only. None without an identifier.
     */
    Set getDrugIDs(final FDBScreeningType type) {
        final Set rtn = new TreeSet();
        if (!StringUtil.isEmpty(m_id)
                && (type != FDBScreeningType.DDIMInteractive || (m_conceptIDType != null && m_conceptIDType.isPMIDDrug()))) {
            rtn.add(m_id);
        }
        return rtn;
    }

    /** Whether id is one of the drug's identifiers for the screen type. */
    public boolean identifiesMe(final FDBScreeningType type, final String id) {
        return getDrugIDs(type).contains(id);
    }

    /** A copy with the same values, so that a copied list can be changed on its own. */
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}

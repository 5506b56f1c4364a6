package fensarix.dif;

import fensarix.database.FDBDataManager;
import fensarix.database.FDBFields;
import fensarix.database.FDBRowSet;
import fensarix.database.FDBSQLException;

import java.text.DecimalFormat;
import java.util.Iterator;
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
    private double m_dailyDose;
    private String m_doseUnit;
    /** The compare result of the drug while compareProspective screens it. */
    CompareResult m_compareResult;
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

    /** The dose the patient takes per day, in a unit of the dosing data (e.g. mg); checked by the dose screens. */
    public void setDailyDose(final double dose, final String unit) {
        m_dailyDose = dose;
        m_doseUnit = unit;
    }

    void setDrugLink(final CompareResult result) {
        m_compareResult = result;
    }

    /** Tell that the drug, without an identifier, was not screened. */
    void addClinicalMessages(final Messages messages, final FDBMessageSource source, final int drugIndex) {
        if (StringUtil.isEmpty(m_id)) {
            messages.add(new Message(this, StringUtil.safe(m_description) + " has no drug identifier and was not screened.",
                    FDBMessageType.fdbMSTDataNotAvailable, FDBMessageSeverity.fdbMSSInformation, source));
        }
    }

    /** Check the daily dose against the range of fdb_dose for the patient's age (and weight, for ranges per kg). */
    void DOSECheckDrug(final int ageInDays, final double weightInKG, final double bsaInM2, final FDBDOSESource source,
            final DOSEScreenResults results, final String category) throws FDBSQLException {
        final SQLQuery query = doseQuery("fdb_dose", ageInDays);
        doseCheck(query, source.isCustom(), source != FDBDOSESource.fdbDSCustomOnly, category, weightInKG, results);
    }

    /** Check the daily dose against the neonatal range of fdb_neodose for the age and gestational age at birth. */
    void neoDoseCheckDrug(final int ageInDays, final double weightInGrams, final double weightInKGs, final double bsaInM2,
            final int gabInWeeks, final NeoDoseScreenResults results, final FDBDosingSource source, final String category)
            throws FDBSQLException {
        final SQLQuery query = doseQuery("fdb_neodose", ageInDays);
        if (gabInWeeks > 0) {
            query.whereBind("gabweekslow", "<=", Integer.valueOf(gabInWeeks));
            query.whereBind("gabweekshigh", ">=", Integer.valueOf(gabInWeeks));
        }
        doseCheck(query, source != FDBDosingSource.fdbDSFDBOnly, source != FDBDosingSource.fdbDSCustomOnly, category,
                weightInKGs, results);
    }

    private SQLQuery doseQuery(final String table, final int ageInDays) {
        final SQLQuery query = new SQLQuery();
        query.setDescription("ScreenDrug.doseCheck(" + table + ")");
        query.selectAppend("*");
        query.fromAppend(table);
        query.whereBind("drugid", "=", m_id);
        if (ageInDays > 0) {
            query.whereBind("ageindayslow", "<=", Integer.valueOf(ageInDays));
            query.whereBind("ageindayshigh", ">=", Integer.valueOf(ageInDays));
        }
        return query;
    }

    /**
     * Take the custom range of the category (custom) or, where there is none and fdbDefault, the
     * database's (category NULL); a daily dose outside it is a result. Ranges per kg (perkg) are
     * multiplied by the weight. A dose in other units than the range's gives a message.
     */
    private void doseCheck(final SQLQuery query, final boolean custom, final boolean fdbDefault, final String category,
            final double weightInKG, final ScreenResults results) throws FDBSQLException {
        if (StringUtil.isEmpty(m_id) || m_dailyDose <= 0) {
            return;
        }
        FDBFields range = null;
        final FDBRowSet rs = m_connection.executeQuery(query);
        for (Iterator i = rs.iterator(); i.hasNext();) {
            final FDBFields flds = (FDBFields) i.next();
            final String rowCategory = flds.getString("category");
            if (custom && rowCategory != null && rowCategory.equals(category)) {
                range = flds;
            } else if (range == null && fdbDefault && rowCategory == null) {
                range = flds;
            }
        }
        rs.close();
        if (range == null) {
            return;
        }
        final String unit = range.getString("doseunit");
        if (!unit.equalsIgnoreCase(StringUtil.safe(m_doseUnit))) {
            results.getMessages().add(new Message(this, "The dose of " + StringUtil.safe(m_description) + " is given in "
                    + m_doseUnit + ", its dosing data in " + unit + "; it was not checked.",
                    FDBMessageType.fdbMSTDataNotAvailable, FDBMessageSeverity.fdbMSSInformation, FDBMessageSource.fdbMSRDOSE));
            return;
        }
        final double factor = range.getInt("perkg") != 0 ? weightInKG : 1;
        final double min = Double.parseDouble(range.getString("mindailydose")) * factor;
        final double max = Double.parseDouble(range.getString("maxdailydose")) * factor;
        if (m_dailyDose >= min && m_dailyDose <= max) {
            return;
        }
        final DecimalFormat df = new DecimalFormat("#.##");
        results.add(new DOSEScreenResult(this, m_dailyDose, unit, min, max, "The daily dose of " + StringUtil.safe(m_description)
                + " (" + df.format(m_dailyDose) + " " + unit + ") is " + (m_dailyDose > max ? "above the maximum of " + df.format(max)
                : "below the minimum of " + df.format(min)) + " " + unit + "."));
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

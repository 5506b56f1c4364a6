package fensarix.dif;

import fensarix.database.FDBDataManager;
import fensarix.database.FDBFields;
import fensarix.database.FDBRowSet;
import fensarix.database.FDBSQLException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The duplicate therapy check: screen drugs of one therapeutic class (fdb_dtdruglink,
 * fdb_dtclass) are a hit when there are more of them than one plus the duplicates the class
 * allows. The allowance is the class's own (fdb_dtclass.allowance), none, or the one a category
 * of the user gives the class (fdb_user_dtclass), which also holds the category's text.
 */
final class DuplicateTherapy {
    private final ScreenDrugs m_drugs;
    private final boolean m_prospectiveOnly;
    private final FDBDuplicateAllowance m_allowance;
    private final boolean m_loadCustomStrings;
    private final String m_category;
    private final FDBDataManager m_connection;

    DuplicateTherapy(final ScreenDrugs drugs, final boolean prospectiveOnly, final FDBDuplicateAllowance allowance,
            final boolean loadCustomStrings, final String category, final FDBDataManager connection) {
        m_drugs = drugs;
        m_prospectiveOnly = prospectiveOnly;
        m_allowance = allowance;
        m_loadCustomStrings = loadCustomStrings;
        m_category = category;
        m_connection = connection;
    }

    DTScreenResults get() throws FDBSQLException {
        final SQLQuery query = new SQLQuery();
        query.setDescription("DuplicateTherapy.get()");
        query.selectAppend("fdb_dtdruglink.drugid");
        query.selectAppend("fdb_dtclass.dtclassid");
        query.selectAppend("fdb_dtclass.allowance");
        query.selectAppend("fdb_dtclass.description1");
        query.fromAppend("fdb_dtdruglink");
        query.fromAppend("fdb_dtclass");
        query.whereAppend("fdb_dtdruglink.dtclassid = fdb_dtclass.dtclassid");
        query.whereBind("fdb_dtdruglink.drugid", m_drugs.getDrugIDSet(false, FDBScreeningType.DT));
        query.orderByAppend("fdb_dtclass.dtclassid, fdb_dtdruglink.drugid");
        final Map classes = new LinkedHashMap();
        FDBRowSet rs = m_connection.executeQuery(query);
        while (rs.next()) {
            final FDBFields flds = rs.getFields();
            DTScreenResult c = (DTScreenResult) classes.get(flds.getString("dtclassid"));
            if (c == null) {
                c = new DTScreenResult(flds.getLong("dtclassid"), flds.getString("description1"), flds.getInt("allowance"));
                classes.put(flds.getString("dtclassid"), c);
            }
            for (Iterator i = m_drugs.screenIterator(FDBScreeningType.DT, flds.getString("drugid")); i.hasNext();) {
                c.m_drugs.add(i.next());
            }
        }
        rs.close();

        final Map custom = new LinkedHashMap();
        if (m_loadCustomStrings || m_allowance == FDBDuplicateAllowance.fdbDACustomWithFDBDefault) {
            final SQLQuery customQuery = new SQLQuery();
            customQuery.setDescription("DuplicateTherapy.get(custom)");
            customQuery.selectAppend("dtclassid");
            customQuery.selectAppend("allowance");
            customQuery.selectAppend("customstring1");
            customQuery.fromAppend("fdb_user_dtclass");
            customQuery.whereBind("category", "=", m_category);
            rs = m_connection.executeQuery(customQuery);
            while (rs.next()) {
                custom.put(rs.getFields().getString("dtclassid"), rs.getFields());
            }
            rs.close();
        }

        final DTScreenResults results = new DTScreenResults();
        for (Iterator i = classes.entrySet().iterator(); i.hasNext();) {
            final Map.Entry e = (Map.Entry) i.next();
            final DTScreenResult c = (DTScreenResult) e.getValue();
            final FDBFields own = (FDBFields) custom.get(e.getKey());
            if (m_allowance == FDBDuplicateAllowance.fdbDADoNotUse) {
                c.m_allowance = 0;
            } else if (own != null && m_allowance == FDBDuplicateAllowance.fdbDACustomWithFDBDefault) {
                c.m_allowance = own.getInt("allowance");
            }
            boolean prospective = false;
            for (Iterator d = c.m_drugs.iterator(); d.hasNext();) {
                prospective |= ((ScreenDrug) d.next()).getProspective();
            }
            if (c.m_drugs.size() <= c.m_allowance + 1 || (m_prospectiveOnly && !prospective)) {
                continue;
            }
            c.finish(m_loadCustomStrings && own != null ? own.getString("customstring1") : null);
            results.add(c);
        }
        return results;
    }
}

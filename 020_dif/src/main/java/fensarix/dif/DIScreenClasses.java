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
 * The classes of the duplicate ingredient screen: one per base ingredient of the query's rows
 * (baseid, drugid, basedesc1), then joined where the same screen drugs share several.
 */
final class DIScreenClasses {
    private final FDBDataManager m_connection;
    private final ArrayList m_listItems = new ArrayList();

    DIScreenClasses(final FDBDataManager connection) {
        m_connection = connection;
    }

    int count() {
        return m_listItems.size();
    }

    DIScreenClass item(final int index) {
        return (DIScreenClass) m_listItems.get(index);
    }

    void loadFromQuery(final SQLQuery query) throws FDBSQLException {
        final Map byBase = new LinkedHashMap();
        final FDBRowSet rs = m_connection.executeQuery(query);
        try {
            while (rs.next()) {
                final FDBFields flds = rs.getFields();
                DIScreenClass c = (DIScreenClass) byBase.get(flds.getString("baseid"));
                if (c == null) {
                    c = new DIScreenClass();
                    c.m_ingredients.add(flds.getString("basedesc1"));
                    byBase.put(flds.getString("baseid"), c);
                }
                if (!c.m_drugIDs.contains(flds.getString("drugid"))) {
                    c.m_drugIDs.add(flds.getString("drugid"));
                }
            }
        } finally {
            rs.close();
        }
        m_listItems.addAll(byBase.values());
    }

    /** Put the screen drugs into the classes of their identifiers, then join classes of the same drugs. */
    void addScreenDrugs(final ScreenDrugs drugs) {
        final Map byDrugs = new LinkedHashMap();
        for (Iterator i = m_listItems.iterator(); i.hasNext();) {
            final DIScreenClass c = (DIScreenClass) i.next();
            for (int d = 0; d < drugs.count(); d++) {
                for (Iterator id = c.m_drugIDs.iterator(); id.hasNext();) {
                    if (drugs.item(d).identifiesMe(FDBScreeningType.DI, (String) id.next())) {
                        c.m_drugs.add(drugs.item(d));
                        c.haveProspectiveDrug |= drugs.item(d).getProspective();
                        break;
                    }
                }
            }
            final DIScreenClass same = (DIScreenClass) byDrugs.get(c.m_drugs);
            if (same == null) {
                byDrugs.put(c.m_drugs, c);
            } else {
                same.m_ingredients.addAll(c.m_ingredients);
            }
        }
        m_listItems.clear();
        m_listItems.addAll(byDrugs.values());
    }
}

package fensarix.dif;

import fensarix.database.FDBDataManager;
import fensarix.database.FDBFields;
import fensarix.database.FDBRowSet;
import fensarix.database.FDBSQLException;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The severities a category of the user gives drug-drug interactions in place of the database's,
 * by drug pair (either order) and interaction (table fdb_user_ddimseverity).
 */
public final class DDIMCategorizedSeverities {
    private final Map m_values;

    DDIMCategorizedSeverities(final Map values) {
        m_values = values;
    }

    public static DDIMCategorizedSeverities loadFromDB(final Set drugSet1, final Set drugSet2, final String category,
            final FDBDataManager connection) throws FDBSQLException {
        return new DDIMCategorizedSeverities(load("fdb_user_ddimseverity", "severitylevelcode", drugSet1, drugSet2, category, connection));
    }

    /** The category's value for the pair and interaction, or null when it has none. */
    public String get(final String drugID1, final String drugID2, final long interactionID) {
        final String value = (String) m_values.get(drugID1 + "|" + drugID2 + "|" + interactionID);
        return value != null ? value : (String) m_values.get(drugID2 + "|" + drugID1 + "|" + interactionID);
    }

    /** Read a category's values of a table keyed by rtgenid1, rtgenid2 and interactionid. */
    static Map load(final String table, final String column, final Set drugSet1, final Set drugSet2, final String category,
            final FDBDataManager connection) throws FDBSQLException {
        final SQLQuery query = new SQLQuery();
        query.setDescription("DDIM categories (" + table + ")");
        query.selectAppend("rtgenid1");
        query.selectAppend("rtgenid2");
        query.selectAppend("interactionid");
        query.selectAppend(column);
        query.fromAppend(table);
        query.whereBind("category", "=", category);
        query.whereBind("rtgenid1", drugSet1);
        query.whereBind("rtgenid2", drugSet2);
        final Map rtn = new HashMap();
        final FDBRowSet rs = connection.executeQuery(query);
        while (rs.next()) {
            final FDBFields flds = rs.getFields();
            rtn.put(flds.getString("rtgenid1") + "|" + flds.getString("rtgenid2") + "|" + flds.getLong("interactionid"), flds.getString(column));
        }
        rs.close();
        return rtn;
    }
}

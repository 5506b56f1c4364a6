package fensarix.dif;

import fensarix.database.FDBDataManager;
import fensarix.database.FDBRowSet;
import fensarix.database.FDBSQLException;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Settings that depend on the content of each database, read once per data manager.
 */
public final class GlobalObjectManager {
    private static final Map m_doseUnitAbbreviation = new WeakHashMap();

    private GlobalObjectManager() {
    }

    /**
     * Whether dose units are described by the abbreviation code type (20000), that is whether the
     * database holds codes of that type.
     */
    public static synchronized boolean useDoseUnitTranslationAbbreviationCodeType(final FDBDataManager connection)
            throws FDBSQLException {
        Boolean use = (Boolean) m_doseUnitAbbreviation.get(connection);
        if (use == null) {
            final SQLQuery query = new SQLQuery();
            query.setDescription("GlobalObjectManager.useDoseUnitTranslationAbbreviationCodeType()");
            query.selectAppend("codevalue");
            query.fromAppend("fdb_codedefinition");
            query.whereBind("codetype", "=", Integer.valueOf(20000));
            final FDBRowSet rs = connection.executeQuery(query);
            use = Boolean.valueOf(rs.size() > 0);
            rs.close();
            m_doseUnitAbbreviation.put(connection, use);
        }
        return use.booleanValue();
    }
}

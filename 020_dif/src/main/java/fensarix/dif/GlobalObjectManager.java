package fensarix.dif;

import fensarix.database.FDBDataManager;
import fensarix.database.FDBRowSet;
import fensarix.database.FDBSQLException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Settings that depend on the content of each database, read once per data manager.
 */
public final class GlobalObjectManager {
    private static final Map m_doseUnitAbbreviation = new WeakHashMap();
    private static final Map m_inactiveIngredients = new WeakHashMap();
    private static final Map m_custom30 = new WeakHashMap();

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

    /** Whether the database holds inactive ingredient data, that is rows of fdb_ddiminactivedruglink. */
    public static synchronized boolean inactiveIngredientsEnabled(final FDBDataManager connection) throws FDBSQLException {
        Boolean use = (Boolean) m_inactiveIngredients.get(connection);
        if (use == null) {
            final SQLQuery query = new SQLQuery();
            query.setDescription("GlobalObjectManager.inactiveIngredientsEnabled()");
            query.selectAppend("COUNT(*)", "n");
            query.fromAppend("fdb_ddiminactivedruglink");
            final FDBRowSet rs = connection.executeQuery(query);
            use = Boolean.valueOf(rs.next() && rs.getFields().getLong("n") > 0);
            rs.close();
            m_inactiveIngredients.put(connection, use);
        }
        return use.booleanValue();
    }

    /**
     * Whether the database is of release 30 or later, whose custom interactions and categories
     * stand in the fdb_user_* tables; older ones have fdb_custom_* tables.
     */
    public static synchronized boolean use30CustomDDIMInteraction(final FDBDataManager connection) throws FDBSQLException {
        Boolean use = (Boolean) m_custom30.get(connection);
        if (use == null) {
            use = Boolean.FALSE;
            try {
                final ResultSet rs = connection.getConnection().getMetaData().getTables(null, null, "%", null);
                while (rs.next()) {
                    use = Boolean.valueOf(use.booleanValue() || "fdb_user_ddiminteraction".equalsIgnoreCase(rs.getString("TABLE_NAME")));
                }
                rs.close();
            } catch (SQLException e) {
                throw new FDBSQLException("GlobalObjectManager.use30CustomDDIMInteraction(): " + e.getMessage(), e);
            }
            m_custom30.put(connection, use);
        }
        return use.booleanValue();
    }
}

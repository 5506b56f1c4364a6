package fensarix.database;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fensarix.dif.SQLQuery;

/**
 * Runs queries on a JDBC connection to the drug database.
 */
public class FDBDataManager {
    private final Connection m_connection;

    public FDBDataManager(final Connection connection) {
        m_connection = connection;
    }

    public Connection getConnection() {
        return m_connection;
    }

    /**
     * Run a query with its bound values and read all its rows.
     */
    public FDBRowSet executeQuery(final SQLQuery query) throws FDBSQLException {
        final String sql = query.toString();
        try {
            final PreparedStatement stmt = m_connection.prepareStatement(sql);
            try {
                final List binds = query.getBindValues();
                for (int i = 0; i < binds.size(); i++) {
                    stmt.setObject(i + 1, binds.get(i));
                }
                final ResultSet rs = stmt.executeQuery();
                final ResultSetMetaData md = rs.getMetaData();
                final List rows = new ArrayList();
                while (rs.next()) {
                    final Map values = new HashMap();
                    for (int c = 1; c <= md.getColumnCount(); c++) {
                        values.put(md.getColumnLabel(c).toLowerCase(), rs.getObject(c));
                    }
                    rows.add(new FDBFields(values));
                }
                rs.close();
                return new FDBRowSet(rows);
            } finally {
                stmt.close();
            }
        } catch (SQLException e) {
            final String name = query.getDescription() == null ? "" : query.getDescription() + ": ";
            throw new FDBSQLException(name + e.getMessage() + " [" + sql + "]", e);
        }
    }
}

// Stand-in for the DB beans' select (not served by any registry), over plain JDBC: execute reads the
// rows of the result into a cache that stays readable after the connection is closed.
package com.ibm.db.beans;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DBSelect extends DBStatement {
    private int maxRows;
    private int maxFieldSize;
    private boolean distinctTypesEnabled;
    private boolean readOnly;
    private int updateDeferral;
    private DBSelectMetaData metaData;
    private final List<Object[]> rows = new ArrayList<>();

    public void setMaxRows(int maxRows) throws SQLException {
        this.maxRows = maxRows;
    }

    public void setMaxFieldSize(int maxFieldSize) throws SQLException {
        this.maxFieldSize = maxFieldSize;
    }

    public void setDistinctTypesEnabled(boolean value) throws SQLException {
        distinctTypesEnabled = value;
    }

    public void setReadOnly(boolean value) throws SQLException {
        readOnly = value;
    }

    protected void run(PreparedStatement ps) throws SQLException {
        ps.setMaxRows(maxRows);
        ps.setMaxFieldSize(maxFieldSize);
        rows.clear();
        try (ResultSet rs = ps.executeQuery()) {
            ResultSetMetaData md = rs.getMetaData();
            String[] labels = new String[md.getColumnCount()];
            for (int i = 0; i < labels.length; i++) {
                labels[i] = md.getColumnLabel(i + 1);
            }
            metaData = new DBSelectMetaData(labels);
            while (rs.next()) {
                Object[] row = new Object[labels.length];
                for (int i = 0; i < row.length; i++) {
                    row[i] = rs.getObject(i + 1);
                }
                rows.add(row);
            }
        }
    }

    public DBSelectMetaData getMetaData() throws SQLException {
        if (metaData == null) {
            throw new SQLException("The select has not been executed");
        }
        return metaData;
    }

    /** The current row: the first one after execute, 0 when there is none. */
    public int getRowInCache() throws SQLException {
        return rows.isEmpty() ? 0 : 1;
    }

    public int getRowCount() {
        return rows.size();
    }

    /** The value at row and column, both 1-based. */
    public Object getCacheValueAt(int row, int column) throws SQLException {
        return rows.get(row - 1)[column - 1];
    }

    public void setUpdateDeferral(int value) throws SQLException {
        updateDeferral = value;
    }

    /** Writes the pending changes of the cache; the cache is only read here, so there are none. */
    public void applyUpdates() throws SQLException {
    }

    public void cancelUpdates() throws SQLException {
    }
}

package com.microsoft.jdbc.base;

import java.sql.SQLException;

/* Stands in for the driver core's Cursor (not in the fragment): the server cursor under a CursorResultSet,
 * as the result set calls it; each kind of server result gives its own. seek and moveTo answer whether the
 * row exists; getStatus is 1 while the cursor is active. */
public abstract class Cursor {
    public abstract int getResultSetType();

    public abstract int getConcurrency();

    public abstract void setWarnings(SqlWarningChain warnings);

    public abstract void setListener(CursorListener listener);

    public abstract void setFetchSize(int rows) throws SQLException;

    public abstract void initialFetch() throws SQLException;

    public abstract boolean seek(int row) throws SQLException;

    public abstract boolean moveTo(int row) throws SQLException;

    public abstract int getStatus();

    public abstract SqlValue getValue(int column, int type) throws SQLException;

    public abstract void setValue(int column, SqlValue value) throws SQLException;

    public abstract void insertRow() throws SQLException;

    public abstract void updateRow() throws SQLException;

    public abstract void deleteRow() throws SQLException;

    public abstract void cancelUpdates() throws SQLException;

    public abstract void moveToInsertRow() throws SQLException;

    public abstract void moveToCurrentRow() throws SQLException;

    public abstract void close() throws SQLException;
}

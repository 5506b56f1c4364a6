package mssqlserver;

import com.microsoft.jdbc.base.Cursor;
import com.microsoft.jdbc.base.CursorListener;
import com.microsoft.jdbc.base.SqlValue;
import com.microsoft.jdbc.base.SqlWarningChain;
import java.sql.ResultSet;
import java.sql.SQLException;

/* Stands in for the database server's cursor under a CursorResultSet (the driver core's Cursor), the server being H2: it
 * moves over H2's result of the statement's query, reads its values and changes its rows through it (H2's updatable
 * result, when the statement asked for CONCUR_UPDATABLE). */
class H2Cursor extends Cursor {
    private final ResultSet rs;
    private final int resultSetType;
    private final int concurrency;
    private CursorListener listener;
    private boolean onInsertRow;

    H2Cursor(ResultSet rs) throws SQLException {
        this.rs = rs;
        resultSetType = rs.getType();
        concurrency = rs.getConcurrency();
    }

    public int getResultSetType() {
        return resultSetType;
    }

    public int getConcurrency() {
        return concurrency;
    }

    public void setWarnings(SqlWarningChain warnings) {
        // H2 reports its warnings on its own result; none come to the chain
    }

    public void setListener(CursorListener listener) {
        this.listener = listener;
    }

    public void setFetchSize(int rows) throws SQLException {
        rs.setFetchSize(rows);
    }

    /* a scrollable result tells the result set its last row at once; a forward-only one shows it at its end */
    public void initialFetch() throws SQLException {
        if (resultSetType != ResultSet.TYPE_FORWARD_ONLY) {
            rs.last();
            listener.onRowChanged(rs.getRow());
            rs.beforeFirst();
        }
    }

    public boolean seek(int row) throws SQLException {
        return rs.absolute(row);
    }

    public boolean moveTo(int row) throws SQLException {
        return seek(row);
    }

    /* 1 would mark a cursor that streams the row, whose columns are read once and in order; H2 holds the row */
    public int getStatus() {
        return 0;
    }

    /* the value as H2 gives it; SQL NULL is a value of type TYPE_NULL */
    public SqlValue getValue(int column, int type) throws SQLException {
        return new SqlValue(rs.getObject(column));
    }

    public void setValue(int column, SqlValue value) throws SQLException {
        rs.updateObject(column, value.value);
    }

    public void insertRow() throws SQLException {
        rs.insertRow();
    }

    public void updateRow() throws SQLException {
        rs.updateRow();
    }

    public void deleteRow() throws SQLException {
        rs.deleteRow();
    }

    /* on the insert row, H2 starts a new one */
    public void cancelUpdates() throws SQLException {
        if (onInsertRow) rs.moveToInsertRow();
        else rs.cancelRowUpdates();
    }

    public void moveToInsertRow() throws SQLException {
        rs.moveToInsertRow();
        onInsertRow = true;
    }

    public void moveToCurrentRow() throws SQLException {
        rs.moveToCurrentRow();
        onInsertRow = false;
    }

    public void close() throws SQLException {
        rs.getStatement().close();
    }
}

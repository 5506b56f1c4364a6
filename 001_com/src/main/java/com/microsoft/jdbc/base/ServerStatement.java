package com.microsoft.jdbc.base;

import java.sql.ResultSet;
import java.sql.SQLException;

/* Stands in for the driver core's ServerStatement (not in the fragment): the statement under a catalog query of ServerDatabaseMetaData
 * and under a CursorResultSet; it runs its query on the connection's own JDBC connection. */
public class ServerStatement {
    public ConnectionLock connection;
    public ExceptionGenerator exceptionGenerator;
    public int maxRows;
    private boolean closed;

    public ServerStatement(ConnectionLock connection) {
        this.connection = connection;
        this.exceptionGenerator = connection.exceptionGenerator;
    }

    public void configure(ColumnList columns, int query, ParamSet params, ColumnIndexes indexes, Object source) {
    }

    public ResultSet executeQuery(String sql) throws SQLException {
        checkOpen();
        return connection.connection.createStatement().executeQuery(sql);
    }

    public int getFetchSize() {
        return 0;
    }

    public int getFetchDirection() {
        return ResultSet.FETCH_FORWARD;
    }

    public void resultSetClosed(CursorResultSet rs) {
    }

    public void checkOpen() throws SQLException {
        if (closed) throw exceptionGenerator.createException(6010);
    }
}

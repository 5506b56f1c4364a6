package com.microsoft.jdbc.base;

import java.sql.SQLException;
import java.sql.Statement;

/* Stands in for the driver core's ServerStatement (not in the fragment): the statement under a catalog query of ServerDatabaseMetaData
 * and under a CursorResultSet, as they call it; each kind of server gives its own. */
public abstract class ServerStatement implements Statement {
    public ConnectionLock connection;
    public ExceptionGenerator exceptionGenerator;
    public int maxRows;

    public abstract void configure(ColumnList columns, int query, ParamSet params, ColumnIndexes indexes, Object source);

    public abstract void resultSetClosed(CursorResultSet rs);

    public abstract void checkOpen() throws SQLException;
}

package com.microsoft.jdbc.base;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/* Stands in for the driver core's ResultSetImpl (not in the fragment): a driver result set that is not a cursor, as its metadata sees it. */
public class ResultSetImpl {
    public ColumnList columns;
    private final ExceptionGenerator exceptionGenerator;
    public boolean closed;

    public ResultSetImpl(ColumnList columns, ExceptionGenerator exceptionGenerator) {
        this.columns = columns;
        this.exceptionGenerator = exceptionGenerator;
    }

    /* as the driver's result sets: BaseResultSetMetaData reads the columns of its source */
    public ResultSetMetaData getMetaData() {
        return new BaseResultSetMetaData(this, exceptionGenerator);
    }

    public void checkOpen() throws SQLException {
        if (closed) throw exceptionGenerator.createException(6010);
    }
}

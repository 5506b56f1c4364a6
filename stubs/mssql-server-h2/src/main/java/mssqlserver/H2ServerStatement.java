package mssqlserver;

import com.microsoft.jdbc.base.ColumnDescriptor;
import com.microsoft.jdbc.base.ColumnIndexes;
import com.microsoft.jdbc.base.ColumnList;
import com.microsoft.jdbc.base.CursorResultSet;
import com.microsoft.jdbc.base.ParamSet;
import com.microsoft.jdbc.base.ServerStatement;
import java.lang.reflect.Array;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;

/* Stands in for the database server side of the driver core's statement (ServerStatement), the server being H2: under a
 * CursorResultSet and the catalog queries of ServerDatabaseMetaData. executeQuery runs the query on H2, with the values
 * of the ParamSet that configure kept for a catalog query, and hands H2's result to a CursorResultSet through an H2Cursor;
 * the rest of Statement hands on to an H2 statement. */
public class H2ServerStatement extends ServerStatement {
    private final Statement h2;
    private final int resultSetType;
    private final int resultSetConcurrency;
    private ColumnList columns;
    private ParamSet params;
    private CursorResultSet resultSet;

    H2ServerStatement(H2ConnectionLock connection, int resultSetType, int resultSetConcurrency) throws SQLException {
        this.connection = connection;
        exceptionGenerator = connection.exceptionGenerator;
        this.resultSetType = resultSetType;
        this.resultSetConcurrency = resultSetConcurrency;
        h2 = connection.h2.createStatement(resultSetType, resultSetConcurrency);
    }

    /* a catalog query: the columns that its SELECT gives, in their order, and the values of its conditions */
    public void configure(ColumnList columns, int query, ParamSet params, ColumnIndexes indexes, Object source) {
        this.columns = columns;
        this.params = params;
    }

    public ResultSet executeQuery(String sql) throws SQLException {
        checkOpen();
        if (resultSet != null) resultSet.close();
        PreparedStatement query = ((H2ConnectionLock) connection).h2.prepareStatement(sql, resultSetType, resultSetConcurrency);
        query.setMaxRows(maxRows);
        // the values in the order of H2MetaDataValues.buildQuery's conditions: an array gives one value an element
        int n = 0;
        for (int i = 0; params != null && i < params.size(); i++) {
            Object value = params.get(i);
            if (value != null && value.getClass().isArray()) {
                for (int j = 0; j < Array.getLength(value); j++) query.setObject(++n, Array.get(value, j));
            } else if (value != null) {
                query.setObject(++n, value);
            }
        }
        ResultSet rs = query.executeQuery();
        resultSet = new CursorResultSet(this, columns != null ? columns : columnsOf(rs), new H2Cursor(rs));
        return resultSet;
    }

    /* the columns of a query's result as H2 describes them; they can be updated when the result can */
    private static ColumnList columnsOf(ResultSet rs) throws SQLException {
        ResultSetMetaData md = rs.getMetaData();
        ColumnList list = new ColumnList();
        for (int i = 1; i <= md.getColumnCount(); i++) {
            ColumnDescriptor c = new ColumnDescriptor(md.getColumnType(i));
            c.name = md.getColumnName(i);
            c.label = md.getColumnLabel(i);
            c.typeName = md.getColumnTypeName(i);
            c.catalogName = md.getCatalogName(i);
            c.schemaName = md.getSchemaName(i);
            c.tableName = md.getTableName(i);
            c.displaySize = md.getColumnDisplaySize(i);
            c.precision = md.getPrecision(i);
            c.scale = md.getScale(i);
            c.nullable = md.isNullable(i);
            c.signed = md.isSigned(i);
            c.autoIncrement = md.isAutoIncrement(i);
            c.caseSensitive = md.isCaseSensitive(i);
            c.currency = md.isCurrency(i);
            c.searchable = md.isSearchable(i);
            c.readOnly = md.isReadOnly(i);
            c.writable = md.isWritable(i);
            c.definitelyWritable = md.isDefinitelyWritable(i);
            c.updatable = rs.getConcurrency() == ResultSet.CONCUR_UPDATABLE;
            list.add(c);
        }
        return list;
    }

    public void resultSetClosed(CursorResultSet rs) {
        if (resultSet == rs) resultSet = null;
    }

    public void checkOpen() throws SQLException {
        if (h2.isClosed()) throw exceptionGenerator.createException(6010);
    }

    public void close() throws SQLException {
        if (resultSet != null) resultSet.close();
        h2.close();
    }

    public Connection getConnection() {
        return connection;
    }

    public int getMaxRows() {
        return maxRows;
    }

    public void setMaxRows(int max) throws SQLException {
        h2.setMaxRows(max);
        maxRows = max;
    }

    public void addBatch(String p0) throws SQLException {
        h2.addBatch(p0);
    }

    public void cancel() throws SQLException {
        h2.cancel();
    }

    public void clearBatch() throws SQLException {
        h2.clearBatch();
    }

    public void clearWarnings() throws SQLException {
        h2.clearWarnings();
    }

    public void closeOnCompletion() throws SQLException {
        h2.closeOnCompletion();
    }

    public boolean execute(String p0) throws SQLException {
        return h2.execute(p0);
    }

    public boolean execute(String p0, int[] p1) throws SQLException {
        return h2.execute(p0, p1);
    }

    public boolean execute(String p0, String[] p1) throws SQLException {
        return h2.execute(p0, p1);
    }

    public boolean execute(String p0, int p1) throws SQLException {
        return h2.execute(p0, p1);
    }

    public int[] executeBatch() throws SQLException {
        return h2.executeBatch();
    }

    public int executeUpdate(String p0) throws SQLException {
        return h2.executeUpdate(p0);
    }

    public int executeUpdate(String p0, int p1) throws SQLException {
        return h2.executeUpdate(p0, p1);
    }

    public int executeUpdate(String p0, String[] p1) throws SQLException {
        return h2.executeUpdate(p0, p1);
    }

    public int executeUpdate(String p0, int[] p1) throws SQLException {
        return h2.executeUpdate(p0, p1);
    }

    public int getFetchDirection() throws SQLException {
        return h2.getFetchDirection();
    }

    public int getFetchSize() throws SQLException {
        return h2.getFetchSize();
    }

    public ResultSet getGeneratedKeys() throws SQLException {
        return h2.getGeneratedKeys();
    }

    public int getMaxFieldSize() throws SQLException {
        return h2.getMaxFieldSize();
    }

    public boolean getMoreResults() throws SQLException {
        return h2.getMoreResults();
    }

    public boolean getMoreResults(int p0) throws SQLException {
        return h2.getMoreResults(p0);
    }

    public int getQueryTimeout() throws SQLException {
        return h2.getQueryTimeout();
    }

    public ResultSet getResultSet() throws SQLException {
        return h2.getResultSet();
    }

    public int getResultSetConcurrency() throws SQLException {
        return h2.getResultSetConcurrency();
    }

    public int getResultSetHoldability() throws SQLException {
        return h2.getResultSetHoldability();
    }

    public int getResultSetType() throws SQLException {
        return h2.getResultSetType();
    }

    public int getUpdateCount() throws SQLException {
        return h2.getUpdateCount();
    }

    public SQLWarning getWarnings() throws SQLException {
        return h2.getWarnings();
    }

    public boolean isCloseOnCompletion() throws SQLException {
        return h2.isCloseOnCompletion();
    }

    public boolean isClosed() throws SQLException {
        return h2.isClosed();
    }

    public boolean isPoolable() throws SQLException {
        return h2.isPoolable();
    }

    public boolean isWrapperFor(Class<?> p0) throws SQLException {
        return h2.isWrapperFor(p0);
    }

    public void setCursorName(String p0) throws SQLException {
        h2.setCursorName(p0);
    }

    public void setEscapeProcessing(boolean p0) throws SQLException {
        h2.setEscapeProcessing(p0);
    }

    public void setFetchDirection(int p0) throws SQLException {
        h2.setFetchDirection(p0);
    }

    public void setFetchSize(int p0) throws SQLException {
        h2.setFetchSize(p0);
    }

    public void setMaxFieldSize(int p0) throws SQLException {
        h2.setMaxFieldSize(p0);
    }

    public void setPoolable(boolean p0) throws SQLException {
        h2.setPoolable(p0);
    }

    public void setQueryTimeout(int p0) throws SQLException {
        h2.setQueryTimeout(p0);
    }

    public <T> T unwrap(Class<T> p0) throws SQLException {
        return h2.unwrap(p0);
    }
}

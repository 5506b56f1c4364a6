package mssqlserver;

import com.microsoft.jdbc.base.ConnectionLock;
import com.microsoft.jdbc.base.ExceptionGenerator;
import com.microsoft.jdbc.base.ServerDatabaseMetaData;
import com.microsoft.jdbcx.base.ConnectionExtension;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/* Stands in for the database server side of the driver core's connection (ConnectionLock), the server being H2 reached at
 * jdbc:h2:tcp://serverName:portNumber/databaseName: its statements are H2ServerStatements, under CursorResultSets; its
 * metadata is a ServerDatabaseMetaData over H2MetaDataValues; the rest of Connection hands on to the H2 connection.
 * Errors carry the driver's error number as their message. */
public class H2ConnectionLock extends ConnectionLock implements ConnectionExtension {
    final Connection h2;
    private final ServerDatabaseMetaData metaData;

    public H2ConnectionLock(String serverName, int portNumber, String databaseName, String user, String password)
            throws SQLException {
        h2 = DriverManager.getConnection("jdbc:h2:tcp://" + serverName + ":" + portNumber + "/" + databaseName, user, password);
        exceptions = exceptionGenerator = new ExceptionGenerator("messages");
        driverName = "H2";
        // the driver's property names: read under any case, kept in upper case (getURL leaves USER, SERVERNAME and
        // PORTNUMBER out of the URL's list)
        properties = new Properties() {
            public String getProperty(String key) {
                return super.getProperty(key.toUpperCase());
            }
        };
        properties.setProperty("SERVERNAME", serverName);
        properties.setProperty("PORTNUMBER", String.valueOf(portNumber));
        properties.setProperty("DATABASENAME", databaseName);
        properties.setProperty("USER", user);
        metaData = new ServerDatabaseMetaData(this, new H2MetaDataValues(h2.getMetaData()));
    }

    public H2ServerStatement createStatement() throws SQLException {
        return new H2ServerStatement(this, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
    }

    public H2ServerStatement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
        return new H2ServerStatement(this, resultSetType, resultSetConcurrency);
    }

    public DatabaseMetaData getMetaData() {
        return metaData;
    }

    /* the error hook that the jdbcx wrappers call on a connection error (SQLState class 08): the link to the server is
     * gone, so the connection closes */
    public void handleError(SQLException e) {
        try {
            h2.close();
        } catch (SQLException closing) {
            // already gone
        }
    }

    public void abort(Executor p0) throws SQLException {
        h2.abort(p0);
    }

    public void clearWarnings() throws SQLException {
        h2.clearWarnings();
    }

    public void close() throws SQLException {
        h2.close();
    }

    public void commit() throws SQLException {
        h2.commit();
    }

    public Array createArrayOf(String p0, Object[] p1) throws SQLException {
        return h2.createArrayOf(p0, p1);
    }

    public Blob createBlob() throws SQLException {
        return h2.createBlob();
    }

    public Clob createClob() throws SQLException {
        return h2.createClob();
    }

    public NClob createNClob() throws SQLException {
        return h2.createNClob();
    }

    public SQLXML createSQLXML() throws SQLException {
        return h2.createSQLXML();
    }

    public Statement createStatement(int p0, int p1, int p2) throws SQLException {
        return h2.createStatement(p0, p1, p2);
    }

    public Struct createStruct(String p0, Object[] p1) throws SQLException {
        return h2.createStruct(p0, p1);
    }

    public boolean getAutoCommit() throws SQLException {
        return h2.getAutoCommit();
    }

    public String getCatalog() throws SQLException {
        return h2.getCatalog();
    }

    public Properties getClientInfo() throws SQLException {
        return h2.getClientInfo();
    }

    public String getClientInfo(String p0) throws SQLException {
        return h2.getClientInfo(p0);
    }

    public int getHoldability() throws SQLException {
        return h2.getHoldability();
    }

    public int getNetworkTimeout() throws SQLException {
        return h2.getNetworkTimeout();
    }

    public String getSchema() throws SQLException {
        return h2.getSchema();
    }

    public int getTransactionIsolation() throws SQLException {
        return h2.getTransactionIsolation();
    }

    public Map<String, Class<?>> getTypeMap() throws SQLException {
        return h2.getTypeMap();
    }

    public SQLWarning getWarnings() throws SQLException {
        return h2.getWarnings();
    }

    public boolean isClosed() throws SQLException {
        return h2.isClosed();
    }

    public boolean isReadOnly() throws SQLException {
        return h2.isReadOnly();
    }

    public boolean isValid(int p0) throws SQLException {
        return h2.isValid(p0);
    }

    public boolean isWrapperFor(Class<?> p0) throws SQLException {
        return h2.isWrapperFor(p0);
    }

    public String nativeSQL(String p0) throws SQLException {
        return h2.nativeSQL(p0);
    }

    public CallableStatement prepareCall(String p0) throws SQLException {
        return h2.prepareCall(p0);
    }

    public CallableStatement prepareCall(String p0, int p1, int p2) throws SQLException {
        return h2.prepareCall(p0, p1, p2);
    }

    public CallableStatement prepareCall(String p0, int p1, int p2, int p3) throws SQLException {
        return h2.prepareCall(p0, p1, p2, p3);
    }

    public PreparedStatement prepareStatement(String p0) throws SQLException {
        return h2.prepareStatement(p0);
    }

    public PreparedStatement prepareStatement(String p0, String[] p1) throws SQLException {
        return h2.prepareStatement(p0, p1);
    }

    public PreparedStatement prepareStatement(String p0, int[] p1) throws SQLException {
        return h2.prepareStatement(p0, p1);
    }

    public PreparedStatement prepareStatement(String p0, int p1) throws SQLException {
        return h2.prepareStatement(p0, p1);
    }

    public PreparedStatement prepareStatement(String p0, int p1, int p2) throws SQLException {
        return h2.prepareStatement(p0, p1, p2);
    }

    public PreparedStatement prepareStatement(String p0, int p1, int p2, int p3) throws SQLException {
        return h2.prepareStatement(p0, p1, p2, p3);
    }

    public void releaseSavepoint(Savepoint p0) throws SQLException {
        h2.releaseSavepoint(p0);
    }

    public void rollback() throws SQLException {
        h2.rollback();
    }

    public void rollback(Savepoint p0) throws SQLException {
        h2.rollback(p0);
    }

    public void setAutoCommit(boolean p0) throws SQLException {
        h2.setAutoCommit(p0);
    }

    public void setCatalog(String p0) throws SQLException {
        h2.setCatalog(p0);
    }

    public void setClientInfo(Properties p0) throws SQLClientInfoException {
        h2.setClientInfo(p0);
    }

    public void setClientInfo(String p0, String p1) throws SQLClientInfoException {
        h2.setClientInfo(p0, p1);
    }

    public void setHoldability(int p0) throws SQLException {
        h2.setHoldability(p0);
    }

    public void setNetworkTimeout(Executor p0, int p1) throws SQLException {
        h2.setNetworkTimeout(p0, p1);
    }

    public void setReadOnly(boolean p0) throws SQLException {
        h2.setReadOnly(p0);
    }

    public Savepoint setSavepoint() throws SQLException {
        return h2.setSavepoint();
    }

    public Savepoint setSavepoint(String p0) throws SQLException {
        return h2.setSavepoint(p0);
    }

    public void setSchema(String p0) throws SQLException {
        h2.setSchema(p0);
    }

    public void setTransactionIsolation(int p0) throws SQLException {
        h2.setTransactionIsolation(p0);
    }

    public void setTypeMap(Map<String, Class<?>> p0) throws SQLException {
        h2.setTypeMap(p0);
    }

    public <T> T unwrap(Class<T> p0) throws SQLException {
        return h2.unwrap(p0);
    }
}

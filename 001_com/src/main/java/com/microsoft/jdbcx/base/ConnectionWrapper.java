package com.microsoft.jdbcx.base;

import com.microsoft.jdbc.base.ExceptionFactory;
import com.microsoft.jdbc.extensions.ConnectionInterface;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.Map;

public abstract class ConnectionWrapper implements Connection, ConnectionInterface {
	/** Source file revision. */
	private static String revision = "$Revision:   1.0.1.1  $";

	protected Connection connection;
	protected SQLWarning warnings;
	protected ResourceList statements;
	protected ResourceList resultSets;
	protected ResourceList metaDataList;
	ExceptionFactory errors;
	protected ConnectionExtension connectionExtension;

	protected ConnectionWrapper(Connection connection, ExceptionFactory errors) {
		this.connection = connection;
		this.errors = errors;
		statements = new ResourceList();
		resultSets = new ResourceList();
		metaDataList = new ResourceList();
		connectionExtension = (ConnectionExtension) connection;
	}

	void addResultSet(ResultSetWrapper resultSet) {
		resultSets.add(resultSet);
	}

	public void clearWarnings() throws SQLException {
		try {
			connection.clearWarnings();
		} catch (NullPointerException e) {
			warnings = null;
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connectionExtension != null && sqlState.charAt(0) == '0' && sqlState.charAt(1) == '8') {
				connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	public abstract void close() throws SQLException;

	protected SQLException createException() {
		// error used once the underlying connection is gone
		return errors.createException(6010);
	}

	public void commit() throws SQLException {
		try {
			connection.commit();
		} catch (NullPointerException e) {
			throw createException();
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connectionExtension != null && sqlState.charAt(0) == '0' && sqlState.charAt(1) == '8') {
				connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	public Statement createStatement() throws SQLException {
		try {
			Statement stmt = connection.createStatement();
			StatementWrapper wrapper = new StatementWrapper(this, stmt);
			statements.add(wrapper);
			return wrapper;
		} catch (NullPointerException e) {
			throw createException();
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connectionExtension != null && sqlState.charAt(0) == '0' && sqlState.charAt(1) == '8') {
				connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
		try {
			Statement stmt = connection.createStatement(resultSetType, resultSetConcurrency);
			return new StatementWrapper(this, stmt);
		} catch (NullPointerException e) {
			throw createException();
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connectionExtension != null && sqlState.charAt(0) == '0' && sqlState.charAt(1) == '8') {
				connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	public boolean getAutoCommit() throws SQLException {
		try {
			return connection.getAutoCommit();
		} catch (NullPointerException e) {
			throw createException();
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connectionExtension != null && sqlState.charAt(0) == '0' && sqlState.charAt(1) == '8') {
				connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	public String getCatalog() throws SQLException {
		try {
			return connection.getCatalog();
		} catch (NullPointerException e) {
			throw createException();
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connectionExtension != null && sqlState.charAt(0) == '0' && sqlState.charAt(1) == '8') {
				connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	public DatabaseMetaData getMetaData() throws SQLException {
		try {
			DatabaseMetaData metaData = connection.getMetaData();
			DatabaseMetaDataWrapper wrapper = (DatabaseMetaDataWrapper) metaDataList.find(metaData);
			if (wrapper == null) {
				wrapper = new DatabaseMetaDataWrapper(metaData, this);
				metaDataList.add(wrapper);
			}
			return wrapper;
		} catch (NullPointerException e) {
			throw createException();
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connectionExtension != null && sqlState.charAt(0) == '0' && sqlState.charAt(1) == '8') {
				connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	public int getTransactionIsolation() throws SQLException {
		try {
			return connection.getTransactionIsolation();
		} catch (NullPointerException e) {
			throw createException();
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connectionExtension != null && sqlState.charAt(0) == '0' && sqlState.charAt(1) == '8') {
				connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	public Map getTypeMap() throws SQLException {
		try {
			return connection.getTypeMap();
		} catch (NullPointerException e) {
			throw createException();
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connectionExtension != null && sqlState.charAt(0) == '0' && sqlState.charAt(1) == '8') {
				connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	public SQLWarning getWarnings() throws SQLException {
		try {
			return connection.getWarnings();
		} catch (NullPointerException e) {
			return warnings;
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connectionExtension != null && sqlState.charAt(0) == '0' && sqlState.charAt(1) == '8') {
				connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	public boolean isClosed() throws SQLException {
		try {
			return connection.isClosed();
		} catch (NullPointerException e) {
			return true;
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connectionExtension != null && sqlState.charAt(0) == '0' && sqlState.charAt(1) == '8') {
				connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	public boolean isReadOnly() throws SQLException {
		try {
			return connection.isReadOnly();
		} catch (NullPointerException e) {
			throw createException();
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connectionExtension != null && sqlState.charAt(0) == '0' && sqlState.charAt(1) == '8') {
				connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	public String nativeSQL(String sql) throws SQLException {
		try {
			return connection.nativeSQL(sql);
		} catch (NullPointerException e) {
			throw createException();
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connectionExtension != null && sqlState.charAt(0) == '0' && sqlState.charAt(1) == '8') {
				connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	void closeMetaDataList() {
		metaDataList.close();
	}

	void closeResultSets() {
		resultSets.close();
	}

	void closeStatements() {
		statements.close();
	}

	public CallableStatement prepareCall(String sql) throws SQLException {
		try {
			CallableStatement cs = connection.prepareCall(sql);
			CallableStatementWrapper wrapper = new CallableStatementWrapper(this, cs);
			statements.add(wrapper);
			return wrapper;
		} catch (NullPointerException e) {
			throw createException();
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connectionExtension != null && sqlState.charAt(0) == '0' && sqlState.charAt(1) == '8') {
				connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
		try {
			CallableStatement cs = connection.prepareCall(sql, resultSetType, resultSetConcurrency);
			return new CallableStatementWrapper(this, cs);
		} catch (NullPointerException e) {
			throw createException();
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connectionExtension != null && sqlState.charAt(0) == '0' && sqlState.charAt(1) == '8') {
				connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	public PreparedStatement prepareStatement(String sql) throws SQLException {
		try {
			PreparedStatement pstmt = connection.prepareStatement(sql);
			PreparedStatementWrapper wrapper = new PreparedStatementWrapper(this, pstmt);
			statements.add(wrapper);
			return wrapper;
		} catch (NullPointerException e) {
			throw createException();
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connectionExtension != null && sqlState.charAt(0) == '0' && sqlState.charAt(1) == '8') {
				connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
		try {
			PreparedStatement pstmt = connection.prepareStatement(sql, resultSetType, resultSetConcurrency);
			return new PreparedStatementWrapper(this, pstmt);
		} catch (NullPointerException e) {
			throw createException();
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connectionExtension != null && sqlState.charAt(0) == '0' && sqlState.charAt(1) == '8') {
				connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	void removeMetaData(DatabaseMetaDataWrapper metaData) {
		metaDataList.remove(metaData);
	}

	void removeResultSet(ResultSetWrapper resultSet) {
		resultSets.remove(resultSet);
	}

	void removeStatement(StatementWrapper stmt) {
		statements.remove(stmt);
	}

	public void rollback() throws SQLException {
		try {
			connection.rollback();
		} catch (NullPointerException e) {
			throw createException();
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connectionExtension != null && sqlState.charAt(0) == '0' && sqlState.charAt(1) == '8') {
				connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	public void setAutoCommit(boolean autoCommit) throws SQLException {
		try {
			connection.setAutoCommit(autoCommit);
		} catch (NullPointerException e) {
			throw createException();
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connectionExtension != null && sqlState.charAt(0) == '0' && sqlState.charAt(1) == '8') {
				connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	public void setCatalog(String catalog) throws SQLException {
		try {
			connection.setCatalog(catalog);
		} catch (NullPointerException e) {
			throw createException();
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connectionExtension != null && sqlState.charAt(0) == '0' && sqlState.charAt(1) == '8') {
				connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	public void setReadOnly(boolean readOnly) throws SQLException {
		try {
			connection.setReadOnly(readOnly);
		} catch (NullPointerException e) {
			throw createException();
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connectionExtension != null && sqlState.charAt(0) == '0' && sqlState.charAt(1) == '8') {
				connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	public void setTransactionIsolation(int level) throws SQLException {
		try {
			connection.setTransactionIsolation(level);
		} catch (NullPointerException e) {
			throw createException();
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connectionExtension != null && sqlState.charAt(0) == '0' && sqlState.charAt(1) == '8') {
				connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	public void setTypeMap(Map map) throws SQLException {
		try {
			connection.setTypeMap(map);
		} catch (NullPointerException e) {
			throw createException();
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connectionExtension != null && sqlState.charAt(0) == '0' && sqlState.charAt(1) == '8') {
				connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	public boolean check(String procName) throws SQLException {
		try {
			return ((ConnectionInterface) connection).check(procName);
		} catch (NullPointerException e) {
			throw createException();
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connectionExtension != null && sqlState.charAt(0) == '0' && sqlState.charAt(1) == '8') {
				connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	public void abort(java.util.concurrent.Executor arg0) throws SQLException {
		connection.abort(arg0);
	}

	public java.sql.Array createArrayOf(String arg0, Object[] arg1) throws SQLException {
		return connection.createArrayOf(arg0, arg1);
	}

	public java.sql.Blob createBlob() throws SQLException {
		return connection.createBlob();
	}

	public java.sql.Clob createClob() throws SQLException {
		return connection.createClob();
	}

	public java.sql.NClob createNClob() throws SQLException {
		return connection.createNClob();
	}

	public java.sql.SQLXML createSQLXML() throws SQLException {
		return connection.createSQLXML();
	}

	public java.sql.Statement createStatement(int arg0, int arg1, int arg2) throws SQLException {
		return connection.createStatement(arg0, arg1, arg2);
	}

	public java.sql.Struct createStruct(String arg0, Object[] arg1) throws SQLException {
		return connection.createStruct(arg0, arg1);
	}

	public java.util.Properties getClientInfo() throws SQLException {
		return connection.getClientInfo();
	}

	public String getClientInfo(String arg0) throws SQLException {
		return connection.getClientInfo(arg0);
	}

	public int getHoldability() throws SQLException {
		return connection.getHoldability();
	}

	public int getNetworkTimeout() throws SQLException {
		return connection.getNetworkTimeout();
	}

	public String getSchema() throws SQLException {
		return connection.getSchema();
	}

	public boolean isValid(int arg0) throws SQLException {
		return connection.isValid(arg0);
	}

	public boolean isWrapperFor(Class<?> arg0) throws SQLException {
		return connection.isWrapperFor(arg0);
	}

	public java.sql.CallableStatement prepareCall(String arg0, int arg1, int arg2, int arg3) throws SQLException {
		return connection.prepareCall(arg0, arg1, arg2, arg3);
	}

	public java.sql.PreparedStatement prepareStatement(String arg0, int[] arg1) throws SQLException {
		return connection.prepareStatement(arg0, arg1);
	}

	public java.sql.PreparedStatement prepareStatement(String arg0, String[] arg1) throws SQLException {
		return connection.prepareStatement(arg0, arg1);
	}

	public java.sql.PreparedStatement prepareStatement(String arg0, int arg1, int arg2, int arg3) throws SQLException {
		return connection.prepareStatement(arg0, arg1, arg2, arg3);
	}

	public java.sql.PreparedStatement prepareStatement(String arg0, int arg1) throws SQLException {
		return connection.prepareStatement(arg0, arg1);
	}

	public void releaseSavepoint(java.sql.Savepoint arg0) throws SQLException {
		connection.releaseSavepoint(arg0);
	}

	public void rollback(java.sql.Savepoint arg0) throws SQLException {
		connection.rollback(arg0);
	}

	public void setClientInfo(String arg0, String arg1) throws java.sql.SQLClientInfoException {
		connection.setClientInfo(arg0, arg1);
	}

	public void setClientInfo(java.util.Properties arg0) throws java.sql.SQLClientInfoException {
		connection.setClientInfo(arg0);
	}

	public void setHoldability(int arg0) throws SQLException {
		connection.setHoldability(arg0);
	}

	public void setNetworkTimeout(java.util.concurrent.Executor arg0, int arg1) throws SQLException {
		connection.setNetworkTimeout(arg0, arg1);
	}

	public java.sql.Savepoint setSavepoint() throws SQLException {
		return connection.setSavepoint();
	}

	public java.sql.Savepoint setSavepoint(String arg0) throws SQLException {
		return connection.setSavepoint(arg0);
	}

	public void setSchema(String arg0) throws SQLException {
		connection.setSchema(arg0);
	}

	public <T> T unwrap(Class<T> arg0) throws SQLException {
		return connection.unwrap(arg0);
	}
}

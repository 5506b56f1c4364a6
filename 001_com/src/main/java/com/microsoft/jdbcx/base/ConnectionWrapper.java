/*
 * Wraps a driver Connection and tracks the wrapper objects it hands out. Statement factories wrap
 * each driver statement in a StatementWrapper, PreparedStatementWrapper or
 * CallableStatementWrapper and add it to statements; getMetaData reuses or creates a
 * DatabaseMetaDataWrapper held in metaDataList, and ResultSetWrapper objects join resultSets
 * through addResultSet. Each delegating method reads the connection field, so when that reference
 * is null most calls hit a NullPointerException that becomes the error from createException. The
 * warning, isClosed, isValid and abort methods instead answer without the driver. SQLExceptions
 * whose SQLState starts with "08" go to connectionExtension before being rethrown, and subclasses
 * supply close.
 */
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

	/**
	 * Driver connection every method delegates to; a null value is taken as closed by the
	 * NullPointerException handlers.
	 */
	protected Connection connection;
	/**
	 * Once connection is null, getWarnings returns this field and clearWarnings nulls it; no
	 * method in this class sets it to a non-null value.
	 */
	protected SQLWarning warnings;
	/**
	 * Holds each statement wrapper created by the factory methods, so closeStatements can close
	 * them together.
	 */
	protected ResourceList statements;
	protected ResourceList resultSets;
	/**
	 * Holds DatabaseMetaDataWrapper objects; getMetaData searches it before building a new
	 * wrapper.
	 */
	protected ResourceList metaDataList;
	ExceptionFactory errors;
	/**
	 * The same object as connection, viewed as ConnectionExtension; it is null when a null
	 * connection was passed in, which is why every "08" check tests it first.
	 */
	protected ConnectionExtension connectionExtension;

	protected ConnectionWrapper(Connection connection, ExceptionFactory errors) {
		this.connection = connection;
		this.errors = errors;
		statements = new ResourceList();
		resultSets = new ResourceList();
		metaDataList = new ResourceList();
		// Casting null succeeds and yields null, but a non-null connection that does not implement
		// ConnectionExtension fails here with ClassCastException.
		connectionExtension = (ConnectionExtension) connection;
	}

	/**
	 * Package-private hook so result set wrappers can be tracked for closeResultSets.
	 */
	void addResultSet(ResultSetWrapper resultSet) {
		resultSets.add(resultSet);
	}

	/**
	 * With the driver connection gone, clearing the cached warnings is all that is left to do, so
	 * no error is raised.
	 */
	public void clearWarnings() throws SQLException {
		try {
			connection.clearWarnings();
		} catch (NullPointerException e) {
			warnings = null;
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connectionExtension != null && sqlState != null && sqlState.startsWith("08")) {
				connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	public abstract void close() throws SQLException;

	/**
	 * Every closed-connection error comes from errors through this one method, so all delegations
	 * report the same code.
	 */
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
			if (connectionExtension != null && sqlState != null && sqlState.startsWith("08")) {
				connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	/**
	 * The wrapper is added to statements only after the driver returns a statement, so a failed
	 * create leaves the list unchanged.
	 */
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
			if (connectionExtension != null && sqlState != null && sqlState.startsWith("08")) {
				connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
		try {
			Statement stmt = connection.createStatement(resultSetType, resultSetConcurrency);
			StatementWrapper wrapper = new StatementWrapper(this, stmt);
			statements.add(wrapper);
			return wrapper;
		} catch (NullPointerException e) {
			throw createException();
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connectionExtension != null && sqlState != null && sqlState.startsWith("08")) {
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
			if (connectionExtension != null && sqlState != null && sqlState.startsWith("08")) {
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
			if (connectionExtension != null && sqlState != null && sqlState.startsWith("08")) {
				connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	/**
	 * Asks the driver each time, then looks up that metadata object in metaDataList. A new
	 * DatabaseMetaDataWrapper is built and added only when the lookup returns null, so repeated
	 * calls can return one shared wrapper.
	 */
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
			if (connectionExtension != null && sqlState != null && sqlState.startsWith("08")) {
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
			if (connectionExtension != null && sqlState != null && sqlState.startsWith("08")) {
				connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	/**
	 * Returns the driver's raw type map as is.
	 */
	public Map getTypeMap() throws SQLException {
		try {
			return connection.getTypeMap();
		} catch (NullPointerException e) {
			throw createException();
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connectionExtension != null && sqlState != null && sqlState.startsWith("08")) {
				connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	/**
	 * After the reference is null this returns the cached warnings, or null if clearWarnings has
	 * run since.
	 */
	public SQLWarning getWarnings() throws SQLException {
		try {
			return connection.getWarnings();
		} catch (NullPointerException e) {
			return warnings;
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connectionExtension != null && sqlState != null && sqlState.startsWith("08")) {
				connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	/**
	 * A null reference reads as closed, so this returns true rather than throwing.
	 */
	public boolean isClosed() throws SQLException {
		try {
			return connection.isClosed();
		} catch (NullPointerException e) {
			return true;
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connectionExtension != null && sqlState != null && sqlState.startsWith("08")) {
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
			if (connectionExtension != null && sqlState != null && sqlState.startsWith("08")) {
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
			if (connectionExtension != null && sqlState != null && sqlState.startsWith("08")) {
				connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	/**
	 * The three close helpers each act on one list; close is abstract here, so subclasses decide
	 * when and in what order they run.
	 */
	void closeMetaDataList() {
		metaDataList.close();
	}

	void closeResultSets() {
		resultSets.close();
	}

	void closeStatements() {
		statements.close();
	}

	/**
	 * CallableStatementWrapper joins the same statements list as plain and prepared wrappers, so
	 * one closeStatements call covers all three kinds.
	 */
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
			if (connectionExtension != null && sqlState != null && sqlState.startsWith("08")) {
				connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
		try {
			CallableStatement cs = connection.prepareCall(sql, resultSetType, resultSetConcurrency);
			CallableStatementWrapper wrapper = new CallableStatementWrapper(this, cs);
			statements.add(wrapper);
			return wrapper;
		} catch (NullPointerException e) {
			throw createException();
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connectionExtension != null && sqlState != null && sqlState.startsWith("08")) {
				connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	/**
	 * Prepared statements are tracked in statements just like plain ones.
	 */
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
			if (connectionExtension != null && sqlState != null && sqlState.startsWith("08")) {
				connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
		try {
			PreparedStatement pstmt = connection.prepareStatement(sql, resultSetType, resultSetConcurrency);
			PreparedStatementWrapper wrapper = new PreparedStatementWrapper(this, pstmt);
			statements.add(wrapper);
			return wrapper;
		} catch (NullPointerException e) {
			throw createException();
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connectionExtension != null && sqlState != null && sqlState.startsWith("08")) {
				connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	/**
	 * The remove hooks take one wrapper out of its list, so the matching close helper no longer
	 * reaches it.
	 */
	void removeMetaData(DatabaseMetaDataWrapper metaData) {
		metaDataList.remove(metaData);
	}

	void removeResultSet(ResultSetWrapper resultSet) {
		resultSets.remove(resultSet);
	}

	void removeStatement(StatementWrapper stmt) {
		statements.remove(stmt);
	}

	/**
	 * A rollback on a null reference reports the closed error rather than silently doing nothing.
	 */
	public void rollback() throws SQLException {
		try {
			connection.rollback();
		} catch (NullPointerException e) {
			throw createException();
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connectionExtension != null && sqlState != null && sqlState.startsWith("08")) {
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
			if (connectionExtension != null && sqlState != null && sqlState.startsWith("08")) {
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
			if (connectionExtension != null && sqlState != null && sqlState.startsWith("08")) {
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
			if (connectionExtension != null && sqlState != null && sqlState.startsWith("08")) {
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
			if (connectionExtension != null && sqlState != null && sqlState.startsWith("08")) {
				connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	/**
	 * Forwards the raw type map unchanged; the driver validates its entries.
	 */
	public void setTypeMap(Map map) throws SQLException {
		try {
			connection.setTypeMap(map);
		} catch (NullPointerException e) {
			throw createException();
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connectionExtension != null && sqlState != null && sqlState.startsWith("08")) {
				connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	/**
	 * Casts the driver connection to ConnectionInterface on every call; a connection without it
	 * throws ClassCastException, which neither catch handles.
	 */
	public boolean check(String procName) throws SQLException {
		try {
			return ((ConnectionInterface) connection).check(procName);
		} catch (NullPointerException e) {
			throw createException();
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connectionExtension != null && sqlState != null && sqlState.startsWith("08")) {
				connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	/** Reports an error of SQLState class 08 (connection error) to the connection's extension; returns it. */
	SQLException connectionError(SQLException e) {
		// Returns the same object it is given, so callers write throw connectionError(e) and keep
		// the driver's exception intact.
		String sqlState = e.getSQLState();
		if (connectionExtension != null && sqlState != null && sqlState.startsWith("08")) {
			connectionExtension.handleError(e);
		}
		return e;
	}

	/**
	 * Unlike the other delegations, abort with a null reference returns quietly, because a closed
	 * connection has nothing to abort.
	 */
	public void abort(java.util.concurrent.Executor executor) throws SQLException {
		try {
			connection.abort(executor);
		} catch (NullPointerException e) {
			// already closed: nothing to abort
		} catch (SQLException e) {
			throw connectionError(e);
		}
	}

	/**
	 * The LOB factories return driver objects unwrapped, so none of them enters the three lists.
	 */
	public java.sql.Blob createBlob() throws SQLException {
		try {
			return connection.createBlob();
		} catch (NullPointerException e) {
			throw createException();
		} catch (SQLException e) {
			throw connectionError(e);
		}
	}

	public java.sql.Clob createClob() throws SQLException {
		try {
			return connection.createClob();
		} catch (NullPointerException e) {
			throw createException();
		} catch (SQLException e) {
			throw connectionError(e);
		}
	}

	public java.sql.NClob createNClob() throws SQLException {
		try {
			return connection.createNClob();
		} catch (NullPointerException e) {
			throw createException();
		} catch (SQLException e) {
			throw connectionError(e);
		}
	}

	public java.sql.SQLXML createSQLXML() throws SQLException {
		try {
			return connection.createSQLXML();
		} catch (NullPointerException e) {
			throw createException();
		} catch (SQLException e) {
			throw connectionError(e);
		}
	}

	public java.sql.Array createArrayOf(String typeName, Object[] elements) throws SQLException {
		try {
			return connection.createArrayOf(typeName, elements);
		} catch (NullPointerException e) {
			throw createException();
		} catch (SQLException e) {
			throw connectionError(e);
		}
	}

	public java.sql.Struct createStruct(String typeName, Object[] attributes) throws SQLException {
		try {
			return connection.createStruct(typeName, attributes);
		} catch (NullPointerException e) {
			throw createException();
		} catch (SQLException e) {
			throw connectionError(e);
		}
	}

	/**
	 * The driver statement is created inside the wrapper's constructor call; if either step
	 * throws, nothing is added to statements.
	 */
	public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
		try {
			StatementWrapper wrapper = new StatementWrapper(this, connection.createStatement(resultSetType, resultSetConcurrency, resultSetHoldability));
			statements.add(wrapper);
			return wrapper;
		} catch (NullPointerException e) {
			throw createException();
		} catch (SQLException e) {
			throw connectionError(e);
		}
	}

	public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException {
		try {
			PreparedStatementWrapper wrapper = new PreparedStatementWrapper(this, connection.prepareStatement(sql, autoGeneratedKeys));
			statements.add(wrapper);
			return wrapper;
		} catch (NullPointerException e) {
			throw createException();
		} catch (SQLException e) {
			throw connectionError(e);
		}
	}

	public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException {
		try {
			PreparedStatementWrapper wrapper = new PreparedStatementWrapper(this, connection.prepareStatement(sql, columnIndexes));
			statements.add(wrapper);
			return wrapper;
		} catch (NullPointerException e) {
			throw createException();
		} catch (SQLException e) {
			throw connectionError(e);
		}
	}

	public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException {
		try {
			PreparedStatementWrapper wrapper = new PreparedStatementWrapper(this, connection.prepareStatement(sql, columnNames));
			statements.add(wrapper);
			return wrapper;
		} catch (NullPointerException e) {
			throw createException();
		} catch (SQLException e) {
			throw connectionError(e);
		}
	}

	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
		try {
			PreparedStatementWrapper wrapper = new PreparedStatementWrapper(this, connection.prepareStatement(sql, resultSetType, resultSetConcurrency, resultSetHoldability));
			statements.add(wrapper);
			return wrapper;
		} catch (NullPointerException e) {
			throw createException();
		} catch (SQLException e) {
			throw connectionError(e);
		}
	}

	/**
	 * The holdability form of prepareCall, tracked in statements like the shorter overloads.
	 */
	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
		try {
			CallableStatementWrapper wrapper = new CallableStatementWrapper(this, connection.prepareCall(sql, resultSetType, resultSetConcurrency, resultSetHoldability));
			statements.add(wrapper);
			return wrapper;
		} catch (NullPointerException e) {
			throw createException();
		} catch (SQLException e) {
			throw connectionError(e);
		}
	}

	/**
	 * Returns the driver's Properties object directly.
	 */
	public java.util.Properties getClientInfo() throws SQLException {
		try {
			return connection.getClientInfo();
		} catch (NullPointerException e) {
			throw createException();
		} catch (SQLException e) {
			throw connectionError(e);
		}
	}

	public String getClientInfo(String name) throws SQLException {
		try {
			return connection.getClientInfo(name);
		} catch (NullPointerException e) {
			throw createException();
		} catch (SQLException e) {
			throw connectionError(e);
		}
	}

	public int getHoldability() throws SQLException {
		try {
			return connection.getHoldability();
		} catch (NullPointerException e) {
			throw createException();
		} catch (SQLException e) {
			throw connectionError(e);
		}
	}

	public void setHoldability(int holdability) throws SQLException {
		try {
			connection.setHoldability(holdability);
		} catch (NullPointerException e) {
			throw createException();
		} catch (SQLException e) {
			throw connectionError(e);
		}
	}

	public int getNetworkTimeout() throws SQLException {
		try {
			return connection.getNetworkTimeout();
		} catch (NullPointerException e) {
			throw createException();
		} catch (SQLException e) {
			throw connectionError(e);
		}
	}

	/**
	 * The Executor and timeout in milliseconds go to the driver unchanged.
	 */
	public void setNetworkTimeout(java.util.concurrent.Executor executor, int milliseconds) throws SQLException {
		try {
			connection.setNetworkTimeout(executor, milliseconds);
		} catch (NullPointerException e) {
			throw createException();
		} catch (SQLException e) {
			throw connectionError(e);
		}
	}

	public String getSchema() throws SQLException {
		try {
			return connection.getSchema();
		} catch (NullPointerException e) {
			throw createException();
		} catch (SQLException e) {
			throw connectionError(e);
		}
	}

	public void setSchema(String schema) throws SQLException {
		try {
			connection.setSchema(schema);
		} catch (NullPointerException e) {
			throw createException();
		} catch (SQLException e) {
			throw connectionError(e);
		}
	}

	/**
	 * A null reference gives false instead of the closed error, since under JDBC isValid answers
	 * false for a closed connection.
	 */
	public boolean isValid(int timeout) throws SQLException {
		try {
			return connection.isValid(timeout);
		} catch (NullPointerException e) {
			return false;
		} catch (SQLException e) {
			throw connectionError(e);
		}
	}

	/**
	 * Savepoints are the driver's objects, so rollback and releaseSavepoint must receive those
	 * same objects back.
	 */
	public java.sql.Savepoint setSavepoint() throws SQLException {
		try {
			return connection.setSavepoint();
		} catch (NullPointerException e) {
			throw createException();
		} catch (SQLException e) {
			throw connectionError(e);
		}
	}

	public java.sql.Savepoint setSavepoint(String name) throws SQLException {
		try {
			return connection.setSavepoint(name);
		} catch (NullPointerException e) {
			throw createException();
		} catch (SQLException e) {
			throw connectionError(e);
		}
	}

	public void rollback(java.sql.Savepoint savepoint) throws SQLException {
		try {
			connection.rollback(savepoint);
		} catch (NullPointerException e) {
			throw createException();
		} catch (SQLException e) {
			throw connectionError(e);
		}
	}

	public void releaseSavepoint(java.sql.Savepoint savepoint) throws SQLException {
		try {
			connection.releaseSavepoint(savepoint);
		} catch (NullPointerException e) {
			throw createException();
		} catch (SQLException e) {
			throw connectionError(e);
		}
	}

	/**
	 * Answers for the driver connection, not for this wrapper, since the question is forwarded to
	 * it.
	 */
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		try {
			return connection.isWrapperFor(iface);
		} catch (NullPointerException e) {
			throw createException();
		} catch (SQLException e) {
			throw connectionError(e);
		}
	}

	/**
	 * Unwrapping returns what the driver connection yields, so the result bypasses this wrapper's
	 * tracking and error handling.
	 */
	public <T> T unwrap(Class<T> iface) throws SQLException {
		try {
			return connection.unwrap(iface);
		} catch (NullPointerException e) {
			throw createException();
		} catch (SQLException e) {
			throw connectionError(e);
		}
	}

	/**
	 * This method may throw only SQLClientInfoException, so the closed error is copied into one:
	 * its message, SQLState and error code carry over, the failed-properties map is null, and the
	 * original becomes the cause.
	 */
	public void setClientInfo(String name, String value) throws java.sql.SQLClientInfoException {
		try {
			connection.setClientInfo(name, value);
		} catch (NullPointerException e) {
			SQLException closed = createException();
			throw new java.sql.SQLClientInfoException(closed.getMessage(), closed.getSQLState(), closed.getErrorCode(), null, closed);
		} catch (java.sql.SQLClientInfoException e) {
			// The cast holds because connectionError returns the exception it was given, which is
			// already a SQLClientInfoException.
			throw (java.sql.SQLClientInfoException) connectionError(e);
		}
	}

	/**
	 * Properties form; it handles the closed state and "08" errors the same way as the single-name
	 * setter.
	 */
	public void setClientInfo(java.util.Properties properties) throws java.sql.SQLClientInfoException {
		try {
			connection.setClientInfo(properties);
		} catch (NullPointerException e) {
			SQLException closed = createException();
			throw new java.sql.SQLClientInfoException(closed.getMessage(), closed.getSQLState(), closed.getErrorCode(), null, closed);
		} catch (java.sql.SQLClientInfoException e) {
			throw (java.sql.SQLClientInfoException) connectionError(e);
		}
	}
}

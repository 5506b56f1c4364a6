package com.microsoft.jdbcx.base;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Wraps a JDBC statement. Besides delegating to the underlying statement, it unlinks
 * itself from its parent connection on close and passes connection errors to the
 * connection's error handler.
 *
 */
public class TrackedStatement implements java.sql.Statement, Delegating
{
	private static String revision = "$Revision:   1.0.1.1  $";

    protected java.sql.Statement statement;	// Underlying statement object

	// Hook to link object back to its parent connection
	protected ConnectionWrapper connection;
	/**
	 * Creates a wrapper for a JDBC statement object
	 * 
	 * @param connection
	 *            the parent connection
	 * @param statement
	 *            the wrapped statement
	 */
	TrackedStatement(ConnectionWrapper connection, java.sql.Statement statement) 
	{
		this.connection = connection;
		this.statement = statement;
	}

	/**
	 * Adds a SQL statement to the list of statements in a batch
	 * 
	 * @param sql
	 *            the SQL statement
	 * @exception SQLException
	 *                if an error occurs while adding the statement
	 */
	public void addBatch(String sql) throws java.sql.SQLException 
	{
		try 
		{
			statement.addBatch(sql);
		}

		catch (NullPointerException ex) 
		{
			throw closedError();
		}

		catch (java.sql.SQLException exc) 
		{
			// SQLState class "08" is a connection exception
			if (connection.errorHandler != null && exc.getSQLState() != null && exc.getSQLState().length() > 1 && exc.getSQLState().charAt(0) == '0' &&
					exc.getSQLState().charAt(1) == '8') 
				connection.errorHandler.handleConnectionError(exc);

			throw exc;
		}
	}

	/**
	 * Cancels the statement
	 * 
	 * @exception SQLException
	 *                if an error occurs while cancelling the statment
	 */
	public void cancel() throws java.sql.SQLException 
	{
		try 
		{
			statement.cancel();
		}

		catch (NullPointerException ex) 
		{
			// Cancelling a closed statement has no action
		}

		catch (java.sql.SQLException exc) 
		{
			if (connection.errorHandler != null && exc.getSQLState() != null && exc.getSQLState().length() > 1 && exc.getSQLState().charAt(0) == '0' &&
					exc.getSQLState().charAt(1) == '8') 
				connection.errorHandler.handleConnectionError(exc);

			throw exc;
		}

	}

	/**
	 * Clears the batch for the statement
	 * 
	 * @exception SQLException
	 *                if an error occurs while clearing the batch
	 */
	public void clearBatch() throws java.sql.SQLException 
	{
		try 
		{
			statement.clearBatch();
		}

		catch (NullPointerException ex) 
		{
			throw closedError();
		}

		catch (java.sql.SQLException exc) 
		{
			if (connection.errorHandler != null && exc.getSQLState() != null && exc.getSQLState().length() > 1 && exc.getSQLState().charAt(0) == '0' &&
					exc.getSQLState().charAt(1) == '8') 
				connection.errorHandler.handleConnectionError(exc);

			throw exc;
		}
	}

	/**
	 * Clears any warning upon the statment
	 * 
	 * @exception SQLException
	 *                if an error occurs while clearing warnings
	 */
	public void clearWarnings() throws java.sql.SQLException 
	{
		try 
		{
			statement.clearWarnings();
		}

		catch (NullPointerException ex) 
		{
			throw closedError();
		}

		catch (java.sql.SQLException exc) 
		{
			if (connection.errorHandler != null && exc.getSQLState() != null && exc.getSQLState().length() > 1 && exc.getSQLState().charAt(0) == '0' &&
					exc.getSQLState().charAt(1) == '8') 
				connection.errorHandler.handleConnectionError(exc);

			throw exc;
		}

	}

	/**
	 * Closes the statement and frees resources
	 * 
	 * @exception SQLException
	 *                if an error occurs while closing the statement
	 */
	public synchronized void close() throws java.sql.SQLException 
	{
		try 
		{
			statement.close();
			connection.removeStatement(this);		// Unlink from parent
			statement = null;
		}

		catch (NullPointerException ex) 
		{
			// Closing an already closed statement is a no-op
		}

		catch (java.sql.SQLException exc) 
		{
			if (connection.errorHandler != null && exc.getSQLState() != null && exc.getSQLState().length() > 1 && exc.getSQLState().charAt(0) == '0' &&
					exc.getSQLState().charAt(1) == '8') 
				connection.errorHandler.handleConnectionError(exc);

			throw exc;
		}

	}

	protected SQLException closedError() 
	{
		return connection.exceptions.createException(
			6010);
	}

	/**
	 * Drops the reference to the underlying statement.
	 */
	public void detach() 
	{
		statement = null;
	}

	/**
	 * Executes an SQL statement
	 *
	 * @param sql
	 *            the SQL statement to execute
	 * @return true if executing the statement returns a result set
	 * @exception SQLException
	 *                if an error occurs during execution
	 */
	public boolean execute(String sql) throws java.sql.SQLException 
	{
		try 
		{
			return statement.execute(sql);
		}

		catch (NullPointerException ex) 
		{
			throw closedError();
		}

		catch (java.sql.SQLException exc) 
		{
			if (connection.errorHandler != null && exc.getSQLState() != null && exc.getSQLState().length() > 1 && exc.getSQLState().charAt(0) == '0' &&
					exc.getSQLState().charAt(1) == '8') 
				connection.errorHandler.handleConnectionError(exc);

			throw exc;
		}
	}

	/**
	 * Executes a batch of statements
	 * 
	 * @return an array of update counts, one per statement in the batch
	 * @exception SQLException
	 *                if an error occurs while executing the statement
	 */
	public int[] executeBatch() throws java.sql.SQLException 
	{
		try 
		{
			return statement.executeBatch();
		}

		catch (NullPointerException ex) 
		{
			throw closedError();
		}
		catch (java.sql.SQLException exc) 
		{
			if (connection.errorHandler != null && exc.getSQLState() != null && exc.getSQLState().length() > 1 && exc.getSQLState().charAt(0) == '0' &&
					exc.getSQLState().charAt(1) == '8') 
				connection.errorHandler.handleConnectionError(exc);

			throw exc;
		}

	}

	/**
	 * Executes an SQL statement that returns a single result set
	 * 
	 * @param sql
	 *            the SQL statement to execute
	 * @return a result set from executing the statement
	 * @exception SQLException
	 *                if an error occurs during execution
	 */
	public ResultSet executeQuery(String sql) throws java.sql.SQLException 
	{
		try 
		{
			ResultSet rs = statement.executeQuery(sql);

			ResultSetWrapper rsw = new ResultSetWrapper(this, rs,  connection);
			return rsw;
		} 
		catch (NullPointerException ex) 
		{
			throw closedError();
		} 
		catch (java.sql.SQLException exc) 
		{
			if (connection.errorHandler != null && exc.getSQLState() != null && exc.getSQLState().length() > 1 && exc.getSQLState().charAt(0) == '0' &&
					exc.getSQLState().charAt(1) == '8') 
				connection.errorHandler.handleConnectionError(exc);
			throw exc;
		}
	}

	/**
	 * Executes an SQL statement that updates a value in the target table and returns a value
	 * indicating the number of rows effected
	 * 
	 * @param sql
	 *            the SQL statement to execute
	 * @return the row count or zero
	 * @exception SQLException
	 *                if an error occurs during execution
	 */
	public int executeUpdate(String sql) throws java.sql.SQLException 
	{
		try 
		{
			return statement.executeUpdate(sql);
		}

		catch (NullPointerException ex) 
		{
			throw closedError();
		}
		catch (java.sql.SQLException exc) 
		{
			if (connection.errorHandler != null && exc.getSQLState() != null && exc.getSQLState().length() > 1 && exc.getSQLState().charAt(0) == '0' &&
					exc.getSQLState().charAt(1) == '8') 
				connection.errorHandler.handleConnectionError(exc);
			throw exc;
		}
	}

	/**
	 * Reports to the parent connection a statement that was never closed
	 */
	protected void finalize() throws Throwable 
	{
		if (statement != null) 
			connection.reportUnclosedStatement();

		super.finalize();
	}

	/**
	 * Get the Connection for this statement
	 * 
	 * @return the parent Connection
	 * @exception SQLException
	 *                if an error occurs getting the connection
	 */
	public java.sql.Connection getConnection() throws java.sql.SQLException 
	{
		try 
		{
			return connection;
		} 
		catch (NullPointerException ex) 
		{
			throw closedError();
		}
	}

	/**
	 * Determine which direction rows in a result set are processed
	 * 
	 * @return the fetch direction of the underlying statement
	 * @exception SQLException
	 *                if an error occurs determining the result set fetch direction
	 */
	public int getFetchDirection() throws java.sql.SQLException 
	{
		try 
		{
			return statement.getFetchDirection();
		} 
		catch (NullPointerException ex) 
		{
			throw closedError();
		}

		catch (java.sql.SQLException exc) 
		{
			if (connection.errorHandler != null && exc.getSQLState() != null && exc.getSQLState().length() > 1 && exc.getSQLState().charAt(0) == '0' &&
					exc.getSQLState().charAt(1) == '8') 
				connection.errorHandler.handleConnectionError(exc);
			throw exc;
		}
	}

	/**
	 * Determine the number of rows that will be fetched from the database when more rows are
	 * needed
	 * 
	 * @return the fetch size of the underlying statement
	 * @exception SQLException
	 *                if an error occurs getting the fetch size
	 */
	public int getFetchSize() throws java.sql.SQLException 
	{
		try 
		{
			return statement.getFetchSize();
		}

		catch (NullPointerException ex) 
		{
			throw closedError();
		}

		catch (java.sql.SQLException exc) 
		{
			if (connection.errorHandler != null && exc.getSQLState() != null && exc.getSQLState().length() > 1 && exc.getSQLState().charAt(0) == '0' &&
					exc.getSQLState().charAt(1) == '8') 
				connection.errorHandler.handleConnectionError(exc);

			throw exc;
		}
	}

	/**
	 * Returns the current max field size
	 * 
	 * @return the max field size of the underlying statement
	 * @exception SQLException if an error occurs getting the max field size
	 */
	public int getMaxFieldSize() throws java.sql.SQLException 
	{
		try 
		{
			return statement.getMaxFieldSize();
		}

		catch (NullPointerException ex) 
		{
			throw closedError();
		}

		catch (java.sql.SQLException exc) 
		{
			if (connection.errorHandler != null && exc.getSQLState() != null && exc.getSQLState().length() > 1 && exc.getSQLState().charAt(0) == '0' &&
					exc.getSQLState().charAt(1) == '8') 
				connection.errorHandler.handleConnectionError(exc);
			throw exc;
		}
	}

	/**
	 * Returns the current max row count
	 * 
	 * @return the max row count of the underlying statement
	 * @exception SQLException
	 *                if an error occurs getting the max row count
	 */
	public int getMaxRows() throws java.sql.SQLException 
	{
		try 
		{
			return statement.getMaxRows();
		} 
		catch (NullPointerException ex) 
		{
			throw closedError();
		}

		catch (java.sql.SQLException exc) 
		{
			if (connection.errorHandler != null && exc.getSQLState() != null && exc.getSQLState().length() > 1 && exc.getSQLState().charAt(0) == '0' &&
					exc.getSQLState().charAt(1) == '8') 
				connection.errorHandler.handleConnectionError(exc);
			throw exc;
		}
	}

	/**
	 * Move to a statements next result
	 * 
	 * @return true if the next result is a result set
	 * @exception SQLException
	 *                if an error occurs moving to the next result
	 */
	public boolean getMoreResults() throws java.sql.SQLException 
	{
		try 
		{
			return statement.getMoreResults();
		}

		catch (NullPointerException ex) 
		{
			throw closedError();
		}
		catch (java.sql.SQLException exc) 
		{
			if (connection.errorHandler != null && exc.getSQLState() != null && exc.getSQLState().length() > 1 && exc.getSQLState().charAt(0) == '0' &&
					exc.getSQLState().charAt(1) == '8') 
				connection.errorHandler.handleConnectionError(exc);
			throw exc;
		}
	}

	/**
	 * Get the current statement query timeout
	 * 
	 * @return the query timeout of the underlying statement
	 * @exception SQLException
	 *                if an error occurs getting the query timeout
	 */
	public int getQueryTimeout() throws java.sql.SQLException 
	{
		try 
		{
			return statement.getQueryTimeout();
		}
		catch (NullPointerException ex) 
		{
			throw closedError();
		} 
		catch (java.sql.SQLException exc) 
		{
			if (connection.errorHandler != null && exc.getSQLState() != null && exc.getSQLState().length() > 1 && exc.getSQLState().charAt(0) == '0' &&
					exc.getSQLState().charAt(1) == '8') 
				connection.errorHandler.handleConnectionError(exc);
			throw exc;
		}
	}

	/**
	 * Get the current ResultSet
	 * 
	 * @return the wrapped current result set, or null if there is none
	 * @exception SQLException
	 *                if an error occurs getting the result set
	 */
	public java.sql.ResultSet getResultSet() throws java.sql.SQLException 
	{
		try 
		{
			ResultSet rs = statement.getResultSet();
			ResultSetWrapper resultSet = null;
			if (rs != null) 
				resultSet = new ResultSetWrapper(this, rs, connection);
			return resultSet;
		} 
		catch (NullPointerException ex) 
		{
			throw closedError();
		} 
		catch (java.sql.SQLException exc) 
		{
			if (connection.errorHandler != null && exc.getSQLState() != null && exc.getSQLState().length() > 1 && exc.getSQLState().charAt(0) == '0' &&
					exc.getSQLState().charAt(1) == '8') 
				connection.errorHandler.handleConnectionError(exc);
			throw exc;
		}
	}

	/**
	 * Determine the result set concurrency
	 * 
	 * @return the result set concurrency of the underlying statement
	 * @exception SQLException
	 *                if an error occurs getting the result set concurrency
	 */
	public int getResultSetConcurrency() throws java.sql.SQLException 
	{
		try 
		{
			return statement.getResultSetConcurrency();
		}

		catch (NullPointerException ex) 
		{
			throw closedError();
		} 
		catch (java.sql.SQLException exc) 
		{
			if (connection.errorHandler != null && exc.getSQLState() != null && exc.getSQLState().length() > 1 && exc.getSQLState().charAt(0) == '0' &&
					exc.getSQLState().charAt(1) == '8') 
				connection.errorHandler.handleConnectionError(exc);
			throw exc;
		}
	}

	/**
	 * Determine the result set type
	 * 
	 * @return the result set type of the underlying statement
	 * @exception SQLException
	 *                if an error occurs determining the result set type
	 */
	public int getResultSetType() throws java.sql.SQLException 
	{
		try 
		{
			return statement.getResultSetType();
		} 
		catch (NullPointerException ex) 
		{
			throw closedError();
		}
		catch (java.sql.SQLException exc) 
		{
			if (connection.errorHandler != null && exc.getSQLState() != null && exc.getSQLState().length() > 1 && exc.getSQLState().charAt(0) == '0' &&
					exc.getSQLState().charAt(1) == '8') 
				connection.errorHandler.handleConnectionError(exc);
			throw exc;
		}
	}

	/**
	 * Get the current update count
	 * 
	 * @return the update count of the underlying statement
	 * @exception SQLException
	 *                if an error occurs getting the update count
	 */
	public int getUpdateCount() throws java.sql.SQLException 
	{
		try 
		{
			return statement.getUpdateCount();
		} 
		catch (NullPointerException ex) 
		{
			throw closedError();
		}
		catch (java.sql.SQLException exc) 
		{
			if (connection.errorHandler != null && exc.getSQLState() != null && exc.getSQLState().length() > 1 && exc.getSQLState().charAt(0) == '0' &&
					exc.getSQLState().charAt(1) == '8') 
				connection.errorHandler.handleConnectionError(exc);
			throw exc;
		}
	}

	/**
	 * Get the warning associated with the statement
	 * 
	 * @return the warnings of the underlying statement
	 * @exception SQLException
	 *                if an error occurs getting warnings
	 */
	public java.sql.SQLWarning getWarnings() throws java.sql.SQLException 
	{
		try 
		{
			return statement.getWarnings();
		} 
		catch (NullPointerException ex) 
		{
			throw closedError();
		}
		catch (java.sql.SQLException exc) 
		{
			if (connection.errorHandler != null && exc.getSQLState() != null && exc.getSQLState().length() > 1 && exc.getSQLState().charAt(0) == '0' &&
					exc.getSQLState().charAt(1) == '8') 
				connection.errorHandler.handleConnectionError(exc);
			throw exc;
		}
	}

	/**
	 * Obtains the underlying statement object.
	 * 
	 * @return the underlying object
	 */
	public Object getStatement() 
	{
		return statement;
	}

	/**
	 * Set the cursor name
	 * 
	 * @param name
	 *            the cursor name
	 * @exception SQLException
	 *                if an error occurs setting the cursor name
	 */
	public void setCursorName(String name) throws java.sql.SQLException 
	{
		try 
		{
			statement.setCursorName(name);
		}

		catch (NullPointerException ex) 
		{
			throw closedError();
		} 
		catch (java.sql.SQLException exc) 
		{
			if (connection.errorHandler != null && exc.getSQLState() != null && exc.getSQLState().length() > 1 && exc.getSQLState().charAt(0) == '0' &&
					exc.getSQLState().charAt(1) == '8') 
				connection.errorHandler.handleConnectionError(exc);
			throw exc;
		}
	}

	/**
	 * Enable or disable escape processing
	 * 
	 * @param enable
	 *            if true enables escape processing, else escape processing is disabled
	 * @exception SQLException
	 *                if an error occurs enabling or disabling escape processing
	 */
	public void setEscapeProcessing(boolean enable) throws java.sql.SQLException 
	{
		try 
		{
			statement.setEscapeProcessing(enable);
		}

		catch (NullPointerException ex) 
		{
			throw closedError();
		}
		catch (java.sql.SQLException exc) 
		{
			if (connection.errorHandler != null && exc.getSQLState() != null && exc.getSQLState().length() > 1 && exc.getSQLState().charAt(0) == '0' &&
					exc.getSQLState().charAt(1) == '8') 
				connection.errorHandler.handleConnectionError(exc);
			throw exc;
		}
	}

	/**
	 * Specifies which direction to process rows in a result set
	 * 
	 * @param direction
	 *            the direction
	 * @exception SQLException
	 *                if an error occurs setting the result set fetch direction
	 */
	public void setFetchDirection(int direction) throws java.sql.SQLException 
	{
		{
			try 
			{
				statement.setFetchDirection(direction);
			}

			catch (NullPointerException ex) 
			{
				throw closedError();
			} 
			catch (java.sql.SQLException exc) 
			{
				if (connection.errorHandler != null && exc.getSQLState() != null && exc.getSQLState().length() > 1 && exc.getSQLState().charAt(0) == '0' &&
						exc.getSQLState().charAt(1) == '8') 
					connection.errorHandler.handleConnectionError(exc);
				throw exc;
			}
		}
	}

	/**
	 * Specifies the number of rows that will be fetched from the database when more rows are
	 * needed
	 * 
	 * @param rows
	 *            the number of rows
	 * @exception SQLException
	 *                if an error occurs setting the row count
	 */
	public void setFetchSize(int rows) throws java.sql.SQLException 
	{
		try 
		{
			statement.setFetchSize(rows);
		}

		catch (NullPointerException ex) 
		{
			throw closedError();
		} 
		catch (java.sql.SQLException exc) 
		{
			if (connection.errorHandler != null && exc.getSQLState() != null && exc.getSQLState().length() > 1 && exc.getSQLState().charAt(0) == '0' &&
					exc.getSQLState().charAt(1) == '8') 
				connection.errorHandler.handleConnectionError(exc);
			throw exc;
		}
	}

	/**
	 * Specifies the max data size for column values in a result set
	 * 
	 * @param max
	 *            the max data size
	 * @exception SQLException
	 *                if an error occurs setting the max data size
	 */
	public void setMaxFieldSize(int max) throws java.sql.SQLException 
	{
		try 
		{
			statement.setMaxFieldSize(max);
		}

		catch (NullPointerException ex) 
		{
			throw closedError();
		} 
		catch (java.sql.SQLException exc) 
		{
			if (connection.errorHandler != null && exc.getSQLState() != null && exc.getSQLState().length() > 1 && exc.getSQLState().charAt(0) == '0' &&
					exc.getSQLState().charAt(1) == '8') 
				connection.errorHandler.handleConnectionError(exc);
			throw exc;
		}
	}

	/**
	 * Specifies the maximum number of rows in a result set
	 * 
	 * @param max
	 *            the maximum rows
	 * @exception SQLException
	 *                if an error occurs setting the max rows
	 */
	public void setMaxRows(int max) throws java.sql.SQLException 
	{
		try 
		{
			statement.setMaxRows(max);
		}

		catch (NullPointerException ex) 
		{
			throw closedError();
		} 
		catch (java.sql.SQLException exc) 
		{
			if (connection.errorHandler != null && exc.getSQLState() != null && exc.getSQLState().length() > 1 && exc.getSQLState().charAt(0) == '0' &&
					exc.getSQLState().charAt(1) == '8') 
				connection.errorHandler.handleConnectionError(exc);
			throw exc;
		}
	}

	/**
	 * Sets the query timeout for the statement
	 * 
	 * @param seconds
	 *            the timeout value
	 * @exception SQLException
	 *                if an error occurs setting the query timeout
	 */
	public void setQueryTimeout(int seconds) throws java.sql.SQLException{
		{
			try 
			{
				statement.setQueryTimeout(seconds);
			} 
			catch (NullPointerException ex) 
			{
				throw closedError();
			} 
			catch (java.sql.SQLException exc) 
			{
				if (connection.errorHandler != null && exc.getSQLState() != null && exc.getSQLState().length() > 1 && exc.getSQLState().charAt(0) == '0' &&
						exc.getSQLState().charAt(1) == '8') 
					connection.errorHandler.handleConnectionError(exc);

				throw exc;
			}
		}
	}
};

package com.microsoft.jdbcx.base;

import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Date;
import java.sql.Ref;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * Callable statement wrapper.
 * 
 */
public class CallableStatementWrapper extends PreparedStatementWrapper implements CallableStatement {
	/** Source file revision. */
	private static String revision = "$Revision:   1.0.1.1  $";

	/** Callable statement implementation. */
	protected CallableStatement statement;

	CallableStatementWrapper(ConnectionWrapper connection, CallableStatement statement) {
		super(connection, statement);
		this.statement = statement;
	}

	public void invalidate() {
		statement = null;
		super.invalidate();
	}

	public Array getArray(int i) throws SQLException {
		try {
			return statement.getArray(i);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connection.connectionExtension != null && sqlState.charAt(0) == '0' && sqlState.charAt(1) == '8') {
				connection.connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	public BigDecimal getBigDecimal(int parameterIndex) throws SQLException {
		try {
			return statement.getBigDecimal(parameterIndex);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connection.connectionExtension != null && sqlState.charAt(0) == '0' && sqlState.charAt(1) == '8') {
				connection.connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	/**
	 * @deprecated Use <code>getBigDecimal(int parameterIndex)</code> to
	 *             retrieve the values of parameters with a scale.
	 */
	public BigDecimal getBigDecimal(int parameterIndex, int scale) throws SQLException {
		try {
			return statement.getBigDecimal(parameterIndex, scale);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connection.connectionExtension != null && sqlState.charAt(0) == '0' && sqlState.charAt(1) == '8') {
				connection.connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	public Blob getBlob(int i) throws SQLException {
		try {
			return statement.getBlob(i);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connection.connectionExtension != null && sqlState.charAt(0) == '0' && sqlState.charAt(1) == '8') {
				connection.connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	public boolean getBoolean(int parameterIndex) throws SQLException {
		try {
			return statement.getBoolean(parameterIndex);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connection.connectionExtension != null && sqlState.charAt(0) == '0' && sqlState.charAt(1) == '8') {
				connection.connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	public byte getByte(int parameterIndex) throws SQLException {
		try {
			return statement.getByte(parameterIndex);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connection.connectionExtension != null && sqlState.charAt(0) == '0' && sqlState.charAt(1) == '8') {
				connection.connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	public byte[] getBytes(int parameterIndex) throws SQLException {
		try {
			return statement.getBytes(parameterIndex);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connection.connectionExtension != null && sqlState.charAt(0) == '0' && sqlState.charAt(1) == '8') {
				connection.connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	public Clob getClob(int i) throws SQLException {
		try {
			return statement.getClob(i);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connection.connectionExtension != null && sqlState.charAt(0) == '0' && sqlState.charAt(1) == '8') {
				connection.connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	public Date getDate(int parameterIndex) throws SQLException {
		try {
			return statement.getDate(parameterIndex);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connection.connectionExtension != null && sqlState.charAt(0) == '0' && sqlState.charAt(1) == '8') {
				connection.connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	public Date getDate(int parameterIndex, Calendar cal) throws SQLException {
		try {
			return statement.getDate(parameterIndex, cal);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connection.connectionExtension != null && sqlState.charAt(0) == '0' && sqlState.charAt(1) == '8') {
				connection.connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	public double getDouble(int parameterIndex) throws SQLException {
		try {
			return statement.getDouble(parameterIndex);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connection.connectionExtension != null && sqlState.charAt(0) == '0' && sqlState.charAt(1) == '8') {
				connection.connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	public float getFloat(int parameterIndex) throws SQLException {
		try {
			return statement.getFloat(parameterIndex);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connection.connectionExtension != null && sqlState.charAt(0) == '0' && sqlState.charAt(1) == '8') {
				connection.connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	public int getInt(int parameterIndex) throws SQLException {
		try {
			return statement.getInt(parameterIndex);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connection.connectionExtension != null && sqlState.charAt(0) == '0' && sqlState.charAt(1) == '8') {
				connection.connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	public long getLong(int parameterIndex) throws SQLException {
		try {
			return statement.getLong(parameterIndex);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connection.connectionExtension != null && sqlState.charAt(0) == '0' && sqlState.charAt(1) == '8') {
				connection.connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	public Object getObject(int i) throws SQLException {
		try {
			return statement.getObject(i);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connection.connectionExtension != null && sqlState.charAt(0) == '0' && sqlState.charAt(1) == '8') {
				connection.connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	public Object getObject(int i, Map map) throws SQLException {
		try {
			return statement.getObject(i, map);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connection.connectionExtension != null && sqlState.charAt(0) == '0' && sqlState.charAt(1) == '8') {
				connection.connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	public Ref getRef(int i) throws SQLException {
		try {
			return statement.getRef(i);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connection.connectionExtension != null && sqlState.charAt(0) == '0' && sqlState.charAt(1) == '8') {
				connection.connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	public short getShort(int parameterIndex) throws SQLException {
		try {
			return statement.getShort(parameterIndex);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connection.connectionExtension != null && sqlState.charAt(0) == '0' && sqlState.charAt(1) == '8') {
				connection.connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	public String getString(int parameterIndex) throws SQLException {
		try {
			return statement.getString(parameterIndex);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connection.connectionExtension != null && sqlState.charAt(0) == '0' && sqlState.charAt(1) == '8') {
				connection.connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	public Time getTime(int parameterIndex) throws SQLException {
		try {
			return statement.getTime(parameterIndex);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connection.connectionExtension != null && sqlState.charAt(0) == '0' && sqlState.charAt(1) == '8') {
				connection.connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	public Time getTime(int parameterIndex, Calendar cal) throws SQLException {
		try {
			return statement.getTime(parameterIndex, cal);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connection.connectionExtension != null && sqlState.charAt(0) == '0' && sqlState.charAt(1) == '8') {
				connection.connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	public Timestamp getTimestamp(int parameterIndex) throws SQLException {
		try {
			return statement.getTimestamp(parameterIndex);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connection.connectionExtension != null && sqlState.charAt(0) == '0' && sqlState.charAt(1) == '8') {
				connection.connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	public Timestamp getTimestamp(int parameterIndex, Calendar cal) throws SQLException {
		try {
			return statement.getTimestamp(parameterIndex, cal);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connection.connectionExtension != null && sqlState.charAt(0) == '0' && sqlState.charAt(1) == '8') {
				connection.connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	public void registerOutParameter(int parameterIndex, int sqlType) throws SQLException {
		try {
			statement.registerOutParameter(parameterIndex, sqlType);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connection.connectionExtension != null && sqlState.charAt(0) == '0' && sqlState.charAt(1) == '8') {
				connection.connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	public void registerOutParameter(int parameterIndex, int sqlType, int scale) throws SQLException {
		try {
			statement.registerOutParameter(parameterIndex, sqlType, scale);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connection.connectionExtension != null && sqlState.charAt(0) == '0' && sqlState.charAt(1) == '8') {
				connection.connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	public void registerOutParameter(int paramIndex, int sqlType, String typeName) throws SQLException {
		try {
			statement.registerOutParameter(paramIndex, sqlType, typeName);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connection.connectionExtension != null && sqlState.charAt(0) == '0' && sqlState.charAt(1) == '8') {
				connection.connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	public boolean wasNull() throws SQLException {
		try {
			return statement.wasNull();
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connection.connectionExtension != null && sqlState.charAt(0) == '0' && sqlState.charAt(1) == '8') {
				connection.connectionExtension.handleError(e);
			}
			throw e;
		}
	}
}

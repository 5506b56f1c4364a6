/*
 * Passes each CallableStatement call straight to the driver statement held in statement, and
 * translates failures on the way back. Once invalidate has nulled statement, a call throws a
 * NullPointerException, and the method turns it into the closed-statement error from
 * createClosedError. A SQLException is checked first: when its SQLState starts with "08", the
 * connection-error class, it goes to the owning ConnectionWrapper's extension through handleError,
 * and then the same object is rethrown. The older index-based methods run this check inline. The
 * name-based methods and the later stream, N-type, RowId, SQLXML and URL methods hand the
 * exception to connection.connectionError, which runs the same check and returns the same
 * exception.
 */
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

	/**
	 * Package-private, so only classes in this package, such as ConnectionWrapper's prepareCall
	 * overloads, can build one. The same driver object goes to the superclass and is kept here
	 * typed as CallableStatement, so the OUT-parameter and named-parameter methods below can call
	 * it without a cast.
	 */
	CallableStatementWrapper(ConnectionWrapper connection, CallableStatement statement) {
		super(connection, statement);
		this.statement = statement;
	}

	/**
	 * The field is nulled before the superclass runs its own invalidate, and from then on every
	 * method in this class fails inside its try block and reports the closed error. The field is
	 * declared here, so it has to be cleared here; the superclass's invalidate cannot reach it.
	 */
	public void invalidate() {
		statement = null;
		super.invalidate();
	}

	/**
	 * The getter reads an OUT parameter by its 1-based index after execution; the index is passed
	 * to the driver unchecked.
	 */
	public Array getArray(int i) throws SQLException {
		try {
			return statement.getArray(i);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			// Example: SQLState "08S01" starts with "08", so handleError sees it before the
			// rethrow; "22003" skips the extension; a null SQLState is screened out by the null
			// test, which also keeps startsWith from throwing.
			if (connection.connectionExtension != null && sqlState != null && sqlState.startsWith("08")) {
				connection.connectionExtension.handleError(e);
			}
			// The driver's own exception object is rethrown, so callers keep its message,
			// SQLState, vendor code and chain.
			throw e;
		}
	}

	/**
	 * Returns the value at the scale the driver reports; this wrapper neither rounds nor rescales
	 * it.
	 */
	public BigDecimal getBigDecimal(int parameterIndex) throws SQLException {
		try {
			return statement.getBigDecimal(parameterIndex);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connection.connectionExtension != null && sqlState != null && sqlState.startsWith("08")) {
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
		// The requested scale goes to the driver unchanged, and any rounding to it happens there,
		// not in this wrapper.
		try {
			return statement.getBigDecimal(parameterIndex, scale);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connection.connectionExtension != null && sqlState != null && sqlState.startsWith("08")) {
				connection.connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	/**
	 * The Blob is the driver's object, not wrapped, so later calls on it bypass this class's
	 * closed check and SQLState handling.
	 */
	public Blob getBlob(int i) throws SQLException {
		try {
			return statement.getBlob(i);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connection.connectionExtension != null && sqlState != null && sqlState.startsWith("08")) {
				connection.connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	/**
	 * Under JDBC a SQL NULL OUT value reads as false, so a caller that must tell NULL from false
	 * calls wasNull right after this.
	 */
	public boolean getBoolean(int parameterIndex) throws SQLException {
		try {
			return statement.getBoolean(parameterIndex);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connection.connectionExtension != null && sqlState != null && sqlState.startsWith("08")) {
				connection.connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	/**
	 * SQL NULL reads as 0 here under JDBC; wasNull on this wrapper tells the two apart.
	 */
	public byte getByte(int parameterIndex) throws SQLException {
		try {
			return statement.getByte(parameterIndex);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connection.connectionExtension != null && sqlState != null && sqlState.startsWith("08")) {
				connection.connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	/**
	 * Under JDBC a SQL NULL comes back as a null array, and this method passes it on unchanged.
	 */
	public byte[] getBytes(int parameterIndex) throws SQLException {
		try {
			return statement.getBytes(parameterIndex);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connection.connectionExtension != null && sqlState != null && sqlState.startsWith("08")) {
				connection.connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	/**
	 * Like getBlob and getArray, this returns the LOB handle unwrapped, so reading it after
	 * invalidate is not caught by this class.
	 */
	public Clob getClob(int i) throws SQLException {
		try {
			return statement.getClob(i);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connection.connectionExtension != null && sqlState != null && sqlState.startsWith("08")) {
				connection.connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	/**
	 * Without a Calendar the driver converts the value in the JVM's default time zone, as JDBC
	 * specifies; the next overload lets the caller choose the zone.
	 */
	public Date getDate(int parameterIndex) throws SQLException {
		try {
			return statement.getDate(parameterIndex);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connection.connectionExtension != null && sqlState != null && sqlState.startsWith("08")) {
				connection.connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	/**
	 * The Calendar reaches the driver unchanged; this wrapper does not check it for null.
	 */
	public Date getDate(int parameterIndex, Calendar cal) throws SQLException {
		try {
			return statement.getDate(parameterIndex, cal);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connection.connectionExtension != null && sqlState != null && sqlState.startsWith("08")) {
				connection.connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	/**
	 * SQL NULL reads as 0.0 under JDBC, and the same holds for the float, int, long and short
	 * getters, so wasNull is the only way to detect it after these calls.
	 */
	public double getDouble(int parameterIndex) throws SQLException {
		try {
			return statement.getDouble(parameterIndex);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connection.connectionExtension != null && sqlState != null && sqlState.startsWith("08")) {
				connection.connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	/**
	 * Follows the same closed and "08" handling as getDouble; it adds no narrowing or conversion
	 * of its own.
	 */
	public float getFloat(int parameterIndex) throws SQLException {
		try {
			return statement.getFloat(parameterIndex);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connection.connectionExtension != null && sqlState != null && sqlState.startsWith("08")) {
				connection.connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	/**
	 * Returns 0 for SQL NULL under JDBC; the value comes from the driver as is.
	 */
	public int getInt(int parameterIndex) throws SQLException {
		try {
			return statement.getInt(parameterIndex);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connection.connectionExtension != null && sqlState != null && sqlState.startsWith("08")) {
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
			if (connection.connectionExtension != null && sqlState != null && sqlState.startsWith("08")) {
				connection.connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	/**
	 * The driver picks the Java type of the result from the registered OUT type; the wrapper
	 * performs no conversion.
	 */
	public Object getObject(int i) throws SQLException {
		try {
			return statement.getObject(i);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connection.connectionExtension != null && sqlState != null && sqlState.startsWith("08")) {
				connection.connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	/**
	 * The raw Map is the caller's type map, which maps SQL type names to classes for custom
	 * mapping, and it goes to the driver as given.
	 */
	public Object getObject(int i, Map map) throws SQLException {
		try {
			return statement.getObject(i, map);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connection.connectionExtension != null && sqlState != null && sqlState.startsWith("08")) {
				connection.connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	/**
	 * The Ref is the driver's object and is not wrapped.
	 */
	public Ref getRef(int i) throws SQLException {
		try {
			return statement.getRef(i);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connection.connectionExtension != null && sqlState != null && sqlState.startsWith("08")) {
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
			if (connection.connectionExtension != null && sqlState != null && sqlState.startsWith("08")) {
				connection.connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	/**
	 * Returns null for SQL NULL under JDBC, so for strings a null result and wasNull agree.
	 */
	public String getString(int parameterIndex) throws SQLException {
		try {
			return statement.getString(parameterIndex);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connection.connectionExtension != null && sqlState != null && sqlState.startsWith("08")) {
				connection.connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	/**
	 * Converts in the default time zone; the Calendar overload below lets the caller fix the zone.
	 */
	public Time getTime(int parameterIndex) throws SQLException {
		try {
			return statement.getTime(parameterIndex);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connection.connectionExtension != null && sqlState != null && sqlState.startsWith("08")) {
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
			if (connection.connectionExtension != null && sqlState != null && sqlState.startsWith("08")) {
				connection.connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	/**
	 * Returns null for SQL NULL; any fractional seconds are kept at the precision the driver
	 * supplies.
	 */
	public Timestamp getTimestamp(int parameterIndex) throws SQLException {
		try {
			return statement.getTimestamp(parameterIndex);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connection.connectionExtension != null && sqlState != null && sqlState.startsWith("08")) {
				connection.connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	/**
	 * The Calendar sets the zone used to build the Timestamp; it reaches the driver unchanged.
	 */
	public Timestamp getTimestamp(int parameterIndex, Calendar cal) throws SQLException {
		try {
			return statement.getTimestamp(parameterIndex, cal);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connection.connectionExtension != null && sqlState != null && sqlState.startsWith("08")) {
				connection.connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	/**
	 * Under JDBC each OUT parameter is registered with its java.sql.Types code before the
	 * statement executes, and the getters above read it afterwards. This wrapper records nothing
	 * about which indexes were registered.
	 */
	public void registerOutParameter(int parameterIndex, int sqlType) throws SQLException {
		try {
			statement.registerOutParameter(parameterIndex, sqlType);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connection.connectionExtension != null && sqlState != null && sqlState.startsWith("08")) {
				connection.connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	/**
	 * The scale argument applies to DECIMAL and NUMERIC type codes and gives the number of digits
	 * after the decimal point.
	 */
	public void registerOutParameter(int parameterIndex, int sqlType, int scale) throws SQLException {
		try {
			statement.registerOutParameter(parameterIndex, sqlType, scale);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connection.connectionExtension != null && sqlState != null && sqlState.startsWith("08")) {
				connection.connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	/**
	 * typeName names a user-defined, REF or array SQL type and is passed as given.
	 */
	public void registerOutParameter(int paramIndex, int sqlType, String typeName) throws SQLException {
		try {
			statement.registerOutParameter(paramIndex, sqlType, typeName);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connection.connectionExtension != null && sqlState != null && sqlState.startsWith("08")) {
				connection.connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	/**
	 * Reports on the most recent OUT-parameter read, so it belongs directly after the getter in
	 * question. After invalidate it throws the closed error instead of returning false.
	 */
	public boolean wasNull() throws SQLException {
		try {
			return statement.wasNull();
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			String sqlState = e.getSQLState();
			if (connection.connectionExtension != null && sqlState != null && sqlState.startsWith("08")) {
				connection.connectionExtension.handleError(e);
			}
			throw e;
		}
	}

	public java.sql.Array getArray(String arg0) throws SQLException {
		try {
			return statement.getArray(arg0);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			// Here connectionError applies the same "08" test as the inline blocks above and hands
			// back the exception it received, so throw rethrows the driver's own object.
			throw connection.connectionError(e);
		}
	}

	/**
	 * Named-parameter lookup is done by the driver; an unknown name comes back as a SQLException
	 * and passes through the "08" test.
	 */
	public java.math.BigDecimal getBigDecimal(String arg0) throws SQLException {
		try {
			return statement.getBigDecimal(arg0);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	public java.sql.Blob getBlob(String arg0) throws SQLException {
		try {
			return statement.getBlob(arg0);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	/**
	 * SQL NULL reads as false, as in the index-based form.
	 */
	public boolean getBoolean(String arg0) throws SQLException {
		try {
			return statement.getBoolean(arg0);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	public byte getByte(String arg0) throws SQLException {
		try {
			return statement.getByte(arg0);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	/**
	 * A null array stands for SQL NULL; the wrapper makes no copy of what the driver returns.
	 */
	public byte[] getBytes(String arg0) throws SQLException {
		try {
			return statement.getBytes(arg0);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	/**
	 * The Reader is the driver's object, so reads on it after invalidate are not caught here.
	 */
	public java.io.Reader getCharacterStream(String arg0) throws SQLException {
		try {
			return statement.getCharacterStream(arg0);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	/**
	 * This overload is index-based but uses connectionError like the named ones; the outcome
	 * matches the inline checks in the older index getters.
	 */
	public java.io.Reader getCharacterStream(int arg0) throws SQLException {
		try {
			return statement.getCharacterStream(arg0);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	public java.sql.Clob getClob(String arg0) throws SQLException {
		try {
			return statement.getClob(arg0);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	/**
	 * The Calendar comes first among the overloads here, but both forward to the driver's matching
	 * method.
	 */
	public java.sql.Date getDate(String arg0, java.util.Calendar arg1) throws SQLException {
		try {
			return statement.getDate(arg0, arg1);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	public java.sql.Date getDate(String arg0) throws SQLException {
		try {
			return statement.getDate(arg0);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	public double getDouble(String arg0) throws SQLException {
		try {
			return statement.getDouble(arg0);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	public float getFloat(String arg0) throws SQLException {
		try {
			return statement.getFloat(arg0);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	public int getInt(String arg0) throws SQLException {
		try {
			return statement.getInt(arg0);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	public long getLong(String arg0) throws SQLException {
		try {
			return statement.getLong(arg0);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	/**
	 * Returns a Reader for national-character (NCHAR, NVARCHAR, LONGNVARCHAR) data, unwrapped.
	 */
	public java.io.Reader getNCharacterStream(String arg0) throws SQLException {
		try {
			return statement.getNCharacterStream(arg0);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	public java.io.Reader getNCharacterStream(int arg0) throws SQLException {
		try {
			return statement.getNCharacterStream(arg0);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	/**
	 * The NClob is returned as the driver gives it, without a wrapper.
	 */
	public java.sql.NClob getNClob(String arg0) throws SQLException {
		try {
			return statement.getNClob(arg0);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	public java.sql.NClob getNClob(int arg0) throws SQLException {
		try {
			return statement.getNClob(arg0);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	/**
	 * Reads national-character data as a String; SQL NULL gives null.
	 */
	public String getNString(String arg0) throws SQLException {
		try {
			return statement.getNString(arg0);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	public String getNString(int arg0) throws SQLException {
		try {
			return statement.getNString(arg0);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	/**
	 * The target class is forwarded, so the conversion to T, and the SQLException for a class the
	 * driver cannot produce, come from the driver.
	 */
	public <T> T getObject(String arg0, Class<T> arg1) throws SQLException {
		try {
			return statement.getObject(arg0, arg1);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	/**
	 * Takes the generic type map; its behaviour matches the raw-Map index overload.
	 */
	public Object getObject(String arg0, java.util.Map<String, Class<?>> arg1) throws SQLException {
		try {
			return statement.getObject(arg0, arg1);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	public Object getObject(String arg0) throws SQLException {
		try {
			return statement.getObject(arg0);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	/**
	 * Index-based form of the class-typed getter; conversion is again left to the driver.
	 */
	public <T> T getObject(int arg0, Class<T> arg1) throws SQLException {
		try {
			return statement.getObject(arg0, arg1);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	public java.sql.Ref getRef(String arg0) throws SQLException {
		try {
			return statement.getRef(arg0);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	/**
	 * The RowId is the driver's object; this class keeps no reference to it.
	 */
	public java.sql.RowId getRowId(String arg0) throws SQLException {
		try {
			return statement.getRowId(arg0);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	public java.sql.RowId getRowId(int arg0) throws SQLException {
		try {
			return statement.getRowId(arg0);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	/**
	 * The SQLXML object comes from the driver unwrapped, so reading it after invalidate is not
	 * checked here.
	 */
	public java.sql.SQLXML getSQLXML(String arg0) throws SQLException {
		try {
			return statement.getSQLXML(arg0);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	public java.sql.SQLXML getSQLXML(int arg0) throws SQLException {
		try {
			return statement.getSQLXML(arg0);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	public short getShort(String arg0) throws SQLException {
		try {
			return statement.getShort(arg0);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	public String getString(String arg0) throws SQLException {
		try {
			return statement.getString(arg0);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	public java.sql.Time getTime(String arg0, java.util.Calendar arg1) throws SQLException {
		try {
			return statement.getTime(arg0, arg1);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	public java.sql.Time getTime(String arg0) throws SQLException {
		try {
			return statement.getTime(arg0);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	public java.sql.Timestamp getTimestamp(String arg0, java.util.Calendar arg1) throws SQLException {
		try {
			return statement.getTimestamp(arg0, arg1);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	public java.sql.Timestamp getTimestamp(String arg0) throws SQLException {
		try {
			return statement.getTimestamp(arg0);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	/**
	 * The driver builds the URL; under JDBC a malformed value comes back as a SQLException, which
	 * still passes the "08" test.
	 */
	public java.net.URL getURL(String arg0) throws SQLException {
		try {
			return statement.getURL(arg0);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	public java.net.URL getURL(int arg0) throws SQLException {
		try {
			return statement.getURL(arg0);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	/**
	 * The three named registerOutParameter overloads mirror the index-based ones: type code only,
	 * with a scale, or with a SQL type name.
	 */
	public void registerOutParameter(String arg0, int arg1, String arg2) throws SQLException {
		try {
			statement.registerOutParameter(arg0, arg1, arg2);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	/**
	 * arg2 is the scale for DECIMAL and NUMERIC codes, passed unchanged.
	 */
	public void registerOutParameter(String arg0, int arg1, int arg2) throws SQLException {
		try {
			statement.registerOutParameter(arg0, arg1, arg2);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	public void registerOutParameter(String arg0, int arg1) throws SQLException {
		try {
			statement.registerOutParameter(arg0, arg1);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	/**
	 * The int and long length overloads both forward the length as given; only the long form can
	 * state a length past Integer.MAX_VALUE (2147483647) bytes.
	 */
	public void setAsciiStream(String arg0, java.io.InputStream arg1, int arg2) throws SQLException {
		try {
			statement.setAsciiStream(arg0, arg1, arg2);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	public void setAsciiStream(String arg0, java.io.InputStream arg1, long arg2) throws SQLException {
		try {
			statement.setAsciiStream(arg0, arg1, arg2);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	/**
	 * With no length, JDBC has the driver read the stream to its end; the stream is the caller's
	 * to keep open until execution.
	 */
	public void setAsciiStream(String arg0, java.io.InputStream arg1) throws SQLException {
		try {
			statement.setAsciiStream(arg0, arg1);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	public void setBigDecimal(String arg0, java.math.BigDecimal arg1) throws SQLException {
		try {
			statement.setBigDecimal(arg0, arg1);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	/**
	 * Binary counterpart of setAsciiStream; the length reaches the driver unchanged.
	 */
	public void setBinaryStream(String arg0, java.io.InputStream arg1, int arg2) throws SQLException {
		try {
			statement.setBinaryStream(arg0, arg1, arg2);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	public void setBinaryStream(String arg0, java.io.InputStream arg1, long arg2) throws SQLException {
		try {
			statement.setBinaryStream(arg0, arg1, arg2);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	public void setBinaryStream(String arg0, java.io.InputStream arg1) throws SQLException {
		try {
			statement.setBinaryStream(arg0, arg1);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	/**
	 * Under JDBC the length must match the number of bytes in the stream, or the driver reports a
	 * SQLException.
	 */
	public void setBlob(String arg0, java.io.InputStream arg1, long arg2) throws SQLException {
		try {
			statement.setBlob(arg0, arg1, arg2);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	public void setBlob(String arg0, java.io.InputStream arg1) throws SQLException {
		try {
			statement.setBlob(arg0, arg1);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	/**
	 * Sets a Blob object directly; it may come from this connection's createBlob, which also
	 * returns the driver's own object.
	 */
	public void setBlob(String arg0, java.sql.Blob arg1) throws SQLException {
		try {
			statement.setBlob(arg0, arg1);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	public void setBoolean(String arg0, boolean arg1) throws SQLException {
		try {
			statement.setBoolean(arg0, arg1);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	public void setByte(String arg0, byte arg1) throws SQLException {
		try {
			statement.setByte(arg0, arg1);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	/**
	 * The array is handed to the driver without a copy, so it must not change before the driver
	 * has used it.
	 */
	public void setBytes(String arg0, byte[] arg1) throws SQLException {
		try {
			statement.setBytes(arg0, arg1);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	/**
	 * The length counts characters, not bytes, for Reader-based setters.
	 */
	public void setCharacterStream(String arg0, java.io.Reader arg1, int arg2) throws SQLException {
		try {
			statement.setCharacterStream(arg0, arg1, arg2);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	public void setCharacterStream(String arg0, java.io.Reader arg1, long arg2) throws SQLException {
		try {
			statement.setCharacterStream(arg0, arg1, arg2);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	public void setCharacterStream(String arg0, java.io.Reader arg1) throws SQLException {
		try {
			statement.setCharacterStream(arg0, arg1);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	/**
	 * The long length must match the characters the Reader supplies.
	 */
	public void setClob(String arg0, java.io.Reader arg1, long arg2) throws SQLException {
		try {
			statement.setClob(arg0, arg1, arg2);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	public void setClob(String arg0, java.io.Reader arg1) throws SQLException {
		try {
			statement.setClob(arg0, arg1);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	public void setClob(String arg0, java.sql.Clob arg1) throws SQLException {
		try {
			statement.setClob(arg0, arg1);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	/**
	 * The Calendar fixes the zone in which the driver converts the date before sending it.
	 */
	public void setDate(String arg0, java.sql.Date arg1, java.util.Calendar arg2) throws SQLException {
		try {
			statement.setDate(arg0, arg1, arg2);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	public void setDate(String arg0, java.sql.Date arg1) throws SQLException {
		try {
			statement.setDate(arg0, arg1);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	public void setDouble(String arg0, double arg1) throws SQLException {
		try {
			statement.setDouble(arg0, arg1);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	public void setFloat(String arg0, float arg1) throws SQLException {
		try {
			statement.setFloat(arg0, arg1);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	/**
	 * Primitive setters cannot express SQL NULL; setNull is used for that.
	 */
	public void setInt(String arg0, int arg1) throws SQLException {
		try {
			statement.setInt(arg0, arg1);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	public void setLong(String arg0, long arg1) throws SQLException {
		try {
			statement.setLong(arg0, arg1);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	/**
	 * National-character Reader with an explicit length in characters.
	 */
	public void setNCharacterStream(String arg0, java.io.Reader arg1, long arg2) throws SQLException {
		try {
			statement.setNCharacterStream(arg0, arg1, arg2);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	public void setNCharacterStream(String arg0, java.io.Reader arg1) throws SQLException {
		try {
			statement.setNCharacterStream(arg0, arg1);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	public void setNClob(String arg0, java.io.Reader arg1, long arg2) throws SQLException {
		try {
			statement.setNClob(arg0, arg1, arg2);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	public void setNClob(String arg0, java.io.Reader arg1) throws SQLException {
		try {
			statement.setNClob(arg0, arg1);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	/**
	 * Sets an NClob object as given; no wrapper is involved.
	 */
	public void setNClob(String arg0, java.sql.NClob arg1) throws SQLException {
		try {
			statement.setNClob(arg0, arg1);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	public void setNString(String arg0, String arg1) throws SQLException {
		try {
			statement.setNString(arg0, arg1);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	/**
	 * Under JDBC, typeName is the SQL type name needed for user-defined and REF parameters; for
	 * other types the driver ignores it.
	 */
	public void setNull(String arg0, int arg1, String arg2) throws SQLException {
		try {
			statement.setNull(arg0, arg1, arg2);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	/**
	 * arg1 is the java.sql.Types code of the parameter being set to SQL NULL.
	 */
	public void setNull(String arg0, int arg1) throws SQLException {
		try {
			statement.setNull(arg0, arg1);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	/**
	 * arg2 is the target java.sql.Types code and arg3 the scale, or the length for streams and
	 * readers, as the CallableStatement signature defines.
	 */
	public void setObject(String arg0, Object arg1, int arg2, int arg3) throws SQLException {
		try {
			statement.setObject(arg0, arg1, arg2, arg3);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	public void setObject(String arg0, Object arg1, int arg2) throws SQLException {
		try {
			statement.setObject(arg0, arg1, arg2);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	/**
	 * Without a type code the driver picks the SQL type from the Java class of arg1.
	 */
	public void setObject(String arg0, Object arg1) throws SQLException {
		try {
			statement.setObject(arg0, arg1);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	public void setRowId(String arg0, java.sql.RowId arg1) throws SQLException {
		try {
			statement.setRowId(arg0, arg1);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	/**
	 * The SQLXML object should be fully written before execution, since the driver reads it as
	 * given.
	 */
	public void setSQLXML(String arg0, java.sql.SQLXML arg1) throws SQLException {
		try {
			statement.setSQLXML(arg0, arg1);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	public void setShort(String arg0, short arg1) throws SQLException {
		try {
			statement.setShort(arg0, arg1);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	/**
	 * A null arg1 sends SQL NULL under JDBC for object setters such as this.
	 */
	public void setString(String arg0, String arg1) throws SQLException {
		try {
			statement.setString(arg0, arg1);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	/**
	 * Calendar-based time setter; the zone in arg2 drives the driver's conversion.
	 */
	public void setTime(String arg0, java.sql.Time arg1, java.util.Calendar arg2) throws SQLException {
		try {
			statement.setTime(arg0, arg1, arg2);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	public void setTime(String arg0, java.sql.Time arg1) throws SQLException {
		try {
			statement.setTime(arg0, arg1);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	public void setTimestamp(String arg0, java.sql.Timestamp arg1, java.util.Calendar arg2) throws SQLException {
		try {
			statement.setTimestamp(arg0, arg1, arg2);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	/**
	 * Sends the timestamp in the default time zone; the Calendar overload above lets the caller
	 * choose another zone.
	 */
	public void setTimestamp(String arg0, java.sql.Timestamp arg1) throws SQLException {
		try {
			statement.setTimestamp(arg0, arg1);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}

	/**
	 * Like every method here, the URL is forwarded as given, and errors pass through
	 * createClosedError or connectionError.
	 */
	public void setURL(String arg0, java.net.URL arg1) throws SQLException {
		try {
			statement.setURL(arg0, arg1);
		} catch (NullPointerException e) {
			throw createClosedError();
		} catch (SQLException e) {
			throw connection.connectionError(e);
		}
	}
}

/*
 * Forwards the JDBC ResultSet calls to a driver result set held in resultSet, and reports
 * connection-class failures to the owning ConnectionWrapper before the caller sees them. Each
 * forwarded method from absolute through wasNull calls the delegate inside a try; on an
 * SQLException whose SQLState begins with "08" (the standard connection-exception class) it passes
 * the exception to owner.connectionExtension.handleError when that extension is set, then rethrows
 * it. A wrapper built without a statement registers itself with the owner when constructed and is
 * removed again by close, or by finalize if close never ran; a wrapper built for a statement is
 * never registered here. The JDBC 4 methods at the end forward directly with no try block.
 */
package com.microsoft.jdbcx.base;


import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * Values returned by the getters, such as Blob, Array, streams and metadata, are the driver's own
 * objects and are not wrapped, so later calls on them do not pass through the SQLState check used
 * here.
 */
public class ResultSetWrapper implements ResultSet, Delegating
{
private static String revision = "$Revision:   1.0.1.1  $";

/**
 * Package-visible rather than private, so code in com.microsoft.jdbcx.base can reach the driver
 * object directly; getDelegate also hands it out, and calls made that way skip both the error
 * routing and the owner bookkeeping.
 */
ResultSet resultSet;
/**
 * Must be non-null: every catch block reads owner.connectionExtension, so a null owner would turn
 * any driver SQLException into a NullPointerException, and the two-argument constructor calls
 * addResultSet on it at once.
 */
private ConnectionWrapper owner;
/**
 * Set only by the three-argument constructor and null otherwise; close and finalize use it to
 * decide whether to unregister from the owner, and getStatement returns it as is.
 */
private StatementWrapper statement;
/**
 * Written only in close's finally block and read only by finalize; isClosed does not consult it
 * and asks the driver instead.
 */
private boolean closed;

// This constructor is for Result sets created by a statement.
ResultSetWrapper(StatementWrapper statement, ResultSet resultSet, ConnectionWrapper owner) throws SQLException
{
	this.resultSet = resultSet;
	this.owner = owner;
	this.statement = statement;
	}
// This constructor is for result sets that do not belong to a statement.
ResultSetWrapper(ResultSet resultSet, ConnectionWrapper owner) throws SQLException
{
	this.resultSet = resultSet;
	this.owner = owner;
	//	Register ResultSet (Keep track of the ResultSet)
	owner.addResultSet(this);
	}

/**
 * Shows the pattern most methods down to wasNull repeat: call the delegate, and if it throws,
 * route and rethrow. For example a state of 08S01 triggers handleError and is then rethrown, while
 * a state of 42000 or a null state is rethrown without calling the extension.
 */
public boolean absolute(int row) throws SQLException
{
	boolean retval;

	try
	{
		// The row number goes to the driver unchanged, so the JDBC meanings apply: a negative
		// value counts back from the last row and 0 places the cursor before the first row.
		retval = resultSet.absolute(row);
	}
	catch (SQLException e)
	{
		// The null test on getSQLState must come before startsWith, since a driver may throw with
		// no state and calling startsWith on null would replace the driver's error with a
		// NullPointerException.
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			// handleError runs before the rethrow, so its effect on the connection happens before
			// the caller sees the exception; if handleError itself throws, that exception
			// propagates instead of e.
			owner.connectionExtension.handleError(e);
		}

		// The same exception object is rethrown rather than wrapped, so callers keep the driver's
		// message, SQLState, vendor code and chained exceptions.
		throw e;
	}

	return retval;
}

/**
 * Cursor movement with no return value: success is simply the absence of an exception, and only a
 * thrown SQLException reaches the routing.
 */
public void afterLast() throws SQLException
{
	try
	{
		resultSet.afterLast();
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}
	return;
}

/**
 * Positions the delegate's cursor before the first row; a following next() then lands on row 1 if
 * the result set has any rows.
 */
public void beforeFirst() throws SQLException
{
	try
	{
		resultSet.beforeFirst();
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}

	return;
}

/**
 * Discards the pending update* values for the current row in the delegate; per JDBC it only has an
 * effect when called before updateRow.
 */
public void cancelRowUpdates() throws SQLException
{
	try
	{
		resultSet.cancelRowUpdates();
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}
	return;
}

/**
 * Clears the delegate's warning chain, so getWarnings on this wrapper returns null until the
 * driver records a new warning.
 */
public void clearWarnings() throws SQLException
{
	try
	{
		resultSet.clearWarnings();
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}

	return;
}

/**
 * Order matters here: the delegate is closed first, a standalone wrapper is then removed from the
 * owner, and closed is set last in the finally block whatever happened before.
 */
public void close() throws SQLException
{
	try
	{
		// If the driver's close throws, the removeResultSet call below is skipped and the
		// exception goes through the same SQLState routing as every other method.
		resultSet.close();

		//	Unregister ResultSet (if it is not part of a statement)
		if (this.statement == null) {
			// Only wrappers created by the two-argument constructor were added to the owner, so
			// only they are removed; a statement-built wrapper has nothing to undo.
			owner.removeResultSet(this);
		}
		}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}
	finally
	{
		// Runs on success and on failure alike, so after a close that threw, finalize sees closed
		// as true and does not attempt the removal either.
		closed = true;
	}
	}

/**
 * Deletes the current row through the delegate; this wrapper keeps no row state, so where the
 * cursor ends up afterwards is entirely the driver's behaviour.
 */
public void deleteRow() throws SQLException
{
	try
	{
		resultSet.deleteRow();
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}
	return;
}

public void noOp()
{
	return;
}

/**
 * Cleanup for a standalone wrapper that was never closed: when the garbage collector finalizes it
 * with statement null and closed false, it is removed from the owner's tracking.
 */
protected void finalize() throws Throwable
{
	if (this.statement == null && !closed) {
		owner.removeResultSet(this);
	}
	// super.finalize runs after the removal; an exception from removeResultSet would propagate out
	// of this method before reaching it.
	super.finalize();
}

/**
 * Returns the driver's 1-based index for the column label; an unknown label comes back as a driver
 * SQLException and, unless its state starts with 08, is rethrown without calling the extension.
 */
public int findColumn(String columnName) throws SQLException
{
	int retval;

	try
	{
		retval = resultSet.findColumn(columnName);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}

	return retval;
}

/**
 * Returns false on an empty result set rather than throwing; only a driver error reaches the catch
 * block.
 */
public boolean first() throws SQLException
{
	boolean retval;

	try
	{
		retval = resultSet.first();
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}

	return retval;
}

/**
 * The index and label overloads are separate methods with identical routing; the Array returned is
 * the driver's object, so calls on it later go straight to the driver.
 */
public Array getArray(int columnIndex) throws SQLException
{
	Array a;

	try
	{
		a = resultSet.getArray(columnIndex);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}

	return a;
}

public Array getArray(String columnName) throws SQLException
{
	Array a;

	try
	{
		a = resultSet.getArray(columnName);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}

	return a;
}

/**
 * The stream is the driver's and, under JDBC, is only valid until the cursor moves or another
 * column is read; reading from it later happens outside this wrapper's error routing.
 */
public InputStream getAsciiStream(int columnIndex) throws SQLException
{
	InputStream is;

	try
	{
		is = resultSet.getAsciiStream(columnIndex);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}

	return is;
}

public InputStream getAsciiStream(String columnName) throws SQLException
{
	InputStream is;

	try
	{
		is = resultSet.getAsciiStream(columnName);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}

	return is;
}

/**
 * SQL NULL comes back as a null reference here, whereas the primitive getters return 0 or false
 * and need wasNull to tell the cases apart.
 */
public java.math.BigDecimal getBigDecimal(int columnIndex) throws SQLException
{
	BigDecimal bd;

	try
	{
		bd = resultSet.getBigDecimal(columnIndex);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}

	return bd;
}

/**
 * The scale argument is passed through unchanged, so any rounding to it, for example 1.2345 at
 * scale 2, is done by the driver.
 */
public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException
{
	BigDecimal bd;

	try
	{
		bd = resultSet.getBigDecimal(columnIndex, scale);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}

	return bd;
}

public BigDecimal getBigDecimal(String columnName) throws SQLException
{
	BigDecimal bd;

	try
	{
		bd = resultSet.getBigDecimal(columnName);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}

	return bd;
}

public BigDecimal getBigDecimal(String columnName, int scale) throws SQLException
{
	BigDecimal bd;

	try
	{
		bd = resultSet.getBigDecimal(columnName, scale);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}

	return bd;
}

/**
 * Same handling as getAsciiStream: the raw byte stream comes from the driver and is returned as
 * is, so it is subject to the driver's rules on when it stops being readable.
 */
public InputStream getBinaryStream(int columnIndex) throws SQLException
{
	InputStream is;

	try
	{
		is = resultSet.getBinaryStream(columnIndex);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}

	return is;
}

public InputStream getBinaryStream(String columnName) throws SQLException
{
	InputStream is;

	try
	{
		is = resultSet.getBinaryStream(columnName);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}

	return is;
}

/**
 * The Blob is the driver's object and is not wrapped, so reading from it or changing it does not
 * pass through the connection extension.
 */
public Blob getBlob(int columnIndex) throws SQLException
{
	Blob b;

	try
	{
		b = resultSet.getBlob(columnIndex);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}

	return b;
}

public Blob getBlob(String columnName) throws SQLException
{
	Blob b;

	try
	{
		b = resultSet.getBlob(columnName);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}

	return b;
}

/**
 * A SQL NULL column yields false here; calling wasNull directly after this getter is the only way
 * to distinguish it from a stored false.
 */
public boolean getBoolean(int columnIndex) throws SQLException
{
	boolean b;

	try
	{
		b = resultSet.getBoolean(columnIndex);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}

	return b;
}
	  
public boolean getBoolean(String columnName) throws SQLException
{
	boolean b;

	try
	{
		b = resultSet.getBoolean(columnName);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}

	return b;
}

/**
 * Converting the column value to a byte is left to the driver, which decides whether a value
 * outside -128 to 127, such as 300, raises an error or is truncated.
 */
public byte getByte(int columnIndex) throws SQLException
{
	byte b;

	try
	{
		b = resultSet.getByte(columnIndex);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}

	return b;
}

public byte getByte(String columnName) throws SQLException
{
	byte b;

	try
	{
		b = resultSet.getByte(columnName);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}

	return b;
}

/**
 * The array comes from the driver and is returned as it was received; a SQL NULL yields a null
 * reference rather than an empty array.
 */
public byte[] getBytes(int columnIndex) throws SQLException
{
	byte[] ba;

	try
	{
		ba = resultSet.getBytes(columnIndex);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}

	return ba;
}

public byte[] getBytes(String columnName) throws SQLException
{
	byte[] ba;

	try
	{
		ba = resultSet.getBytes(columnName);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}

	return ba;
}

/**
 * Returns the driver's Reader without wrapping it, so character decoding and the stream's lifetime
 * follow the driver's rules.
 */
public Reader getCharacterStream(int columnIndex) throws SQLException
{
	Reader r;

	try
	{
		r = resultSet.getCharacterStream(columnIndex);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}

	return r;
}

public Reader getCharacterStream(String columnName) throws SQLException
{
	Reader r;

	try
	{
		r = resultSet.getCharacterStream(columnName);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}

	return r;
}

/**
 * Like getBlob, the returned Clob is the driver's object and is handed back as is.
 */
public Clob getClob(int columnIndex) throws SQLException
{
	Clob c;

	try
	{
		c = resultSet.getClob(columnIndex);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}

	return c;
}

public Clob getClob(String columnName) throws SQLException
{
	Clob c;

	try
	{
		c = resultSet.getClob(columnName);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}

	return c;
}

/**
 * Read from the delegate on every call, so it reports the concurrency the driver actually granted,
 * which JDBC allows to differ from the one requested when the statement was created.
 */
public int getConcurrency() throws SQLException
{
	int retval;

	try
	{
		retval = resultSet.getConcurrency();
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}

	return retval;
}

/**
 * Returns the cursor name the driver reports, as given by the driver, with no processing in this
 * wrapper.
 */
public String getCursorName() throws SQLException
{
	String name;

	try
	{
		name = resultSet.getCursorName();
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}

	return name;
}

public java.sql.Date getDate(int columnIndex) throws SQLException
{
	Date d;

	try
	{
		d = resultSet.getDate(columnIndex);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}

	return d;
}

/**
 * The Calendar is handed to the driver unchanged and supplies the time zone used to build the
 * Date; this wrapper applies no time-zone logic of its own.
 */
public java.sql.Date getDate(int i, Calendar cal) throws SQLException
{
	Date d;

	try
	{
		d = resultSet.getDate(i, cal);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}

	return d;
}

public java.sql.Date getDate(String columnName) throws SQLException
{
	Date d;

	try
	{
		d = resultSet.getDate(columnName);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}

	return d;
}

public java.sql.Date getDate(String columnName, Calendar cal) throws SQLException
{
	Date d;

	try
	{
		d = resultSet.getDate(columnName, cal);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}

	return d;
}

/**
 * As with the other primitive getters, SQL NULL arrives as 0.0, so wasNull is needed to tell it
 * apart from a stored zero.
 */
public double getDouble(int columnIndex) throws SQLException
{
	double d;

	try
	{
		d = resultSet.getDouble(columnIndex);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}

	return d;
}

public double getDouble(String columnName) throws SQLException
{
	double d;

	try
	{
		d = resultSet.getDouble(columnName);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}

	return d;
}

/**
 * Fetch direction and fetch size are read from the delegate on every call; this wrapper stores no
 * copy of either value.
 */
public int getFetchDirection() throws SQLException
{
	int retval;

	try
	{
		retval = resultSet.getFetchDirection();
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}

	return retval;
}

public int getFetchSize() throws SQLException
{
	int retval;

	try
	{
		retval = resultSet.getFetchSize();
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}

	return retval;
}

public float getFloat(int columnIndex) throws SQLException
{
	float f;

	try
	{
		f = resultSet.getFloat(columnIndex);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}

	return f;
}

public float getFloat(String columnName) throws SQLException
{
	float f;

	try
	{
		f = resultSet.getFloat(columnName);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}

	return f;
}

/**
 * A SQL NULL column returns 0, and any narrowing of a wider numeric column to int is handled by
 * the driver.
 */
public int getInt(int columnIndex) throws SQLException
{
	int i;

	try
	{
		i = resultSet.getInt(columnIndex);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}

	return i;
}

public int getInt(String columnName) throws SQLException
{
	int i;

	try
	{
		i = resultSet.getInt(columnName);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}

	return i;
}

public long getLong(int columnIndex) throws SQLException
{
	long l;

	try
	{
		l = resultSet.getLong(columnIndex);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}

	return l;
}

public long getLong(String columnName) throws SQLException
{
	long l;

	try
	{
		l = resultSet.getLong(columnName);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}

	return l;
}

/**
 * The metadata object is the driver's own and is not wrapped, so calls on it bypass the SQLState
 * routing.
 */
public ResultSetMetaData getMetaData() throws SQLException
{
	ResultSetMetaData m;

	try
	{
		m = resultSet.getMetaData();
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}

	return m;
}

/**
 * The Java type of the returned object is chosen by the driver from the column's SQL type; the
 * wrapper does no conversion.
 */
public Object getObject(int columnIndex) throws SQLException
{
	Object o;

	try
	{
		o = resultSet.getObject(columnIndex);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}

	return o;
}

/**
 * The type map is forwarded unchanged and decides how the driver materialises user-defined types;
 * the wrapper never reads or changes it.
 */
public Object getObject(int columnIndex, Map map) throws SQLException
{
	Object o;

	try
	{
		o = resultSet.getObject(columnIndex, map);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}

	return o;
}

public Object getObject(String columnName) throws SQLException
{
	Object o;

	try
	{
		o = resultSet.getObject(columnName);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}

	return o;
}

public Object getObject(String columnName, Map map) throws SQLException
{
	Object o;

	try
	{
		o = resultSet.getObject(columnName, map);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}

	return o;
}

/**
 * The Ref returned is the driver's object, handed back without wrapping.
 */
public Ref getRef(int columnIndex) throws SQLException
{
	Ref r;

	try
	{
		r = resultSet.getRef(columnIndex);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}

	return r;
}

public Ref getRef(String columnName) throws SQLException
{
	Ref r;

	try
	{
		r = resultSet.getRef(columnName);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}

	return r;
}

/**
 * Under JDBC, 0 means there is no current row, for example before the first row or after the last
 * one.
 */
public int getRow() throws SQLException
{
	int row;

	try
	{
		row = resultSet.getRow();
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}

	return row;
}

/**
 * Narrowing the column value to short is left to the driver, as with getByte and getInt.
 */
public short getShort(int columnIndex) throws SQLException
{
	short s;

	try
	{
		s = resultSet.getShort(columnIndex);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}

	return s;
}

public short getShort(String columnName) throws SQLException
{
	short s;

	try
	{
		s = resultSet.getShort(columnName);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}

	return s;
}

/**
 * Differs from the other getters: the driver is still called, but its answer is not the one
 * returned.
 */
public Statement getStatement() throws SQLException
{
	try
	{
		// The driver's Statement is discarded; the call still lets a driver error, such as the one
		// JDBC requires for a closed result set, go through the routing below.
		resultSet.getStatement();
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}

	// Returns the StatementWrapper given to the three-argument constructor rather than the
	// driver's Statement, so callers stay inside the wrapper layer; a standalone result set
	// returns null.
	return statement;
}

/**
 * SQL NULL comes back as a null String, so wasNull is not needed to detect it here.
 */
public String getString(int columnIndex) throws SQLException
{
	String s;

	try
	{
		s = resultSet.getString(columnIndex);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}

	return s;
}

public String getString(String columnName) throws SQLException
{
	String s;

	try
	{
		s = resultSet.getString(columnName);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}

	return s;
}

/**
 * The Time value is built by the driver in its default time zone; the Calendar overloads below let
 * the caller supply one.
 */
public java.sql.Time getTime(int columnIndex) throws SQLException
{
	Time t;

	try
	{
		t = resultSet.getTime(columnIndex);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}

	return t;
}

/**
 * The Calendar is handed through unchanged and the driver uses its time zone to build the Time.
 */
public java.sql.Time getTime(int columnIndex, Calendar cal) throws SQLException
{
	Time t;

	try
	{
		t = resultSet.getTime(columnIndex, cal);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}

	return t;
}

public java.sql.Time getTime(String columnName) throws SQLException
{
	Time t;

	try
	{
		t = resultSet.getTime(columnName);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}

	return t;
}

public java.sql.Time getTime(String columnName, Calendar cal) throws SQLException
{
	Time t;

	try
	{
		t = resultSet.getTime(columnName, cal);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}

	return t;
}

/**
 * Timestamp conversion, fractional seconds included, is done by the driver; the wrapper adds
 * nothing.
 */
public Timestamp getTimestamp(int columnIndex) throws SQLException
{
	Timestamp ts;

	try
	{
		ts = resultSet.getTimestamp(columnIndex);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}

	return ts;
}

/**
 * As with the Date and Time overloads, the Calendar only reaches the driver and is not read here.
 */
public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException
{
	Timestamp ts;

	try
	{
		ts = resultSet.getTimestamp(columnIndex, cal);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}

	return ts;
}

public Timestamp getTimestamp(String columnName) throws SQLException
{
	Timestamp ts;

	try
	{
		ts = resultSet.getTimestamp(columnName);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}

	return ts;
}

public Timestamp getTimestamp(String columnName, Calendar cal) throws SQLException
{
	Timestamp ts;

	try
	{
		ts = resultSet.getTimestamp(columnName, cal);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}

	return ts;
}

/**
 * Reports the scroll type the driver actually uses, read from the delegate on every call.
 */
public int getType() throws SQLException
{
	int type;

	try
	{
		type = resultSet.getType();
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}

	return type;
}

/**
 * The JDBC Unicode stream getter, forwarded like the other stream getters; the stream comes from
 * the driver and is returned unwrapped.
 */
public InputStream getUnicodeStream(int columnIndex) throws SQLException
{
	InputStream is;

	try
	{
		is = resultSet.getUnicodeStream(columnIndex);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}

	return is;
}

public InputStream getUnicodeStream(String columnName) throws SQLException
{
	InputStream is;

	try
	{
		is = resultSet.getUnicodeStream(columnName);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}

	return is;
}

/**
 * Returns the head of the delegate's warning chain, or null when the driver has recorded none;
 * warnings are not themselves passed to the extension.
 */
public java.sql.SQLWarning getWarnings() throws SQLException
{
	SQLWarning sw;

	try
	{
		sw = resultSet.getWarnings();
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}

	return sw;
}

/**
 * Needs the cursor on the insert row set up by moveToInsertRow; the driver enforces this and its
 * error is routed like any other.
 */
public void insertRow() throws SQLException
{
	try
	{
		resultSet.insertRow();
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}

	return;
}

/**
 * The four position tests report the delegate's cursor state; none of them moves the cursor.
 */
public boolean isAfterLast() throws SQLException
{
	boolean retval;

	try
	{
		retval = resultSet.isAfterLast();
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}

	return retval;
}

public boolean isBeforeFirst() throws SQLException
{
	boolean retval;

	try
	{
		retval = resultSet.isBeforeFirst();
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}

	return retval;
}

public boolean isFirst() throws SQLException
{
	boolean retval;

	try
	{
		retval = resultSet.isFirst();
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}

	return retval;
}

public boolean isLast() throws SQLException
{
	boolean retval;

	try
	{
		retval = resultSet.isLast();
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}

	return retval;
}

/**
 * Returns false on an empty result set; as with first, only a thrown exception reaches the catch.
 */
public boolean last() throws SQLException
{
	boolean retval;

	try
	{
		retval = resultSet.last();
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}

	return retval;
}

/**
 * Returns the cursor from the insert row to the row it was on before moveToInsertRow; the driver
 * keeps track of that row, not this wrapper.
 */
public void moveToCurrentRow() throws SQLException
{
	try
	{
		resultSet.moveToCurrentRow();
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}

	return;
}

/**
 * Starts the insert sequence of moveToInsertRow, update* calls, insertRow, then moveToCurrentRow;
 * each step is a separate forwarded call with its own error routing.
 */
public void moveToInsertRow() throws SQLException
{
	try
	{
		resultSet.moveToInsertRow();
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}

	return;
}

/**
 * Returning false at the end of the rows is a normal result; only a driver exception, such as a
 * connection lost part way through iteration, reaches the routing.
 */
public boolean next() throws SQLException
{
	boolean retval;

	try
	{
		retval = resultSet.next();
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}

	return retval;
}

/**
 * Moves the delegate's cursor back one row; on a forward-only result set the driver raises the
 * error, which is routed and rethrown.
 */
public boolean previous() throws SQLException
{
	boolean retval;

	try
	{
		retval = resultSet.previous();
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}

	return retval;
}

/**
 * Hands out the raw driver result set; any call made on it directly bypasses the SQLState routing
 * and does not touch closed or the owner's registration.
 */
public Object getDelegate()
{
	return resultSet;
}

/**
 * Reloads the current row from the database through the delegate; pending update* values are
 * handled as the driver decides.
 */
public void refreshRow() throws SQLException
{

	try
	{
		resultSet.refreshRow();
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}
	
	return;
}

/**
 * The offset is applied by the driver: from row 5, relative(-2) lands on row 3, and relative(0)
 * leaves the cursor where it is.
 */
public boolean relative(int row) throws SQLException
{
	boolean retval;

	try
	{
		retval = resultSet.relative(row);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}
	
	return retval;
}

/**
 * The three row-change tests report what the driver detected for the current row; this wrapper
 * records no changes itself.
 */
public boolean rowDeleted() throws SQLException
{
	boolean retval;

	try
	{
		retval = resultSet.rowDeleted();
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}
	
	return retval;
}

public boolean rowInserted() throws SQLException
{
	boolean retval;

	try
	{
		retval = resultSet.rowInserted();
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}
	
	return retval;
}

public boolean rowUpdated() throws SQLException
{
	boolean retval;

	try
	{
		retval = resultSet.rowUpdated();
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}
	
	return retval;
}

/**
 * The hint goes only to the delegate; an invalid direction value is rejected by the driver and
 * routed like any other error.
 */
public void setFetchDirection(int direction) throws SQLException
{

	try
	{
		resultSet.setFetchDirection(direction);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}
	
	return;
}

/**
 * Passed to the delegate with no copy kept here, so getFetchSize later reads back whatever the
 * driver accepted.
 */
public void setFetchSize(int rows) throws SQLException
{

	try
	{
		resultSet.setFetchSize(rows);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}
	
	return;
}

/**
 * This int-length form is routed through the extension; the long-length and no-length forms near
 * the end of the class forward without the try block.
 */
public void updateAsciiStream(int columnIndex, InputStream x, int length) throws SQLException
{

	try
	{
		resultSet.updateAsciiStream(columnIndex, x, length);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}
	
	return;
}

/**
 * The label overload behaves like the index one; the stream is read by the driver, and when that
 * happens is up to the driver.
 */
public void updateAsciiStream(String columnName, InputStream x, int length) throws SQLException
{

	try
	{
		resultSet.updateAsciiStream(columnName, x, length);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}
	
	return;
}

/**
 * Like every update* method, this only changes the pending row; nothing reaches the database until
 * updateRow or insertRow.
 */
public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException
{

	try
	{
		resultSet.updateBigDecimal(columnIndex, x);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}
	
	return;
}

public void updateBigDecimal(String columnName, BigDecimal x) throws SQLException
{

	try
	{
		resultSet.updateBigDecimal(columnName, x);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}
	
	return;
}

/**
 * The InputStream is handed to the driver, which reads up to length bytes from it; the wrapper
 * neither reads nor closes it.
 */
public void updateBinaryStream(int columnIndex, InputStream x, int length) throws SQLException
{

	try
	{
		resultSet.updateBinaryStream(columnIndex, x, length);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}
	
	return;
}

public void updateBinaryStream(String columnName, InputStream x, int length) throws SQLException
{

	try
	{
		resultSet.updateBinaryStream(columnName, x, length);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}
	
	return;
}

/**
 * Sets a pending column value in the delegate; a failure such as a read-only result set surfaces
 * here as a routed SQLException.
 */
public void updateBoolean(int columnIndex, boolean x) throws SQLException
{

	try
	{
		resultSet.updateBoolean(columnIndex, x);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}
	
	return;
}

public void updateBoolean(String columnName, boolean x) throws SQLException
{

	try
	{
		resultSet.updateBoolean(columnName, x);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}
	
	return;
}

public void updateByte(int columnIndex, byte x) throws SQLException
{

	try
	{
		resultSet.updateByte(columnIndex, x);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}
	
	return;
}

public void updateByte(String columnName, byte x) throws SQLException
{

	try
	{
		resultSet.updateByte(columnName, x);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}
	
	return;
}

/**
 * The array reference is passed to the driver as given, and any later change the caller makes to
 * it is outside this wrapper's control.
 */
public void updateBytes(int columnIndex, byte[] x) throws SQLException
{

	try
	{
		resultSet.updateBytes(columnIndex, x);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}
	
	return;
}

public void updateBytes(String columnName, byte[] x) throws SQLException
{

	try
	{
		resultSet.updateBytes(columnName, x);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}
	
	return;
}

/**
 * The Reader is handed to the driver, which consumes up to length characters from it.
 */
public void updateCharacterStream(int columnIndex, Reader x, int length) throws SQLException
{

	try
	{
		resultSet.updateCharacterStream(columnIndex, x, length);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}
	
	return;
}

public void updateCharacterStream(String columnName, Reader x, int length) throws SQLException
{

	try
	{
		resultSet.updateCharacterStream(columnName, x, length);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}
	
	return;
}

/**
 * The Date is passed through with no time-zone adjustment; there is no Calendar overload for
 * updates in this class.
 */
public void updateDate(int columnIndex, Date x) throws SQLException
{

	try
	{
		resultSet.updateDate(columnIndex, x);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}
	
	return;
}

public void updateDate(String columnName, Date x) throws SQLException
{

	try
	{
		resultSet.updateDate(columnName, x);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}
	
	return;
}

/**
 * Numeric update methods pass the value unchanged; any range or precision check against the column
 * is the driver's.
 */
public void updateDouble(int columnIndex, double x) throws SQLException
{

	try
	{
		resultSet.updateDouble(columnIndex, x);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}
	
	return;
}

public void updateDouble(String columnName, double x) throws SQLException
{

	try
	{
		resultSet.updateDouble(columnName, x);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}
	
	return;
}

public void updateFloat(int columnIndex, float x) throws SQLException
{

	try
	{
		resultSet.updateFloat(columnIndex, x);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}
	
	return;
}

public void updateFloat(String columnName, float x) throws SQLException
{

	try
	{
		resultSet.updateFloat(columnName, x);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}
	
	return;
}

/**
 * Same routing as the other update methods; the value stays pending in the delegate until
 * updateRow or insertRow.
 */
public void updateInt(int columnIndex, int x) throws SQLException
{

	try
	{
		resultSet.updateInt(columnIndex, x);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}
	
	return;
}

public void updateInt(String columnName, int x) throws SQLException
{

	try
	{
		resultSet.updateInt(columnName, x);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}
	
	return;
}

public void updateLong(int columnIndex, long x) throws SQLException
{

	try
	{
		resultSet.updateLong(columnIndex, x);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}
	
	return;
}

public void updateLong(String columnName, long x) throws SQLException
{

	try
	{
		resultSet.updateLong(columnName, x);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}
	
	return;
}

/**
 * Marks the column as SQL NULL in the pending row; use this rather than updateObject with null if
 * the driver requires a typed call.
 */
public void updateNull(int columnIndex) throws SQLException
{

	try
	{
		resultSet.updateNull(columnIndex);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}
	
	return;
}

public void updateNull(String columnName) throws SQLException
{

	try
	{
		resultSet.updateNull(columnName);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}
	
	return;
}

/**
 * The driver maps the Java object to a SQL type; a null argument is handed over as is.
 */
public void updateObject(int columnIndex, Object x) throws SQLException
{

	try
	{
		resultSet.updateObject(columnIndex, x);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}
	
	return;
}

/**
 * Per JDBC, the scale applies to DECIMAL and NUMERIC values and is ignored for other types; it is
 * passed unchanged.
 */
public void updateObject(int columnIndex, Object x, int scale) throws SQLException
{

	try
	{
		resultSet.updateObject(columnIndex, x, scale);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}
	
	return;
}

public void updateObject(String columnName, Object x) throws SQLException
{

	try
	{
		resultSet.updateObject(columnName, x);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}
	
	return;
}

public void updateObject(String columnName, Object x, int scale) throws SQLException
{

	try
	{
		resultSet.updateObject(columnName, x, scale);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}
	
	return;
}

/**
 * Writes the pending update* values of the current row to the database through the delegate; a
 * connection-class failure at this point is routed to the extension before the rethrow.
 */
public void updateRow() throws SQLException
{

	try
	{
		resultSet.updateRow();
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}
	
	return;
}

public void updateShort(int columnIndex, short x) throws SQLException
{

	try
	{
		resultSet.updateShort(columnIndex, x);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}
	
	return;
}

public void updateShort(String columnName, short x) throws SQLException
{

	try
	{
		resultSet.updateShort(columnName, x);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}
	
	return;
}

/**
 * A null String is passed to the driver as given.
 */
public void updateString(int columnIndex, String x) throws SQLException
{

	try
	{
		resultSet.updateString(columnIndex, x);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}
	
	return;
}

public void updateString(String columnName, String x) throws SQLException
{

	try
	{
		resultSet.updateString(columnName, x);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}
	
	return;
}

public void updateTime(int columnIndex, Time x) throws SQLException
{

	try
	{
		resultSet.updateTime(columnIndex, x);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}
	
	return;
}

public void updateTime(String columnName, Time x) throws SQLException
{

	try
	{
		resultSet.updateTime(columnName, x);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}
	
	return;
}

/**
 * Final routed update method pair; the Timestamp is forwarded without a Calendar.
 */
public void updateTimestamp(int columnIndex, Timestamp x) throws SQLException
{

	try
	{
		resultSet.updateTimestamp(columnIndex, x);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}
	
	return;
}

public void updateTimestamp(String columnName, Timestamp x) throws SQLException
{

	try
	{
		resultSet.updateTimestamp(columnName, x);
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}
	
	return;
}

/**
 * Reports on the value most recently read by a getter on the delegate, so it must follow that
 * getter with no other getter in between.
 */
public boolean wasNull() throws SQLException
{
	boolean retval;

	try
	{
		retval = resultSet.wasNull();
	}
	catch (SQLException e)
	{
		if (owner.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")){
			owner.connectionExtension.handleError(e);
		}

		throw e;
	}
	
	return retval;
}

/**
 * From here to the end each method forwards in a single statement with no try block, so an
 * SQLException reaches the caller without being offered to the connection extension, whatever its
 * state.
 */
public int getHoldability() throws SQLException {
return resultSet.getHoldability();
}

/**
 * The national-character getters return the driver's Reader, NClob or String unwrapped.
 */
public java.io.Reader getNCharacterStream(String arg0) throws SQLException {
	return resultSet.getNCharacterStream(arg0);
}

public java.io.Reader getNCharacterStream(int arg0) throws SQLException {
	return resultSet.getNCharacterStream(arg0);
}

public java.sql.NClob getNClob(String arg0) throws SQLException {
	return resultSet.getNClob(arg0);
}

public java.sql.NClob getNClob(int arg0) throws SQLException {
	return resultSet.getNClob(arg0);
}

public String getNString(String arg0) throws SQLException {
	return resultSet.getNString(arg0);
}

public String getNString(int arg0) throws SQLException {
	return resultSet.getNString(arg0);
}

/**
 * The target class is handed to the driver, which performs or refuses the conversion.
 */
public <T> T getObject(String arg0, Class<T> arg1) throws SQLException {
	return resultSet.getObject(arg0, arg1);
}

public <T> T getObject(int arg0, Class<T> arg1) throws SQLException {
	return resultSet.getObject(arg0, arg1);
}

/**
 * RowId, SQLXML and URL values are the driver's objects, returned as they come.
 */
public java.sql.RowId getRowId(String arg0) throws SQLException {
	return resultSet.getRowId(arg0);
}

public java.sql.RowId getRowId(int arg0) throws SQLException {
	return resultSet.getRowId(arg0);
}

public java.sql.SQLXML getSQLXML(String arg0) throws SQLException {
	return resultSet.getSQLXML(arg0);
}

public java.sql.SQLXML getSQLXML(int arg0) throws SQLException {
	return resultSet.getSQLXML(arg0);
}

public java.net.URL getURL(String arg0) throws SQLException {
	return resultSet.getURL(arg0);
}

public java.net.URL getURL(int arg0) throws SQLException {
	return resultSet.getURL(arg0);
}

/**
 * Asks the driver rather than reading the closed field, which only finalize consults.
 */
public boolean isClosed() throws SQLException {
	return resultSet.isClosed();
}

/**
 * The question goes to the driver, so it concerns the driver's classes; this wrapper's own class
 * is never checked.
 */
public boolean isWrapperFor(Class<?> arg0) throws SQLException {
	return resultSet.isWrapperFor(arg0);
}

/**
 * Returns whatever the driver unwraps to, which gives callers a route around this wrapper just as
 * getDelegate does.
 */
public <T> T unwrap(Class<T> arg0) throws SQLException {
	return resultSet.unwrap(arg0);
}

/**
 * Array updates forward directly, unlike the routed update methods above.
 */
public void updateArray(String arg0, java.sql.Array arg1) throws SQLException {
	resultSet.updateArray(arg0, arg1);
}

public void updateArray(int arg0, java.sql.Array arg1) throws SQLException {
	resultSet.updateArray(arg0, arg1);
}

/**
 * The long-length and no-length stream overloads leave all reading and length handling to the
 * driver, with no routing.
 */
public void updateAsciiStream(String arg0, java.io.InputStream arg1, long arg2) throws SQLException {
	resultSet.updateAsciiStream(arg0, arg1, arg2);
}

public void updateAsciiStream(String arg0, java.io.InputStream arg1) throws SQLException {
	resultSet.updateAsciiStream(arg0, arg1);
}

public void updateAsciiStream(int arg0, java.io.InputStream arg1, long arg2) throws SQLException {
	resultSet.updateAsciiStream(arg0, arg1, arg2);
}

public void updateAsciiStream(int arg0, java.io.InputStream arg1) throws SQLException {
	resultSet.updateAsciiStream(arg0, arg1);
}

public void updateBinaryStream(String arg0, java.io.InputStream arg1, long arg2) throws SQLException {
	resultSet.updateBinaryStream(arg0, arg1, arg2);
}

public void updateBinaryStream(String arg0, java.io.InputStream arg1) throws SQLException {
	resultSet.updateBinaryStream(arg0, arg1);
}

public void updateBinaryStream(int arg0, java.io.InputStream arg1, long arg2) throws SQLException {
	resultSet.updateBinaryStream(arg0, arg1, arg2);
}

public void updateBinaryStream(int arg0, java.io.InputStream arg1) throws SQLException {
	resultSet.updateBinaryStream(arg0, arg1);
}

/**
 * Blob updates from a stream or a Blob forward directly; the stream is consumed by the driver.
 */
public void updateBlob(String arg0, java.io.InputStream arg1, long arg2) throws SQLException {
	resultSet.updateBlob(arg0, arg1, arg2);
}

public void updateBlob(String arg0, java.io.InputStream arg1) throws SQLException {
	resultSet.updateBlob(arg0, arg1);
}

public void updateBlob(String arg0, java.sql.Blob arg1) throws SQLException {
	resultSet.updateBlob(arg0, arg1);
}

public void updateBlob(int arg0, java.io.InputStream arg1, long arg2) throws SQLException {
	resultSet.updateBlob(arg0, arg1, arg2);
}

public void updateBlob(int arg0, java.io.InputStream arg1) throws SQLException {
	resultSet.updateBlob(arg0, arg1);
}

public void updateBlob(int arg0, java.sql.Blob arg1) throws SQLException {
	resultSet.updateBlob(arg0, arg1);
}

public void updateCharacterStream(String arg0, java.io.Reader arg1, long arg2) throws SQLException {
	resultSet.updateCharacterStream(arg0, arg1, arg2);
}

public void updateCharacterStream(String arg0, java.io.Reader arg1) throws SQLException {
	resultSet.updateCharacterStream(arg0, arg1);
}

public void updateCharacterStream(int arg0, java.io.Reader arg1, long arg2) throws SQLException {
	resultSet.updateCharacterStream(arg0, arg1, arg2);
}

public void updateCharacterStream(int arg0, java.io.Reader arg1) throws SQLException {
	resultSet.updateCharacterStream(arg0, arg1);
}

/**
 * Clob updates mirror the Blob ones, taking a Reader or a Clob, and forward without routing.
 */
public void updateClob(String arg0, java.io.Reader arg1, long arg2) throws SQLException {
	resultSet.updateClob(arg0, arg1, arg2);
}

public void updateClob(String arg0, java.io.Reader arg1) throws SQLException {
	resultSet.updateClob(arg0, arg1);
}

public void updateClob(String arg0, java.sql.Clob arg1) throws SQLException {
	resultSet.updateClob(arg0, arg1);
}

public void updateClob(int arg0, java.io.Reader arg1, long arg2) throws SQLException {
	resultSet.updateClob(arg0, arg1, arg2);
}

public void updateClob(int arg0, java.io.Reader arg1) throws SQLException {
	resultSet.updateClob(arg0, arg1);
}

public void updateClob(int arg0, java.sql.Clob arg1) throws SQLException {
	resultSet.updateClob(arg0, arg1);
}

/**
 * National-character stream updates forward with the same parameters they receive.
 */
public void updateNCharacterStream(String arg0, java.io.Reader arg1, long arg2) throws SQLException {
	resultSet.updateNCharacterStream(arg0, arg1, arg2);
}

public void updateNCharacterStream(String arg0, java.io.Reader arg1) throws SQLException {
	resultSet.updateNCharacterStream(arg0, arg1);
}

public void updateNCharacterStream(int arg0, java.io.Reader arg1, long arg2) throws SQLException {
	resultSet.updateNCharacterStream(arg0, arg1, arg2);
}

public void updateNCharacterStream(int arg0, java.io.Reader arg1) throws SQLException {
	resultSet.updateNCharacterStream(arg0, arg1);
}

/**
 * NClob updates forward unchanged, from a Reader or an NClob.
 */
public void updateNClob(String arg0, java.io.Reader arg1, long arg2) throws SQLException {
	resultSet.updateNClob(arg0, arg1, arg2);
}

public void updateNClob(String arg0, java.io.Reader arg1) throws SQLException {
	resultSet.updateNClob(arg0, arg1);
}

public void updateNClob(String arg0, java.sql.NClob arg1) throws SQLException {
	resultSet.updateNClob(arg0, arg1);
}

public void updateNClob(int arg0, java.io.Reader arg1, long arg2) throws SQLException {
	resultSet.updateNClob(arg0, arg1, arg2);
}

public void updateNClob(int arg0, java.io.Reader arg1) throws SQLException {
	resultSet.updateNClob(arg0, arg1);
}

public void updateNClob(int arg0, java.sql.NClob arg1) throws SQLException {
	resultSet.updateNClob(arg0, arg1);
}

/**
 * updateNString passes the String to the driver as given.
 */
public void updateNString(String arg0, String arg1) throws SQLException {
	resultSet.updateNString(arg0, arg1);
}

public void updateNString(int arg0, String arg1) throws SQLException {
	resultSet.updateNString(arg0, arg1);
}

/**
 * Ref and RowId updates forward directly to the delegate.
 */
public void updateRef(String arg0, java.sql.Ref arg1) throws SQLException {
	resultSet.updateRef(arg0, arg1);
}

public void updateRef(int arg0, java.sql.Ref arg1) throws SQLException {
	resultSet.updateRef(arg0, arg1);
}

public void updateRowId(String arg0, java.sql.RowId arg1) throws SQLException {
	resultSet.updateRowId(arg0, arg1);
}

public void updateRowId(int arg0, java.sql.RowId arg1) throws SQLException {
	resultSet.updateRowId(arg0, arg1);
}

/**
 * The SQLXML object is handed to the driver, which reads its content when the row is written.
 */
public void updateSQLXML(String arg0, java.sql.SQLXML arg1) throws SQLException {
	resultSet.updateSQLXML(arg0, arg1);
}

public void updateSQLXML(int arg0, java.sql.SQLXML arg1) throws SQLException {
	resultSet.updateSQLXML(arg0, arg1);
}
}

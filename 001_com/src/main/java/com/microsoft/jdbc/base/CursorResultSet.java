package com.microsoft.jdbc.base;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;
import java.util.Vector;

final public class CursorResultSet implements ResultSet, CursorListener
{
    private static String revisionTag = "$Revision:   1.57.1.1.1.0  $";

    private ServerStatement         statement;
    private ExceptionGenerator      session;
    private ConnectionLock          lock;
    Cursor                          cursor;
    private boolean                 closed;

    /**
     * Set when the statement is detached from this result set;
     * getStatement() then returns null.
     */
    boolean statementDetached = false;

    // Context information for warnings and statement funcionality.
    private SqlWarningChain warnings;

    // The metadata for the result set.
    ColumnList              columns;

    // Context information about the type of result set.
    private int     resultSetType;
    private int     concurrency;
    private int     fetchSize;
    private int     fetchDirection = ResultSet.FETCH_UNKNOWN;
    private int     maxFieldSize = Integer.MAX_VALUE;
    
    // State for the positioning /// 
    private int     row;
    private boolean insertMode;
    private boolean rowDeletedFlag = false;
    private boolean lastValueNull;
    /**
     * Number of last row: for resultsets which haven't reached 
     * last row yet, it should be -1. For others, it is the 
     * value of last row. Zero means the result set has no rows.
     */    
    private int lastRow;
    // The last column read from the current row.
    private int lastColumn;
    
    // Stream management
    private Vector streams;

    // ****************************************************************
    // Constructor
    // ****************************************************************

    /**
     * Create a result from a statement and a cursor
     * @param s The parent statement
     * @param columns The metadata
     * @param cursor The parent cursor
     * @exception SQLException If there are problems creating
     * the object
     */
    public CursorResultSet(ServerStatement s, ColumnList columns, Cursor cursor) 
                                                    throws SQLException
    {
        // Initialize the object.
        this.closed = false;
        session = s.exceptionGenerator;
        statement = s;

        // Store the input objects.
        this.columns = columns;
        this.warnings = new SqlWarningChain(s.connection.warningContext);

        // Connect to the cursor.
        this.cursor = cursor;
        row = 0;
        if (s.maxRows > 0)
            lastRow = s.maxRows;
        else
            lastRow = -1;
        fetchSize = s.getFetchSize();
        resultSetType = cursor.getResultSetType();
        cursor.setWarnings(warnings);
        cursor.setListener(this);
        concurrency = cursor.getConcurrency();
        lastColumn = 0;
        fetchDirection = s.getFetchDirection();

        // Create the objects for handling the input and output streams.
        streams = new Vector();
        lock = s.connection;
        
        // Perform the first fetch.
        cursor.initialFetch();
    }

    // ****************************************************************
    // Implementations of java.sql.ResultSet's methods
    // ****************************************************************

    /**
     * Places the cursor at the given row.
     * @param row The row to seek. A value of 0 is before the first row.<br>
     * Positive row numbers are measured from the start, with the first row value
     * being 1.<br>
     * Negative row numbers are measured from the end, with -1 as the last row.
     * @return True if the seek position is on a row, false if before the 
     * first row.
     * @exception SQLException An error occurred.
     */
    public boolean absolute(int row) throws SQLException
    {
        synchronized (lock) {
            flushUpdates();
            boolean result = true;

            // Make sure nothing is going on.
            resetPosition();
            checkScrollable("ResultSet.absolute");

            // Seek to the appropriate row.
            if (row == 0)
                throw session.createException(6042, "HY107");
            else
            {
                // Is there even a row?
                if (lastRow == 0)
                {
                    result = false;                // There is no data.
                }

                // See if we want the row from the start or the end.
                else if (row > 0)
                {
                    // Make sure we aren't too far in.
                    if (lastRow == -1 || row <= lastRow)
                    {
                        result = cursor.seek(row);
                        if (!result && row > lastRow)
                            this.row = lastRow + 1;
                    }
                    else
                    {
                        result = false;
                        this.row = lastRow + 1;
                    }
                }

                // We are seeking from the end of the result set. Get
                // the absolute position in order to use that.
                else
                {
                    result = last();
                    if (result)
                    {
                        row = lastRow + row + 1;
                        if (row < 1)
                        {
                            result = false;
                            this.row = 0;
                        }
                        else
                            result = cursor.seek(row);
                    }
                }
            }

            // Update the row number if the seek worked.
            if (result)
                this.row = row;
            return result;
        }
    }

    /**
     * Places the ResultSet cursor at the end.
     * @exception SQLException An error occurred.
     */
    public void afterLast() throws SQLException
    {
        synchronized (lock) {
            resetPosition();
            checkScrollable("ResultSet.afterLast");

            // Go until the end is reached.
            if (lastRow == -1)
                 while (next());
            row = lastRow + 1;
        }
    }

    /**
     * Places the ResultSet cursor at the start.
     * @exception SQLException An error occurred.
     */
    public void beforeFirst() throws SQLException
    {
        synchronized (lock) {
            resetPosition();
            checkScrollable("ResultSet.beforeFirst");
            row = 0;
        }
    }

    /**
     * Cancels pending updates on an updatable result set and leaves the
     * insert row before the cursor moves.
     */
    public void flushUpdates() throws SQLException
    {
        if (concurrency == ResultSet.CONCUR_UPDATABLE) {
            cursor.cancelUpdates();
            if (insertMode)
                moveToCurrentRow();
        }
    }

    /**
     * Cancels <i>all</i> pending updates to the current row in an updatable
     * ResultSet, not just the last update operation performed.
     * @exception SQLException If a database access error or resource 
     * allocation 
     * error occurs.
     */
    public void cancelRowUpdates() throws SQLException
    {
        synchronized (lock) {
            checkOpen();
            checkUpdatable(-1);
            checkRowPosition();
            cursor.cancelUpdates();
        }
    }

    /**
     * Clears the information on warnings found so far in the current
     * result set. Once this method is called, getWarnings() should return null
     * until a new warning is reported.
     * <br>
     * @exception SQLException An error occurred.
     */
    public void clearWarnings() throws SQLException
    {
        synchronized (lock) {
            checkOpen();
            warnings.clear();
        }
    }

    /**
     * Closes the ResultSet and frees all related resources.
     * <br>
     * * @exception SQLException An error occurred.
     */
    public void close() throws SQLException
    {
        synchronized (lock) {
            closeStreams(false);
            closed = true;
            if (this.cursor != null) {
                cursor.close();
                cursor = null;
            }
            statement.resultSetClosed(this);
        }
    }

    /**
     * This method closes all the streams that have been opened. This is needed
     * when moving the cursor and finding a new value, closing the statement, or
     * closing the cursor.
     *
     * @param activeOnly      true if the streams are closed only while the cursor is active
     */
    private void closeStreams(boolean activeOnly)
    {
        // Handle the active cursor.
        if (!activeOnly || cursor.getStatus() == 1)
        {
            // Close all the streams still open from the last fetch. This
            // is arranged so that closing them immediately does not affect
            // the loop.
            int streamCount = streams.size();
            for (int i = 0; i < streamCount; i++)
            {
                Object next = streams.elementAt(i);
                try
                {
                    if (next instanceof InputStream)
                        ((InputStream)next).close();
                    else
                        ((Reader)next).close();
                }
                catch (IOException e)
                {
                    // Errors on close are ignored.
                }
            }

            // Reset the stream list.
            if (streamCount > 0)
                streams = new Vector();
        }
    }

    /**
     * Common code used when trying to read any field.
     */
    private void resetPosition() throws SQLException
    {
        checkOpen();
        clearWarnings();
        closeStreams(false);
        lastColumn = 0;
        rowDeletedFlag = false;
    }

    /**
     * Deletes the current row from the result set.
     * @exception SQLException An error occurred.
     */
    public void deleteRow() throws SQLException
    {
        synchronized (lock) {
            // See if this is allowed and if there even is a row.
            checkUpdatable(-1);
            checkOpen();
            checkNotInsertRow();

            // Issue the command.
            cursor.deleteRow();
        }
    }

    /**
     * Called by the cursor to set the number of the last row.
     * @param row The number of the last row.
     */
    public void onRowChanged(int row) 
    {
        this.lastRow = row;
    }

    /**
     * Maps a column name to its index.
     * @param str The column name.
     * @return The column index.
     */
    public int findColumn(String str) throws SQLException
    {
        synchronized (lock) {
            checkOpen();

            // Map the name to the column
            int column = columns.indexOf(str);
            if (column == 0)
                throw session.createException(6006, "42S22");
            return column;
        }
    }

    /**
     * Positions the cursor to the first row.
     * @return True if on a valid row, false if the cursor is positioned before
     * the first row or after the last row.
     * @exception SQLException An error occurred.
     */
    public boolean first() throws SQLException
    {
        synchronized (lock) {
            flushUpdates();
            boolean result = false;

            // Make sure the cursor is not moving.
            resetPosition();
            checkScrollable("ResultSet.first");

            // Try to move to the first row.
            result = cursor.seek(1);
            if (result)
                row = 1;
            return result;
        }
    }

    /**
     * Not supported; always throws.
     * @param i The column number. The first column is 1, the second 2, and so on...
     * @exception SQLException An error occurred.
     */
    public Array getArray(int i) throws SQLException
    {
        synchronized (lock) {
            String[] params = {"ResultSet.getArray"};
            throw lock.exceptions.createException(6004, params);
        }
    }

    /**
     * Not supported; always throws.
     * @param colName The columns name to be retvieved.
     * @exception SQLException An error occurred.
     */
    public Array getArray(String colName) throws SQLException
    {
        synchronized (lock) {
            String[] params = {"ResultSet.getArray"};
            throw lock.exceptions.createException(6004, params);
        }
    }

    /**
     * Gets the value of the designated column in the current row of this
     * ResultSet object as a stream of ASCII characters. The value can then be 
     * read in chunks from the stream. This method is particularly 
     * suitable for retrieving large LONGVARCHAR values. 
     * The JDBC driver will do any 
     * necessary conversion from the database format into ASCII.
     * @param columnIndex The column number.
     * @return A Java input stream.
     * @exception SQLException An error occurred.
     */
    public InputStream getAsciiStream(int columnIndex) throws SQLException
    {
        synchronized (lock) {
            checkOpen();
            checkRowPosition();
            closeStreams(true);
            checkColumn(columnIndex, true);
            InputStream stream = cursor.getValue(columnIndex, 1015).getAsciiStream(maxFieldSize, lock, session);
            if (stream != null)
            {
                streams.addElement(stream);
                lastValueNull = false;
            }
            else
                lastValueNull = true;
            return stream;
        }
    }

    /**
     * Gets the value of a column in the current row as a stream of 
     * ASCII characters. Documentation is the same as that for 
     * getAsciiStream(int).
     * @param colName The name of the column.
     * @exception SQLException An error occurred.
     */
    public InputStream getAsciiStream(String colName) throws SQLException
    {
        // Just call the index form.
        return getAsciiStream(columnIndex(colName));
    }

    /**
     * Gets the value of the designated column in the current row of this
     * ResultSet object as a BigDecimal in the Java programming language.
     * @param columnIndex The column number.
     * @return The value.
     * @exception SQLException An error occurred.
     */
    public BigDecimal getBigDecimal(int columnIndex) throws SQLException
    {
        synchronized (lock) {
            checkOpen();
            checkRowPosition();
            closeStreams(true);
            checkColumn(columnIndex, true);
            SqlValue value = cursor.getValue(columnIndex, 1008);
            // Type 1019 marks a null value.
            lastValueNull = (value.type==1019);
            return value.getBigDecimal(session);
        }
    }

    /**
     * Gets the value of the designated column in the current row of this
     * ResultSet object as a BigDecimal in the Java programming language.
     * @deprecated As of JDBC 2.0, Use getBigDecimal(int) or getBigDecimal(String).
     * @param columnIndex The column number.
     * @param scale The scale to use.
     * @return The value.
     * @exception SQLException An error occurred.
     */
    public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException
    {
        synchronized (lock) {
            checkOpen();
            checkRowPosition();
            closeStreams(true);
            checkColumn(columnIndex, true);
            SqlValue value = this.cursor.getValue(columnIndex, 1008);
            lastValueNull = (value.type==1019);   
            return value.getBigDecimal(scale, session);
        }
    }

    /**
     * Gets the value of a column as a BigDecimal object in the Java programming 
     * language. Documentation is the same as that for 
     * getBigDecimal(int).
     * @param columnName The column name.
     * @return The value.
     * @exception SQLException An error occurred.
     */
    public BigDecimal getBigDecimal(String columnName) throws SQLException
    {
        return getBigDecimal(columnIndex(columnName));
    }

    /**
     * Gets the value of a column as a BigDecimal object in the Java programming 
     * language. Documentation is the same as that for 
     * getBigDecimal(int, int).
     * @param columnName The column name.
     * @param scale The scale to use.
     * @return The value.
     * @exception SQLException An error occurred.
     */
    public BigDecimal getBigDecimal(String columnName, int scale) throws SQLException
    {
        return getBigDecimal(columnIndex(columnName), scale);
    }

    /**
     * Gets the value of the designated column in the current row of this
     * ResultSet object as a binary stream of uninterpreted bytes.
     * @param columnIndex The value of the specified columns index.
     * @return A Java input stream.
     * @exception SQLException An error occurred.
     */
    public InputStream getBinaryStream(int columnIndex) throws SQLException
    {
        synchronized (lock) {
        checkOpen();
        checkRowPosition();
        closeStreams(true);
        checkColumn(columnIndex, true);
        InputStream stream = this.cursor.getValue(columnIndex, 1014).getBinaryStream(maxFieldSize, lock, session);
        if (stream != null)
        {
            streams.addElement(stream);
            lastValueNull = false;
        }
        else
            lastValueNull = true;
        return stream;
        }
    }

    /**
     * Gets the value of the designated column in the current row of this
     * ResultSet object as a binary stream of uninterpreted bytes. Documentation
     * is the same as that for getBinaryStream(int).
     * @param colName The name of the specified column.
     * @return A Java input stream.
     * @exception SQLException An error occurred.
     */
    public InputStream getBinaryStream(String colName) throws SQLException
    {
        // Just call the index form.
        return getBinaryStream(columnIndex(colName));
    }

    /**
     * Gets a BLOB object in the Java programming language for a specified ROW.
     * @param colIdx The first column is 1, the second is 2, ...
     * @return The Blob object for the column, or null if there is no data.
     * @exception SQLException An error occurred.
     */
    public Blob getBlob(int colIdx) throws SQLException
    {
        synchronized (lock) {
            checkOpen();
            checkRowPosition();
            closeStreams(true);
            checkColumn(colIdx, true);
            SqlValue value = this.cursor.getValue(colIdx, 1020);
            lastValueNull = (value.type==1019);   
            return value.getBlob(lock, session);
        }
    }

    /**
     * Makes a BLOB object in the Java programming language for a specified column 
     * of the current ROW of the active ResultSet. Documentation is the same as 
     * that for getBlob(int).
     * @param colName The column name.
     * @exception SQLException An error occurred.
     */
    public Blob getBlob(String colName) throws SQLException
    {
        synchronized (lock) {
            return getBlob(columnIndex(colName));
        }
    }

    /**
     * Gets the value of the designated column in the current row of this
     * ResultSet object as a boolean in the Java programming language. Unlike
     * other methods, a zero return value does not mean the value is NULL.
     * @param columnIndex The column number.
     * @return The value.
     * @exception SQLException An error occurred.
     */
    public boolean getBoolean(int columnIndex) throws SQLException
    {
        synchronized (lock) {
            checkOpen();
            checkRowPosition();
            closeStreams(true);
            checkColumn(columnIndex, true);
            SqlValue value = this.cursor.getValue(columnIndex, 1009);
            lastValueNull = (value.type==1019);
            return value.getBoolean(session);
        }
    }

    /**
     * Gets the value of the designated column in the current row of this
     * ResultSet object as a boolean in the Java programming language. Unlike
     * other methods, a zero return value does not mean the value is NULL.
     * Documentation is the same as that for getBoolean(int).
     * @param colName The column name.
     * @exception SQLException An error occurred.
     */
    public boolean getBoolean(String colName) throws SQLException
    {
        // Just call the index form.
        return getBoolean(columnIndex(colName));
    }

    /**
     * Gets the value of the designated column in the current row of this
     * ResultSet object as a byte in the Java programming language.
     *
     * @param columnIndex The column number.
     * @return The value.
     * @exception SQLException An error occurred.
     */
    public byte getByte(int columnIndex) throws SQLException
    {
        synchronized (lock) {
            checkOpen();
            checkRowPosition();
            closeStreams(true);
            checkColumn(columnIndex, true);
            SqlValue value = this.cursor.getValue(columnIndex, 1001);
            lastValueNull = (value.type==1019);
            return value.getByte(session);
        }
    }

    /**
     * Gets the value of the designated column in the current row of this
     * ResultSet object as a byte in the Java programming language.
     * This is the same as getByte(int).
     * @param colName The column name.
     * @return The value.
     * @exception SQLException An error occurred.
     */
    public byte getByte(String colName) throws SQLException
    {
        // Just call the index form.
        return getByte(columnIndex(colName));
    }

    /**
     * Gets the value of the designated column in the current row of this 
     * ResultSet object as a byte array in the Java programming 
     * language. The bytes represent the raw values returned by 
     * the driver.
     * @param columnIndex The column number.
     * @return The value.
     * @exception SQLException An error occurred.
     */
    public byte[] getBytes(int columnIndex) throws SQLException
    {
        synchronized (lock) {
            checkOpen();
            checkRowPosition();
            closeStreams(true);
            checkColumn(columnIndex, true);
            SqlValue value = this.cursor.getValue(columnIndex, 1002);
            lastValueNull = (value.type==1019);   
            return value.getBytes(maxFieldSize, 
                        columns.getColumn(columnIndex).getBinaryFormat(), session);
        }
    }

    /**
     * Gets the value of the designated column in the current row of this
     * ResultSet object as a byte array in the Java programming 
     * language. The bytes represent the raw values returned by 
     * the driver.
     * Documentation is the same as that for getBytes(int).
     * @param colName The column name.
     * @return The data.
     * @exception SQLException An error occurred.
     */
    public byte[] getBytes(String colName) throws SQLException
    {
        // Just call the index form.
        return getBytes(columnIndex(colName));
    }

    /**
     * Gets the value of the designated column in the current row of this
     * ResultSet object as a stream of characters. The value can then be read in 
     * chunks from the stream. This method is particularly 
     * suitable for retrieving large LONGVARCHAR values.
     * @param columnIndex The value of the specified columns index.
     * @return A Java reader.
     * @exception SQLException An error occurred.
     */
    public Reader getCharacterStream(int columnIndex) throws SQLException
    {
        synchronized (lock) {
            checkOpen();
            checkRowPosition();
            closeStreams(true);
            checkColumn(columnIndex, true);
            Reader stream = this.cursor.getValue(columnIndex, 1018).getCharacterStream(maxFieldSize, lock, session);
            if (stream != null)
            {
                lastValueNull = false;
                streams.addElement(stream);
            }
            else
                lastValueNull = true;
            return stream;
        }
    }

    /**
     *
     * Gets the value of the designated column in the current row of this
     * ResultSet object as a stream of characters. The value can then be read in 
     * chunks from the stream. This method is particularly 
     * suitable for retrieving large LONGVARCHAR values.
     * Documentation is the same as that for getCharacterStream(int).
     * @param colName The name of the specified column.
     * @return A Java reader.
     * @exception SQLException An error occurred.
     */
    public Reader getCharacterStream(String colName) throws SQLException
    {
        synchronized (lock) {
            return getCharacterStream(columnIndex(colName));
        }
    }

    /**
     *
     * Gets a CLOB object in the Java programming language for a specified ROW.
     * @param colIdx The first column is 1, the second is 2, ...
     * @return The Clob object for the column, or null if there is no data.
     * @exception SQLException An error occurred.
     */
    public Clob getClob(int colIdx) throws SQLException
    {
        synchronized (lock) {
            checkOpen();
            checkRowPosition();
            closeStreams(true);
            checkColumn(colIdx, true);
            SqlValue value = this.cursor.getValue(colIdx, 1021);
            lastValueNull = (value.type==1019);   
            return value.getClob(lock, session);
        }
    }

    /**
     *
     * Gets a CLOB object in the Java programming language for a specified column
     * in the current ROW of the active ResultSet. Documentation is the same 
     * as that for getClob(int).
     * @param colName The name of the column.
     * @exception SQLException An error occurred.
     */
    public Clob getClob(String colName) throws SQLException
    {
        synchronized (lock) {
            return getClob(columnIndex(colName));
        }
    }

    /**
     * Gets a standard Java column index from one passed in.
     */
    int columnIndex(String colName) throws SQLException
    {
        int index = columns.indexOf(colName);
        if (index == 0)
        {
            String [] params = new String[1];
            params[0] = colName;
            throw session.createException(6006, params, "42S22");
        }
        return index;
    }

    /**
     * Gets the concurrency type of this ResultSet object.
     * @return CONCUR_READ_ONLY or CONCUR_UPDATABLE
     * @exception java.sql.SQLException
     */
    public int getConcurrency() throws SQLException
    {
        synchronized (lock) {
            checkOpen();
            return concurrency;
        }
    }

    /**
     * Not supported; always throws once the result set is known to be open.
     * @exception SQLException An error occurred.
     */
    public String getCursorName() throws SQLException
    {
        synchronized (lock) {
            checkOpen();
            String[] params = {"ResultSet.getCursorName"};
            throw lock.exceptions.createException(6004, params);
        }
    }

    /**
     * Gets the value of the designated column in the current row of this
     * ResultSet object as a Date object.
     * @param columnIndex The column number.
     * @return The value.
     * @exception SQLException An error occurred.
     */
    public Date getDate(int columnIndex) throws SQLException
    {
        synchronized (lock) {
            checkOpen();
            checkRowPosition();
            closeStreams(true);
            checkColumn(columnIndex, true);
            SqlValue value = this.cursor.getValue(columnIndex, 1011);        
            lastValueNull = (value.type==1019);   
            return value.getDate(session);
        }
    }

    /**
     * Gets the value of the designated column in the current row of this
     * ResultSet object as a Date object.
     * Documentation is the same as that for getDate(int).
     * @param colName The column name.
     * @return The value.
     * @exception SQLException An error occurred.
     */
    public Date getDate(String colName) throws SQLException
    {
        // Just call the index form.
        return getDate(columnIndex(colName));
    }

    /**
     * Gets the value of a column as a java.sql.Date object, using the given
     * Calendar to construct the date.
     * @param columnIndex the index of the requested column
     * @param cal a Calendar object
     * @return The value.
     * @exception SQLException if a database access error occurs
     */
    public Date getDate (int columnIndex, Calendar cal)
        throws SQLException
    {
        synchronized (lock) {
            checkOpen();
            checkRowPosition();
            closeStreams(true);
            checkColumn(columnIndex, true);
            SqlValue value = this.cursor.getValue(columnIndex, 1011);
            lastValueNull = (value.type==1019);   
            return value.getDate(cal, session);
        }
    }

    /**
     * Gets the value of a column as a java.sql.Date object, using the given
     * Calendar to construct the date.
     * @param columnName the name of the requested column
     * @param cal a Calendar object
     * @return The value.
     * @exception SQLException if a database access error occurs
     */
    public Date getDate (String columnName, Calendar cal)
        throws SQLException
    {
        synchronized (lock) {
            return getDate (columnIndex(columnName), cal);
        }
    }


    /**
     * Gets the value of the designated column in the current row of this
     * ResultSet object as a double in the Java programming language.
     * @param columnIndex The column number.
     * @exception SQLException An error occurred.
     */
    public double getDouble(int columnIndex) throws SQLException
    {
        synchronized (lock) {
            checkOpen();
            checkRowPosition();
            closeStreams(true);
            checkColumn(columnIndex, true);
            SqlValue value = this.cursor.getValue(columnIndex, 1007);
            lastValueNull = (value.type==1019);   
            return value.getDouble(session);
        }
    }

    /**
     * Gets the value of the designated column in the current row of this
     * ResultSet object as a double in the Java programming language.
     * Documentation is the same as that for getDouble(int).
     * @param colName The name of the specified column.
     * @return The value.
     * @exception SQLException An error occurred.
     */
    public double getDouble(String colName) throws SQLException
    {
        // Just call the index form.
        return getDouble(columnIndex(colName));
    }

    /**
     * Gets the fetch direction for result sets that are generated
     * from this statement.
     * @return The fetch direction, which will be FETCH_FORWARD, 
     * FETCH_REVERSE, or FETCH_UNKNOWN.
     * @exception SQLException An illegal state error occurred.
     */
    public int getFetchDirection() throws SQLException
    {
        synchronized (lock) {
            checkOpen();
            return fetchDirection;
        }
    }

    /**
     * Gets the fetch size for this result set if one has been set. This will 
     * be the same as or a constrained value of the size set on the parent 
     * statement.
     * @return The fetch size.
     * @exception SQLException An illegal state error occurred.
     */
    public int getFetchSize() throws SQLException
    {
        synchronized (lock) {
            checkOpen();
            return fetchSize;
        }
    }

    /**
     * Gets the value of the designated column in the current row of this
     * ResultSet object as a float in the Java programming language.
     * @param columnIndex The column number.
     * @exception SQLException An error occurred.
     */
    public float getFloat(int columnIndex) throws SQLException
    {
        synchronized (lock) {
            checkOpen();
            checkRowPosition();
            closeStreams(true);
            checkColumn(columnIndex, true);
            SqlValue value = this.cursor.getValue(columnIndex, 1006);
            lastValueNull = (value.type==1019);   
            return value.getFloat(session);
        }
    }

    /**
     * Gets the value of the designated column in the current row of this
     * ResultSet object as a float in the Java programming language.
     *
     * <P>Documentation is the same as that for getFloat(int).
     *
     * @param colName The name of the specified column.
     * @return The value.
     * @exception SQLException An error occurred.
     */
    public float getFloat(String colName) throws SQLException
    {
        // Just call the index form.
        return getFloat(columnIndex(colName));
    }

    /**
     * Gets the value of the designated column in the current row of this
     * ResultSet object as an int in the Java programming language.
     * @param columnIndex The column number.
     * @exception SQLException An error occurred.
     */
    public int getInt(int columnIndex) throws SQLException
    {
        synchronized (lock) {
            checkOpen();
            checkRowPosition();
            closeStreams(true);
            checkColumn(columnIndex, true);
            SqlValue value = this.cursor.getValue(columnIndex, 1004);
            lastValueNull = (value.type==1019);   
            return value.getInt(session);
        }
    }

    /**
     * Gets the value of the designated column in the current row of this
     * ResultSet object as an int in the Java programming language.
     * <P>Documentation is the same as that for getInt(int).
     * @param colName The name of the specified column.
     * @return The value.
     * @exception SQLException An error occurred.
     */
    public int getInt(String colName) throws SQLException
    {
        // Just call the index form.
        return getInt(columnIndex(colName));
    }

    /**
     * Gets the value of the designated column in the current row of this
     * ResultSet object as a long in the Java programming language.
     * @param columnIndex The column number.
     * @exception SQLException An error occurred.
     */
    public long getLong(int columnIndex) throws SQLException
    {
        synchronized (lock) {
            checkOpen();
            checkRowPosition();
            closeStreams(true);
            checkColumn(columnIndex, true);
            SqlValue value = this.cursor.getValue(columnIndex, 1005);
            lastValueNull = (value.type==1019);   
            return value.getLong(session);
        }
    }

    /**
     * Gets the value of the designated column in the current row of this
     * ResultSet object as a long in the Java programming language.
     * Documentation is the same as that for getLong(int).
     * @param colName The name of the specified column.
     * @return The value.
     * @exception SQLException An error occurred.
     */
    public long getLong(String colName) throws SQLException
    {
        // Just call the index form.
        return getLong(columnIndex(colName));
    }

    /**
     * Gets the meta data for this ResultSet object.
     * @exception SQLException An error occurred.
     */
    public ResultSetMetaData getMetaData() throws SQLException
    {
        synchronized (lock) {
            checkOpen();
            return new BaseResultSetMetaData(this, session);
        }
    }

    /**
     * Gets the value of a parameter as an Object in the java programming 
     * language.
     * @param columnIndex The column index.
     * @exception SQLException An error occurred.
     */
    public Object getObject(int columnIndex) throws SQLException
    {
        synchronized (lock) {
            checkOpen();
            checkRowPosition();
            closeStreams(true);
            checkColumn(columnIndex, true);
            Object value = null;
            int type = SqlValue.sqlTypeToType(columns.getColumn(columnIndex).type);
            SqlValue next = this.cursor.getValue(columnIndex, type);
            lastValueNull = (next.type==1019);
            if (!lastValueNull)
                value = next.convert(type, maxFieldSize, lock, session);
            return value;
        }
    }

    /**
     * Gets the value of a parameter as an Object in the java programming 
     * language. The Map is ignored.
     * @param i The column index.
     * @exception SQLException An error occurred.
     */
    public Object getObject(int i, Map map) throws SQLException
    {
        synchronized (lock) {
            return getObject(i);
        }
    }

    /**
     * Gets the value of a column as an Object in the Java programming language.
     * Documentation is the same as that for getObject(int).
     *
     * @param colName The column name.
     * @exception SQLException An error occurred.
     */
    public Object getObject(String colName) throws SQLException
    {
        synchronized (lock) {
            return getObject(columnIndex(colName));
        }
    }

    /**
     * Gets the value of a column as an Object in the java programming 
     * language. Column names used as input to getXXX 
     * methods are case insensitive.  When performing a getXXX using 
     * a column name, if several columns have the same name, then the 
     * value of the first matching column will be returned.  The 
     * column name option is designed to be used when column names are 
     * used in the SQL query.  For columns that are NOT explicitly 
     * named in the query, it is best to use column numbers.  Note 
     * that the Map is ignored.
     * @param colName The name of the specified column.
     * @exception SQLException An error occurred.
     */
    public Object getObject(String colName, Map map) throws SQLException
    {
        synchronized (lock) {
            return getObject(colName);
        }
    }

    /**
     * Not supported; always throws.
     * @param i The first column is 1, the second is 2, ...
     * @exception SQLException An error occurred.
     */
    public Ref getRef(int i) throws SQLException
    {
        synchronized (lock) {
            String[] params = {"ResultSet.getRef"};
            throw lock.exceptions.createException(6004, params);
        }
    }

    /**
     * Not supported; always throws.
     * @param colName The column name.
     * @exception SQLException An error occurred.
     */
    public Ref getRef(String colName) throws SQLException
    {
        synchronized (lock) {
            String[] params = {"ResultSet.getRef"};
            throw lock.exceptions.createException(6004, params);
        }
    }

    /**
     * Gets the current row number in the result set.
     * @return The row number. A value of 0 means the cursor is before the
     * first row or past the end.
     * @exception SQLException An error occurred.
     */
    public int getRow() throws SQLException
    {
        synchronized (lock) {
            checkOpen();
            if (row == 0)
                return 0;
            else if (lastRow <= -1 || row <= lastRow)
                return row;
            else
                return 0;
        }
    }

    /**
     * Gets the value of the designated column in the current row of this
     * ResultSet object as a short in the Java programming language.
     * @param columnIndex The column number.
     * @exception SQLException An error occurred.
     */
    public short getShort(int columnIndex) throws SQLException
    {
        synchronized (lock) {
            checkOpen();
            checkRowPosition();
            closeStreams(true);
            checkColumn(columnIndex, true);
            SqlValue value = this.cursor.getValue(columnIndex, 1003);
            lastValueNull = (value.type==1019);   
            return value.getShort(session);
        }
    }

    /**
     * Gets the value of the designated column in the current row of this
     * ResultSet object as a short in the Java programming language.
     * Documentation is the same as that for getShort(int).
     * @param colName The name of the specified column.
     * @return The value.
     * @exception SQLException An error occurred.
     */
    public short getShort(String colName) throws SQLException
    {
        // Just call the index form.
        return getShort(columnIndex(colName));
    }

    /**
     * Gets the Statement that produced the ResultSet.
     * @exception SQLException An error occurred.
     */
    public Statement getStatement() throws SQLException
    {
        synchronized (lock) {
            checkOpen();

            // Return null if the statement was detached.
            if (this.statementDetached)
                return null;

            return this.statement;
        }
    }

    /**
     * Gets the value of the designated column in the current row of this
     * ResultSet object as a string in the Java programming language.
     * @param columnIndex The column number.
     * @exception SQLException An error occurred.
     */
    public String getString(int columnIndex) throws SQLException
    {
        synchronized (lock) {
            checkOpen();
            checkRowPosition();
            closeStreams(true);
            checkColumn(columnIndex, true);
            SqlValue value = this.cursor.getValue(columnIndex, 1010);
            lastValueNull = (value.type==1019);   
            return value.getString(maxFieldSize, session);
        }
    }

    /**
     * Gets the value of the designated column in the current row of this
     * ResultSet object as a string in the Java programming language.
     * Documentation is the same as that for getString(int).
     * @param colName The name of the specified column.
     * @return The value.
     * @exception SQLException An error occurred.
     */
    public String getString(String colName) throws SQLException
    {
        // Just call the index form.
        return getString(columnIndex(colName));
    }

    /**
     * Gets the value of the designated column in the current row of this
     * ResultSet object as a Time object in the Java programming language.
     * @param columnIndex The column number.
     * @exception SQLException An error occurred.
     */
    public Time getTime(int columnIndex) throws SQLException
    {
        synchronized (lock) {
            checkOpen();
            checkRowPosition();
            closeStreams(true);
            checkColumn(columnIndex, true);
            SqlValue value = this.cursor.getValue(columnIndex, 1012);        
            lastValueNull = (value.type==1019);   
            return value.getTime(session);
        }
    }
    
    public Time getTime (int columnIndex, Calendar cal)
        throws SQLException
    {
        synchronized (lock) {
            checkOpen();
            checkRowPosition();
            closeStreams(true);
            checkColumn(columnIndex, true);
            SqlValue value = this.cursor.getValue(columnIndex, 1012);
            lastValueNull = (value.type==1019);   
            return value.getTime(cal, session);
        }
    }

    /**
     * Gets the value of the designated column in the current row of this
     * ResultSet object as a Time object in the Java programming language.
     * @param colName The name of the specified column.
     * @return The value.
     * @exception SQLException An error occurred.
     */
    public Time getTime(String colName) throws SQLException
    {
        // Just call the index form.
        return getTime(columnIndex(colName));
    }
    
    public Time getTime (String columnName, Calendar cal)
        throws SQLException
    {
        synchronized (lock) {
            return getTime (columnIndex(columnName), cal);
        }
    }

    /**
     * Gets the value of the designated column in the current row of this
     * ResultSet object as a Timestamp object in the Java programming language.
     * @param columnIndex The column number.
     * @exception SQLException An error occurred.
     */
    public Timestamp getTimestamp(int columnIndex) throws SQLException
    {
        synchronized (lock) {
            checkOpen();
            checkRowPosition();
            closeStreams(true);
            checkColumn(columnIndex, true);
            SqlValue value = this.cursor.getValue(columnIndex, 1013);
            lastValueNull = (value.type==1019);   
            return value.getTimestamp(session);
        }
    }
    
    public Timestamp getTimestamp (int columnIndex, Calendar cal)
        throws SQLException
    {
        synchronized (lock) {
            checkOpen();
            checkRowPosition();
            closeStreams(true);
            checkColumn(columnIndex, true);
            SqlValue value = this.cursor.getValue(columnIndex, 1013);
            lastValueNull = (value.type==1019);   
            return value.getTimestamp(cal, session);
        }
    }


    /**
     * Gets the value of the designated column in the current row of this
     * ResultSet object as a Timestamp object in the Java programming language.
     * @param colName The name of the specified column.
     * @return The value.
     * @exception SQLException An error occurred.
     */
    public Timestamp getTimestamp(String colName) throws SQLException
    {
        // Just call the index form.
        return getTimestamp(columnIndex(colName));
    }
    
    public Timestamp getTimestamp (String columnName, Calendar cal)
        throws SQLException
    {
        synchronized (lock) {
            return getTimestamp (columnIndex(columnName), cal);
        }
    }

    /**
     * Utility method for supplying the type of the result set for
     * statements.
     * @return The result set type.
     * @exception SQLException An error occurred.
     */
    public int getType() throws SQLException
    {
        synchronized (lock) {
            return resultSetType;
        }
    }

    /**
     * Not supported; always throws.
     * @deprecated As of JDBC 2.0, Use getCharacterStream.
     * @param i The value of the specified columns index.
     * @exception SQLException An error occurred.
     */
    public InputStream getUnicodeStream(int i) throws SQLException
    {
        synchronized (lock) {
            String[] params = {"ResultSet.getUnicodeStream"};
            throw session.createException (6004, params);
        }
    }

    /**
     * Not supported; always throws.
     *
     * <P>Documentation is the same as that for getUnicodeStream(int).
     *
     * @deprecated As of JDBC 2.0, Use getCharacterStream.
     * @param colName The name of the specified column.
     * @exception SQLException An error occurred.
     */
    public InputStream getUnicodeStream(String colName) throws SQLException
    {
        // Just call the index form.
        return getUnicodeStream(columnIndex(colName));
    }

    /**
     * Gets the running warnings for this stmt as a SQLWarning object. This will
     * be reset after the next fetch.
     * @return The SQLWarning object.
     * @exception SQLException An error occurred.
     */
    public SQLWarning getWarnings() throws SQLException
    {
        synchronized (lock) {
            checkOpen();
            return warnings.getWarnings();
        }
    }

    /**
     * Inserts the contents of the insert row into the database.
     * <br>
     * @exception SQLException An error occurred.
     */
    public void insertRow() throws SQLException
    {
        synchronized (lock) {
            checkOpen();
            checkUpdatable(-1);
            if (!insertMode)
                throw session.createException(6062);
            cursor.insertRow(); 
        }
    }

    /**
     * Indicates if the cursor is after the last row in the result set. An empty
     * cursor will return false for every call.
     * <br>
     * @return True for after end, false otherwise.
     * @exception SQLException The result set is closed.
     */
    public boolean isAfterLast() throws SQLException
    {
        synchronized (lock) {
            checkOpen();
            checkScrollable("ResultSet.isAfterLast");

            return isPastLastRow();
        }
    }
    /**
     * Indicates if the cursor is after the last row in the result set. An empty
     * cursor will return false for every call.
     * @return True for after end, false otherwise.
     */
    private boolean isPastLastRow()
    {
        boolean result = false;

        // First see if no rows were found. Otherwise, see if the cursor has
        // moved past the last row.
        if (lastRow > 0 && row > lastRow)
            result = true;
        return result;
    }
    /**
     * Indicates if the cursor is before the first row in the result set.
     * <br>
     * @return True for before the start, false otherwise.
     * @exception SQLException The result set is closed.
     */
    public boolean isBeforeFirst() throws SQLException
    {
        synchronized (lock) {
            checkOpen();
            checkScrollable("ResultSet.isBeforeFirst");

            // First see if no rows were found. Otherwise, see if the cursor has
            // not moved yet.
            return isBeforeFirstRow();
        }
    }
    /**
     * Indicates if the cursor is before the first row in the result set.
     * @return True for before the start, false otherwise.
     */
    private boolean isBeforeFirstRow()
    {
        boolean result = false;

        // First see if no rows were found. Otherwise, see if the cursor has
        // not moved yet.
        if (lastRow != 0 && row == 0)
            result = true;
        return result;
    }
    
    /**
     * Indicates if the ResultSet was closed.
     */

    public boolean isClosed()
    {
    	synchronized(lock)
    	{
    		return closed;
    	}
    }


    /**
     * Indicates if the cursor is on the first row of the result set.
     * <br>
     * @return True for first row, false otherwise.
     * @exception SQLException An error occurred.
     */
    public boolean isFirst() throws SQLException
    {
        synchronized (lock) {
            checkOpen();
            checkScrollable("ResultSet.isFirst");

            // See if a row was found, and if the cursor is at the first row.
            if (lastRow != 0 && row == 1)
                return true;
            else
                return false;
        }
    }

    /**
     * Indicates if the cursor is on the last row of the result set.
     * <br>
     * @return True for last row, false otherwise.
     * @exception SQLException An error occurred.
     */
    public boolean isLast() throws SQLException
    {
        synchronized (lock) {
            checkOpen();
            checkScrollable("ResultSet.isLast");

            // See if a row was found, and if the cursor is at the last row.
            if (lastRow > 0 && row == lastRow)
                return true;
            else
                return false;
        }
    }

    /**
     * Positions the cursor to the last row.
     * @return True if on a valid row, false if the cursor is positioned before
     * the first row or after the last row.
     * @exception SQLException An error occurred.
     */
    public boolean last() throws SQLException
    {
        synchronized (lock) {
            flushUpdates();
            boolean result = false;

            // Make sure the cursor is not moving.
            resetPosition();
            checkScrollable("ResultSet.last");

            // Go directly to the end of all rows for a multi-row result set.
            afterLast();
            if (row > 1)
            {
                result = cursor.seek(lastRow);
                if (result)
                    row = lastRow;
            }

            return result;
        }
    }

    /**
     * Moves the cursor to the remembered cursor position, usually the current
     * row.
     * Has no effect unless the cursor is on the insert row.
     * <br>
     * @exception SQLException An error occurred.
     */
    public void moveToCurrentRow() throws SQLException
    {
        synchronized (lock) {
            insertMode = false;
            cursor.moveToCurrentRow();
        }
    }

    /**
     * Moves the cursor to the insert row. The insert row is a buffer row in
     * which a new row may be constructed. The current cursor is remembered.
     * <br>
     * @exception SQLException An error occurred.
     */
    public void moveToInsertRow() throws SQLException
    {
        synchronized (lock) {
            checkOpen();
            insertMode = true;
            cursor.moveToInsertRow();
        }
    }

    /**
     * Positions the cursor to the next row.
     * <BR>The default pointer position is before the first row.
     * @return True if on a valid row, false if it has moved past the last row.
     * @exception SQLException An error occurred.
     */
    public boolean next() throws SQLException
    {
        synchronized (lock) {
            flushUpdates();
            boolean result = true;

            // Make sure the cursor is not moving.
            resetPosition();

            // See if there is a row to position over.
            if (lastRow == 0)
                result = false;
            else if (lastRow > -1)
            {
                // We've gone past the end of the rows.
                if (lastRow == row)
                {
                    row++;
                    result = false;
                }

                // The cursor must be past the last position, so return
                // no row.
                else if (lastRow < row)
                    result = false;
            }

            // Seek to the next row.
            if (result)
            {
                row++;
                result = cursor.seek(row);
                if (!result)
                    lastRow = row - 1;
            }
            return result;
        }
    }

    /**
     * Mark the row as deleted
     */
    public void markRowDeleted()
    {
        rowDeletedFlag = true;
    }
    
    /**
     * Positions the cursor to the previous row.
     * @return True if on a valid row, false if it has moved past the first row.
     * @exception SQLException An error occurred.
     */
    public boolean previous() throws SQLException
    {
        synchronized (lock) {
            flushUpdates();
            boolean result = true;

            // Make sure the cursor is not moving.
            resetPosition();
            checkScrollable("ResultSet.previous");

            // See if there is a row to position over.
            if (lastRow == 0)
                result = false;
            else
            {
                // Seek to the previous row.
                if (row > 0)
                    row--;
                if (row == 0)
                    result = false;
                else
                    result = cursor.seek(row);
            }

            return result;
        }
    }

    /**
     * Checks that the current row may be refreshed. The row data is not
     * re-read.
     * @exception SQLException An error occurred.
     */
    public void refreshRow() throws SQLException
    {
        synchronized (lock) {
            // Some preliminary checking:
            //      Check that that the row is not inserted.
            //      Confirm that the cursor supports repositioning.
            //      Check to make sure a row is being read.
            checkNotInsertRow();
            checkScrollable("ResultSet.refreshRow");
            if (isBeforeFirstRow() || isPastLastRow())
                throw session.createException(6005);
        }
    }

    /**
     * Positions the cursor at the given row. The current cursor position is
     * used to seek; this offset may be positive (seek down) or negative
     * (seek up).
     * @param rows The number of rows to move. A value of 1 will advance to 
     * the next row, -2 will move back two rows, and so on. A value of zero
     * keeps the current row.
     * @return True if on a valid row, false if it has moved past the last row.
     * @exception SQLException An error occurred.
     */
    public boolean relative(int rows) throws SQLException
    {
        synchronized (lock) {
            flushUpdates();
            boolean result = true;

            // Perform the command.
            resetPosition();
            checkScrollable("ResultSet.relative");

            // Check the seek offset.
            if (lastRow == 0)
                throw session.createException(6043, "HY109");
            else if (row == 0 || (lastRow > -1 && row > lastRow))
                throw session.createException(6043, "HY109");

            // Seek to the next row.
            if (rows == 0)
                result = true;
            else
            {
                int newPos = row + rows;
                if (newPos <= 0)
                {
                    result = false;
                    row = 0;
                }
                else
                    result = absolute(newPos);
            }
            return result;
        }
    }

    /**
     * Rows are considered deleted if the row is deleted and deletions are 
     * detected.
     * @return True for a deleted row, false otherwise.
     * @exception SQLException An error occurred.
     */
    public boolean rowDeleted() throws SQLException
    {
        synchronized (lock) {
            return rowDeletedFlag;
        }
    }

    /**
     * Rows are not ever inserting in this JDBC driver, so this implementation
     * always returns false;
     * @return false
     * @exception SQLException The result set is closed.
     */
    public boolean rowInserted() throws SQLException
    {
        synchronized (lock) {
            return false;
        }
    }

    /**
     * Rows are not ever updated in this JDBC driver, so this implementation
     * always returns false. Note that deleted rows are marked as such by
     * a different method (rowDeleted).
     * @return false
     * @exception SQLException The result set is closed.
     */
    public boolean rowUpdated() throws SQLException
    {
        synchronized (lock) {
            return false;
        }
    }

    /**
     * This is used to store the fetch direction. This is ignored.
     * @param direction The direction
     * @exception SQLException An error occurred.
     */
    public void setFetchDirection(int direction) throws SQLException
    {
        synchronized (lock) {
            checkOpen();
            checkScrollable("ResultSet.setFetchDirection");
            fetchDirection = direction;
        }
    }

    /**
     * This is used to hint the cursor how many rows it will be fetching.
     * @param rows The number of rows expected to fetch next.
     * @exception SQLException An error occurred.
     */
    public void setFetchSize(int rows) throws SQLException
    {
        synchronized (lock) {
            checkOpen();
            if (rows < 0 || (statement.maxRows > 0 && rows > statement.maxRows))
            {
                String[] params = new String[1];
                params[0] = "setFetchSize";
                throw session.createException(6003, params);
            }
            fetchSize = rows;

            // Pass the information down to the cursor abstraction.
            cursor.setFetchSize(rows);
        }
    }

    /**
     * Sets the maximum size for a field.
     * @param max The field size; zero means no limit.
     * @exception SQLException Invalid field size.
     */
    void setMaxFieldSize(int max) throws SQLException
    {
        synchronized (lock) {
            if (max == 0)
                maxFieldSize = Integer.MAX_VALUE;
            else
                maxFieldSize = max;
        }
    }

    /**
     * Updates a column with an ascii stream value. The updateXXX methods are 
     * used to update column values in the current row or the insert row; they
     * do not update the underlying database. The actual column update takes 
     * place when the updateRow() method is called.
     *
     * <P>The updateXXX methods are used to update column values in the
     * current row. The value to use replaces the column's current value. If the 
     * current row is the insert row, then the value is inserted into the row
     * when insertRow() is called.
     *
     * @param columnIndex index of the column
     * @param x The new column value
     * @param length of the stream
     * @exception SQLException An error occurred.
     */
    public void updateAsciiStream(int columnIndex, InputStream x, int length)
        throws SQLException
    {
        synchronized (lock) {
            checkOpen();
            checkColumn(columnIndex, false);
            checkUpdatable(columnIndex);
            checkRowPosition();
            closeStreams(true);
            SqlValue value = new SqlValue(1015, new StreamWrapper(x, length, lock, session));
            cursor.setValue(columnIndex, value);
        }
    }

    /**
     * Updates a column with an ascii stream value. The updateXXX methods are 
     * used to update column values in the current row or the insert row; they
     * do not update the underlying database. The actual column update takes 
     * place when the updateRow() method is called.
     *
     * <P>The updateXXX methods are used to update column values in the
     * current row. The value to use replaces the column's current value. If the 
     * current row is the insert row, then the value is inserted into the row
     * when insertRow() is called.
     *
     * @param columnName is the name of the column
     * @param x The new column value
     * @param length of the stream
     * @exception SQLException An error occurred.
     */
    public void updateAsciiStream(String columnName, InputStream x, int length)
        throws SQLException
    {
        updateAsciiStream(columnIndex(columnName), x, length);
    }


    /**
     * Updates a column with a BigDecimal value. The updateXXX methods are 
     * used to update column values in the current row or the insert row; they
     * do not update the underlying database. The actual column update takes 
     * place when the updateRow() method is called.
     *
     * <P>The updateXXX methods are used to update column values in the
     * current row. The value to use replaces the column's current value. If the 
     * current row is the insert row, then the value is inserted into the row
     * when insertRow() is called.
     *
     * @param columnIndex index of the column
     * @param x The new column value
     * @exception SQLException An error occurred.
     */
    public void updateBigDecimal(int columnIndex, BigDecimal x)
        throws SQLException
    {
        synchronized (lock) {
            checkOpen();
            checkColumn(columnIndex, false);
            checkUpdatable(columnIndex);
            checkRowPosition();
            closeStreams(true);
            SqlValue value = new SqlValue(1008, x);
            cursor.setValue(columnIndex, value);
        }
    }

    /**
     * Updates a column with a BigDecimal value. The updateXXX methods are 
     * used to update column values in the current row or the insert row; they
     * do not update the underlying database. The actual column update takes 
     * place when the updateRow() method is called.
     *
     * <P>The updateXXX methods are used to update column values in the
     * current row. The value to use replaces the column's current value. If the 
     * current row is the insert row, then the value is inserted into the row
     * when insertRow() is called.
     *
     * @param columnName is the name of the column
     * @param x The new column value
     * @exception SQLException An error occurred.
     */
    public void updateBigDecimal(String columnName, BigDecimal x)
        throws SQLException
    {
        updateBigDecimal(columnIndex(columnName), x);
    }


    /**
     * Updates a column with a binary stream value. The updateXXX methods are 
     * used to update column values in the current row or the insert row; they
     * do not update the underlying database. The actual column update takes 
     * place when the updateRow() method is called.
     *
     * <P>The updateXXX methods are used to update column values in the
     * current row. The value to use replaces the column's current value. If the 
     * current row is the insert row, then the value is inserted into the row
     * when insertRow() is called.
     *
     * @param columnIndex index of the column
     * @param x The new column value
     * @param length of the stream
     * @exception SQLException An error occurred.
     */
    public void updateBinaryStream(int columnIndex, InputStream x, int length)
        throws SQLException
    {
        synchronized (lock) {
            checkOpen();
            checkColumn(columnIndex, false);
            checkUpdatable(columnIndex);
            checkRowPosition();
            closeStreams(true);
            SqlValue value = new SqlValue(1014, new StreamWrapper(x, length, lock, session));
            cursor.setValue(columnIndex, value);
        }
    }

    /**
     * Updates a column with a binary stream value. The updateXXX methods are 
     * used to update column values in the current row or the insert row; they
     * do not update the underlying database. The actual column update takes 
     * place when the updateRow() method is called.
     *
     * <P>The updateXXX methods are used to update column values in the
     * current row. The value to use replaces the column's current value. If the 
     * current row is the insert row, then the value is inserted into the row
     * when insertRow() is called.
     *
     * @param columnName is the name of the column
     * @param x The new column value
     * @param length of the stream
     * @exception SQLException An error occurred.
     */
    public void updateBinaryStream(String columnName, InputStream x, int length)
        throws SQLException
    {
        updateBinaryStream(columnIndex(columnName), x, length);
    }


    /**
     * Updates a column with a boolean value. The updateXXX methods are 
     * used to update column values in the current row or the insert row; they
     * do not update the underlying database. The actual column update takes 
     * place when the updateRow() method is called.
     *
     * <P>The updateXXX methods are used to update column values in the
     * current row. The value to use replaces the column's current value. If the 
     * current row is the insert row, then the value is inserted into the row
     * when insertRow() is called.
     *
     * @param columnIndex index of the column
     * @param x The new column value
     * @exception SQLException An error occurred.
     */
    public void updateBoolean(int columnIndex, boolean x)
        throws SQLException
    {
        synchronized (lock) {
            checkOpen();
            checkColumn(columnIndex, false);
            checkUpdatable(columnIndex);
            checkRowPosition();
            closeStreams(true);
            SqlValue value = new SqlValue(1009, new Boolean(x));
            cursor.setValue(columnIndex, value);
        }
    }

    /**
     * Updates a column with a boolean value. The updateXXX methods are 
     * used to update column values in the current row or the insert row; they
     * do not update the underlying database. The actual column update takes 
     * place when the updateRow() method is called.
     *
     * <P>The updateXXX methods are used to update column values in the
     * current row. The value to use replaces the column's current value. If the 
     * current row is the insert row, then the value is inserted into the row
     * when insertRow() is called.
     *
     * @param columnName is the name of the column
     * @param x The new column value
     * @exception SQLException An error occurred.
     */
    public void updateBoolean(String columnName, boolean x)
        throws SQLException
    {
        updateBoolean(columnIndex(columnName), x);
    }


    /**
     * Updates a column with a byte value. The updateXXX methods are 
     * used to update column values in the current row or the insert row; they
     * do not update the underlying database. The actual column update takes 
     * place when the updateRow() method is called.
     *
     * <P>The updateXXX methods are used to update column values in the
     * current row. The value to use replaces the column's current value. If the 
     * current row is the insert row, then the value is inserted into the row
     * when insertRow() is called.
     *
     * @param columnIndex index of the column
     * @param x The new column value
     * @exception SQLException An error occurred.
     */
    public void updateByte(int columnIndex, byte x)
        throws SQLException
    {
        synchronized (lock) {
            checkOpen();
            checkColumn(columnIndex, false);
            checkUpdatable(columnIndex);
            checkRowPosition();
            closeStreams(true);
            SqlValue value = new SqlValue(1001, new Byte(x));
            cursor.setValue(columnIndex, value);
        }
    }

    /**
     * Updates a column with a byte value. The updateXXX methods are 
     * used to update column values in the current row or the insert row; they
     * do not update the underlying database. The actual column update takes 
     * place when the updateRow() method is called.
     *
     * <P>The updateXXX methods are used to update column values in the
     * current row. The value to use replaces the column's current value. If the 
     * current row is the insert row, then the value is inserted into the row
     * when insertRow() is called.
     *
     * @param columnName is the name of the column
     * @param x The new column value
     * @exception SQLException An error occurred.
     */
    public void updateByte(String columnName, byte x)
        throws SQLException
    {
        updateByte(columnIndex(columnName), x);
    }


    /**
     * Updates a column with a byte array value. The updateXXX methods are 
     * used to update column values in the current row or the insert row; they
     * do not update the underlying database. The actual column update takes 
     * place when the updateRow() method is called.
     *
     * <P>The updateXXX methods are used to update column values in the
     * current row. The value to use replaces the column's current value. If the 
     * current row is the insert row, then the value is inserted into the row
     * when insertRow() is called.
     *
     * @param columnIndex index of the column
     * @param x The new column value
     * @exception SQLException An error occurred.
     */
    public void updateBytes(int columnIndex, byte[] x)
        throws SQLException
    {
        synchronized (lock) {
            checkOpen();
            checkColumn(columnIndex, false);
            checkUpdatable(columnIndex);
            checkRowPosition();
            closeStreams(true);
            SqlValue value = new SqlValue(1002, x);
            cursor.setValue(columnIndex, value);
        }
    }

    /**
     * Updates a column with a byte array value. The updateXXX methods are 
     * used to update column values in the current row or the insert row; they
     * do not update the underlying database. The actual column update takes 
     * place when the updateRow() method is called.
     *
     * <P>The updateXXX methods are used to update column values in the
     * current row. The value to use replaces the column's current value. If the 
     * current row is the insert row, then the value is inserted into the row
     * when insertRow() is called.
     *
     * @param columnName is the name of the column
     * @param x The new column value
     * @exception SQLException An error occurred.
     */
    public void updateBytes(String columnName, byte[] x)
        throws SQLException
    {
        updateBytes(columnIndex(columnName), x);
    }


    /**
     * Updates a column with a character stream value. The updateXXX methods are 
     * used to update column values in the current row or the insert row; they
     * do not update the underlying database. The actual column update takes 
     * place when the updateRow() method is called.
     *
     * <P>The updateXXX methods are used to update column values in the
     * current row. The value to use replaces the column's current value. If the 
     * current row is the insert row, then the value is inserted into the row
     * when insertRow() is called.
     *
     * @param columnIndex index of the column
     * @param x The new column value
     * @param length of the stream
     * @exception SQLException An error occurred.
     */
    public void updateCharacterStream(int columnIndex, Reader x, int length)
        throws SQLException
    {
        synchronized (lock) {
            checkOpen();
            checkColumn(columnIndex, false);
            checkUpdatable(columnIndex);
            checkRowPosition();
            closeStreams(true);
            SqlValue value = new SqlValue(1018, new ReaderWrapper(x, length, lock, session));
            cursor.setValue(columnIndex, value);
        }
    }

    /**
     * Updates a column with a character stream value. The updateXXX methods are 
     * used to update column values in the current row or the insert row; they
     * do not update the underlying database. The actual column update takes 
     * place when the updateRow() method is called.
     *
     * <P>The updateXXX methods are used to update column values in the
     * current row. The value to use replaces the column's current value. If the 
     * current row is the insert row, then the value is inserted into the row
     * when insertRow() is called.
     *
     * @param columnName is the name of the column
     * @param x The new column value
     * @param length of the stream
     * @exception SQLException An error occurred.
     */
    public void updateCharacterStream(String columnName, Reader x, int length)
        throws SQLException
    {
        updateCharacterStream(columnIndex(columnName), x, length);
    }


    /**
     * Updates a column with a Date value. The updateXXX methods are
     * used to update column values in the current row or the insert row; they
     * do not update the underlying database. The actual column update takes
     * place when the updateRow() method is called.
     *
     * <P>The updateXXX methods are used to update column values in the
     * current row. The value to use replaces the column's current value. If the
     * current row is the insert row, then the value is inserted into the row
     * when insertRow() is called.
     *
     * @param columnIndex index of the column
     * @param x The new column value
     * @exception SQLException An error occurred.
     */
    public void updateDate(int columnIndex, java.sql.Date x)
        throws SQLException
    {
    	synchronized (lock)
    	{
    		checkOpen();
    		checkColumn(columnIndex, false);
    		checkUpdatable(columnIndex);
    		checkRowPosition();
    		closeStreams(true);
    		SqlValue value = new SqlValue(1011, x);
    		cursor.setValue(columnIndex, value);
    	}
    }

    /**
     * Updates a column with a Date value. The updateXXX methods are
     * used to update column values in the current row or the insert row; they
     * do not update the underlying database. The actual column update takes
     * place when the updateRow() method is called.
     *
     * <P>The updateXXX methods are used to update column values in the
     * current row. The value to use replaces the column's current value. If the
     * current row is the insert row, then the value is inserted into the row
     * when insertRow() is called.
     *
     * @param columnName is the name of the column
     * @param x The new column value
     * @exception SQLException An error occurred.
     */
    public void updateDate(String columnName, java.sql.Date x)
        throws SQLException
    {
        updateDate(columnIndex(columnName), x);
    }


    /**
     * Updates a column with a double value. The updateXXX methods are 
     * used to update column values in the current row or the insert row; they
     * do not update the underlying database. The actual column update takes 
     * place when the updateRow() method is called.
     *
     * <P>The updateXXX methods are used to update column values in the
     * current row. The value to use replaces the column's current value. If the 
     * current row is the insert row, then the value is inserted into the row
     * when insertRow() is called.
     *
     * @param columnIndex index of the column
     * @param x The new column value
     * @exception SQLException An error occurred.
     */
    public void updateDouble(int columnIndex, double x)
        throws SQLException
    {
        synchronized (lock) {
            checkOpen();
            checkColumn(columnIndex, false);
            checkUpdatable(columnIndex);
            checkRowPosition();
            closeStreams(true);
            SqlValue value = new SqlValue(1007, new Double(x));
            cursor.setValue(columnIndex, value);
        }
    }

    /**
     * Updates a column with a double value. The updateXXX methods are 
     * used to update column values in the current row or the insert row; they
     * do not update the underlying database. The actual column update takes 
     * place when the updateRow() method is called.
     *
     * <P>The updateXXX methods are used to update column values in the
     * current row. The value to use replaces the column's current value. If the 
     * current row is the insert row, then the value is inserted into the row
     * when insertRow() is called.
     *
     * @param columnName is the name of the column
     * @param x The new column value
     * @exception SQLException An error occurred.
     */
    public void updateDouble(String columnName, double x)
        throws SQLException
    {
        updateDouble(columnIndex(columnName), x);
    }


    /**
     * Updates a column with a floating point value. The updateXXX methods are 
     * used to update column values in the current row or the insert row; they
     * do not update the underlying database. The actual column update takes 
     * place when the updateRow() method is called.
     *
     * <P>The updateXXX methods are used to update column values in the
     * current row. The value to use replaces the column's current value. If the 
     * current row is the insert row, then the value is inserted into the row
     * when insertRow() is called.
     *
     * @param columnIndex index of the column
     * @param x The new column value
     * @exception SQLException An error occurred.
     */
    public void updateFloat(int columnIndex, float x)
        throws SQLException
    {
        synchronized (lock) {
            checkOpen();
            checkColumn(columnIndex, false);
            checkUpdatable(columnIndex);
            checkRowPosition();
            closeStreams(true);
            SqlValue value = new SqlValue(1006, new Float(x));
            cursor.setValue(columnIndex, value);
        }
    }

    /**
     * Updates a column with a floating point value. The updateXXX methods are 
     * used to update column values in the current row or the insert row; they
     * do not update the underlying database. The actual column update takes 
     * place when the updateRow() method is called.
     *
     * <P>The updateXXX methods are used to update column values in the
     * current row. The value to use replaces the column's current value. If the 
     * current row is the insert row, then the value is inserted into the row
     * when insertRow() is called.
     *
     * @param columnName is the name of the column
     * @param x The new column value
     * @exception SQLException An error occurred.
     */
    public void updateFloat(String columnName, float x)
        throws SQLException
    {
        updateFloat(columnIndex(columnName), x);
    }


    /**
     * Updates a column with an Integer value. The updateXXX methods are 
     * used to update column values in the current row or the insert row; they
     * do not update the underlying database. The actual column update takes 
     * place when the updateRow() method is called.
     *
     * <P>The updateXXX methods are used to update column values in the
     * current row. The value to use replaces the column's current value. If the 
     * current row is the insert row, then the value is inserted into the row
     * when insertRow() is called.
     *
     * @param columnIndex index of the column
     * @param x The new column value
     * @exception SQLException An error occurred.
     */
    public void updateInt(int columnIndex, int x)
        throws SQLException
    {
        synchronized (lock) {
            checkOpen();
            checkColumn(columnIndex, false);
            checkUpdatable(columnIndex);
            checkRowPosition();
            closeStreams(true);
            SqlValue value = new SqlValue(1004, new Integer(x));
            cursor.setValue(columnIndex, value);
        }
    }

    /**
     * Updates a column with an Integer value. The updateXXX methods are 
     * used to update column values in the current row or the insert row; they
     * do not update the underlying database. The actual column update takes 
     * place when the updateRow() method is called.
     *
     * <P>The updateXXX methods are used to update column values in the
     * current row. The value to use replaces the column's current value. If the 
     * current row is the insert row, then the value is inserted into the row
     * when insertRow() is called.
     *
     * @param columnName is the name of the column
     * @param x The new column value
     * @exception SQLException An error occurred.
     */
    public void updateInt(String columnName, int x)
        throws SQLException
    {
        updateInt(columnIndex(columnName), x);
    }


    /**
     * Updates a column with a long value. The updateXXX methods are 
     * used to update column values in the current row or the insert row; they
     * do not update the underlying database. The actual column update takes 
     * place when the updateRow() method is called.
     *
     * <P>The updateXXX methods are used to update column values in the
     * current row. The value to use replaces the column's current value. If the 
     * current row is the insert row, then the value is inserted into the row
     * when insertRow() is called.
     *
     * @param columnIndex index of the column
     * @param x The new column value
     * @exception SQLException An error occurred.
     */
    public void updateLong(int columnIndex, long x)
        throws SQLException
    {
        synchronized (lock) {
            checkOpen();
            checkColumn(columnIndex, false);
            checkUpdatable(columnIndex);
            checkRowPosition();
            closeStreams(true);
            SqlValue value = new SqlValue(1005, new Long(x));
            cursor.setValue(columnIndex, value);
        }
    }

    /**
     * Updates a column with a long value. The updateXXX methods are 
     * used to update column values in the current row or the insert row; they
     * do not update the underlying database. The actual column update takes 
     * place when the updateRow() method is called.
     *
     * <P>The updateXXX methods are used to update column values in the
     * current row. The value to use replaces the column's current value. If the 
     * current row is the insert row, then the value is inserted into the row
     * when insertRow() is called.
     *
     * @param columnName is the name of the column
     * @param x The new column value
     * @exception SQLException An error occurred.
     */
    public void updateLong(String columnName, long x)
        throws SQLException
    {
        updateLong(columnIndex(columnName), x);
    }


    /**
     * Updates a column with a null value. The updateXXX methods are 
     * used to update column values in the current row or the insert row; they
     * do not update the underlying database. The actual column update takes 
     * place when the updateRow() method is called.
     *
     * <P>The updateXXX methods are used to update column values in the
     * current row. The value to use replaces the column's current value. If the 
     * current row is the insert row, then the value is inserted into the row
     * when insertRow() is called.
     *
     * @param columnIndex index of the column
     * @exception SQLException An error occurred.
     */
    public void updateNull(int columnIndex)
        throws SQLException
    {
        synchronized (lock) {
            checkOpen();
            checkColumn(columnIndex, false);
            checkUpdatable(columnIndex);
            checkRowPosition();
            closeStreams(true);
            SqlValue value = new SqlValue(1019, null);
            cursor.setValue(columnIndex, value);
        }
    }

    /**
     * Updates a column with a null value. The updateXXX methods are 
     * used to update column values in the current row or the insert row; they
     * do not update the underlying database. The actual column update takes 
     * place when the updateRow() method is called.
     *
     * <P>The updateXXX methods are used to update column values in the
     * current row. The value to use replaces the column's current value. If the 
     * current row is the insert row, then the value is inserted into the row
     * when insertRow() is called.
     *
     * @param columnName is the name of the column
     * @exception SQLException An error occurred.
     */
    public void updateNull(String columnName)
        throws SQLException
    {
        updateNull(columnIndex(columnName));
    }


    /**
     * Updates a column with an Object value. The updateXXX methods are 
     * used to update column values in the current row or the insert row; they
     * do not update the underlying database. The actual column update takes 
     * place when the updateRow() method is called.
     *
     * <P>The updateXXX methods are used to update column values in the
     * current row. The value to use replaces the column's current value. If the 
     * current row is the insert row, then the value is inserted into the row
     * when insertRow() is called.
     *
     * @param columnIndex index of the column
     * @param x The new column value
     * @exception SQLException An error occurred.
     */
    public void updateObject(int columnIndex, Object x)
        throws SQLException
    {
        synchronized (lock) {
            checkOpen();
            checkColumn(columnIndex, false);
            checkUpdatable(columnIndex);
            checkRowPosition();
            closeStreams(true);
            SqlValue value = new SqlValue(x);
            cursor.setValue(columnIndex, value);
        }
    }

    /**
     * Updates a column with an Object value. The updateXXX methods are 
     * used to update column values in the current row or the insert row; they
     * do not update the underlying database. The actual column update takes 
     * place when the updateRow() method is called.
     *
     * <P>The updateXXX methods are used to update column values in the
     * current row. The value to use replaces the column's current value. If the 
     * current row is the insert row, then the value is inserted into the row
     * when insertRow() is called.
     *
     * The value is converted to a decimal with the given scale.
     *
     * @param columnIndex index of the column
     * @param x The new column value
     * @param scale is the number of digits to the right of the decimal
     * @exception SQLException An error occurred.
     */
    public void updateObject(int columnIndex, Object x, int scale)
        throws SQLException
    {
        synchronized (lock) {
            checkOpen();
            checkColumn(columnIndex, false);
            checkUpdatable(columnIndex);
            checkRowPosition();
            closeStreams(true);
            SqlValue value = new SqlValue(x);
            value.value = value.getBigDecimal(scale, session);
            value.type = 1008;
            cursor.setValue(columnIndex, value);
        }
    }

    /**
     * Updates a column with an Object value. The updateXXX methods are 
     * used to update column values in the current row or the insert row; they
     * do not update the underlying database. The actual column update takes 
     * place when the updateRow() method is called.
     *
     * <P>The updateXXX methods are used to update column values in the
     * current row. The value to use replaces the column's current value. If the 
     * current row is the insert row, then the value is inserted into the row
     * when insertRow() is called.
     *
     * @param columnName is the name of the column
     * @param x The new column value
     * @exception SQLException An error occurred.
     */
    public void updateObject(String columnName, Object x)
        throws SQLException
    {
        synchronized (lock) {
            updateObject(columnIndex(columnName), x);
        }
    }

    /**
     * Updates a column with an Object value. The updateXXX methods are 
     * used to update column values in the current row or the insert row; they
     * do not update the underlying database. The actual column update takes 
     * place when the updateRow() method is called.
     *
     * <P>The updateXXX methods are used to update column values in the
     * current row. The value to use replaces the column's current value. If the 
     * current row is the insert row, then the value is inserted into the row
     * when insertRow() is called.
     *
     * @param columnName is the name of the column
     * @param x The new column value
     * @param scale is the number of digits to the right of the decimal
     * @exception SQLException An error occurred.
     */
    public void updateObject(String columnName, Object x, int scale)
        throws SQLException
    {
        updateObject(columnIndex(columnName), x, scale);
    }


    /**
     * Updates the underlying database with the new contents of the current row.
     *
     * @exception SQLException An error occurred.
     */
    public void updateRow() throws SQLException
    {
        synchronized (lock) {
            checkOpen();
            checkUpdatable(-1);
            checkRowPosition();
            closeStreams(true);

            // Issue the command.
            cursor.updateRow();
        }
    }

    /**
     * Updates a column with a short value. The updateXXX methods are 
     * used to update column values in the current row or the insert row; they
     * do not update the underlying database. The actual column update takes 
     * place when the updateRow() method is called.
     *
     * <P>The updateXXX methods are used to update column values in the
     * current row. The value to use replaces the column's current value. If the 
     * current row is the insert row, then the value is inserted into the row
     * when insertRow() is called.
     *
     * @param columnIndex index of the column
     * @param x The new column value
     * @exception SQLException An error occurred.
     */
    public void updateShort(int columnIndex, short x)
        throws SQLException
    {
        synchronized (lock) {
            checkOpen();
            checkColumn(columnIndex, false);
            checkUpdatable(columnIndex);
            checkRowPosition();
            closeStreams(true);
            SqlValue value = new SqlValue(1003, new Short(x));
            cursor.setValue(columnIndex, value);
        }
    }

    /**
     * Updates a column with a short value. The updateXXX methods are 
     * used to update column values in the current row or the insert row; they
     * do not update the underlying database. The actual column update takes 
     * place when the updateRow() method is called.
     *
     * <P>The updateXXX methods are used to update column values in the
     * current row. The value to use replaces the column's current value. If the 
     * current row is the insert row, then the value is inserted into the row
     * when insertRow() is called.
     *
     * @param columnName is the name of the column
     * @param x The new column value
     * @exception SQLException An error occurred.
     */
    public void updateShort(String columnName, short x)
        throws SQLException
    {
        updateShort(columnIndex(columnName), x);
    }


    /**
     * Updates a column with a String value. The updateXXX methods are 
     * used to update column values in the current row or the insert row; they
     * do not update the underlying database. The actual column update takes 
     * place when the updateRow() method is called.
     *
     * <P>The updateXXX methods are used to update column values in the
     * current row. The value to use replaces the column's current value. If the 
     * current row is the insert row, then the value is inserted into the row
     * when insertRow() is called.
     *
     * @param columnIndex index of the column
     * @param x The new column value
     * @exception SQLException An error occurred.
     */
    public void updateString(int columnIndex, String x)
        throws SQLException
    {
        synchronized (lock) {
            checkOpen();
            checkColumn(columnIndex, false);
            checkUpdatable(columnIndex);
            checkRowPosition();
            closeStreams(true);
            SqlValue value = new SqlValue(1010, x);
            cursor.setValue(columnIndex, value);
        }
    }

    /**
     * Updates a column with a String value. The updateXXX methods are 
     * used to update column values in the current row or the insert row; they
     * do not update the underlying database. The actual column update takes 
     * place when the updateRow() method is called.
     *
     * <P>The updateXXX methods are used to update column values in the
     * current row. The value to use replaces the column's current value. If the 
     * current row is the insert row, then the value is inserted into the row
     * when insertRow() is called.
     *
     * @param columnName is the name of the column
     * @param x The new column value
     * @exception SQLException An error occurred.
     */
    public void updateString(String columnName, String x)
        throws SQLException
    {
        updateString(columnIndex(columnName), x);
    }


    /**
     * Updates a column with a Time value. The updateXXX methods are 
     * used to update column values in the current row or the insert row; they
     * do not update the underlying database. The actual column update takes 
     * place when the updateRow() method is called.
     *
     * <P>The updateXXX methods are used to update column values in the
     * current row. The value to use replaces the column's current value. If the 
     * current row is the insert row, then the value is inserted into the row
     * when insertRow() is called.
     *
     * @param columnIndex index of the column
     * @param x The new column value
     * @exception SQLException An error occurred.
     */
    public void updateTime(int columnIndex, java.sql.Time x)
        throws SQLException
    {
        synchronized (lock) {
            checkOpen();
            checkColumn(columnIndex, false);
            checkUpdatable(columnIndex);
            checkRowPosition();
            closeStreams(true);
            SqlValue value = new SqlValue(1012, x);
            cursor.setValue(columnIndex, value);
        }
    }

    /**
     * Updates a column with a Time value. The updateXXX methods are 
     * used to update column values in the current row or the insert row; they
     * do not update the underlying database. The actual column update takes 
     * place when the updateRow() method is called.
     *
     * <P>The updateXXX methods are used to update column values in the
     * current row. The value to use replaces the column's current value. If the 
     * current row is the insert row, then the value is inserted into the row
     * when insertRow() is called.
     *
     * @param columnName is the name of the column
     * @param x The new column value
     * @exception SQLException An error occurred.
     */
    public void updateTime(String columnName, java.sql.Time x)
        throws SQLException
    {
        updateTime(columnIndex(columnName), x);
    }


    /**
     * Updates a column with a Timestamp value. The updateXXX methods are 
     * used to update column values in the current row or the insert row; they
     * do not update the underlying database. The actual column update takes 
     * place when the updateRow() method is called.
     *
     * <P>The updateXXX methods are used to update column values in the
     * current row. The value to use replaces the column's current value. If the 
     * current row is the insert row, then the value is inserted into the row
     * when insertRow() is called.
     *
     * @param columnIndex index of the column
     * @param x The new column value
     * @exception SQLException An error occurred.
     */
    public void updateTimestamp(int columnIndex, java.sql.Timestamp x)
        throws SQLException
    {
        synchronized (lock) {
            checkOpen();
            checkColumn(columnIndex, false);
            checkUpdatable(columnIndex);
            checkRowPosition();
            closeStreams(true);
            SqlValue value = new SqlValue(1013, x);
            cursor.setValue(columnIndex, value);
        }
    }

    /**
     * Updates a column with a Timestamp value. The updateXXX methods are 
     * used to update column values in the current row or the insert row; they
     * do not update the underlying database. The actual column update takes 
     * place when the updateRow() method is called.
     *
     * <P>The updateXXX methods are used to update column values in the
     * current row. The value to use replaces the column's current value. If the 
     * current row is the insert row, then the value is inserted into the row
     * when insertRow() is called.
     *
     * @param columnName is the name of the column
     * @param x The new column value
     * @exception SQLException An error occurred.
     */
    public void updateTimestamp(String columnName, java.sql.Timestamp x)
        throws SQLException
    {
        updateTimestamp(columnIndex(columnName), x);
    }


    /**
     * Checks that the statement and this result set are still open.
     *
     * @exception SQLException If the result set is closed.
     */
    void checkOpen() throws SQLException
    {
        statement.checkOpen();
        if (closed)
            throw session.createException(6010);
    }

    /**
     * Checks the validity of the column.
     *
     * @param column      The column index
     * @param readOnly    True for reads, which on an active cursor must move
     *                    forward through the columns
     */
    void checkColumn(int column, boolean readOnly) throws SQLException
    {
        // Validate the column number.
        if (!columns.isValid(column))
        {
            Integer index = new Integer(column);
            String [] params = new String[1];
            params[0] = index.toString();
            throw session.createException(6007, params, "42S22");
        }

        // Validate the read-only access.
        if (readOnly && column <= lastColumn && cursor.getStatus() == 1)
        {
            Integer index = new Integer(column);
            String [] params = new String[1];
            params[0] = index.toString();
            throw session.createException(6008, params, "HY010");
        }

        // Remember the last column read.
        if (readOnly)
            lastColumn = column;
    }

    /**
     * Checks the positioning of the row.
     *
     * @exception SQLException If the cursor is outside of the current rows.
     */
    void checkRowPosition() throws SQLException
    {
        // See if the row is in range.
        if ((row < 1 || (lastRow > -1 && row > lastRow)) && !insertMode)
            throw session.createException(6005, "24000");

        // Provide feedback if the command is applied to a deleted row.
        if (rowDeletedFlag && !insertMode)
            throw session.createException(6005, "24000");
    }

    /**
     * Checks to see if the row is an insert row, throwing a SQLException if it
     * is.
     *
     * @exception SQLException If the cursor is on the insert row.
     */
    void checkNotInsertRow() throws SQLException
    {
        if (insertMode)
            throw session.createException(6059);
    }

    /**
     * Checks if the type is scrollable.  If it is not, an Exception
     * is thrown with a message containing the description of the method.
     * @param methodDesc description of method in error (used in Exception msg)
     * @throws SQLException Throws an Exception if this ResultSet is not 
     * scrollable.
     */
    void checkScrollable(String methodDesc)
        throws SQLException {
    	
        if (resultSetType != ResultSet.TYPE_SCROLL_INSENSITIVE) {
            String [] params = new String[1];
            params[0] = methodDesc;
            throw lock.exceptions.createException(6004, params);
        }
    }
    
    void checkUpdatable(int columnIndex)
        throws SQLException {
        if (concurrency != ResultSet.CONCUR_UPDATABLE) {
            throw lock.exceptions.createException (6055);
        } else {
            if ((columnIndex!=-1) && columns.getColumn(columnIndex).updatable==false) {
            	throw lock.exceptions.createException (6056);
            }
        }
        return;
    }

    /* (non-Javadoc)
     * @see java.sql.ResultSet#wasNull()
     */
    public boolean wasNull() throws SQLException {
    	synchronized (lock) {
            checkOpen();
            return lastValueNull;
        }
    }

    /* JDBC 4: not supported by this cursor, as getRef and getArray */
    public <T> T getObject(String p0, Class<T> p1) throws SQLException
    {
        String[] params = {"ResultSet.getObject"};
        throw lock.exceptions.createException(6004, params);
    }

    public <T> T getObject(int p0, Class<T> p1) throws SQLException
    {
        String[] params = {"ResultSet.getObject"};
        throw lock.exceptions.createException(6004, params);
    }

    public <T> T unwrap(Class<T> p0) throws SQLException
    {
        if (p0.isInstance(this)) return p0.cast(this);
        String[] params = {"ResultSet.unwrap"};
        throw lock.exceptions.createException(6004, params);
    }

    public NClob getNClob(String p0) throws SQLException
    {
        String[] params = {"ResultSet.getNClob"};
        throw lock.exceptions.createException(6004, params);
    }

    public NClob getNClob(int p0) throws SQLException
    {
        String[] params = {"ResultSet.getNClob"};
        throw lock.exceptions.createException(6004, params);
    }

    public RowId getRowId(String p0) throws SQLException
    {
        String[] params = {"ResultSet.getRowId"};
        throw lock.exceptions.createException(6004, params);
    }

    public RowId getRowId(int p0) throws SQLException
    {
        String[] params = {"ResultSet.getRowId"};
        throw lock.exceptions.createException(6004, params);
    }

    public SQLXML getSQLXML(String p0) throws SQLException
    {
        String[] params = {"ResultSet.getSQLXML"};
        throw lock.exceptions.createException(6004, params);
    }

    public SQLXML getSQLXML(int p0) throws SQLException
    {
        String[] params = {"ResultSet.getSQLXML"};
        throw lock.exceptions.createException(6004, params);
    }

    public String getNString(String p0) throws SQLException
    {
        String[] params = {"ResultSet.getNString"};
        throw lock.exceptions.createException(6004, params);
    }

    public String getNString(int p0) throws SQLException
    {
        String[] params = {"ResultSet.getNString"};
        throw lock.exceptions.createException(6004, params);
    }

    public boolean isWrapperFor(Class<?> p0) throws SQLException
    {
        return p0.isInstance(this);
    }

    public int getHoldability() throws SQLException
    {
        String[] params = {"ResultSet.getHoldability"};
        throw lock.exceptions.createException(6004, params);
    }

    public java.io.Reader getNCharacterStream(String p0) throws SQLException
    {
        String[] params = {"ResultSet.getNCharacterStream"};
        throw lock.exceptions.createException(6004, params);
    }

    public java.io.Reader getNCharacterStream(int p0) throws SQLException
    {
        String[] params = {"ResultSet.getNCharacterStream"};
        throw lock.exceptions.createException(6004, params);
    }

    public java.net.URL getURL(String p0) throws SQLException
    {
        String[] params = {"ResultSet.getURL"};
        throw lock.exceptions.createException(6004, params);
    }

    public java.net.URL getURL(int p0) throws SQLException
    {
        String[] params = {"ResultSet.getURL"};
        throw lock.exceptions.createException(6004, params);
    }

    public void updateArray(String p0, Array p1) throws SQLException
    {
        String[] params = {"ResultSet.updateArray"};
        throw lock.exceptions.createException(6004, params);
    }

    public void updateArray(int p0, Array p1) throws SQLException
    {
        String[] params = {"ResultSet.updateArray"};
        throw lock.exceptions.createException(6004, params);
    }

    public void updateAsciiStream(String p0, java.io.InputStream p1) throws SQLException
    {
        String[] params = {"ResultSet.updateAsciiStream"};
        throw lock.exceptions.createException(6004, params);
    }

    public void updateAsciiStream(String p0, java.io.InputStream p1, long p2) throws SQLException
    {
        String[] params = {"ResultSet.updateAsciiStream"};
        throw lock.exceptions.createException(6004, params);
    }

    public void updateAsciiStream(int p0, java.io.InputStream p1) throws SQLException
    {
        String[] params = {"ResultSet.updateAsciiStream"};
        throw lock.exceptions.createException(6004, params);
    }

    public void updateAsciiStream(int p0, java.io.InputStream p1, long p2) throws SQLException
    {
        String[] params = {"ResultSet.updateAsciiStream"};
        throw lock.exceptions.createException(6004, params);
    }

    public void updateBinaryStream(String p0, java.io.InputStream p1) throws SQLException
    {
        String[] params = {"ResultSet.updateBinaryStream"};
        throw lock.exceptions.createException(6004, params);
    }

    public void updateBinaryStream(String p0, java.io.InputStream p1, long p2) throws SQLException
    {
        String[] params = {"ResultSet.updateBinaryStream"};
        throw lock.exceptions.createException(6004, params);
    }

    public void updateBinaryStream(int p0, java.io.InputStream p1) throws SQLException
    {
        String[] params = {"ResultSet.updateBinaryStream"};
        throw lock.exceptions.createException(6004, params);
    }

    public void updateBinaryStream(int p0, java.io.InputStream p1, long p2) throws SQLException
    {
        String[] params = {"ResultSet.updateBinaryStream"};
        throw lock.exceptions.createException(6004, params);
    }

    public void updateBlob(String p0, Blob p1) throws SQLException
    {
        String[] params = {"ResultSet.updateBlob"};
        throw lock.exceptions.createException(6004, params);
    }

    public void updateBlob(String p0, java.io.InputStream p1) throws SQLException
    {
        String[] params = {"ResultSet.updateBlob"};
        throw lock.exceptions.createException(6004, params);
    }

    public void updateBlob(String p0, java.io.InputStream p1, long p2) throws SQLException
    {
        String[] params = {"ResultSet.updateBlob"};
        throw lock.exceptions.createException(6004, params);
    }

    public void updateBlob(int p0, Blob p1) throws SQLException
    {
        String[] params = {"ResultSet.updateBlob"};
        throw lock.exceptions.createException(6004, params);
    }

    public void updateBlob(int p0, java.io.InputStream p1) throws SQLException
    {
        String[] params = {"ResultSet.updateBlob"};
        throw lock.exceptions.createException(6004, params);
    }

    public void updateBlob(int p0, java.io.InputStream p1, long p2) throws SQLException
    {
        String[] params = {"ResultSet.updateBlob"};
        throw lock.exceptions.createException(6004, params);
    }

    public void updateCharacterStream(String p0, java.io.Reader p1) throws SQLException
    {
        String[] params = {"ResultSet.updateCharacterStream"};
        throw lock.exceptions.createException(6004, params);
    }

    public void updateCharacterStream(String p0, java.io.Reader p1, long p2) throws SQLException
    {
        String[] params = {"ResultSet.updateCharacterStream"};
        throw lock.exceptions.createException(6004, params);
    }

    public void updateCharacterStream(int p0, java.io.Reader p1) throws SQLException
    {
        String[] params = {"ResultSet.updateCharacterStream"};
        throw lock.exceptions.createException(6004, params);
    }

    public void updateCharacterStream(int p0, java.io.Reader p1, long p2) throws SQLException
    {
        String[] params = {"ResultSet.updateCharacterStream"};
        throw lock.exceptions.createException(6004, params);
    }

    public void updateClob(String p0, Clob p1) throws SQLException
    {
        String[] params = {"ResultSet.updateClob"};
        throw lock.exceptions.createException(6004, params);
    }

    public void updateClob(String p0, java.io.Reader p1) throws SQLException
    {
        String[] params = {"ResultSet.updateClob"};
        throw lock.exceptions.createException(6004, params);
    }

    public void updateClob(String p0, java.io.Reader p1, long p2) throws SQLException
    {
        String[] params = {"ResultSet.updateClob"};
        throw lock.exceptions.createException(6004, params);
    }

    public void updateClob(int p0, Clob p1) throws SQLException
    {
        String[] params = {"ResultSet.updateClob"};
        throw lock.exceptions.createException(6004, params);
    }

    public void updateClob(int p0, java.io.Reader p1) throws SQLException
    {
        String[] params = {"ResultSet.updateClob"};
        throw lock.exceptions.createException(6004, params);
    }

    public void updateClob(int p0, java.io.Reader p1, long p2) throws SQLException
    {
        String[] params = {"ResultSet.updateClob"};
        throw lock.exceptions.createException(6004, params);
    }

    public void updateNCharacterStream(String p0, java.io.Reader p1) throws SQLException
    {
        String[] params = {"ResultSet.updateNCharacterStream"};
        throw lock.exceptions.createException(6004, params);
    }

    public void updateNCharacterStream(String p0, java.io.Reader p1, long p2) throws SQLException
    {
        String[] params = {"ResultSet.updateNCharacterStream"};
        throw lock.exceptions.createException(6004, params);
    }

    public void updateNCharacterStream(int p0, java.io.Reader p1) throws SQLException
    {
        String[] params = {"ResultSet.updateNCharacterStream"};
        throw lock.exceptions.createException(6004, params);
    }

    public void updateNCharacterStream(int p0, java.io.Reader p1, long p2) throws SQLException
    {
        String[] params = {"ResultSet.updateNCharacterStream"};
        throw lock.exceptions.createException(6004, params);
    }

    public void updateNClob(String p0, NClob p1) throws SQLException
    {
        String[] params = {"ResultSet.updateNClob"};
        throw lock.exceptions.createException(6004, params);
    }

    public void updateNClob(String p0, java.io.Reader p1) throws SQLException
    {
        String[] params = {"ResultSet.updateNClob"};
        throw lock.exceptions.createException(6004, params);
    }

    public void updateNClob(String p0, java.io.Reader p1, long p2) throws SQLException
    {
        String[] params = {"ResultSet.updateNClob"};
        throw lock.exceptions.createException(6004, params);
    }

    public void updateNClob(int p0, NClob p1) throws SQLException
    {
        String[] params = {"ResultSet.updateNClob"};
        throw lock.exceptions.createException(6004, params);
    }

    public void updateNClob(int p0, java.io.Reader p1) throws SQLException
    {
        String[] params = {"ResultSet.updateNClob"};
        throw lock.exceptions.createException(6004, params);
    }

    public void updateNClob(int p0, java.io.Reader p1, long p2) throws SQLException
    {
        String[] params = {"ResultSet.updateNClob"};
        throw lock.exceptions.createException(6004, params);
    }

    public void updateNString(String p0, String p1) throws SQLException
    {
        String[] params = {"ResultSet.updateNString"};
        throw lock.exceptions.createException(6004, params);
    }

    public void updateNString(int p0, String p1) throws SQLException
    {
        String[] params = {"ResultSet.updateNString"};
        throw lock.exceptions.createException(6004, params);
    }

    public void updateRef(String p0, Ref p1) throws SQLException
    {
        String[] params = {"ResultSet.updateRef"};
        throw lock.exceptions.createException(6004, params);
    }

    public void updateRef(int p0, Ref p1) throws SQLException
    {
        String[] params = {"ResultSet.updateRef"};
        throw lock.exceptions.createException(6004, params);
    }

    public void updateRowId(String p0, RowId p1) throws SQLException
    {
        String[] params = {"ResultSet.updateRowId"};
        throw lock.exceptions.createException(6004, params);
    }

    public void updateRowId(int p0, RowId p1) throws SQLException
    {
        String[] params = {"ResultSet.updateRowId"};
        throw lock.exceptions.createException(6004, params);
    }

    public void updateSQLXML(String p0, SQLXML p1) throws SQLException
    {
        String[] params = {"ResultSet.updateSQLXML"};
        throw lock.exceptions.createException(6004, params);
    }

    public void updateSQLXML(int p0, SQLXML p1) throws SQLException
    {
        String[] params = {"ResultSet.updateSQLXML"};
        throw lock.exceptions.createException(6004, params);
    }
}

/*
 * Answers JDBC column metadata for a result set by reading fields of a ColumnList that it takes
 * from the result set once, at construction. Every per-column getter first checks that the source
 * is still open, then that the column number is valid, then reads one field of that column's
 * entry. The list object is shared by reference with the result set, not copied. The source must
 * be a CursorResultSet or a ResultSetImpl.
 */
package com.microsoft.jdbc.base;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public final class BaseResultSetMetaData implements ResultSetMetaData
{

    private static String revision =
        "$Revision:   1.6.1.0  $";

    /**
     * The result set this metadata describes; its runtime type picks the cast used in loadColumns
     * and ensureReady.
     */
    protected Object source;
    protected ColumnList columns;
    ExceptionGenerator exceptionGenerator;

    /**
     * Columns are loaded immediately, so the source must already hold its column list when this
     * constructor runs.
     */
    protected BaseResultSetMetaData(
        Object rs, 
        ExceptionGenerator exceptionGenerator)
    {
        source = rs;
        this.exceptionGenerator = exceptionGenerator;
        loadColumns();
    }


    public String getCatalogName(int column) throws SQLException
    {

        // The open check comes before the index check, so a closed result set reports that error
        // even for a bad column number.
        ensureReady();
        checkColumn(column);
        return columns.getColumn(column).catalogName;
    }

    public String getColumnClassName(int column) throws SQLException
    {

        ensureReady();
        checkColumn(column);
        // Derives the Java class name from the column's SQL type code through SqlValue.
        return SqlValue.sqlTypeToClassName(
            columns.getColumn(column).type);
    }

    public int getColumnCount() throws SQLException
    {

        ensureReady();
        // Only the open check applies here, since no column number is involved.
        return columns.getCount(1);
    }

    public int getColumnDisplaySize(int column) throws SQLException
    {

        ensureReady();
        checkColumn(column);
        return columns.getColumn(column).displaySize;
    }

    public String getColumnLabel(int column) throws SQLException
    {

        ensureReady();
        checkColumn(column);
        return columns.getColumn(column).label;
    }

    public String getColumnName(int column) throws SQLException
    {

        ensureReady();
        checkColumn(column);
        return columns.getColumn(column).name;
    }

    public int getColumnType(int column) throws SQLException
    {


        ensureReady();
        checkColumn(column);
        return columns.getColumn(column).type;
    }
    public String getColumnTypeName(int column) throws SQLException
    {


        ensureReady();
        checkColumn(column);
        return columns.getColumn(column).typeName;
    }


    public int getPrecision(int column) throws SQLException
    {


        ensureReady();
        checkColumn(column);
        return columns.getColumn(column).precision;
    }

    public int getScale(int column) throws SQLException
    {


        ensureReady();
        checkColumn(column);
        return columns.getColumn(column).scale;
    }

    public String getSchemaName(int column) throws SQLException
    {


        ensureReady();
        checkColumn(column);
        return columns.getColumn(column).schemaName;
    }

    public String getTableName(int column) throws SQLException
    {


        ensureReady();
        checkColumn(column);
        return columns.getColumn(column).tableName;
    }

    public boolean isAutoIncrement(int column) throws SQLException
    {


        ensureReady();
        checkColumn(column);
        return columns.getColumn(column).autoIncrement;
    }

    public boolean isCaseSensitive(int column) throws SQLException
    {


        ensureReady();
        checkColumn(column);
        return columns.getColumn(column).caseSensitive;
    }

    public boolean isCurrency(int column) throws SQLException
    {


        ensureReady();
        checkColumn(column);
        return columns.getColumn(column).currency;
    }

    public boolean isDefinitelyWritable(int column) throws SQLException
    {


        ensureReady();
        checkColumn(column);
        return columns.getColumn(column).definitelyWritable;
    }

    public int isNullable(int column) throws SQLException
    {


        ensureReady();
        checkColumn(column);
        // Returns the stored int nullability value as is, in the form ResultSetMetaData defines
        // for isNullable.
        return columns.getColumn(column).nullable;
    }

    public boolean isReadOnly(int column) throws SQLException
    {


        ensureReady();
        checkColumn(column);
        return columns.getColumn(column).readOnly;
    }

    public boolean isSearchable(int column) throws SQLException
    {


        ensureReady();
        checkColumn(column);
        return columns.getColumn(column).searchable;
    }

    public boolean isSigned(int column) throws SQLException
    {


        ensureReady();
        checkColumn(column);
        return columns.getColumn(column).signed;
    }

    public boolean isWritable(int column) throws SQLException
    {


        ensureReady();
        checkColumn(column);
        return columns.getColumn(column).writable;
    }

    /**
     * Any source that is not a CursorResultSet is cast to ResultSetImpl, so another type fails
     * here with ClassCastException during construction.
     */
    private void loadColumns()
    {
        if (source instanceof CursorResultSet)
        {
            columns =
                ((CursorResultSet)source).
                columns;
        } else
        {
            columns =
                ((ResultSetImpl)source).columns;
        }
    }

    /**
     * Delegates to the source's checkOpen, using the same type split as loadColumns.
     */
    private void ensureReady() throws SQLException
    {
        if (source instanceof CursorResultSet)
        {
            ((CursorResultSet)source).
                checkOpen();
        } else
        {
            ((ResultSetImpl)source).checkOpen();
        }
    }

    /**
     * Column numbers the list does not accept raise error 6007 with the number as its message
     * parameter, e.g. a rejected column 9 is reported with parameter "9".
     */
    private void checkColumn(int column) throws SQLException
    {



        if (!columns.isValidColumn(column))
        {




            Integer pos = new Integer(column);
            String[] params = { pos.toString() };
            throw exceptionGenerator.createException(
                6007, params);
        }
    }

    /* JDBC 4 */
    public <T> T unwrap(Class<T> p0) throws SQLException
    {
        // Returns this object when it is an instance of the requested type, such as
        // ResultSetMetaData; any other type gets error 6004 naming this method.
        if (p0.isInstance(this)) return p0.cast(this);
        String[] params = {"ResultSetMetaData.unwrap"};
        throw exceptionGenerator.createException(6004, params);
    }

    public boolean isWrapperFor(Class<?> p0) throws SQLException
    {
        // Matches unwrap: true exactly when unwrap would return this object rather than throw.
        return p0.isInstance(this);
    }
}

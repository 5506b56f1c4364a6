package com.microsoft.jdbc.base;

/* Stands in for the driver core's CursorBase (not in the fragment): a helper over a result's cursor, its columns and its listener. */
public class CursorBase {
    protected CursorListener listener;
    protected Cursor cursor;
    protected ColumnList columns;
}

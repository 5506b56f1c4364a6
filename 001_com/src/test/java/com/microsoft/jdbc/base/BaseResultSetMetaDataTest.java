package com.microsoft.jdbc.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import org.junit.Test;

public class BaseResultSetMetaDataTest {
    private final ExceptionGenerator ex;
    private final ResultSetImpl results;
    private final ResultSetMetaData meta;

    public BaseResultSetMetaDataTest() throws SQLException {
        ex = new ExceptionGenerator("com.microsoft.jdbc.base.Messages");
        ColumnList columns = new ColumnList();
        ColumnDescriptor id = new ColumnDescriptor(Types.INTEGER);
        id.name = "ID";
        id.label = "id";
        id.signed = true;
        id.nullable = ResultSetMetaData.columnNoNulls;
        columns.add(id);
        ColumnDescriptor title = new ColumnDescriptor(Types.VARCHAR);
        title.name = "TITLE";
        title.label = "title";
        title.displaySize = 128;
        columns.add(title);
        ColumnDescriptor rowKey = new ColumnDescriptor(Types.BINARY);
        rowKey.visible = false;
        columns.add(rowKey);
        results = new ResultSetImpl(columns, ex);
        meta = results.getMetaData();
    }

    @Test
    public void describesTheVisibleColumns() throws SQLException {
        assertEquals(2, meta.getColumnCount());
        assertEquals("ID", meta.getColumnName(1));
        assertEquals("title", meta.getColumnLabel(2));
        assertEquals(Types.VARCHAR, meta.getColumnType(2));
        assertEquals("java.lang.Integer", meta.getColumnClassName(1));
        assertEquals("java.lang.String", meta.getColumnClassName(2));
        assertEquals(128, meta.getColumnDisplaySize(2));
        assertTrue(meta.isSigned(1));
        assertFalse(meta.isSigned(2));
        assertEquals(ResultSetMetaData.columnNoNulls, meta.isNullable(1));
    }

    @Test
    public void refusesAHiddenOrMissingColumnAndAClosedResult() throws SQLException {
        for (int column : new int[] {0, 3}) {
            try {
                meta.getColumnName(column);
                fail();
            } catch (SQLException e) {
                assertEquals("6007 " + column, e.getMessage());
            }
        }
        results.closed = true;
        try {
            meta.getColumnCount();
            fail();
        } catch (SQLException e) {
            assertEquals("6010", e.getMessage());
        }
    }
}

package com.microsoft.jdbc.base;

/* Stand-in for the driver core's ColumnDescriptor: what a result column is (name, type, sizes and flags). */
public class ColumnDescriptor {
    public String name;
    public String label;
    public String typeName;
    public String catalogName;
    public String schemaName;
    public String tableName;
    public int type;
    public int length;
    public int displaySize;
    public int precision;
    public int scale;
    public int nullable = java.sql.ResultSetMetaData.columnNullableUnknown;
    public boolean updatable;
    public boolean signed;
    public boolean visible = true;
    public boolean sortable;
    public boolean autoIncrement;
    public boolean caseSensitive;
    public boolean currency;
    public boolean definitelyWritable;
    public boolean readOnly;
    public boolean searchable;
    public boolean writable;

    public com.microsoft.util.DataEncoding binaryFormat;

    public ColumnDescriptor(int type) {
        this.type = type;
    }

    /* the encoding of a binary column's string form; null: hexadecimal digits */
    public com.microsoft.util.DataEncoding getBinaryFormat() {
        return binaryFormat;
    }
}

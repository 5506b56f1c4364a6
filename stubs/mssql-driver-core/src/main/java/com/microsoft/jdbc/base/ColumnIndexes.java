package com.microsoft.jdbc.base;

/* Stand-in for the driver core's ColumnIndexes: the result columns that a catalog query fills. */
public class ColumnIndexes {
    public int[] indexes;

    public ColumnIndexes(int[] indexes) {
        this.indexes = indexes;
    }
}

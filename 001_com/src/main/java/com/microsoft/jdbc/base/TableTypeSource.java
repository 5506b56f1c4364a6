package com.microsoft.jdbc.base;

/* Stands in for the driver core's TableTypeSource (not in the fragment): the table types that getTableTypes lists without a query. */
public class TableTypeSource {
}

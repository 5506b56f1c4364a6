package com.microsoft.jdbc.base;

import java.util.ArrayList;
import java.util.List;

/* Stand-in for the driver core's ColumnList: the columns of a result, numbered from 1;
 * indexOf answers 0 for a name it does not hold; getCount(1) counts the visible ones, any other kind all of them. */
public class ColumnList {
    private final List<ColumnDescriptor> columns = new ArrayList<ColumnDescriptor>();

    public void add(ColumnDescriptor column) {
        columns.add(column);
    }

    public ColumnDescriptor getColumn(int index) {
        return columns.get(index - 1);
    }

    public int indexOf(String name) {
        for (int i = 0; i < columns.size(); i++) {
            if (columns.get(i).label != null && columns.get(i).label.equalsIgnoreCase(name)) return i + 1;
        }
        for (int i = 0; i < columns.size(); i++) {
            if (columns.get(i).name != null && columns.get(i).name.equalsIgnoreCase(name)) return i + 1;
        }
        return 0;
    }

    public int getCount(int kind) {
        if (kind != 1) return columns.size();
        int n = 0;
        for (ColumnDescriptor c : columns) {
            if (c.visible) n++;
        }
        return n;
    }

    public boolean isValidColumn(int index) {
        return index >= 1 && index <= getCount(1);
    }

    public boolean isValid(int index) {
        return index >= 1 && index <= columns.size();
    }
}

// Stand-in for the DB beans' result column description (not served by any registry).
package com.ibm.db.beans;

public class DBSelectMetaData {
    private final String[] labels;

    DBSelectMetaData(String[] labels) {
        this.labels = labels;
    }

    /** The 1-based number of the column with this label (case ignored). */
    public int getColumnNumber(String name) {
        for (int i = 0; i < labels.length; i++) {
            if (labels[i].equalsIgnoreCase(name)) {
                return i + 1;
            }
        }
        throw new IndexOutOfBoundsException("No column " + name);
    }
}

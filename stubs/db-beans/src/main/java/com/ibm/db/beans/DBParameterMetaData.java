// Stand-in for the DB beans' parameter descriptions (not served by any registry): one entry per
// parameter marker of the statement's command.
package com.ibm.db.beans;

public class DBParameterMetaData {
    private final String[] names;
    private final int[] modes;
    private final int[] types;

    DBParameterMetaData(int count) {
        names = new String[count];
        modes = new int[count];
        types = new int[count];
    }

    /** Describes the parameter at position (1-based); error 303 if that position is described already. */
    public void setParameter(int position, String name, int mode, int type, String typeName) throws DBException {
        if (position < 1 || position > names.length) {
            throw new DBException("Parameter position " + position + " is not in the command", 302);
        }
        if (names[position - 1] != null) {
            throw new DBException("Parameter position " + position + " already defined", 303);
        }
        names[position - 1] = name;
        modes[position - 1] = mode;
        types[position - 1] = type;
    }

    public int getParameterCount() {
        return names.length;
    }

    int getParameterType(int position) {
        return types[position - 1];
    }
}

package com.microsoft.jdbc.base;

import java.sql.SQLWarning;

/* Stand-in for the driver core's SqlWarningChain: the warnings of a result set, on top of its connection's. */
public class SqlWarningChain {
    private final Object context;
    private SQLWarning warnings;

    public SqlWarningChain(Object context) {
        this.context = context;
    }


    public SQLWarning getWarnings() {
        return warnings;
    }

    public void clear() {
        warnings = null;
    }
}

package com.microsoft.jdbc.base;

import java.sql.SQLException;
import java.util.Vector;

/* Stand-in for the driver core's TokenVisitor: called for each token of a walk; false stops it. */
public abstract class TokenVisitor {
    public Vector results = new Vector();

    public abstract boolean visitToken(Token t, int callType) throws SQLException;
}

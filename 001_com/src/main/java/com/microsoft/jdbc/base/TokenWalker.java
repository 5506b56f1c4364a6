package com.microsoft.jdbc.base;

import java.sql.SQLException;

/* Stands in for the driver core's TokenWalker (not in the fragment): visits a token, its children and the tokens after it, in order,
 * until the visitor answers false; callType is the depth of the token's call. */
public class TokenWalker {
    private TokenVisitor visitor;
    private ExceptionGenerator exceptionGenerator;

    public void setVisitor(TokenVisitor visitor) {
        this.visitor = visitor;
    }

    public void setExceptionGenerator(ExceptionGenerator exceptionGenerator) {
        this.exceptionGenerator = exceptionGenerator;
    }

    public boolean walk(Token first) throws SQLException {
        return walk(first, 0);
    }

    private boolean walk(Token t, int callType) throws SQLException {
        for (; t != null; t = t.next) {
            if (!visitor.visitToken(t, callType)) return false;
            if (t.child != null && !walk(t.child, callType + 1)) return false;
        }
        return true;
    }
}

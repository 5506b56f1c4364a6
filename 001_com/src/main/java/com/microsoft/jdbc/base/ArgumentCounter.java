/*
 * Walks a token chain with a TokenWalker, with this object as its visitor, and counts top-level
 * arguments after a kind-12 token, while recording each other text token with its zero-based
 * argument index.
 */
package com.microsoft.jdbc.base;

import java.sql.SQLException;

public class ArgumentCounter extends TokenVisitor {

    private static String revision =
        "$Revision:   1.0.1.0  $";

	private int commaCount;
	private int depth;
	private int anchor; 
	/**
	 * Returns 0 when no kind-12 token is met, otherwise one plus the commas seen at depth 0; all
	 * counting state is reset on each call.
	 */
	public int countArguments(Token firstToken, ExceptionGenerator exceptionGenerator) throws SQLException {
        TokenWalker w = new TokenWalker();
        depth = -1;
        commaCount = 0;
        anchor = -1;
        w.setExceptionGenerator(exceptionGenerator);
        w.setVisitor(this);
        w.walk(firstToken);
        return commaCount;
	}
	
    /**
     * The kind-12 token anchors counting on its call type; later tokens of that same call type
     * return false and are neither counted nor recorded.
     */
    public boolean visitToken(Token t, int callType) throws SQLException
    {
        boolean retval = true;

        if (t.kind ==
            12)
        {
            depth = 0;
            commaCount = 1;
            anchor = callType;
        }
        else if (anchor == callType) {retval = false;}
		else if (t.text != null && commaCount != -1)
		{
			char firstChar = t.text.charAt(0);
			if (firstChar == '(')
					depth++;
				else if (firstChar == ')')
					depth--;
			if (t.text.charAt(0) == ',' && depth == 0)
				commaCount++;
			else {
			    results.addElement(new Integer(commaCount-1));
				results.addElement(t);
			}
		}
        return retval;
    }
}

/*
 * Produces tokens by running the character source through the lexer tables and keeping the longest
 * match. Each pass starts at state 0 of the active table, advances until no transition exists, and
 * remembers the last entry flagged pop and where it ended. That entry decides whether the text is
 * discarded, returned as a token, or classified as a word. Its mark and save flags switch the
 * table stack before the next pass. accept and validate are hooks that decide whether a built
 * token is kept.
 */
package com.microsoft.jdbc.vprt;

public class Scanner
{
	private static String revision="$Revision:   1.2.1.0  $";
	public int state;
	/**
	 * One-element array so acceptsChar can rewrite the character in place.
	 */
	public char[] buf;
	public LexTables table;
	public CharSource source;

	public Scanner(LexTables t, CharSource s)
	{
		table = t;
		source = s;
		buf = new char[1];
	}

	/**
	 * Returning false makes scan drop the token and scan again.
	 */
	public boolean accept(Token token)
	{
		return true;
	}

	public CharSource getSource() {
		return source;
	}

	/**
	 * As written, validate rejects every token built without a pop-flagged entry, so that text is
	 * committed away.
	 */
	public boolean validate(Token token) {
		return false;
	}

	public Token scan( )
	{
		Token result = null;

		while (true)
		{
		// Every pass restarts at state 0 of whichever table is now on top of the stack.
		state = 0;
		boolean fed = false;
		Position end = null;

		// Stays the deciding entry if no later state carries the pop flag.
		ActionEntry entry = table.getAction(state);
		
                 if (entry.isPop())
                         source.mark();

		while (source.advance( ))
                 {
                        fed = true;

                        buf[0] = source.getChar( );
                        // A character inside a class is replaced by the class's lowChar before the
                        // transition; other characters pass through unchanged.
                        table.acceptsChar(buf);

                        state = table.transition(state, buf[0]);

			// The character that found no transition is already consumed; reset(end) later rewinds
			// the source to before it.
			if (state == -1)
                                break;

                        ActionEntry next = table.getAction(state);

                        // Remember the last accepting entry and where it ended
                        if (next.isPop())
                        {
                                // end marks the position just after the longest match seen so far.
                                end = source.mark();
                                entry = next;
                        }

                        if (next.isShift())
                                source.mark();
                    }
			
		// Nothing could be read, so end of input returns null.
		if (!fed)
			return result;

                // Shortens the match by one character before it is used.
                if (entry.isPush())
                        source.retreat(end);

                // Return entries consume their text without producing a token, then switch tables
                // and scan on.
                if (entry.isReturn())
                {
                        source.reset(end);

                        if (entry.isMark() &&
                            entry.isSave())
                                table.replaceState(entry.getAction());
                        else if (entry.isMark())
                                table.pop( );
                        else if (entry.isSave())
                                table.pushState(entry.getAction());
                        continue;
                }

                // Without a pop entry there is no remembered match, so the whole window read so
                // far becomes the candidate.
                if (!(entry.isPop()))
                {
                    result = new Token(source);

                    if (!validate(result))
                    {
                        source.commitToken();
                        result = null;
                        continue;
                    }
                    else
			break;
                }

                // The last accepting entry yields the token

                if (entry.isMark() &&
                    entry.isSave())
                        table.replaceState(entry.getAction());
                else if (entry.isMark())
                        table.pop();
                else if (entry.isSave())
                        table.pushState(entry.getAction());

                 // Drops the token's first character, but only when both the count and the column
                 // are nonzero.
                 if (entry.isReduce())
                 {
                         if (source.getCharCount() != 0 &&
                             source.getColumn() != 0 )
                        source.skipChar(end);
                 }

                 // The kind comes from the entry's state and the text runs from the token start to
                 // end.
                 result = new Token(source, entry, end);

                 // A matching reserved word replaces the kind set from the entry.
                 if (entry.isSkip())
                         table.classify(result);

                 // Characters read beyond end are re-read by the next scan.
                 source.reset(end);

                 if (!accept(result)) {
                         result = null;
                         continue;
                 }
                 else break;
         } // while(true)

	return result;
	}

	public LexTables getTable() {
		return table;
        }
}

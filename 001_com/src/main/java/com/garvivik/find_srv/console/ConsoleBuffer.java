/*
 * Holds console output as a linked list of ConsoleLine nodes running from head to tail. addLine
 * feeds it one line at a time, and takeLines drains it from the head. The count is capped at
 * MAX_LINES, and any add that goes over drops the oldest lines.
 */
package com.garvivik.find_srv.console;

public class ConsoleBuffer
{
    private static ConsoleBuffer instance = null;

    private static ConsoleLine head = new ConsoleLine();
    private static ConsoleLine tail = null;

    private static Object lock = new Object();
    private static int lineCount = 0;
    private static final int MAX_LINES = 10000;

    public static void addStackTrace( StackTraceElement[] elem )
    {
	for(int ii = 0; ii < elem.length; ii++)
	{
	    addLine( elem[ii].toString() );
	}
    }

    public synchronized static void addLine( String line )
    {
	if( line != null )
	{
	    // Only the first call finds tail null; it then starts at the empty head node created with
	    // the class.
	    if( tail == null ) { tail = head; }

	    // An emptied node, such as the last one removeLines leaves behind, is refilled in place
	    // instead of a new node being added.
	    if( tail.text == null ) { tail.text = line; }
	    else
	    {
		if( tail.next == null )
		{
		    tail.next = new ConsoleLine();
		    tail = tail.next;
		    tail.text = line;
		}
	    }

	    synchronized( lock ) { lineCount++; }

	    // For example, the add that makes 10001 lines removes 1 line from the head.
	    if( lineCount > MAX_LINES )
	    {
		removeLines( lineCount - MAX_LINES, true);
	    }
	}
    }

    /**
     * Removes and returns up to the given number of oldest lines, each ending in a newline, or
     * returns null when the buffer is empty.
     */
    public synchronized static String takeLines( int lines )
    {
	return( removeLines( lines, false ) ); 
    }

    /* Removes up to the given number of lines from the head of the buffer.
     * When trimming an overfull buffer, the last remaining node is filled
     * with a notice that lines were deleted.
     */
    private static String removeLines( int lines, boolean isTail )
    {
	StringBuffer ca = new StringBuffer("");
	ConsoleLine tmp = head;

	if( tmp.text == null ) { ca = null; }
	else
	{
	    while( (tmp.text != null) && (lines > 0) )
	    {
		lines--;
		ca.append( tmp.text +  "\n" );
		tmp.text = null;
		synchronized( lock ) { lineCount--; }
		// The last node is never unlinked, so head always refers to a node that addLine can
		// refill.
		if( tmp.next != null )
		{
		    head = tmp.next;
		    tmp.next = null;
		    tmp = head;
		}
		else
		{
		    if( isTail ) { tmp.text = "BUFFER TOO LONG. LINES WERE DELETED"; }
		}
	    }
	}

	if( ca != null ) { return( ca.toString() ); }
	else             { return( null ); }
    }
}

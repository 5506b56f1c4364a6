/*
 * Writes each message to standard output, to the in-memory ConsoleBuffer and to a log file under
 * FIND_LOG, with a second file for search messages. The first logging call opens the files lazily,
 * as do openLogFiles and init, and the writers are static and shared by every caller. logOpened
 * keeps the files from being opened twice. rotateLogsIfNewDay switches both writers to new files
 * when the calendar day changes, and it relies on lastLogDate, which only openLogFiles and the
 * rotation set. The short names near the end forward to the same calls.
 */
package com.garvivik.find_srv;

import com.garvivik.find_srv.console.ConsoleBuffer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class AppLog
{

    /**
     * Set true after the first open attempt even when that attempt fails, so a failed open is not
     * retried on every message.
     */
    public static boolean logOpened = false;
    public static boolean loggingEnabled = true;
    public static PrintWriter logWriter = null;
    public static PrintWriter searchWriter = null;

    public static synchronized void openLogFiles()
    {
	String path = "FIND_LOG";
	File logDir = new File( path );
	logDir.mkdirs();

	String logbase = File.separator + "log-";
	
	int fileCounter = 1;
	lastLogDate = new java.util.Date( System.currentTimeMillis());
	GregorianCalendar gc = new java.util.GregorianCalendar();
	gc.setTime( lastLogDate );
	// Hours and minutes are joined with no padding or separator, so 9:05 gives "95". The counter
	// is then appended directly, giving "..._951.log" for counter 1.
	String stamp = "" + gc.get( Calendar.YEAR ) + "-" + (gc.get( Calendar.MONTH )+1) + "-" + gc.get( Calendar.DAY_OF_MONTH ) + "_" + lastLogDate.getHours()+lastLogDate.getMinutes() ;

	File logFile;
	File searchFile;
	// Raises the counter until the main log name is unused. The search file gets the same counter,
	// so the two files of one run share a stamp and number.
	do
	{
	    logFile= new File( path+logbase+stamp + fileCounter+ ".log" );
	    searchFile= new File( path + logbase + stamp + fileCounter+"_SEARCH.log" );
	    fileCounter++;
	}	while( logFile.exists() );

	if( ! logOpened ) { try {
	    logWriter = new PrintWriter(new FileOutputStream( logFile ));
	    searchWriter = new PrintWriter(new FileOutputStream( searchFile ));
	    } catch( Exception e ) { logWriter = null; logOpened = true; logException( e); }   }

	logOpened = true;
    }

    public static void closeLogs()
    {
	if( (logWriter != null) ) { logWriter.close(); }
	if( (searchWriter != null) ) { searchWriter.close(); }
    }

    public static void logMessage( String msg )
    {
	// Opens the files on first use, so callers need no setup before logging.
	if( ! logOpened ) { openLogFiles(); }

	System.out.println(msg);
	ConsoleBuffer.addLine( msg );

	// Flushing after every line keeps the file current even if the process stops without
	// closeLogs.
	if( (logOpened & (logWriter != null)) ) { logWriter.println( msg ); logWriter.flush(); }
    }

    public static void logSearchMessage( String msg )
    {
	if( ! logOpened ) { openLogFiles(); }

	System.out.println(msg);
	ConsoleBuffer.addLine( msg );

	if( (logOpened & (logWriter != null)) ) { searchWriter.println( msg ); searchWriter.flush(); }
    }

    public static void printMessage( String msg )
    {
	System.out.println(msg);
    }

    public static void logException( Exception ex )
    {
	if( ! logOpened ) { openLogFiles(); }

	ex.printStackTrace();
	ConsoleBuffer.addStackTrace( ex.getStackTrace() );
	if( (logOpened & (logWriter != null)) ) { ex.printStackTrace( logWriter ); logWriter.flush(); }
    }

    public static void logSearchException( Exception ex )
    {
	if( ! logOpened ) { openLogFiles(); }

	ex.printStackTrace();
	ConsoleBuffer.addStackTrace( ex.getStackTrace() );
	if( (logOpened & (logWriter != null)) ) { ex.printStackTrace( searchWriter ); searchWriter.flush(); }
    }

    /**
     * Time of the last open or rotation. openLogFiles must run before rotateLogsIfNewDay, which
     * reads it.
     */
    static java.util.Date lastLogDate;
    
    public static void rotateLogsIfNewDay()
    {
	String path = "FIND_LOG";
	File logDir = new File( path );
	logDir.mkdirs();

	String logbase = File.separator + "log-";
	
	int fileCounter = 1;
	java.util.Date d = new java.util.Date( System.currentTimeMillis());
	java.util.Calendar gc = new GregorianCalendar();
	gc.setTime( lastLogDate );
	// Year times 1000 plus day of year gives one number per day, so day 45 becomes year*1000+45.
	// Day of year never exceeds 366, so two different days never share a number.
	int prevDow = gc.get(Calendar.YEAR) * 1000 + gc.get(Calendar.DAY_OF_YEAR);
	gc.setTime( d );
	int currDow = gc.get(Calendar.YEAR) * 1000 + gc.get(Calendar.DAY_OF_YEAR);
	
	if( currDow != prevDow )
	{
	    lastLogDate = d;
	    String stamp = "" + gc.get( Calendar.YEAR ) + "-" + (gc.get( Calendar.MONTH )+1) + "-" + gc.get( Calendar.DAY_OF_MONTH ) + "_" + d.getHours() + d.getMinutes();

	    File logFile;
	    File searchFile;
	    do
	    {
		logFile= new File( path + logbase + stamp + fileCounter+ ".log" );
		searchFile = new File( path + logbase + stamp + fileCounter+"_SEARCH.log" );
		fileCounter++;
	    }	while( logFile.exists() );

	    // The old writers are closed before the new ones are opened, so all output after this goes
	    // to the new files.
	    try { 
		logWriter.close(); 
		searchWriter.close(); 
		logWriter = new PrintWriter(new FileOutputStream( logFile ));
		searchWriter = new PrintWriter(new FileOutputStream( searchFile ));
	    } 
	    catch( Exception e ) { logWriter = null; logException( e); } 
	}
    }

    // the names AppLog's callers use for the calls above

    public static void init() { openLogFiles(); }

    public static void close() { closeLogs(); }

    public static void flush() { if( logWriter != null ) { logWriter.flush(); } }

    public static void log( String msg ) { logMessage( msg ); }

    public static void logInfo( String msg ) { logMessage( msg ); }

    public static void info( String msg ) { logMessage( msg ); }

    public static void logDebug( String msg ) { logMessage( msg ); }

    public static void debug( String msg ) { logMessage( msg ); }

    public static void logWarning( String msg ) { logMessage( msg ); }

    public static void log( Exception ex ) { logException( ex ); }

    public static void logError( Exception ex ) { logException( ex ); }

    public static void error( Exception ex ) { logException( ex ); }
}

/*
 * Static logging facade that sends each message to Android Logcat and, once startUp has run, also
 * queues it for a background thread that appends it to a timestamped file under external storage,
 * or under the root directory when external storage is not mounted. The level argument of each
 * call is compared with logLevel, and only values at or below it pass; the e methods skip that
 * check. startUp sets the directory, prefix and queue, starts the worker and installs a crash
 * handler. shutdown stops the worker, which first drains the queue and closes the file. Callers
 * and the worker share the queue and lock on the queue object itself.
 */
package com.ellevio.lib.util.diagnotics;

import android.os.Environment;
import android.util.Log;

import com.ellevio.lib.util.SysUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Queue;
import java.util.Stack;

public class ATLog {
	// //////////////////////////////////////////////
	// Constants
	// //////////////////////////////////////////////

    private static final String TAG = ATLog.class.getSimpleName();

	// //////////////////////////////////////////////
	// Constants
	// //////////////////////////////////////////////
	
	public static final int ERROR = 0;
	/**
	 * Levels are thresholds: a call passes when its level is at most logLevel, so with logLevel
	 * set to DEBUG (2) a WARN (1) call is logged and an INFO (6) call is dropped.
	 */
	public static final int WARN = 1;
	public static final int DEBUG = 2;

    /**
     * L1 has the same value 2 as DEBUG, so L1 through L4 fall between DEBUG and INFO in verbosity.
     */
    public static final int L1 = 2;
    public static final int L2 = 3;
    public static final int L3 = 4;
    public static final int L4 = 5;

	public static final int INFO = 6;
	
	public static final int INTER = 7;
	public static final int IO = 8;
	
	public static final int DUMP = 9;
	
	// //////////////////////////////////////////////
	// Variables
	// //////////////////////////////////////////////

	private static volatile int logLevel = ERROR;

    /**
     * Created by startUp and set to null by shutdown; while it is null, messages reach Logcat
     * only. Callers and the worker synchronize on this object, not on queueLock.
     */
    private static volatile Queue<LogEntry> logQueue;
    /**
     * Taken only by shutdown while it stops and joins the worker; the enqueue paths do not take
     * it.
     */
    private static final Object queueLock = new Object();

	private static volatile Thread logThread = null;
	/**
	 * Loop flag for the worker; clearing it makes the worker drain the queue and close the file
	 * before it exits.
	 */
	private static volatile boolean running = false;

	private interface Listener {
	}
	;
	
	/**
	 * Directory relative to the storage root; getLogDirectory rewrites this field in place so that
	 * it starts and ends with a slash.
	 */
	private static String logDir = "";
	private static String logPrefix = "";

	/**
	 * Opened lazily by writeLog2 on the first entry and closed by the worker when it exits.
	 */
	private static volatile BufferedWriter logWriter = null;

	/**
	 * Handler that was installed before ours; UncaughtHandler passes each crash on to it after
	 * logging.
	 */
	private static Thread.UncaughtExceptionHandler defaultHandler = null; 
	
	/**
	 * Stack of listeners; popListener always leaves the bottom one in place.
	 */
	private static volatile Stack<Listener> listeners = null;
	
	/**
	 * Overloads without a level start at ERROR, so only error calls pass until setLogLevel raises
	 * the threshold.
	 */
	public static void startUp(String path, String prefix) {
		startUp(ERROR, path, prefix, null);
	}
	
	public static void startUp(String path, String prefix, Listener listener) {
		startUp(ERROR, path, prefix, listener);
	}
	
	public static void startUp(int level, String path, String prefix) {
		startUp(level, path, prefix, null);
	}
	
	public static void startUp(int level, String path, String prefix, Listener listener) {

		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// The instanceof check stops a second startUp from wrapping our own handler and
		// overwriting the saved previous one.
		if( !(current instanceof UncaughtHandler) ) {
			defaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(new UncaughtHandler());
		}
		
		if( listener != null ) {
			synchronized (listeners) {
				listeners = new Stack<Listener>();
				listeners.push(listener);
			}
		}
		
		logDir = path;
		logPrefix = prefix;

		logLevel = level;
		// The queue is assigned before the worker starts, so the worker normally finds it set; the
		// worker also sleeps and retries while it is null.
		logQueue = new LinkedList<LogEntry>();
		running = true;
		logThread = new Thread(logTask);
		logThread.start();

		logInfo(TAG, String.format("INFO. startUp([%s], [%s])", path, prefix));
	}
	
	public static void shutdown( ) {
		
		// Nothing to do when the logger was never started or has already been shut down.
		if( logThread == null && logQueue == null ) return;
		
		if( logThread != null ) {
			synchronized (queueLock) {
				if( logThread.isAlive() ) {
					// Clearing the flag and then joining waits until the worker has written every
					// queued entry and closed the file.
					running = false;
					try { logThread.join(); } 
					catch (InterruptedException ie) { Thread.currentThread().interrupt(); }
				}
			}
			
			logThread = null;
		}
		
		if( listeners != null ) {
			
			synchronized (listeners) {
				listeners.clear();
			}
			
		}		
		
		// Nulled only after the join, once the drain has finished; from then on, calls reach
		// Logcat only.
		logQueue = null;
		
		logInfo(TAG, "INFO. shutdown()");
		
	}
	
	public static void pushListener(Listener listener) {
		if( listener == null ) return;
		
		if( listeners != null ) {
			synchronized(listeners) {
				listeners.push(listener);
			}
		}
	}
	
	public static void popListener() {
		if( listeners == null ) return;
		
		synchronized (listeners) {
			// The bottom listener is never popped.
			if( listeners.size() <= 1 ) return;
			listeners.pop();			
		}
		
	} 
	
	public static String getFileName() {
		// Index 0 of a fresh stack trace is this method, so index 1 is the frame that called it;
		// the three getters below use the same frame.
		return new Throwable().getStackTrace()[1].getFileName();
	}
	
	public static int getLineNumber() {
		return new Throwable().getStackTrace()[1].getLineNumber();
	}
	
	public static String getClassName() {
		return new Throwable().getStackTrace()[1].getClassName();
	}

	public static String getMethodName() {
		return new Throwable().getStackTrace()[1].getMethodName();
	}

	public static int getLogLevel( ) {
		return logLevel;
	}

	public static void setLogLevel(int level) {
		logLevel = level;
	}

	public static boolean isLogging(int level) {
		// True when level would pass the filter used by v, d, debug, i and w; the e methods ignore
		// the level.
		return (level <= logLevel);
	}

	public static void v(String tag, int level, String format, Object... args) {
		if( level > logLevel ) return;
		
		try {
			// Locale.US keeps digits and decimal points the same on any device locale. A bad
			// format or an argument mismatch is caught and reported through e along with the raw
			// format string.
			v(tag, level, String.format(Locale.US, format, args));
		}
		catch( Exception e ) {
			e(tag, e, "ERROR. v(%s) - Failed to convert log message", format);
		}
	}
	
	public static void v(String tag, int level, String message) {
		if( level > logLevel ) return;
		if( logQueue != null ) {
            synchronized (logQueue) {
                // Each entry is stamped with the caller's time, not the time the worker writes it,
                // so file timestamps follow call order.
                logQueue.offer(new LogEntry(System.currentTimeMillis(), "V", tag, message));
            }
        }
		// Logcat receives the message whether or not file logging is running.
		Log.v(tag, message);
	}
	
	public static void d(String tag, int level, String format, Object... args) {
		if( level > logLevel ) return;
		
		try {
			d(tag, level, String.format(Locale.US, format, args));
		}
		catch( Exception e ) {
			e(tag, e, "ERROR. d(%s) - Failed to convert log message", format);
		}
	}
	
	public static void d(String tag, int level, String message) {
		if( level > logLevel ) return;
		if( logQueue != null ) {
            synchronized (logQueue) {
                logQueue.offer(new LogEntry(System.currentTimeMillis(), "D", tag, message));
            }
        }
		Log.d(tag, message);
	}
	
	/**
	 * Unlike the message overload below, this overload writes only to Logcat and does not queue
	 * the entry for the file.
	 */
	public static void debug(String tag, int level, String format, Object... args) {
		if( level > logLevel ) return;

		try {
			// Frame 1 is the caller, and its method name prefixes the text with no separator: a
			// call from onResume with format "(%d)" and 3 gives "DEBUG. onResume(3)".
			StackTraceElement element = new Throwable().getStackTrace()[1];
			Log.d(tag, String.format("DEBUG. %s%s", new Object[] {element.getMethodName(), String.format(Locale.US, format, args)}) );
		}
		catch( Exception e ) {
			e( tag, e, "ERROR. d(%s) - Failed to convert log message", format );
		}
	}
	
	public static void debug(String tag, int level, String message) {
		if( level > logLevel ) return;
		if( logQueue != null ) {
            synchronized (logQueue) {
                // The file receives the plain message with type D; only the Logcat copy carries
                // the method-name prefix.
                logQueue.offer(new LogEntry(System.currentTimeMillis(), "D", tag, message));
            }
        }
		StackTraceElement e = new Throwable().getStackTrace()[1];		
		Log.d(tag, String.format("DEBUG. %s%s", new Object[] {e.getMethodName(), message}) );
	}
	
	public static void i( String tag, int level, String format, Object... args) {
		if( level > logLevel ) return;
		
		try {
			i(tag, level, String.format(Locale.US, format, args));
		}
		catch( Exception e ) {
			e(tag, e, "ERROR. i(%s) - Failed to convert log message", format);
		}
	}
	
	public static void i( String tag, int level, String message ) {
		if( level > logLevel ) return;
		if( logQueue != null ) {
            synchronized (logQueue) {
                logQueue.offer(new LogEntry(System.currentTimeMillis(), "I", tag, message));
            }
        }
		Log.i(tag, message);
	}
	
	public static void w(String tag, int level, String format, Object... args) {
		if( level > logLevel ) return;
		
		try {
			w(tag, level, String.format(Locale.US, format, args));
		}
		catch( Exception e ) {
			e(tag, e, "ERROR. w(%s) - Failed to convert log message", format);
		}
	}
	
	public static void w(String tag, int level, String message ) {
		if( level > logLevel ) return;
		if( logQueue != null ) {
            synchronized (logQueue) {
                logQueue.offer(new LogEntry(System.currentTimeMillis(), "W", tag, message));
            }
        }
		Log.w(tag, message);
	}
	
	/**
	 * Error calls take no level and are never filtered.
	 */
	public static void e(String tag, String format, Object... args) {
		try {
			e(tag, String.format(Locale.US, format, args));
		}
		catch( Exception e ) {
			e(tag, e, "ERROR. e(%s) - Failed to convert log message", format);
		}
	}
	
	public static void e(String tag, Throwable e, String format, Object... args) {
		try {
			// The stack trace follows the message on a new line. It is empty when e is null or
			// when its cause chain holds an UnknownHostException.
			e(tag, String.format(Locale.US, format, args) + "\r\n" + stackTraceToString(e));
		}
		catch( Exception ex ) {
			e(tag, ex, "ERROR. e(%s) - Failed to convert log message\r\n %s", format, stackTraceToString(e) );
		}
	}
	
	public static void e(String tag, String message) {
		if( logQueue != null ) enqueue( "E", tag, message );
		Log.e(tag, message);
	}


    /**
     * Level here is the one-letter type tag, not a numeric level.
     */
    private static void enqueue( String level, String tag, String message ) {
        if( logQueue != null ) {
            synchronized (logQueue) {
                logQueue.offer(new LogEntry(System.currentTimeMillis(), level, tag, message));
            }
        }
    }
	
	private static String stackTraceToString(Throwable e) {
		if( e == null ) return "";
		
		// Walks the whole cause chain until getCause returns null; any UnknownHostException in it
		// suppresses the trace entirely.
		Throwable root = e;
		while( root != null ) {
			if( root instanceof UnknownHostException ) {
				return "";
			}
			else {
				root = root.getCause();
			}
		}
		
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		// printStackTrace also writes the nested "Caused by" sections.
		e.printStackTrace(pw);
		pw.flush();
		return sw.toString();
	}
	
	
	private static void infoFormatted(String tag, String format, Object... args) {
		logInfo( tag, String.format(Locale.US, format, args));
	}

	/**
	 * These private helpers write only to Logcat, so messages raised on the worker thread while it
	 * writes do not feed new entries into the queue it is draining.
	 */
	private static void logInfo(String tag, String message) {
		Log.i(tag, message);
	}
	
	private static void errorFormatted(String tag, String format, Object... args) {
		logError(tag, String.format(Locale.US, format, args));
	}

	private static void logError(String tag, String message) {
		Log.e(tag, message);
	}
	
	private static void errorWithThrowableFormatted(String tag, Throwable e, String format, Object... args) {
		logErrorWithThrowable( tag, e, String.format(Locale.US, format, args) );
	}
	
	private static void logErrorWithThrowable(String tag, Throwable error, String message) {
		Log.e(tag, message, error);
	}
	
	// Keeps only the three most recent log files
	private static synchronized void removeOldLogFiles() {
		// For a fixed prefix, the timestamp in each name sorts lexically in time order, so the
		// first length − 3 names are the oldest; with five matching files, the first two are
		// deleted. list returns null when the directory cannot be read, and then nothing is
		// deleted. Because this runs before the worker opens its new file, up to four files can
		// exist afterwards.
		String parent = getLogDirectory();		
		File directory = new File(parent);
		
		String files[];
		files = directory.list( new LogFileFilter() );
		if( files != null && files.length > 3 ) {		
			Arrays.sort(files, String.CASE_INSENSITIVE_ORDER);			
			File file;
			int count = files.length - 3;
			for( int index = 0; index < count; index++ ) {
				// parent already ends with a slash, so plain concatenation forms the full path.
				file = new File(parent + files[index]);
				if( file.exists() ) {
					file.delete();
				}
			}
		}
		logInfo(TAG, "INFO. removeAllFiles()");
	}
	
	
	private static synchronized BufferedWriter createLogWriter() {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
		// Produces a name such as <dir>app_yyyyMMdd_HHmmss.log for prefix app; a writer created
		// again within the same second gets the same name and appends to that file.
		String path = String.format("%s%s_%s.log", //
				getLogDirectory(), //
				logPrefix, //
                format.format(new Date(System.currentTimeMillis())));
		File file = new File(path);
		if( file.exists() == false ) {
			try {
				file.createNewFile();
			}
			catch (IOException e) {
				errorWithThrowableFormatted(TAG, e, "ERROR. getLogFile() - Failed to create new file [%s]", path);
				// A null return means no file is open, and writeLog2 drops the entry.
				return null;      
			}
		}	
		BufferedWriter writer;
		try {			
			writer = new BufferedWriter(new FileWriter(path, true));
		}
		catch(IOException e) {
			errorWithThrowableFormatted(TAG, e, "ERROR. getLogFile() - Failed to create file writer [%s]", path);
			return null;
		}
		infoFormatted(TAG, "INFO. getLogFile() - [%s]", path);
		return writer;
	}
	
	
	private static synchronized String getLogDirectory() {
		File parent = null;
       	// Falls back to the system root directory when external storage is not mounted.
       	if( Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ) {
       		parent = Environment.getExternalStorageDirectory();
       	}
       	else {
       		parent = Environment.getRootDirectory();
       	}
       	
       	// For example, logDir "logs" becomes "/logs/", so it joins the root path here and
       	// createLogWriter can append the file name directly.
       	if( logDir.startsWith("/") == false ) {
       		logDir = "/" + logDir;
       	}
       	if( logDir.endsWith("/") == false ) {
       		logDir = logDir + "/";
       	}
       	
        String path = parent.getAbsolutePath() + logDir; 
        
        File file = new File(path);
        // Directory creation and permission failures are only logged; the path is returned either
        // way.
        if( file.exists() == false ) {
	        if( file.mkdirs() == false ) {	        	
	        	errorFormatted(TAG, "ERROR. getFilePath() - Failed to make directory [%s]", file.getAbsoluteFile());
	        }
	        if(	file.setExecutable(true) == false ) {	        	
	        	errorFormatted(TAG, "ERROR. getFilePath() - Failed to set executeable [%s]", file.getAbsoluteFile());
	        }
	        if(	file.setReadable(true) == false ) {
	        	errorFormatted(TAG, "ERROR. getFilePath() - Failed to set readable [%s]", file.getAbsoluteFile());	        	
	        }
	        if( file.setWritable(true) == false ) {
	        	errorFormatted(TAG, "ERROR. getFilePath() - Failed to set writable [%s]", file.getAbsoluteFile());	        	
	        }
        }
        infoFormatted(TAG, "INFO. getFilePath() - [%s]", path);
        return path;
	}

		
	private static synchronized void writeLog2(LogEntry entry) {
		// The file is opened lazily on the first entry, after removeOldLogFiles has already run on
		// the worker.
		if (logWriter == null) {
			logWriter = createLogWriter();
		}
		if( logWriter == null ) return;
		
		try {
			logWriter.write(entry.toString() + "\r\n");				
		}
		catch (IOException e) {
			// On a write failure, the writer is closed, a new file is opened and the entry is
			// retried once; if that also fails, the entry is lost.
			errorWithThrowableFormatted(TAG, e, "ERROR. writeLog([%s]) - Failed to write log", entry.toString());
			try { logWriter.close(); } catch (IOException ce) { }
			logWriter = createLogWriter();
			if( logWriter != null ) {
				try {
					logWriter.write(entry.toString() + "\r\n");
				} 
				catch (IOException e1) {
					errorWithThrowableFormatted(TAG, e1, "ERROR. writeLog([%s]) - Failed to rewrite log", entry.toString() );					
				}
			}			
		}			
	}
	
	
	private static Runnable logTask = new Runnable( ) {
		
		// Instance fields of the Runnable, used only inside run on the worker thread.
		int size = 0;
		boolean empty = true;
		
		@Override
		public void run() {			
			
			logInfo(TAG, "INFO. Begin log thread");
			
			// 로그 파일 정리
			removeOldLogFiles();			
			
			// 로그 작성
			while (running ) {
				
				// Covers the window before startUp assigns the queue.
				if( logQueue == null ) {
					SysUtil.sleep(100);
					continue;
				}
				
				// size and empty are read under the lock, which is then released and taken again
				// to poll, so the queue can change in between; the null check on poll handles an
				// empty queue.
				synchronized (logQueue) {
					size = logQueue.size();
					empty = logQueue.isEmpty();
				}
				
				if( size > 0 && !empty ) {
					synchronized (logQueue) {
						try {
                            LogEntry entry;
							if ((entry = logQueue.poll()) != null) {
								// writeLog2 runs while the queue lock is held, so callers that
								// enqueue at that moment wait for the file write.
								writeLog2(entry);
							}
						} catch (Exception e) {
							logErrorWithThrowable(TAG, e, "ERROR. Failed to write log");
						}
					}
					// At most one entry is written per 5 ms pause, about 200 entries a second; an
					// empty queue is checked again every 100 ms.
					SysUtil.sleep(5);
				} else {
					SysUtil.sleep(100);
				}
									
			}

			// Thread를 종료하기전에 Queue에 있는 Log를 모두 기록한다.
			if( logQueue != null ) {
				synchronized (logQueue) {
					size = logQueue.size();
					empty = logQueue.isEmpty();
				}
				
				// Final drain after running is cleared: polls until the queue is empty, reading
				// size and empty again on each pass.
				while( size > 0 && empty == false ) {
					synchronized (logQueue) {
						
						try {
							LogEntry entry;
							if( (entry = logQueue.poll()) != null ) {
								writeLog2(entry);
							}
							size = logQueue.size();
							empty = logQueue.isEmpty();
						}
						catch(Exception e) {
							logErrorWithThrowable(TAG, e, "ERROR. Failed to write log");							
						}
					}					
				}			
			}
			
			// FileWriter를 Close한다.
			if (logWriter != null) {
				try {
					// flush before close writes out whatever the BufferedWriter still holds.
					logWriter.flush();
					logWriter.close();
				} 
				catch (IOException e) {
					logErrorWithThrowable(TAG, e, "ERROR. Failed to close file writer");					
				}
			}
			
			// log 작성 종료 
			logInfo(TAG, "INFO. End log thread");
		}		
	};
	
	private static class LogFileFilter implements FilenameFilter {
		public boolean accept(File file, String name) {
			// The prefix and the .log extension are both compared case-insensitively.
			if( name.toUpperCase(Locale.US).startsWith(logPrefix.toUpperCase(Locale.US)) &&
				name.toUpperCase(Locale.US).endsWith(".LOG") ) {
				return true;
			}
			return false;
		}
	}
	
	private static class LogEntry {
		
		private long timestamp;
		private String type;
		private String tag;
		private String message;
		
		/**
		 * level is the one-letter type (V, D, I, W or E), not a numeric level.
		 */
		private LogEntry( long time, String level, String tag, String message ) {
			this.timestamp = time;
			this.type = level;
			this.tag = tag;
			this.message = message;
		}
		
		private String formatTime() {			
			SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US);
			return format.format(new Date(timestamp));
		}
		
		@Override
		public String toString( ) {
			// Produces a line such as "14:03:07.125: W/Tag: message"; only the time of day is
			// stored here, and the date appears in the file name.
			return String.format( Locale.US, "%s: %s/%s: %s", formatTime(), type, tag, message );
		}
	}
	
	private static class UncaughtHandler implements Thread.UncaughtExceptionHandler {
		
		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			// Goes to Logcat only, then the exception is passed on to the handler that was
			// installed before startUp.
			logErrorWithThrowable( TAG, ex, "ERROR. System Error" );
			
			defaultHandler.uncaughtException(thread, ex);
		}
		
	}	
}

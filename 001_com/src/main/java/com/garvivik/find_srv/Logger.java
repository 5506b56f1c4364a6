/*
 * Writes each log line to standard output, to the in-memory LineBuffer and, when available, to one
 * of two files under FIND_LOG: a general file and a search file. The first logging call opens the
 * files lazily through openLogFiles. That method sets the initialized flag and logDate, which
 * rotateLogsIfNewDay compares against to switch to new files when the day changes. The writers are
 * shared static state, and only openLogFiles is synchronized.
 */
package com.garvivik.find_srv;

import com.garvivik.find_srv.console.LineBuffer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class Logger {

	
	/**
	 * Becomes true after the first open attempt, even a failed one, and is never cleared. Later
	 * log calls therefore never try to open the files again.
	 */
	public static boolean initialized = false;
	public static boolean logEnabled = true;
	public static PrintWriter mainLog = null;
	public static PrintWriter searchLog = null;
	static Date logDate;
	
	
	public synchronized static void openLogFiles() {
		
		String logDirStr = "FIND_LOG";
		File logDirFile = new File(logDirStr);
		logDirFile.mkdirs();
		
		String logNamePrefix = File.separator + "log-";
		int i = 1;
		
		Date today = new Date(System.currentTimeMillis());
		logDate = today;
		Calendar cal = new GregorianCalendar();
		cal.setTime(today);
		
		// The name is FIND_LOG, a separator and "log-", then year-month-day and "_", then hour and
		// minute joined without padding, then a counter. For example, hour 9 and minute 5 give
		// "95".
		String dateCadre = "" + cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1) 
				   + "-" + cal.get(Calendar.DAY_OF_MONTH) + "_" +
						   today.getHours() + today.getMinutes();
		File mainLogFile;
		File searchLogFile;
		// The counter starts at 1 and rises until no main file of that name exists. The search
		// file takes the same number without its own existence check.
		do  {
			mainLogFile = new File(logDirStr + logNamePrefix + dateCadre + i + ".log");
			searchLogFile = new File(logDirStr + logNamePrefix + dateCadre + i + "_SEARCH.log");
			i++;
		} while(mainLogFile.exists());
				
		// When already initialized, the names are still computed and logDate is still reset, but
		// no files are opened.
		if(!initialized)  {
			try {
                mainLog = new PrintWriter(new FileOutputStream(mainLogFile));
                searchLog = new PrintWriter(new FileOutputStream(searchLogFile));
		    }
            catch( Exception exception) {
			    mainLog = null;
			    // initialized is set before logException is called, so that method's own
			    // initialized check does not call back into openLogFiles.
			    initialized = true;
			    Logger.logException(exception);
		    }
		}

		initialized = true;
	}
	
	
	/**
	 * initialized stays true after closing, so a later log call does not reopen the files.
	 */
	public static void closeLogs() {
		if(mainLog != null)
			mainLog.close();
		if(searchLog != null)
			searchLog.close();
	}
	

	public static void log(String str) {
		if(!initialized)
			openLogFiles();
		
		System.out.println(str);
		LineBuffer.append(str);
		if(initialized & mainLog != null)  {
			mainLog.println(str);
			mainLog.flush();
		}
	}

	public static void logSearch(String str) {
		if(!initialized)
			openLogFiles();

		System.out.println(str);
		LineBuffer.append(str);
		if(initialized & mainLog != null)  {
			searchLog.println(str);
			searchLog.flush();
		}
	}

	/**
	 * Goes to standard output only, reaching neither LineBuffer nor a file.
	 */
	public static void echo(String str) {
		System.out.println(str);
	}
	
	
	/**
	 * LineBuffer receives one line per stack frame, without the exception message. The console and
	 * the main file receive the full printed trace.
	 */
	public static void logException(Exception exception)  {
		if(!initialized)
			openLogFiles();
		
		exception.printStackTrace();
		LineBuffer.appendStackTrace(exception.getStackTrace());
		if(initialized & mainLog != null)  {
			exception.printStackTrace(mainLog);
			mainLog.flush();
		}
	}

	public static void logSearchException(Exception exception)  {
		if(!initialized)
			openLogFiles();
		
		exception.printStackTrace();
		LineBuffer.appendStackTrace(exception.getStackTrace());
		if(initialized & mainLog != null)  {
			exception.printStackTrace(searchLog);
			searchLog.flush();
		}

	}

	/**
	 * Encodes each date as year*1000 + day of year. Because days run from 1 to 366, day 45 matches
	 * only day 45 of the same year. When the value differs from logDate, both writers are closed
	 * and replaced by files named as in openLogFiles. This relies on logDate having been set by
	 * openLogFiles.
	 */
	public static void rotateLogsIfNewDay()  {
		String logDirStr = "FIND_LOG";
		File logDirFile = new File(logDirStr);
		logDirFile.mkdirs();
		
		String logNamePrefix = File.separator + "log-";
		int i = 1;
		
		Date today = new Date(System.currentTimeMillis());
		Calendar cal = new GregorianCalendar();
		cal.setTime(logDate);

		int prevDayOfMo = cal.get(Calendar.YEAR) * 1000 + cal.get(Calendar.DAY_OF_YEAR);
		cal.setTime(today);
		
		int currentDayOfMo = cal.get(Calendar.YEAR) * 1000 + cal.get(Calendar.DAY_OF_YEAR);
		if(currentDayOfMo != prevDayOfMo)  {
			logDate = today;

			String dateCadre = "" + cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1) 
					   + "-" + cal.get(Calendar.DAY_OF_MONTH) + "_" +
							   today.getHours() + today.getMinutes();
			File mainLogFile;
			File searchLogFile;
			do  {
				mainLogFile = new File(logDirStr + logNamePrefix + dateCadre + i + ".log");
				searchLogFile = new File(logDirStr + logNamePrefix + dateCadre + i + "_SEARCH.log");
				i++;
			} while(mainLogFile.exists());
					
			try {
				// The old writers are closed first so their buffered lines are written out before
				// the references are replaced.
				mainLog.close();
				searchLog.close();
				
				mainLog = new PrintWriter(new FileOutputStream(mainLogFile));
			    searchLog = new PrintWriter(new FileOutputStream(searchLogFile));
			}
		    catch( Exception exception) {
		    	mainLog = null;
				logException(exception);
		    }			
		} 
	}
}

/*
 * Reads the LogConfig XML and opens a log file in append mode with the configured encoding. After
 * that it writes level-filtered, tab-separated, timestamped lines. Before each line is written, it
 * checks whether the configured backup period has changed. If it has, it shifts the numbered .bckN
 * copies, moves the current file to .bck1 and reopens a fresh one. The same check also runs when
 * the RollingCount calls PostRoll. Initialize must run before any logging, and the synchronized
 * methods share the one writer.
 */
package com.lormevia.ResponseMaster.monitor;

import com.lormevia.ResponseMaster.CHelper;
import com.lormevia.ResponseMaster.CLicenseManager;
import com.lormevia.ResponseMaster.CMain;
import com.lormevia.ResponseMaster.CXMLHelper;
import com.lormevia.ResponseMaster.ResponseMasterException;
import com.lormevia.ResponseMaster.SimpleDateFormat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * CLogger: simple event logging class.
 *
 */
public class CLogger extends CMonitorBase implements RollingCount.IRollListener
{
	/**
	 * The path resolved by CHelper.HandleRelativeConfigFileName from the LogFile element, with the
	 * config file name as the base.
	 */
	private String sLogFileName;
	private String sLogFileEncoding;
	private OutputStreamWriter oWriter;
	/**
	 * Stays -1 until Initialize sets it. A message is written only when its level constant is less
	 * than or equal to this value, so system messages (0) pass at every valid level.
	 */
	private int nLoggingLevel=-1;
	private boolean bLogToConsole=false;

	/**
	 * Interval codes: 0 never, 1 daily, 2 hourly, 3 every ten minutes.
	 */
	private int nBackupInterval = 1;//Daily
	private int nBackupFilesToKeep = 14;//two weeks
	/**
	 * Holds the time of the previous TimeToBackup call; it starts at construction time. A backup
	 * happens when the current time falls in a different period from this one.
	 */
	private Calendar LastLoggingDate = Calendar.getInstance();
	private String sConfigFileName;

	private SimpleDateFormat oSDF;

	/**
	 * Initialize the object
	 *
	 * @param sConfigFileName config file used to configure the object 
	 *
	 * @exception ResponseMasterException - message to human stating why the call failed
	 */
	public void Initialize(String sConfigFileName) throws ResponseMasterException
	{
		this.sConfigFileName = sConfigFileName;

		//open the config file
		Document xmlConfig = CXMLHelper.LoadFileIntoDOM(sConfigFileName);

		//figure out what kind of config file we are dealing with
		NodeList nlConfig = xmlConfig.getElementsByTagName("LogConfig");      
		if(nlConfig.getLength() != 1)
			throw new ResponseMasterException("Expected one LogConfig element at the root of the logger config file(" + sConfigFileName + "); there were " + nlConfig.getLength());
		
		//parse the Config elements      
		Element eLoggerElement = (Element)nlConfig.item(0);
	
		//get the log file info
		sLogFileName = CXMLHelper.getChildElementValue(eLoggerElement, "LogFile", "./output/logFile.txt");
		sLogFileName = CHelper.HandleRelativeConfigFileName(sConfigFileName, sLogFileName);

		//get the level
		nLoggingLevel = LoggingLevelFromString(CXMLHelper.getChildElementValue(eLoggerElement, "LogLevel", "Warning"));
		// The code treats -1 as an unrecognised level name.
		if(nLoggingLevel == -1)
			throw new ResponseMasterException("Invalid logging level");

		//log to the console
		bLogToConsole = (0 != CXMLHelper.getChildElementValue(eLoggerElement, "LogToConsole", 0));
		if(CMain.DEBUG_MAIL && bLogToConsole)
			throw new ResponseMasterException("Can't use DEBUG_MAIL with LogToConsole since DEBUG_MAIL requires redirecting System.out");

		//get the backup frequency
		String sLogBackupInterval;
		// The older LogBackupDaily flag only chooses the default for LogBackupInterval: nonzero or
		// absent gives Daily, and 0 gives Never.
		boolean bDefaultDaily = (0 != CXMLHelper.getChildElementValue(eLoggerElement, "LogBackupDaily", 1));//in support of old config files
		if(bDefaultDaily)
			sLogBackupInterval = "Daily";
		else
			sLogBackupInterval = "Never";
		sLogBackupInterval = CXMLHelper.getChildElementValue(eLoggerElement, "LogBackupInterval", sLogBackupInterval);
		// The match ignores case, and any value not recognised, such as "weekly", falls back to
		// daily.
		if(sLogBackupInterval.toLowerCase().equals("never"))
			nBackupInterval = 0;
		else if(sLogBackupInterval.toLowerCase().equals("everytenminutes"))
			nBackupInterval = 3;
		else if(sLogBackupInterval.toLowerCase().equals("hourly"))
			nBackupInterval = 2;
		else
			nBackupInterval = 1;//default to daily

		nBackupFilesToKeep = CXMLHelper.getChildElementValue(eLoggerElement, "LogBackupDaysToKeep", 14);//provided to support old config files
		// LogBackupFilesToKeep wins when both it and the older LogBackupDaysToKeep are present.
		// Otherwise the older value, or 14, is kept.
		nBackupFilesToKeep = CXMLHelper.getChildElementValue(eLoggerElement, "LogBackupFilesToKeep", nBackupFilesToKeep);		
		// A count below 1 or above 1000, for example 0 or 5000, is reset to 14.
		if((nBackupFilesToKeep < 1) || (nBackupFilesToKeep > 1000))
			nBackupFilesToKeep = 14;//default

		sLogFileEncoding =  CXMLHelper.getChildElementValue(eLoggerElement, "FileEncoding", "ASCII");

		//setup the time formatter
		oSDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

		//get ready to log
		try
		{
			// The level, encoding and formatter must already be set at this point. OpenLogFile
			// writes its startup lines through WriteMessage, which depends on all three.
			OpenLogFile(false);
		}
		catch(IOException e)
		{
			throw new ResponseMasterException("Error initializing Logger=" + e, e);
		}

		//setup backup capabilities
		if(roller == null)
		{
			// The RollingCount is created only once, so calling Initialize again does not register
			// this listener a second time.
			roller = new RollingCount();
			roller.AddRollListener(this);
		}
	}
	
	/**
	 * Shutdown the object
	 *
	 */
	public synchronized void Shutdown()
	{
		try
		{
			if(oWriter != null)
				oWriter.close();
		}
		catch(Exception e)
		{
		}
		finally
		{
			oWriter  = null;
		}
	}

	/**
	 * OpenLogFile closes any current writer, then reopens the file for appending. It then writes
	 * the configuration as system-level lines. License details are added only when
	 * bLogStartupMessages is true, which is the case for the reopen after a backup and not for
	 * Initialize.
	 */
	private synchronized void OpenLogFile(boolean bLogStartupMessages) throws IOException
	{
		FileOutputStream fo;
		
		//close any previous writer
		Shutdown();

		//open the file
		fo = new FileOutputStream(sLogFileName, true);//don't truncate

		//setup the stream turn it into a writer
		oWriter = new OutputStreamWriter(fo, sLogFileEncoding);
		
		//log the startup messages
		LogSystem("Logger initialized");
		LogSystem("ResponseMaster Build 736");		
		LogSystem("Copyright 2002-2017 Sample Software");
		LogSystem("LogFile=" + sLogFileName);
		LogSystem("LogLevel=" + LoggingLevelNameFromValue(nLoggingLevel));
		LogSystem("LogToConsole=" + bLogToConsole);
		switch(nBackupInterval)
		{
			case 0:
			LogSystem("Backup Log File Interval=Never");
			break;
			case 1:
			LogSystem("Backup Log File Interval=Daily");
			break;
			case 2:
			LogSystem("Backup Log File Interval=Hourly");
			break;
			case 3:
			LogSystem("Backup Log File Interval=EveryTenMinutes");
			break;
		}
		
		if(nBackupInterval != 0)
			LogSystem("Keep " + nBackupFilesToKeep + " files");

		if(bLogStartupMessages)
		{
			CLicenseManager.LogLicenseInfo();
		}
	}
	
	private synchronized void WriteMessage(int nLevelConstant, String sMessage)
	{
		String sPrefix = "";
		String sFinalMessage ="";

	   try
	   {
			// A lower constant is more severe; for example, with nLoggingLevel at 2, a trace call
			// (3) is dropped, while errors (1) and system lines (0) are written.
			if (nLevelConstant <= nLoggingLevel) 
			{		
				// The backup check runs before formatting, so this line goes into the new file
				// when a period boundary has just been crossed.
				BackupFileIfNecessary();//take care of business
				
				switch(nLevelConstant)
				{
					case 0://system
					sPrefix = "System\t";
					break;
					case 1://errors
					sPrefix = "Error\t";
					break;
					case 2://warnings
					sPrefix = "Warning\t";
					break;
					default:
					sPrefix = "Tracing\t";
					break;
				}

				// Columns: level prefix, timestamp to the millisecond, current thread, message.
				// Each line ends in CRLF.
				sFinalMessage = sPrefix +
							   oSDF.format(new Date()) + 
							   "\t" + 
							   Thread.currentThread().toString() +
							   "\t" + 
							   sMessage + 
							   "\r\n";

				//write to the file			   
				oWriter.write(sFinalMessage);
				oWriter.flush();

				//write to the console				
				if(bLogToConsole)
				{
					System.out.print(sFinalMessage);					
				}
			}
		}
		catch(Exception e)
		{
			// Every failure is reported on System.err together with the formatted line, so logging
			// never throws to its callers.
			System.err.println("ERROR WRITING TO LOG FILE!!!=" + e + ", Original Message=" + sFinalMessage);				
		}
	}

	private synchronized void BackupFileIfNecessary()
	{
		try
		{
			if(TimeToBackup())
			{
				//shutdown the file
				oWriter.close();
				
				//move the file somewhere else...
				try
				{
					//get rid of the last file
					for(int i=nBackupFilesToKeep; i>0; i--)
					{
						// The loop counts down from the highest number, so each rename goes to a
						// name that is already free. With 3 files kept, .bck3 is deleted, .bck2
						// becomes .bck3 and .bck1 becomes .bck2.
						File fi = new File(sLogFileName + ".bck" + i);
						if(fi.exists())
						{
							if(i == nBackupFilesToKeep)
								fi.delete();
							else
								fi.renameTo(new File(sLogFileName + ".bck" + (i+1)));
						}
					}
	
					//make room for a new backup
					File fi = new File(sLogFileName);
					// Rename and delete failures are ignored. OpenLogFile then reopens
					// sLogFileName in append mode, so if this rename fails, logging continues in
					// the same file.
					fi.renameTo(new File(sLogFileName + ".bck1"));
				}
				catch(Exception e)
				{
					//just keep going
				}
				
				//reinitialize the log file
				OpenLogFile(true);
			}
		}
		catch(IOException e)
		{
			System.err.println("ERROR BACKING UP LOG FILE!!!=" + e);			
		}
		
	}

	private boolean TimeToBackup()
	{
		Calendar dtNow = Calendar.getInstance();
		
		try
		{
			switch(nBackupInterval)
			{
				case 0:
					return false;
	
				case 1:
					if((LastLoggingDate.get(Calendar.DAY_OF_YEAR) == dtNow.get(Calendar.DAY_OF_YEAR)) &&
						(LastLoggingDate.get(Calendar.YEAR) == dtNow.get(Calendar.YEAR)))
						return false;
					break;
					 
				case 2:
					if((LastLoggingDate.get(Calendar.DAY_OF_YEAR) == dtNow.get(Calendar.DAY_OF_YEAR)) &&
						(LastLoggingDate.get(Calendar.YEAR) == dtNow.get(Calendar.YEAR)) &&
						(LastLoggingDate.get(Calendar.HOUR_OF_DAY) == dtNow.get(Calendar.HOUR_OF_DAY)))
						return false;
					break;

				case 3:
					// Minutes are compared in tens: 19/10 is 1 and 20/10 is 2, so a write at
					// minute 20 after one at minute 19 triggers a backup.
					if((LastLoggingDate.get(Calendar.DAY_OF_YEAR) == dtNow.get(Calendar.DAY_OF_YEAR)) &&
						(LastLoggingDate.get(Calendar.YEAR) == dtNow.get(Calendar.YEAR)) &&
						(LastLoggingDate.get(Calendar.HOUR_OF_DAY) == dtNow.get(Calendar.HOUR_OF_DAY)) &&
						((LastLoggingDate.get(Calendar.MINUTE)/10) == (dtNow.get(Calendar.MINUTE) / 10)))
						return false;
					break;

				default:
					return false;
			}
			
			//if we got here then we need to backup
			return true;
		}
		finally
		{
			// This runs on every return path. As a result, the startup lines written straight
			// after a backup fall in the same period and do not cause a second backup.
			LastLoggingDate = dtNow;
		}
	}

    private RollingCount roller = null;
    
    /**
     * From IRollListener
     */
    public void PostRoll(RollingCount rcSender, RollingCount.RollTypeEnum type)
    {
    	// A roll notification runs the same time check as a write, so a file is rotated only when
    	// the period has actually changed.
    	BackupFileIfNecessary();
    }

    private void WriteMessage(int nErrorLevel, String sMessage, Throwable t)
	{
		if(t == null)
		{
			WriteMessage(nErrorLevel, sMessage);
		}
		else if(t instanceof SQLException)
		{
			SQLException se = (SQLException)t;
			// Writes one line for each exception in the getNextException chain. Each line has that
			// link's text, error code and SQL state, plus the stack of t.
			do
			{
				WriteMessage(nErrorLevel, sMessage + 
												  ", Error=" + se.toString() +
												  ", errorCode=" + Integer.toString(se.getErrorCode()) +
												  ", SQLState=" + se.getSQLState() +
												  ", Stack=" + CHelper.getStackDump(t));

				se = se.getNextException();
			}
			while(se != null);
		}
		else
		{
			WriteMessage(nErrorLevel, sMessage + ", Error=" + t.toString() + ", Stack=" + CHelper.getStackDump(t));
		}
	}

	public void LogError(String sMessage)
	{
		WriteMessage(1, sMessage);
	}
	
	public void LogError(String sMessage, Throwable t)
	{
		WriteMessage(1, sMessage, t);
	}
	
	public void LogWarning(String sMessage)
	{
		WriteMessage(2, sMessage);
	}

	public void LogWarning(String sMessage, Throwable t)
	{
		WriteMessage(2, sMessage, t);
	}

	public void LogTrace(String sMessage)
	{
		WriteMessage(3, sMessage);
	}

	public void LogTrace(String sMessage, Throwable t)
	{
		WriteMessage(3, sMessage, t);
	}

	public void LogSystem(String sMessage)
	{
		WriteMessage(0, sMessage);
	}
	
	protected String getConfigFileName()
	{
		return sConfigFileName;
	}

	protected int getLoggingLevel()
	{
		return nLoggingLevel;
	}

	protected void setLoggingLevel(int nLoggingLevel)
	{
		this.nLoggingLevel = nLoggingLevel;
	}
}

/*
 * Supplies a do-nothing body for every IMonitor callback, so a monitor subclass overrides only the
 * events it handles and ignores the rest. It also holds the logging level constants and two static
 * helpers that convert a level between its number and its name.
 */
package com.lormevia.ResponseMaster.monitor;

import com.lormevia.ResponseMaster.CMessage;
import com.lormevia.ResponseMaster.ResponseMasterException;

import java.util.Date;

/**
 * 
 * Classes implementing the IMonitor interface can inherit this class to get default implementations
 * of all of the interface methods which do nothing. This way custom classes only need to override
 * the methods they're interested in.
 * 
 * 
 */
public class CMonitorBase implements IMonitor {
	/**
	 * Levels rise with verbosity, from 0 for system messages to 3 for tracing, and -1 marks a
	 * level that is unset or was not recognised.
	 */
	protected final static int LOG_LEVEL_SYSTEM = 0;
	protected final static int LOG_LEVEL_ERRORS = 1;
	protected final static int LOG_LEVEL_WARNINGS = 2;
	protected final static int LOG_LEVEL_TRACING = 3;
	protected final static int LOG_LEVEL_NOT_SET = -1;

	public void Initialize(String sConfigFilespec) throws ResponseMasterException {
	}

	public void Shutdown() {
	}

	public void LogError(String sText) {
	}

	public void LogError(String sMessage, Throwable oError) {
	}

	public void LogWarning(String sText) {
	}

	public void LogWarning(String sMessage, Throwable oError) {
	}

	public void LogTrace(String sText) {
	}

	public void LogTrace(String sMessage, Throwable oError) {
	}

	public void LogSystem(String sText) {
	}

	public void MessageProcessed(CMessage oMessage) {
	}

	public void MessageCategorized(int nCategoryID) {
	}

	public void CategoryDefinitionsLoaded() {
	}

	public void ThreadKilled(int nMSSinceStartedProcessintgMessage, Date dtTimeoutTime) {
	}

	public void MessageSkipped() {
	}

	public void MailboxInitializationBegun(String sMailboxName) {
	}

	public void MailboxInitializationFinished(String sMailboxName) {
	}

	public void MailboxShutdownBegun(String sMailboxName) {
	}

	public void MailboxShutdownFinished(String sMailboxName) {
	}

	public void MailboxEmpty(String sMailboxName) {
	}

	/**
	 * Any value outside 0 to 3, including -1, falls to the default and yields "NotSet".
	 */
	public static String LoggingLevelNameFromValue(int nValue) {
		switch (nValue) {
		case LOG_LEVEL_SYSTEM:
			return "System";
		case LOG_LEVEL_ERRORS:
			return "Errors";
		case LOG_LEVEL_WARNINGS:
			return "Warnings";
		case LOG_LEVEL_TRACING:
			return "Tracing";
		default:
			return "NotSet";
		}
	}

	/**
	 * Compares only the first four characters, ignoring case, so "warning" gives 2, "TRACE" gives
	 * 3 and "Errors" gives 1. "System", any other text and strings shorter than four characters
	 * give -1. A null argument throws NullPointerException. The three checks are not chained, but
	 * their prefixes differ, so at most one of them matches.
	 */
	public static int LoggingLevelFromString(String sValue) {
		int nRet = LOG_LEVEL_NOT_SET;
		// Look for "Erro"...
		if (sValue.regionMatches(true, 0, "Erro", 0, 4))
			nRet = LOG_LEVEL_ERRORS;
		// Look for "Warn"...
		if (sValue.regionMatches(true, 0, "Warn", 0, 4))
			nRet = LOG_LEVEL_WARNINGS;
		// Look for "Trac"...
		if (sValue.regionMatches(true, 0, "Trac", 0, 4))
			nRet = LOG_LEVEL_TRACING;

		return nRet;
	}
}

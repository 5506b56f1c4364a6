/*
 * Counts monitor events, with one RollingCount per kind: errors, warnings, tracing, system
 * messages, processed and skipped messages, and killed threads. Each callback increments its
 * counter, and the mailbox lifecycle callbacks do nothing. Per-category counters are built lazily,
 * sized to eCategories.NUM_CATEGORIES, on the first categorized message. They are dropped when
 * counters are reset or category definitions reload, so the next categorized message rebuilds
 * them. Initialize resets every counter and restarts the clock that
 * getTimeSinceInitializationInSeconds measures from.
 */
package com.lormevia.ResponseMaster.monitor;

import com.lormevia.ResponseMaster.CMessage;
import com.lormevia.ResponseMaster.ResponseMasterException;
import com.lormevia.ResponseMaster.eCategories;

import java.util.Calendar;
import java.util.Date;

/*
 * Contains items common to all statistical monitors
 */
public class CStatisticalMonitorBase implements IMonitor {
	/**
	 * The constructor calls ResetCounters, which sets this field, so it is never null after
	 * construction.
	 */
	private Calendar oInitializeTime = null;
	protected RollingCount oErrors = new RollingCount();
	protected RollingCount oWarnings = new RollingCount();
	protected RollingCount oTracing = new RollingCount();
	protected RollingCount oSystem = new RollingCount();
	protected RollingCount oProcessedMessages = new RollingCount();
	protected RollingCount oThreadsKilled = new RollingCount();
	protected RollingCount oSkippedMessages = new RollingCount();
	/**
	 * Null means the counters have not been built since the last reset or reload; the array is
	 * indexed by category ID.
	 */
	protected RollingCount[] aCategorizedMessages = null;

	protected CStatisticalMonitorBase() {
		this.ResetCounters();
	}

	/**
	 * Retrieves the categorized message count for the specified category, lazy loaded
	 */
	protected synchronized RollingCount getCategorizedMessagesCount(int nCategory) {
		// Synchronized so that two threads categorizing at once cannot both build the array. A
		// category ID outside 0 to NUM_CATEGORIES-1 throws ArrayIndexOutOfBoundsException.
		if (aCategorizedMessages == null) {
			aCategorizedMessages = new RollingCount[eCategories.NUM_CATEGORIES];
			for (int nIndex = 0; nIndex < aCategorizedMessages.length; nIndex++) {
				aCategorizedMessages[nIndex] = new RollingCount();
				aCategorizedMessages[nIndex].Initialize();
			}
		}
		return aCategorizedMessages[nCategory];
	}

	/**
	 * 
	 * @return the number of seconds since the initialize call was made
	 */
	protected int getTimeSinceInitializationInSeconds() {
		// Elapsed milliseconds divided by 1000 and truncated, so 90,500 ms gives 90.
		return (int) ((Calendar.getInstance().getTime().getTime() - this.oInitializeTime
				.getTime().getTime()) / 1000);
	}

	public void ResetCounters() {
		this.oInitializeTime = Calendar.getInstance();
		this.oErrors.Initialize();
		this.oWarnings.Initialize();
		this.oTracing.Initialize();
		this.oSystem.Initialize();
		this.oProcessedMessages.Initialize();
		this.oThreadsKilled.Initialize();
		this.oSkippedMessages.Initialize();
		// Dropping the array, rather than clearing it, makes the next MessageCategorized build
		// fresh counters.
		this.aCategorizedMessages = null;
	}

	public synchronized void Initialize(String sConfigFilespec) throws ResponseMasterException {
		this.ResetCounters();
	}

	public void Shutdown() {
		// A static call, so it does not act only on this instance's counters.
		RollingCount.Shutdown();
	}

	public void LogError(String sText) {
		this.oErrors.Increment();
	}

	public void LogError(String sMessage, Throwable oError) {
		this.oErrors.Increment();
	}

	public void LogWarning(String sText) {
		this.oWarnings.Increment();
	}

	public void LogWarning(String sMessage, Throwable oError) {
		this.oWarnings.Increment();
	}

	public void LogTrace(String sText) {
		this.oTracing.Increment();
	}

	public void LogTrace(String sMessage, Throwable oError) {
		this.oTracing.Increment();
	}

	public void LogSystem(String sText) {
		this.oSystem.Increment();
	}

	public void MessageProcessed(CMessage oMessage) {
		this.oProcessedMessages.Increment();
	}

	public void MessageCategorized(int nCategoryID) {
		this.getCategorizedMessagesCount(nCategoryID).Increment();
	}

	public synchronized void CategoryDefinitionsLoaded() {
		// The next categorized message rebuilds the array from the current NUM_CATEGORIES.
		this.aCategorizedMessages = null;
	}

	public void ThreadKilled(int nMilliseconds, Date dtStartTime) {
		this.oThreadsKilled.Increment();
	}

	public void MessageSkipped() {
		this.oSkippedMessages.Increment();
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
}

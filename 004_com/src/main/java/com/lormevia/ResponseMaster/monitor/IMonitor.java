/*
 * Declares the callbacks a monitor receives. These include log messages at error, warning, trace
 * and system levels, with an optional throwable for the first three. They also include notices for
 * processed, categorized and skipped messages, for loading category definitions, for killed
 * threads, and for each mailbox's initialization, shutdown and empty states.
 */
package com.lormevia.ResponseMaster.monitor;

import com.lormevia.ResponseMaster.CMessage;
import com.lormevia.ResponseMaster.IConfigurableItem;

import java.util.Date;

public interface IMonitor extends IConfigurableItem
{
	public void LogError(String message);

	public void LogError(String message, Throwable t);

	public void LogWarning(String message);

	public void LogWarning(String message, Throwable t);

	public void LogTrace(String message);

	public void LogTrace(String message, Throwable t);

	public void LogSystem(String message);

	public void MessageProcessed(CMessage msgJustProcessed);

	public void MessageCategorized(int category);

	public void CategoryDefinitionsLoaded();

	public void ThreadKilled(int iThreadNumber, Date lastProcessedTime);

	public void MessageSkipped();

	public void MailboxInitializationBegun(String mailboxName);

	public void MailboxInitializationFinished(String mailboxName);

	public void MailboxShutdownBegun(String mailboxName);

	public void MailboxShutdownFinished(String mailboxName);

	public void MailboxEmpty(String mailboxName);
	
}

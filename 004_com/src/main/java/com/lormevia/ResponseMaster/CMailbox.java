/*
 * Polls one configured mail folder with a pool of worker threads that all run this object's run
 * loop, taking messages from the highest number downward and passing each to the categorization
 * rules and then to the dispositions. ReadFromNode must be called first: it loads the settings and
 * the rule and disposition files, builds one record per thread and starts the threads. The message
 * counter, folder handles, idle flags and error counters are shared and guarded by oLock. The
 * folder is either one shared handle owned by thread 0 or one handle per thread, as the connection
 * info decides. At each batch boundary all threads go idle so one thread can expunge, recount and
 * prefetch; Shutdown sets a flag that ends every loop.
 */
package com.lormevia.ResponseMaster;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.mail.FetchProfile;
import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.FolderClosedException;
import javax.mail.Message;
import javax.mail.MessageRemovedException;
import javax.mail.MessagingException;
import javax.mail.NoSuchProviderException;
import javax.mail.StoreClosedException;

import org.w3c.dom.Element;

public class CMailbox implements Runnable
{
	/**
	 * Return codes of ProcessMessage besides 0; run turns either one into a single Sleep(1000)
	 * pause, and any other value into an error wait plus reinitialization.
	 */
	private static final int WAITING_FOR_THREADS_TO_IDLE = 12312317;
	private static final int NO_MESSAGES = 324324234;

	/**
	 * Volatile so that every worker loop sees the flag set by Shutdown, or by ProcessMessage in
	 * OnePass mode, without holding oLock.
	 */
	private volatile boolean bShuttingDown;
	private String sMailboxName;
	
	protected MailboxConnectionInfo oMailboxConnectionInfo;
	
	/**
	 * Multiplied by nTotalThreads, this gives both the number of messages handled before a refresh
	 * and the number prefetched after each count.
	 */
	private int nMsgsPerThreadBeforeRefresh;
	private int nWaitTime;
	private int nErrorWaitTime;
	/**
	 * Seconds, because CheckLastCheckTime adds it as Calendar.SECOND; an empty mailbox is
	 * recounted no more often than this.
	 */
	private int nNoMessagesWaitTime;
	/**
	 * Seconds the folder may stay open before run forces a reinitialization; zero or a negative
	 * value turns this off.
	 */
	private int nMaxOpenTime;
	private Date dLastOpenTime;
	
	private String sDispositionConfigFileName;
	private CDispositions oDispositions;
	
	private String[] saCategorizationRulesConfigFileNames;
	private CCategorizationRules oCategorizationRules;
	
	private int nTotalThreads;
	private CMailboxThread[] aMailBoxThreads;
	
	/**
	 * Next message number to hand out, counting down towards 1; 0 means the batch is used up and
	 * the next call must refresh.
	 */
	protected int nMessageNumber = 0;
	/**
	 * -1 until a count has been taken; afterwards it is the smallest message count seen over the
	 * open folders.
	 */
	protected int nTotalMessages = -1;
	
	private Date dLastMailboxCheckTimestamp = null;
	
	/**
	 * Single calendar changed by both timeToReopen and CheckLastCheckTime, which is why both do
	 * their arithmetic under oLock.
	 */
	private GregorianCalendar oCal = new GregorianCalendar();
	
	/**
	 * Starts true so that the first pass of thread 0 opens the folder; it is also set after
	 * errors, forced skips and MaxOpenTime expiry, and it is cleared only in run after
	 * Reinitialize succeeds.
	 */
	protected boolean bMustInitialize = true;
	
	private CMailboxThreadWatcher oWatcher;
	
	/**
	 * Guards the message counter, the per-thread folder and store handles, the idle flags, the
	 * error counters and oCal.
	 */
	protected Object oLock = new Object();
	
	/**
	 * Track repeated header failures on one message number so that ProcessMessage can skip the
	 * message after ten failures in a row.
	 */
	private int nConsecutiveErrors = 0;
	private int nMsgNumberForError = 0;
	
	public String GetName()
	{
		return sMailboxName;
	}
	
	protected void Shutdown()
	{
		// Only raises the flag; each thread finishes its current pass, closes its folder and
		// reports its own stop from run.
		CMonitorManager.MailboxShutdownBegun(sMailboxName);
		
		bShuttingDown = true;
		oWatcher.Shutdown();
	}
	
	protected void ReadFromNode(Element nodeMailbox, String sConfigFileDirectory) throws ResponseMasterException
	{
		CMonitorManager.LogSystem("Initializing Mailbox");
		
		String sDefaultMailboxName = "asdkjdf1398alsjdo389ur10jalsdkk";
		sMailboxName = CXMLHelper.getChildElementValue(nodeMailbox, "Name", sDefaultMailboxName);
		// Compared by reference, so only the default object that was passed in counts as a missing
		// Name.
		if (sMailboxName == sDefaultMailboxName)
			throw new ResponseMasterException("No name for Mailbox in master config file");

		CMonitorManager.MailboxInitializationBegun(sMailboxName);
		
		oMailboxConnectionInfo = new MailboxConnectionInfo();
		oMailboxConnectionInfo.ReadFromNode(nodeMailbox, sConfigFileDirectory);
		
		saCategorizationRulesConfigFileNames = CXMLHelper.getChildElementValueList(nodeMailbox, "CategorizationRulesFileName", null);
		if (saCategorizationRulesConfigFileNames == null)
			throw new ResponseMasterException("No CategorizationRulesFileName node(s) for Mailbox=" + sMailboxName + " in master config file");
		
		for (int i = 0; i < saCategorizationRulesConfigFileNames.length; i++)
		{
			// Each rules path is resolved against the config directory and stored back into the
			// array in place.
			saCategorizationRulesConfigFileNames[i] = CHelper.HandleRelativeConfigFileName(
					sConfigFileDirectory, saCategorizationRulesConfigFileNames[i]);
			CMonitorManager.LogSystem("Categorization Rules Config File Name=" 
				+ saCategorizationRulesConfigFileNames[i]);
		}
			
		String sDefaultDispositionConfigFileName = "+/default.disposition.xml";
		sDispositionConfigFileName = CXMLHelper.getChildElementValue(nodeMailbox, "DispositionFileName", 
				sDefaultDispositionConfigFileName);
		sDispositionConfigFileName = CHelper.HandleRelativeConfigFileName(
				sConfigFileDirectory, sDispositionConfigFileName);
		CMonitorManager.LogSystem("Disposition Config File Name=" + sDispositionConfigFileName);
		
		
		int nDefaultMsgsPerThreadBeforeRefresh = 50;
		nMsgsPerThreadBeforeRefresh = CXMLHelper.getChildElementValue(nodeMailbox, "MsgsPerThreadBeforeRefresh", 
				nDefaultMsgsPerThreadBeforeRefresh);
		CMonitorManager.LogSystem("Msgs Per Thread Before Refresh=" + nMsgsPerThreadBeforeRefresh);
		
		int nDefaultWaitTime = 100;
		nWaitTime = CXMLHelper.getChildElementValue(nodeMailbox, "WaitTime", nDefaultWaitTime);
		// A WaitTime below the licensed minimum is raised to that minimum instead of being
		// rejected.
		if (nWaitTime < CLicenseManager.get_MinWaitTime())
		{
			CMonitorManager.LogWarning("WaitTime below minimum value allowed by license, resetting to " + 
									   CLicenseManager.get_MinWaitTime());
			nWaitTime = CLicenseManager.get_MinWaitTime();
		}
		CMonitorManager.LogSystem("Wait Time=" + nWaitTime);
		
		int nDefaultErrorWaitTime = 15;
		nErrorWaitTime = CXMLHelper.getChildElementValue(nodeMailbox, "ErrorWaitTime", nDefaultErrorWaitTime);
		CMonitorManager.LogSystem("Error Wait Time=" + nErrorWaitTime);
		
		int nDefaultNoMessagesWaitTime = 60;
		nNoMessagesWaitTime = CXMLHelper.getChildElementValue(nodeMailbox, "NoMessagesWaitTime", nDefaultNoMessagesWaitTime);
		CMonitorManager.LogSystem("No Messages Wait Time=" + nNoMessagesWaitTime);
		
		int nDefaultMaxOpenTime = -1;
		nMaxOpenTime = CXMLHelper.getChildElementValue(nodeMailbox, "MaxOpenTime", nDefaultMaxOpenTime);
		CMonitorManager.LogSystem("Maximum Open Time without Reinitialization=" + nMaxOpenTime);
		// Starts the MaxOpenTime clock at configuration time; Reinitialize resets it on every
		// open.
		dLastOpenTime = new java.util.Date();

		int nDefaultTotalThreads = 1;
		nTotalThreads = CXMLHelper.getChildElementValue(nodeMailbox, "Threads", nDefaultTotalThreads);
		CMonitorManager.LogSystem("Total Threads=" + nTotalThreads);

		
		oDispositions = new CDispositions();
		try
		{
			oDispositions.ReadFromFile(sDispositionConfigFileName);
		}
		catch(ResponseMasterException cRME)
		{
			CMonitorManager.LogError("Error reading dispositions config file", cRME);
			throw cRME;
		}
		
		SensitivitySettings oSensitivitySettings = new SensitivitySettings();
		String sSensitivityConfigFileName = CXMLHelper.getChildElementValue(nodeMailbox, "SensitivitySettingsFile", "");
		// The sensitivity file is optional; when it is blank, the settings object is passed to the
		// rules without being initialized.
		if (sSensitivityConfigFileName != null && sSensitivityConfigFileName.trim().length() > 0)
		{
			sSensitivityConfigFileName = CHelper.HandleRelativeConfigFileName(
					sConfigFileDirectory, sSensitivityConfigFileName);
			oSensitivitySettings.Initialize(sSensitivityConfigFileName);
		}
		
		oCategorizationRules = new CCategorizationRules();
		try
		{						
			oCategorizationRules.ReadFromFiles(saCategorizationRulesConfigFileNames, oSensitivitySettings);
		}
		catch(ResponseMasterException cRME)
		{
			CMonitorManager.LogError("Error reading categorization rules", cRME);
			throw cRME;
		}

		// Every record's Thread runs this same object, so run finds its own record through
		// CMailboxThread.CurrentMailboxThread(); index 0 owns the folder in shared mode.
		aMailBoxThreads = new CMailboxThread[nTotalThreads];
		for (int nIndex = 0; nIndex < nTotalThreads; nIndex++)
		{
			if (CMonitorManager.MonitorMailboxThreadsWithJMX())
				aMailBoxThreads[nIndex] = new CMailboxThreadMBean();
			else
				aMailBoxThreads[nIndex] = new CMailboxThread();
			aMailBoxThreads[nIndex].nThreadNumber = nIndex;
			aMailBoxThreads[nIndex].oMailbox = this;
			aMailBoxThreads[nIndex].oThread = new Thread(this);
			aMailBoxThreads[nIndex].bKilled = false;
			aMailBoxThreads[nIndex].Initialize();
		}
			
		oWatcher = new CMailboxThreadWatcher(aMailBoxThreads);
		
		// Threads start only after every record and the watcher exist, so no worker reads a
		// half-filled array.
		StartThreads();
		
		CMonitorManager.MailboxInitializationFinished(sMailboxName);
	}

	protected void StartThreads()
	{
		for (int nIndex = 0; nIndex < nTotalThreads; nIndex++)
		{
			aMailBoxThreads[nIndex].oThread.start();
		}
	}

	
	/**
	 * Opens or reopens the folder for one thread and expunges deleted messages. In shared mode it
	 * returns at once for threads other than 0. CloseMailbox returns false when the folder was
	 * never opened, or when closing it failed. In that case the folder is expunged after opening,
	 * either directly or by a close(true) and reopen when ExpungeWorks is false. Any
	 * MessagingException is logged and rethrown as ResponseMasterException.
	 */
	private void Reinitialize(int nThreadNumber) throws ResponseMasterException
	{
		if (nThreadNumber != 0 && !oMailboxConnectionInfo.FolderPerThread())
		{
			CMonitorManager.LogTrace("Mailbox " + sMailboxName + ", thread#" + nThreadNumber + ", ignoring Reinitialize since not folder per thread");
			return;
		}
		
		synchronized (oLock)
		{
			CMonitorManager.LogTrace("Connecting to mailbox=" + sMailboxName + " with thread#" + nThreadNumber);
	
			// Set before the open is tried, so timeToReopen counts from this attempt even if
			// opening fails.
			dLastOpenTime = new Date();
			boolean bFolderAlreadyClosed = CloseMailbox(nThreadNumber); 
			
			try
			{
				Folder oFolder = oMailboxConnectionInfo.GetFolder();
				
				if (!oFolder.exists())
				{
					CMonitorManager.LogWarning("Folder to be scanned does not exist, creating it!");
					oFolder.create(Folder.HOLDS_MESSAGES);
				}
				
				oFolder.open(Folder.READ_WRITE);
		
				if (!bFolderAlreadyClosed)
				{
					CMonitorManager.LogTrace("Ensuring expunge after opening mailbox");
		
					boolean bOpenNow = false;
					
					if (oMailboxConnectionInfo.ExpungeWorks())
					{
						oFolder.expunge();
					}
					else
					{
						// In JavaMail, Folder.close(true) expunges messages flagged as deleted, so
						// the close and reopen stand in for expunge.
						oFolder.close(true);
						oFolder.open(Folder.READ_WRITE);
						bOpenNow = true;
					}
					
					CMonitorManager.LogTrace("Expunge completed");
				}
		
				// The store is taken from the folder so that CloseMailbox can later close both.
				aMailBoxThreads[nThreadNumber].oStore = oFolder.getStore();
				aMailBoxThreads[nThreadNumber].oFolder = oFolder;
				aMailBoxThreads[nThreadNumber].bClosedImmediately = false;
			}
			catch(NoSuchProviderException cNSPE)
			{
				CMonitorManager.LogError("Error opening mailbox", cNSPE);
				throw new ResponseMasterException("Error opening mailbox", cNSPE);
			}
			catch(MessagingException cME)
			{
				CMonitorManager.LogError("Error in mailbox init", cME);
				throw new ResponseMasterException("Error in mailbox init", cME);
			}
			finally
			{
				if (aMailBoxThreads[nThreadNumber].bKilled)
					CMonitorManager.LogTrace("Finished reinitializing after kill");
			}
	
			// In shared mode the other threads receive copies of thread 0's handles and lose any
			// closed-immediately mark.
			if (!oMailboxConnectionInfo.FolderPerThread())
			{
				for (int nIndex = 1; nIndex < aMailBoxThreads.length; nIndex++)
				{
					aMailBoxThreads[nIndex].oFolder = aMailBoxThreads[0].oFolder;
					aMailBoxThreads[nIndex].oStore = aMailBoxThreads[0].oStore;
					aMailBoxThreads[nIndex].bClosedImmediately = false;
				}
			}
		}
	}
	
	/*
	 * returns true if the folder is closed, either already before this call or by it
	 */
	private boolean CloseMailbox(int nThreadNumber)
	{
		// In shared mode only thread 0 owns the handles, so other threads report "closed" without
		// touching anything.
		if (nThreadNumber != 0 && !oMailboxConnectionInfo.FolderPerThread())
		{
			CMonitorManager.LogTrace("Mailbox " + sMailboxName + ", thread#" + nThreadNumber + ", ignoring Close since not folder per thread");
			return true;
		}

		boolean bAlreadyClosed = false;
		
		synchronized (oLock)
		{
			CMonitorManager.LogTrace("Mailbox " + sMailboxName + ", thread#" + nThreadNumber + ", closing mailbox");
			
			try
			{
				// A null folder marked bClosedImmediately was closed on purpose when the mailbox
				// was empty, so it counts as closed. A null folder without that mark returns
				// false.
				if (aMailBoxThreads[nThreadNumber].oFolder == null && 
					aMailBoxThreads[nThreadNumber].bClosedImmediately == true)
				{
					CMonitorManager.LogTrace("Mailbox " + sMailboxName + ", thread#" + nThreadNumber + ", folder already closed");
					bAlreadyClosed = true;
				}
				
				if (aMailBoxThreads[nThreadNumber].oFolder != null)
				{
					CMonitorManager.LogTrace("Mailbox " + sMailboxName + ", thread#" + nThreadNumber + ", closing folder");
					// Expunges explicitly when supported; close(true) then expunges again as it
					// closes.
					if (this.oMailboxConnectionInfo.ExpungeWorks())
						aMailBoxThreads[nThreadNumber].oFolder.expunge();
					aMailBoxThreads[nThreadNumber].oFolder.close(true); //expunge also
					// Set only after close returns. If expunge or close throws, the result stays
					// false unless the check above already set it.
					bAlreadyClosed = true;
				}
			}
			catch(FolderClosedException cFCE)
			{
				//if folder was closed crash, that's fine
			}
			catch(MessagingException cME)
			{
				CMonitorManager.LogError("Error closing folder=" + cME);
			}
			catch(IllegalStateException cISE)
			{
				// An IllegalStateException that mentions a closed folder is ignored silently; any
				// other is logged.
				if (cISE.toString().toLowerCase().indexOf("closed folder") < 0 )
					CMonitorManager.LogError("Illegal state while closing folder=" + cISE);
			}
			finally
			{
				if (aMailBoxThreads[nThreadNumber].bKilled)
					CMonitorManager.LogTrace("Finished closing folder after kill");
			}
			// The handles are cleared whatever happened above, so the next open always starts from
			// new objects.
			aMailBoxThreads[nThreadNumber].oFolder = null;
			
			try
			{
				if (aMailBoxThreads[nThreadNumber].oStore != null)
				{
					CMonitorManager.LogTrace("Mailbox " + sMailboxName + ", thread#" + nThreadNumber + ", closing store");
					aMailBoxThreads[nThreadNumber].oStore.close();
				}
			}
			catch(StoreClosedException cSCE)
			{
				//if store was closed crash, that's fine
			}
			catch(MessagingException cME)
			{
				CMonitorManager.LogError("Error closing store=" + cME);
			}
			catch(IllegalStateException cISE)
			{
				CMonitorManager.LogError("Error closing store=" + cISE);
			}
			finally
			{
				if (aMailBoxThreads[nThreadNumber].bKilled)
					CMonitorManager.LogTrace("Finished closing store after kill");
			}
			aMailBoxThreads[nThreadNumber].oStore = null;
			
			CMonitorManager.LogTrace("Mailbox " + sMailboxName + ", thread#" + nThreadNumber + ", finished closing folder and store");
	
			// Shared mode: the null handles of thread 0 are copied to every other thread.
			if (!oMailboxConnectionInfo.FolderPerThread())
			{
				for (int nIndex = 1; nIndex < aMailBoxThreads.length; nIndex++)
				{
					aMailBoxThreads[nIndex].oFolder = aMailBoxThreads[0].oFolder;
					aMailBoxThreads[nIndex].oStore = aMailBoxThreads[0].oStore;
				}
			}
		}
		
		return bAlreadyClosed;
	}
	
	/**
	 * Returns 0 after handling or skipping one message, WAITING_FOR_THREADS_TO_IDLE while a
	 * refresh or initialization is pending, and NO_MESSAGES when there is nothing to do. Only the
	 * claim of a message number happens under oLock. Parsing, rules and disposition run after the
	 * lock is released, so threads overlap on that slow part.
	 */
	private int ProcessMessage() throws ResponseMasterException
	{
		Message oMessage=null;
		
		synchronized (oLock)
		{	
			if (bMustInitialize)
				return WAITING_FOR_THREADS_TO_IDLE;
				
			try
			{
				Folder oFolder = CMailboxThread.CurrentMailboxThread().oFolder;
				int nThreadNumber = CMailboxThread.CurrentMailboxThread().nThreadNumber;
		
				// A refresh happens when the counter is 0, or, outside OnePass, after a full
				// batch. Example: 2 threads × 50 = 100; with 250 messages, the refresh comes once
				// nMessageNumber reaches 150.
				if (nMessageNumber == 0 || 
					(!CMain.config.getOnePass() && nMessageNumber > 0 && 
					 (nTotalMessages - nMessageNumber) >= nTotalThreads * nMsgsPerThreadBeforeRefresh)) //no messages or we should refresh the mailbox
				{
					// A thread stays active from markThreadActive until it returns here, so a
					// refresh waits until every thread has finished the message it claimed.
					markThreadIdle();
					
					if (!allThreadsIdle())
					{
						CMonitorManager.LogTrace("Waiting for all threads to become idle to refresh " + sMailboxName + "; Thread#" + nThreadNumber);
						return WAITING_FOR_THREADS_TO_IDLE;
					}
	
				
					// A batch refresh (counter above 0) goes ahead at once; an empty mailbox is
					// recounted only after NoMessagesWaitTime.
					if (nMessageNumber > 0 || CheckLastCheckTime())
					{
						int nThreadsToLoop = 1;
						if (oMailboxConnectionInfo.FolderPerThread())
							nThreadsToLoop = nTotalThreads;
							
						for (int nIter = 0; nIter < nThreadsToLoop; nIter++)
						{
							boolean bDidExpunge = false;
						
							// Up to 15 attempts per folder. A MessagingException sleeps 5000 and
							// retries; a FolderClosedException ends the attempts, which leads to
							// the throw below.
							for (int nRetry = 0; nRetry < 15; nRetry++)
							{				
								if (bMustInitialize)
									return WAITING_FOR_THREADS_TO_IDLE;
									
								if (bShuttingDown)
									return WAITING_FOR_THREADS_TO_IDLE;
								
								// Without a working expunge, the folder is reopened through
								// Reinitialize. The finally block reloads the local oFolder
								// because the handle is replaced.
								if (!oMailboxConnectionInfo.ExpungeWorks())
								{
									CMonitorManager.LogTrace("Reinitializing mailbox to expunge all deleted messages, thread=" + nIter + ", retry=" + nRetry);
									try
									{
										Reinitialize(nIter);
										bDidExpunge = true;
									}
									catch(ResponseMasterException cRME)
									{
										CMonitorManager.LogWarning("Error reinitializing mailbox", cRME);
										//fall through
									}
									finally
									{
										oFolder = CMailboxThread.CurrentMailboxThread().oFolder;
									}
				
									if (bDidExpunge)
										break;
									continue;
								}
							
								
								CMonitorManager.LogTrace("Expunging all deleted messages, thread=" + nIter + ", retry=" + nRetry);
								try
								{
									if (aMailBoxThreads[nIter].oFolder != null)
										aMailBoxThreads[nIter].oFolder.expunge();
									bDidExpunge = true;
								}
								catch(FolderClosedException cFCE)
								{
									CMonitorManager.LogWarning("Folder closed exception expunging message for thread#" + nIter + ", on retry#=" + nRetry + ", error=" + cFCE);
									break;
								}
								catch(MessagingException cME)
								{
									CMonitorManager.LogWarning("Error expunging message for thread#" + nIter + ", on retry#=" + nRetry + ", error=" + cME);
									CHelper.Sleep(5000); //try again
								}				
								if (bDidExpunge)
									break;
							}
							
							if (!bDidExpunge)
							{
								CMonitorManager.LogError("Couldn't expunge folder for thread=" + nIter);
								throw new ResponseMasterException("Error expunging");
							}
						
							if (nIter != nThreadsToLoop - 1)
							{
								//short pause between threads
								CHelper.Sleep(1000);
							}
						}
						
						// In OnePass, refreshes happen only at counter 0, so reaching this point
						// after a count means every message from the initial count has been
						// handled. If no count was taken, nTotalMessages would still be -1.
						if (CMain.config.getOnePass() && nMessageNumber == 0 && nTotalMessages != -1)
						{
							CMonitorManager.LogSystem("Shutting down because mailbox is empty and OnePass is set");
							bShuttingDown = true;
							return 0;
						}
						
						// Discards any leftover position and restarts the countdown from the new
						// total.
						GetTotalMessageCount();
						dLastMailboxCheckTimestamp = new Date();
	
						
						
						if (nTotalMessages > 0)
						{	
							// The newest batch is prefetched. With 250 messages and a batch of
							// 100, that is messages 151 to 250; with 40 messages the start is
							// clamped to 1.
							int nStartMessage = nTotalMessages - nTotalThreads * nMsgsPerThreadBeforeRefresh + 1;
							if (nStartMessage < 1)
								nStartMessage = 1;
							Message[] aMessages = oFolder.getMessages(nStartMessage, nTotalMessages);
							FetchProfile oFetchProfile = new FetchProfile();
							oFetchProfile.add(FetchProfile.Item.ENVELOPE);
							oFetchProfile.add(FetchProfile.Item.FLAGS);
							oFetchProfile.add(FetchProfile.Item.CONTENT_INFO);
							oFolder.fetch(aMessages, oFetchProfile);
						}
						else
						{
							// Empty mailbox: when expunge only works through reopening, the folder
							// may be closed now. run will then not reopen it until bMustInitialize
							// is set.
							if (!oMailboxConnectionInfo.ExpungeWorks() && oMailboxConnectionInfo.get_CloseImmediatelyIfEmpty())
							{
								CloseMailbox(nThreadNumber);
								CMailboxThread.CurrentMailboxThread().bClosedImmediately = true;
							}
						}
					}
					else
					{
						// The recheck interval has not elapsed, so no count is taken; the folder
						// is closed early only under the same conditions as above.
						if (oFolder != null && !oMailboxConnectionInfo.ExpungeWorks() && oMailboxConnectionInfo.get_CloseImmediatelyIfEmpty())
						{
							CloseMailbox(nThreadNumber);
							CMailboxThread.CurrentMailboxThread().bClosedImmediately = true;
						}
						return NO_MESSAGES;
					}
				}
	
				// Still 0 after a recount, so the mailbox is empty.
				if (nMessageNumber == 0)
				{
					CMonitorManager.LogTrace("No messages in " + sMailboxName);
					return NO_MESSAGES;
				}
	
				CMonitorManager.LogTrace("Getting message #" + nMessageNumber + " from " + sMailboxName + "; Thread#" + nThreadNumber);
				oMessage = oFolder.getMessage(nMessageNumber);
				
				// The tenth failure in a row on the same number skips that message and flags it
				// deleted unless in OnePass mode. It also forces a reinitialization, which
				// expunges it.
				if (nMessageNumber == nMsgNumberForError && nConsecutiveErrors == 10)
				{
					CMonitorManager.MessageSkipped();
					CMonitorManager.LogTrace("Skipping message and initiating purge due to too many consecutive errors");
					
					nConsecutiveErrors = 0;
					nMsgNumberForError = 0;
					
					if (!CMain.config.getOnePass())
					{
						//delete the problem message (only if not OnePass mode)
						oMessage.setFlag(Flags.Flag.DELETED, true);
					}
					
					bMustInitialize = true;
					nMessageNumber--;
					return 0;
				}
	
				try
				{ 
					oMessage.getHeader("dummy"); //touch the headers so that server errors surface here
				}
				catch(MessageRemovedException cMRE)
				{
					CMonitorManager.LogTrace("Skipping removed message");
					nMessageNumber--;
					return 0;
				}
				catch(MessagingException cME)
				{
					// Counts failures on the same message number; a failure on a different number
					// restarts the count at 1.
					if (nMsgNumberForError == nMessageNumber)
						nConsecutiveErrors++;
					else
					{
						nMsgNumberForError = nMessageNumber;
						nConsecutiveErrors = 1;
					}
					CMonitorManager.LogError("Exception getting headers, incrementing consecutive error count to " + 
											 nConsecutiveErrors, cME);
					throw cME;
				}
				catch(NullPointerException cNPE)
				{
					if (nMsgNumberForError == nMessageNumber)
						nConsecutiveErrors++;
					else
					{
						nMsgNumberForError = nMessageNumber;
						nConsecutiveErrors = 1;
					}
					CMonitorManager.LogError("Exception getting headers, incrementing consecutive error count to " + 
											 nConsecutiveErrors, cNPE);
					throw new ResponseMasterException("NullPointerException getting headers", cNPE);
				}
				
				// Headers read successfully for the message that had been failing, so its error
				// count is cleared.
				if (nMsgNumberForError == nMessageNumber)
				{
					nConsecutiveErrors = 0;
					nMsgNumberForError = 0;
				}
				
				if (oMessage.isSet(Flags.Flag.DELETED))
				{
					CMonitorManager.LogTrace("Skipping deleted message");
					nMessageNumber--;
					return 0;
				}
				
				// Set only once a message has passed every skip check, so skipped numbers never
				// hold back a refresh.
				markThreadActive();
				
			}
			catch(IndexOutOfBoundsException cIOOBE)
			{
				CMonitorManager.LogWarning("Out of bounds exception in mailbox=" + sMailboxName + " message #" + nMessageNumber +
						", this probably means somebody else is concurrently " +
						"accessing the mailbox.");
				// Zeroed so that the next call goes through a full recount instead of retrying the
				// bad number.
				nMessageNumber = 0;
				CMonitorManager.LogError("Out of bounds exception in mailbox=" + sMailboxName + " message #" + nMessageNumber +
						", this probably means somebody else is concurrently " +
						"accessing the mailbox", cIOOBE);
	
				throw new ResponseMasterException("Out of bounds exception in mailbox=" + sMailboxName, cIOOBE);
			}
			catch(MessagingException cME)
			{
				CMonitorManager.LogError("Error reading mailbox", cME);
				throw new ResponseMasterException("Error reading mailbox", cME);
			}
	
			// The counter moves down only after a message is claimed; each skip path above
			// decrements it before returning.
			nMessageNumber--;
		}//end synchronized (oLock)
		
		CMessage oCMessage = null;
		try
		{
			// Runs after oLock is released; any failure while building the wrapper is rethrown as
			// ResponseMasterException.
			oCMessage = new CMessage(oMessage);
		}
		catch(MessagingException cME)
		{
			CMonitorManager.LogError("MessagingException reading mailbox", cME);
			throw new ResponseMasterException("Error reading mailbox", cME);
		}
		catch(Exception cE)
		{
			CMonitorManager.LogError("Exception reading mailbox", cE);
			throw new ResponseMasterException("Error reading mailbox", cE);
		}
		oCMessage.SetField("MailboxName", sMailboxName);
		oCMessage.SetField("Subfolder", oMailboxConnectionInfo.get_SubfolderName());
		
		// The message is attached to the thread's record while the rules and dispositions run, and
		// detached afterwards.
		CMailboxThread.CurrentMailboxThread().SetCurrentMessage(oCMessage);

		oCategorizationRules.ApplyRules(oCMessage);
		oDispositions.Dispose(oCMessage);		
		
		CMonitorManager.MessageProcessed(oCMessage);
		
		CMailboxThread.CurrentMailboxThread().ClearCurrentMessage();

		return 0;
	}
	
	public void run()
	{
		// Number of Sleep(1000) pauses before the next pass: 0 after a handled message, 1 while
		// waiting, and nErrorWaitTime after a failure.
		int nCurrentWaitTime = 0;
		
		CMonitorManager.LogSystem("Thread starting");		
		
		int nThreadNumber = CMailboxThread.CurrentMailboxThread().nThreadNumber;
		
		CMonitorManager.LogSystem("Thread#" + nThreadNumber + " mailbox=" + sMailboxName);			

		CMain.threadStarted(sMailboxName, nThreadNumber);
		
		while (!bShuttingDown)
		{
			// && binds tighter than ||: the loop sleeps nCurrentWaitTime times, then keeps
			// sleeping while CMain.bPaused is set; shutdown ends both.
			for (int nIter = 0; nIter < nCurrentWaitTime && !bShuttingDown || CMain.bPaused && !bShuttingDown; nIter++)
				CHelper.Sleep(1000);
			
			// Refreshed on every pass, before any mailbox work that could block.
			CMailboxThread.CurrentMailboxThread().dtLastUpdate = new Date();

			try
			{
				int nResult = 0;
				
				CHelper.Sleep(nWaitTime);

				if (aMailBoxThreads[nThreadNumber].bKilled)
					CMonitorManager.LogTrace("About to enter section synchronized on Mailbox");
					
				synchronized (oLock)
				{
					if (aMailBoxThreads[nThreadNumber].bKilled)
						CMonitorManager.LogTrace("Entered section synchronized on Mailbox");
					
					// Checked under oLock because timeToReopen shares oCal and dLastOpenTime with
					// Reinitialize.
					if (timeToReopen())
					{
						CMonitorManager.LogSystem("Reinitializing mailbox since it has been open over " + Integer.toString(nMaxOpenTime) +
								" seconds");
						bMustInitialize = true;
					}
					
					// && binds tighter than ||: reinitialize when forced, or when this thread's
					// folder is missing without having been closed on purpose.
					if (bMustInitialize || 
						aMailBoxThreads[nThreadNumber].oFolder == null && 
						aMailBoxThreads[nThreadNumber].bClosedImmediately == false)
					{
						if (nThreadNumber != 0 && !oMailboxConnectionInfo.FolderPerThread())
						{
							CMonitorManager.LogTrace("Mailbox " + sMailboxName + ", thread#" + nThreadNumber + ", waiting for first thread to initialize");
							nCurrentWaitTime = 1;
							// continue leaves the synchronized block, and the finally still runs;
							// the thread retries after one pause.
							continue;
						}
						
						Reinitialize(nThreadNumber);
						bMustInitialize = false;
						
						// The count is taken only if no batch is in progress, so a reopen partway
						// through keeps counting down from the old position.
						if (nMessageNumber == 0)
							GetTotalMessageCount();
					}
				}//end synchronized (oLock)				
				
				if (!bMustInitialize)
				{					
					nResult = ProcessMessage();

					// Any code other than the three known ones is treated as an error and forces
					// reinitialization.
					switch(nResult)
					{
					case 0:
						nCurrentWaitTime = 0;
						break;
					case WAITING_FOR_THREADS_TO_IDLE:
						nCurrentWaitTime = 1;
						break;
					case NO_MESSAGES:
						nCurrentWaitTime = 1;
						break;
					default:
						CMonitorManager.LogError("Unexpected return value from ProcessMessage=" + nResult);
						nCurrentWaitTime = nErrorWaitTime;
						bMustInitialize = true;						
					}
				}
			}
			catch(Exception cE)
			{
				CMonitorManager.LogError("Exception in CMailbox::run", cE);
				
				CMailboxThread.CurrentMailboxThread().SetLastError(cE);
				nCurrentWaitTime = nErrorWaitTime;
				bMustInitialize = true;
				
				CMonitorManager.LogError("Error processing message from mailbox", cE);
			}
			catch(Error cE)
			{
				CMonitorManager.LogError("Error in CMailbox::run, will attempt to restart, but it is unlikely to work", cE);
				
				CMailboxThread.CurrentMailboxThread().SetLastError(cE);
				nCurrentWaitTime = nErrorWaitTime;
				bMustInitialize = true;
				
				CMonitorManager.LogError("Error processing message from mailbox", cE);
			}
			finally
			{
				// bKilled gives only one pass of extra tracing and is cleared here.
				if (aMailBoxThreads[nThreadNumber].bKilled)
				{
					CMonitorManager.LogTrace("Finished first pass through CMailbox::run after kill");
					aMailBoxThreads[nThreadNumber].bKilled = false; 
				}
			}
		}
	
		//clean up when complete
		CloseMailbox(nThreadNumber);
		// Runs only after the loop sees bShuttingDown; the CloseMailbox above acts only for thread
		// 0 or in folder-per-thread mode.
		CMailboxThread.CurrentMailboxThread().Shutdown();

		CMonitorManager.LogTrace("Mailbox " + sMailboxName + ", thread#" + nThreadNumber + ", shutting down");		
	
		CMain.threadStopped(sMailboxName, nThreadNumber);
		
		int nThreadCount = 0;
		
		// The calling thread is still alive at this point, so a count of at most one means that no
		// other mailbox thread is still running.
		for (int nIndex = 0; nIndex < aMailBoxThreads.length; nIndex++)
		{
			if (aMailBoxThreads[nIndex].oThread != null && aMailBoxThreads[nIndex].oThread.isAlive())
				nThreadCount++;
		}
	
		if (nThreadCount <= 1)
			CMonitorManager.MailboxShutdownFinished(sMailboxName);
	}
	
	/**
	 * Example: with MaxOpenTime 3600 and the last open at time T, this returns true from T+3600
	 * seconds on, because after() is strict.
	 */
	private boolean timeToReopen()
	{
		if (nMaxOpenTime <= 0)
			return false;
		
		synchronized (oLock)
		{
			oCal.setTime(dLastOpenTime);
			oCal.add(Calendar.SECOND, nMaxOpenTime);
			
			if (oCal.getTime().after(new Date()))
				return false;
			else
				return true;
		}
	}
	
	/**
	 * Marked under oLock so that allThreadsIdle sees a consistent set of flags.
	 */
	private void markThreadIdle()
	{
		synchronized(oLock)
		{
			CMailboxThread.CurrentMailboxThread().bIdle = true;
		}
	}
	
	private void markThreadActive()
	{
		synchronized(oLock)
		{
			CMailboxThread.CurrentMailboxThread().bIdle = false;
		}
	}
	
	/**
	 * True only when every one of the nTotalThreads records is idle; one active thread delays the
	 * refresh.
	 */
	private boolean allThreadsIdle()
	{
		synchronized(oLock)
		{		
			for (int nIndex = 0; nIndex < nTotalThreads; nIndex++)
			{
				if (aMailBoxThreads[nIndex].bIdle == false)
					return false;
			}
			
			return true; 
		}
	}
	
	/*
	 * Returns true if time has elapsed since last check, false if not.
	 */
	private boolean CheckLastCheckTime()
	{
		// A null timestamp means no count has been taken yet, so the first check always goes
		// ahead; after that it is the same calendar arithmetic as timeToReopen.
		synchronized(oLock)
		{
			if (dLastMailboxCheckTimestamp == null)
				return true; 
				
			oCal.setTime(dLastMailboxCheckTimestamp);
			oCal.add(Calendar.SECOND, nNoMessagesWaitTime);
			
			if (oCal.getTime().after(new Date()))
				return false;
			else
				return true;
		}
	}
	
	protected int get_TotalThreads()
	{
		return nTotalThreads;
	}
	
	/**
	 * Takes the smallest count over the open folders, so with one folder per thread no message
	 * number goes past the end of any folder. With no folder open, both fields become -1. The
	 * caller must hold oLock, as both callers do.
	 */
	private void GetTotalMessageCount() throws MessagingException
	{
		int nCount = -1;
		for (int nIndex = 0; nIndex < aMailBoxThreads.length; nIndex++)
		{
			if (aMailBoxThreads[nIndex].oFolder != null)
			{
				CMonitorManager.LogTrace("Getting total message count for thread=" + nIndex + " in " + sMailboxName);
				int nTmpCount = aMailBoxThreads[nIndex].oFolder.getMessageCount();
				CMonitorManager.LogTrace("Total message count for thread=" + nIndex + " in " + sMailboxName + "=" + nTmpCount);
				
				if (nCount < 0 || nTmpCount < nCount)
					nCount = nTmpCount;
			}
		}
		
		if (nCount == 0)
			CMonitorManager.MailboxEmpty(sMailboxName);
		
		nTotalMessages = nCount;
		nMessageNumber = nTotalMessages;
	}
}

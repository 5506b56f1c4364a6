package com.lormevia.ResponseMaster;

import com.lormevia.ResponseMaster.config.CMainConfiguration;
import com.lormevia.ResponseMaster.monitor.ApacheCommonLoggingLogBridge;
import com.lormevia.ResponseMaster.monitor.JdmkTraceBridge;
import com.lormevia.ResponseMaster.monitor.log4jBridge;

import java.util.Vector;

import org.w3c.dom.Element;

/**
 * The program's main class. run() reads the master config file (args[0]), the monitors and the
 * license, then the message fields, categories, disposition types and one CMailbox per Mailbox
 * element, and waits until Shutdown() (or, with OnePass, until every mailbox thread is done).
 */
public class CMain implements Runnable
{
	/** Command line arguments handed over by CDaemon. */
	public String[] args;

	/** Set when running as a service (CDaemon). */
	public static boolean bIsService = false;

	/** Turns on JavaMail session debugging and console logging. */
	public static boolean DEBUG_MAIL = false;

	/** Mailbox threads wait while this is set (ManagementMBean's Paused attribute). */
	public static volatile boolean bPaused = false;

	/** Key of the encrypted rule files and licence hashes; the key is not known, so it stays empty. */
	protected static final int[] RULE_KEY = {};

	/** The master configuration of the running instance. */
	public static CMainConfiguration config;

	private static String sMainConfigFileName;
	private static Vector<CMailbox> mailboxes = new Vector<CMailbox>();
	private static int nRunningThreads = 0;
	private static int nStoppedThreads = 0;
	private static volatile boolean bShutdown = false;
	private static volatile boolean bRestart = false;

	/** Console start: the first key press followed by enter shuts down (CUserInput). */
	public static void main(String[] args)
	{
		CMain cmain = new CMain();
		cmain.args = args;
		Thread oUserInput = new Thread(new CUserInput());
		oUserInput.setDaemon(true);
		oUserInput.start();
		cmain.run();
	}

	public void run()
	{
		String sConfigFileName = (args != null && args.length > 0) ? args[0] : "ResponseMaster.xml";
		bShutdown = false;
		log4jBridge.Initialize();
		ApacheCommonLoggingLogBridge.Initialize();
		JdmkTraceBridge.Initialize();
		do
		{
			bRestart = false;
			config = null;
			try
			{
				config = new CMainConfiguration(sConfigFileName);
				CMonitorManager.ReadFromFile(config.getMonitorConfigFileName());
				CMonitorManager.LogSystem("Starting ResponseMaster, master config file=" + sConfigFileName);
				CLicenseManager.ReadFromFile(config.getLicenseFileName());
				StartProcessing(sConfigFileName);
			}
			catch (ResponseMasterException e)
			{
				CMonitorManager.LogError("ResponseMaster could not start", e);
				System.err.println("ResponseMaster could not start: " + e.getMessage());
				if (config == null || !config.getRetryIndefinitelyOnStartup())
					bShutdown = true;
				else
				{
					CMonitorManager.LogSystem("Retrying the start in 60 seconds (RetryIndefinitelyOnStartup)");
					for (int i = 0; i < 60 && !bShutdown; i++)
						CHelper.Sleep(1000);
					bRestart = true;
				}
			}

			while (!bShutdown && !bRestart)
			{
				if (config.getOnePass() && nStoppedThreads >= TotalThreads())
				{
					CMonitorManager.LogSystem("All mailboxes have finished their pass (OnePass)");
					bShutdown = true;
				}
				CHelper.Sleep(1000);
			}

			StopAllMailboxes();
			while (getRunningThreads() > 0)
				CHelper.Sleep(1000);
			Cleanup();
		}
		while (!bShutdown);
	}

	/**
	 * Everything after the license check: message fields, categories, disposition types, the
	 * mailboxes (each starts its threads) and the categorization overrides.
	 */
	static void StartProcessing(String sConfigFileName) throws ResponseMasterException
	{
		sMainConfigFileName = sConfigFileName;
		nStoppedThreads = 0;
		eMessageFields.ReadFromFiles(config.getMessageFieldsFilesAsArray());
		eCategories.ReadFromFiles(config.getCategoryDefinitionFileNamesAsArray());
		CDispositions.ReadDispositionTypesFromFiles(config.getDispositionTypeFilesAsArray());
		for (int i = 0; i < config.getMailboxNodesCount(); i++)
			StartMailbox(config.getMailboxNode(i));
		if (config.getCategorizationOverridesFile() != null)
			CCategorizationRules.ReadOverrideRulesFromFile(config.getCategorizationOverridesFile());
	}

	private static void StartMailbox(Element nodeMailbox) throws ResponseMasterException
	{
		CMailbox oMailbox = CMonitorManager.MonitorMailboxesWithJMX() ? new CMailboxMBean() : new CMailbox();
		oMailbox.ReadFromNode(nodeMailbox, sMainConfigFileName);
		mailboxes.add(oMailbox);
	}

	private static int TotalThreads()
	{
		int nTotal = 0;
		synchronized (mailboxes)
		{
			for (CMailbox oMailbox : mailboxes)
				nTotal += oMailbox.get_TotalThreads();
		}
		return nTotal;
	}

	private static void StopAllMailboxes()
	{
		synchronized (mailboxes)
		{
			for (CMailbox oMailbox : mailboxes)
				oMailbox.Shutdown();
			mailboxes.clear();
		}
	}

	/** Closes the dispositions, forgets rules, categories and fields, and shuts the monitors down. */
	static void Cleanup()
	{
		CDispositions.shutdown();
		CCategorizationRules.shutdown();
		eCategories.shutdown();
		eMessageFields.shutdown();
		CMonitorManager.LogSystem("ResponseMaster stopped");
		CMonitorManager.Shutdown();
	}

	/** Stops all mailboxes; run() ends once their threads have stopped. */
	public static void Shutdown()
	{
		CMonitorManager.LogSystem("Shutdown requested");
		bShutdown = true;
		StopAllMailboxes();
	}

	/** Stops all mailboxes, then run() reads all configuration again and starts them anew. */
	public static void Restart()
	{
		CMonitorManager.LogSystem("Restart requested");
		bRestart = true;
		StopAllMailboxes();
	}

	public static void StartOneMailbox(String sMailboxName) throws ResponseMasterException
	{
		synchronized (mailboxes)
		{
			for (CMailbox oMailbox : mailboxes)
				if (oMailbox.GetName().equals(sMailboxName))
					throw new ResponseMasterException("Mailbox=" + sMailboxName + " is already running");
		}
		for (int i = 0; i < config.getMailboxNodesCount(); i++)
		{
			if (sMailboxName.equals(CXMLHelper.getChildElementValue(config.getMailboxNode(i), "Name", "")))
			{
				StartMailbox(config.getMailboxNode(i));
				return;
			}
		}
		throw new ResponseMasterException("No Mailbox named " + sMailboxName + " in the master config file");
	}

	public static void ShutdownMailbox(String sMailboxName)
	{
		synchronized (mailboxes)
		{
			for (CMailbox oMailbox : mailboxes)
			{
				if (oMailbox.GetName().equals(sMailboxName))
				{
					mailboxes.remove(oMailbox);
					oMailbox.Shutdown();
					return;
				}
			}
		}
		CMonitorManager.LogWarning("Mailbox=" + sMailboxName + " is not running");
	}

	protected static void threadStarted(String sMailboxName, int nThreadNumber)
	{
		synchronized (CMain.class)
		{
			nRunningThreads++;
		}
		CMonitorManager.LogTrace("Started thread#" + nThreadNumber + " of Mailbox=" + sMailboxName);
	}

	protected static void threadStopped(String sMailboxName, int nThreadNumber)
	{
		synchronized (CMain.class)
		{
			nRunningThreads--;
			nStoppedThreads++;
		}
		CMonitorManager.LogTrace("Stopped thread#" + nThreadNumber + " of Mailbox=" + sMailboxName);
	}

	public static synchronized int getRunningThreads()
	{
		return nRunningThreads;
	}
}

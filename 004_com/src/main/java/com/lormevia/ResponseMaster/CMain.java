package com.lormevia.ResponseMaster;

/**
 * The program's main class. So far it holds the settings that the built classes read; its
 * start-up, mailbox and thread control need CMailbox, CDispositions and CMailboxThreadWatcher,
 * which come with the later 004_com issues (2-4 of 4). Until then those members refuse.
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

	private static UnsupportedOperationException NotBuilt()
	{
		return new UnsupportedOperationException("Mailbox processing is not in this build yet (004_com issues 2-4 of 4)");
	}

	public void run()
	{
		throw NotBuilt();
	}

	public static void Shutdown()
	{
		throw NotBuilt();
	}

	public static void Restart()
	{
		throw NotBuilt();
	}

	public static void StartOneMailbox(String sMailboxName) throws ResponseMasterException
	{
		throw NotBuilt();
	}

	public static int getRunningThreads()
	{
		throw NotBuilt();
	}
}

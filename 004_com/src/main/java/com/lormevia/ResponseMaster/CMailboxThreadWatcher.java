package com.lormevia.ResponseMaster;

import com.lormevia.ResponseMaster.dispositions.IResettableDisposition;

import java.util.Date;

/**
 * Watchdog of one mailbox's threads: a thread whose last action (dtLastUpdate) is older than
 * HUNG_SECONDS while the program is not paused is taken for hung. It is marked killed, its current
 * disposition is reset and it is interrupted, so that it reinitializes the mailbox and goes on.
 */
class CMailboxThreadWatcher implements Runnable
{
	private static final int HUNG_SECONDS = 600;
	private static final int CHECK_SECONDS = 10;

	private CMailboxThread[] aThreads;
	private volatile boolean bShuttingDown = false;

	CMailboxThreadWatcher(CMailboxThread[] aMailboxThreads)
	{
		aThreads = aMailboxThreads;
		Thread oThread = new Thread(this, "CMailboxThreadWatcher");
		oThread.setDaemon(true);
		oThread.start();
	}

	protected void Shutdown()
	{
		bShuttingDown = true;
	}

	public void run()
	{
		while (!bShuttingDown)
		{
			for (int i = 0; i < CHECK_SECONDS && !bShuttingDown; i++)
				CHelper.Sleep(1000);
			Date dNow = new Date();
			for (CMailboxThread oThread : aThreads)
			{
				if (bShuttingDown || CMain.bPaused || !oThread.oThread.isAlive())
					continue;
				if (dNow.getTime() - oThread.dtLastUpdate.getTime() < HUNG_SECONDS * 1000L)
					continue;

				CMonitorManager.LogWarning("Thread " + oThread.oThread.getName() + " did nothing for over " + HUNG_SECONDS + " seconds, killing it; current message: " + oThread.sCurrentMessage);
				oThread.bKilled = true;
				oThread.dtLastUpdate = dNow;
				if (oThread.oCurrentDisposition instanceof IResettableDisposition)
					((IResettableDisposition) oThread.oCurrentDisposition).Reset();
				oThread.oThread.interrupt();
				CMonitorManager.ThreadKilled(oThread.nThreadNumber, dNow);
			}
		}
	}
}

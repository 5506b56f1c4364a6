package com.lormevia.ResponseMaster;

import com.lormevia.ResponseMaster.dispositions.IDisposition;

import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import javax.mail.Folder;
import javax.mail.Store;

/**
 * Contains information about a single mailbox processing thread.
 * If dynamic MBeans are used, concrete implementations of this 
 * class should be provided which are wrapped with MBean code.
 * 
 */
public class CMailboxThread {
	
	protected Thread oThread;
	protected Store oStore;
	protected Folder oFolder;
	protected boolean bIdle;
	protected int nThreadNumber;
	protected Date dtLastUpdate;
	public CMailbox oMailbox;
	protected boolean bKilled;
	protected String sCurrentMessage = "";
	protected String sLastError = "";
	protected Date dtLastErrorTime;
	protected IDisposition oCurrentDisposition;	// the disposition this thread is currently running
	protected boolean bClosedImmediately;

	/**
	 * Initializes a new instance of the CMailboxThread class
	 */
	CMailboxThread() {
		oThread = null;
		oStore = null;
		oFolder = null;
		bIdle = true;
		nThreadNumber = -1;
		dtLastUpdate = new java.util.Date();
		oMailbox = null;
		bKilled = false;
	}
	
	/**
	 * Keeps a list of all of the mailbox threads currently in use
	 */
	private static Vector<CMailboxThread> allThreads = new Vector<CMailboxThread>();
	
	/**
	 * The next sequential thread number to use.  
	 * the higher the thread number, the more recently the thread was started.
	 */
	private static int globalThreadNumber = 0;
	
	/**
	 * Gets the next available thread number
	 */
	private static int NextThreadNumber() {
		synchronized (allThreads) {
			return ++globalThreadNumber;
		}
	}
	
	
	/**
	 * Sets the current message that this thread is working on.
	 */
	public void SetCurrentMessage(CMessage oMessage) {
		try {
			sCurrentMessage = "subject="+oMessage.getFieldNonNull("Subject")+
					";From="+oMessage.getFieldNonNull("FromAddress")+
					";receivedDatetime="+oMessage.getFieldNonNull("ReceivedTimestamp")+
					";To="+oMessage.getFieldNonNull("ToAddress");
		} catch(Exception e) {
			CMonitorManager.LogError("Error getting logging info for current message", e);
		}
	}


	/**
	 * Clears the current message field.
	 */
	public void ClearCurrentMessage() {
		sCurrentMessage = "";
	}


	/**
	 * Sets the current disposition that this thread is working on.
	 */
	public void SetCurrentDisposition(IDisposition oDisposition) {
		oCurrentDisposition = oDisposition;
	}


	/**
	 * Clears the current disposition that this thread is working on.
	 */
	public void ClearCurrentDisposition() {
		oCurrentDisposition = null;
	}


	/**
	 * Sets the last error that occurred.
	 */
	public void SetLastError(Throwable t) {
		if(t==null) return;
		sLastError = t.toString();
		dtLastErrorTime = new Date();
	}


	/**
	 * Names the thread and adds it to the list of all mailbox threads.
	 */
	public void Initialize()
		throws ResponseMasterException {
		oThread.setName(oMailbox.GetName()+"#"+Integer.toString(nThreadNumber)+";"+NextThreadNumber());
		synchronized(allThreads) {
			allThreads.add(this);
		}
	}

	/**
	 * Shutdown any of this object's dependencies.
	 */
	public void Shutdown() {
		synchronized(allThreads) {
			allThreads.remove(this);
		}
	}

	
	/**
	 * Returns the mailbox thread running on the current thread, or NULL if there is none.
	 */
	public static CMailboxThread CurrentMailboxThread() {
		synchronized(allThreads) {
			Thread t = Thread.currentThread();
			Iterator<CMailboxThread> i = allThreads.iterator();
			while(i.hasNext()) {
				CMailboxThread mt = i.next();
				if(mt.oThread==t) return mt;
			}
		}
		return null;
	}


}

/*
 * Holds the settings for one mailbox and opens it through JavaMail. ReadFromNode fills the fields
 * from an XML config element and must run first, because GetFolder, ExpungeWorks and
 * FolderPerThread all read the protocol it sets. File-based protocols (mbox, maildir and similar)
 * use a home folder and size limits, while the other protocols use host, port and credentials.
 * GetFolder builds a fresh Session, registers custom store providers, connects and follows an IMAP
 * referral if there is one. It then resolves the working folder and updates sHost and
 * bInboxHoldsFolders as it goes.
 */
package com.lormevia.ResponseMaster;

import com.lormevia.ResponseMaster.monitor.DevNullPrintStream;
import com.lormevia.ResponseMaster.monitor.PrintStreamLoggingBridge;

import java.util.Properties;

import javax.mail.AuthenticationFailedException;
import javax.mail.Folder;
import javax.mail.MessagingException;
import javax.mail.NoSuchProviderException;
import javax.mail.Provider;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.URLName;

import org.w3c.dom.Element;

public class MailboxConnectionInfo {
	private String sMailServerProtocol;
	private String sHost;
	private int nPort;
	private String sUser;
	private String sPassword;
	private String sMailHomeFolder;
	private String sSubfolder;
	/**
	 * These three size settings are defaults until ReadFromNode reads them for file-based
	 * protocols. GetFolder always passes them to the session as maildir store properties.
	 */
	private int limitOnCurSize=-1;
	private int messageSizeLimit=5000000;
	private int messageTruncateToSize=100000;
	private boolean bExpungeWorkaround=false;
	/**
	 * Recomputed by every GetFolder call, so the value is only meaningful after a folder has been
	 * opened.
	 */
	private boolean bInboxHoldsFolders=true;
	private boolean bCloseImmediatelyIfEmpty=false;
	
	public boolean getInboxHoldsFolders()
	{
		return this.bInboxHoldsFolders;
	}
	
	public void ClearSubfolder()
	{
		this.sSubfolder=null;
	}
	protected String get_SubfolderName()
	{
		return this.sSubfolder;
	}
	protected int get_MessageSizeLimit()
	{
		return messageSizeLimit;
	}
	protected void set_MessageSizeLimit(int newVal)
	{
		messageSizeLimit=newVal;
	}
    protected int get_MessageTruncateToSize()
    {
        return messageTruncateToSize;
    }
    protected void set_MessageTruncateToSize(int newVal)
    {
        messageTruncateToSize=newVal;
    }
    protected int get_LimitOnCurSize()
	{
		return limitOnCurSize;
	}
	protected void set_LimitOnCurSize(int newVal)
	{
		limitOnCurSize=newVal;
	}
	protected boolean get_CloseImmediatelyIfEmpty()
	{
		return bCloseImmediatelyIfEmpty;
	}
	protected void set_CloseImmediatelyIfEmpty(boolean newVal)
	{
		bCloseImmediatelyIfEmpty=newVal;
	}
	/**
	 * Protocol defaults to "imap" and is lowercased, so the later comparisons see one spelling.
	 * Each branch leaves the other branch's fields null; for example sMailHomeFolder stays null
	 * for imap, so GetFolder skips the mbox properties.
	 */
	public void ReadFromNode(Element rootElem,String sConfigFileName) throws ResponseMasterException
	{
		sMailServerProtocol = CXMLHelper.getChildElementValue(rootElem, "Protocol","imap");
		sMailServerProtocol=sMailServerProtocol.toLowerCase();
		CMonitorManager.LogSystem("Protocol="+sMailServerProtocol);
		if (sMailServerProtocol.equals("mbox") 
        || sMailServerProtocol.equals("maildir") 
        || sMailServerProtocol.equals("highperformancemaildir") 
        || sMailServerProtocol.equals("ironportcsv")
		|| sMailServerProtocol.equals("powermtaxml")
		)
		{
			sMailHomeFolder = CXMLHelper.getChildElementValue(rootElem, "MailHomeFolder", CXMLHelper.NO_DATA_DEFAULT_STRING);
			// The identity check works because getChildElementValue returns the very default
			// object when the element is absent or ambiguous.
			if (sMailHomeFolder==CXMLHelper.NO_DATA_DEFAULT_STRING)
			{
	            throw new ResponseMasterException("No MailHomeFolder in " + sConfigFileName);
			}
			sMailHomeFolder=CHelper.HandleRelativeConfigFileName(sConfigFileName, sMailHomeFolder);
			CMonitorManager.LogSystem("MailHomeFolder="+sMailHomeFolder);
			limitOnCurSize = CXMLHelper.getChildElementValue(rootElem, "LimitOnCurSize",limitOnCurSize);
			CMonitorManager.LogSystem("LimitOnCurSize="+limitOnCurSize);
			messageSizeLimit = CXMLHelper.getChildElementValue(rootElem, "MessageSizeLimit",messageSizeLimit);
			CMonitorManager.LogSystem("MessageSizeLimit="+messageSizeLimit);
			messageTruncateToSize = CXMLHelper.getChildElementValue(rootElem, "MessageTruncateToSize",messageTruncateToSize);
			CMonitorManager.LogSystem("MessageTruncateToSize="+messageTruncateToSize);
		}
		else
		{
			sHost = CXMLHelper.getChildElementValue(rootElem, "Host", CXMLHelper.NO_DATA_DEFAULT_STRING);
			if (sHost==CXMLHelper.NO_DATA_DEFAULT_STRING)
			{
	            throw new ResponseMasterException("No Host in " + sConfigFileName);
			}
			CMonitorManager.LogSystem("Host="+sHost);
			// -1 is URLName's marker for the protocol's default port.
			nPort = CXMLHelper.getChildElementValue(rootElem, "Port",-1);
			CMonitorManager.LogSystem("Port="+nPort);
			sUser = CXMLHelper.getChildElementValue(rootElem, "User",null);
			CMonitorManager.LogSystem("User="+sUser);
			sPassword=CXMLHelper.getChildElementValue(rootElem, "Password",null);
			// The configured value, which may be null if Password is absent, is passed through
			// CHelper.decryptPassword before it is stored.
			sPassword=CHelper.decryptPassword(sPassword);
		}
		sSubfolder = CXMLHelper.getChildElementValue(rootElem, "Subfolder",null);
		CMonitorManager.LogSystem("Subfolder="+sSubfolder);
		// Any non-zero integer enables the flag. Non-numeric text logs a warning and falls back to
		// 0, which means false.
		bExpungeWorkaround = (CXMLHelper.getChildElementValue(rootElem, "ExpungeWorkaround",0)!=0);
		CMonitorManager.LogSystem("ExpungeWorkaround="+bExpungeWorkaround);
		bCloseImmediatelyIfEmpty = (CXMLHelper.getChildElementValue(rootElem, "CloseImmediatelyIfEmpty",0)!=0);
		CMonitorManager.LogSystem("CloseImmediatelyIfEmpty="+bCloseImmediatelyIfEmpty);
	}
	
	public Folder GetFolder() throws MessagingException
	{
		// Works on a clone so the per-session settings below never change the JVM-wide system
		// properties.
		Properties props = (Properties) System.getProperties().clone();
		props.put("mail.store.maildir.autocreatedir", "true");    /* maildir only: allows silent creation of directories */
		props.put("mail.store.maildir.limitoncursize", Integer.toString(limitOnCurSize));
		props.put("mail.store.maildir.messageSizeLimit", Integer.toString(messageSizeLimit));
		props.put("mail.store.maildir.messageTruncateToSize", Integer.toString(messageTruncateToSize));
		if (sMailHomeFolder!=null)
		{
		  props.put(new String("mail.mbox.mailhome"), sMailHomeFolder);
		  props.put(new String("mail.mbox.inbox"), sMailHomeFolder+"/INBOX");
		}
		Session session = Session.getInstance(props, null);
		if (CMain.DEBUG_MAIL)
		{
			session.setDebugOut(new PrintStreamLoggingBridge());
		}
		else
		{
			session.setDebugOut(new DevNullPrintStream());
		}
		session.setDebug(CMain.DEBUG_MAIL);
		// Providers must be registered before getStore, so that names such as "maildir" resolve to
		// their store classes.
		RegisterNonStandardJavaMailProviders(session);
    Store store = session.getStore(new URLName(sMailServerProtocol, sHost, nPort,sMailHomeFolder, sUser, sPassword ));
	    try {
	      store.connect();
	    } catch (AuthenticationFailedException ex) {
	      /* Follow an IMAP referral to another server if the error carries one */
	      String sEx = ex.toString();
	      // Only for IMAP, and only when the failure text carries both a referral and an AUTH=*@
	      // marker; any other authentication failure is rethrown.
	      if (sMailServerProtocol.equalsIgnoreCase("imap") && sEx.indexOf("REFERRAL imap://")>=0 && sEx.indexOf("AUTH=*@")>=0)
	      {
	        CMonitorManager.LogTrace("IMAP Referral="+sEx);
	        /* Reconnect to the new server */
	        int nAuth = sEx.indexOf("AUTH=*@");
	        int nSlash = sEx.indexOf("/",nAuth);
	        // indexOf returns -1 when there is no slash after the marker, and the referral is then
	        // unusable.
	        if (nSlash<=0)
	        {
	            CMonitorManager.LogWarning("Couldn't find new server in imap referral.");
	            throw ex;
	        }
	        // The new host is the text between "AUTH=*@" and the next slash. For example,
	        // "AUTH=*@srv2/" gives "srv2". The new host replaces sHost for this and later
	        // connections.
	        String sNewServer = sEx.substring(nAuth+"AUTH=*@".length(),nSlash);
	        CMonitorManager.LogSystem("Found IMAP Referral to " + sNewServer);
	        this.sHost=sNewServer;
	        store = session.getStore(new URLName(sMailServerProtocol, this.sHost, nPort, sMailHomeFolder, sUser, sPassword ));
	        store.connect();
	      }
	      else
	      {
	          throw ex;
	      }    
	    }
	      
		Folder folder = store.getDefaultFolder();
		String sUseSubFolder = sSubfolder;
		// A leading "/" means the subfolder is relative to the store root, with the slash removed.
		// Otherwise navigation starts at INBOX, and INBOX is the result when no Subfolder is
		// configured.
		if (sSubfolder != null && sSubfolder.startsWith("/"))
		{
			sUseSubFolder = sSubfolder.substring(1);
		}
		else
		{
			folder = folder.getFolder("INBOX");
		}
		// Verify that this inbox can hold folders
        if ((folder.getType() & Folder.HOLDS_FOLDERS)==Folder.HOLDS_FOLDERS  ||   folder.getParent() == null)
        {
        	bInboxHoldsFolders=true;
        }
        else
        {
        	bInboxHoldsFolders=false;
        }
		if (sUseSubFolder != null )
		{
	        if (bInboxHoldsFolders)
	        {
                folder = folder.getFolder(sUseSubFolder);
	        }
	        else
	        {
	        	// When INBOX cannot hold folders, the subfolder is looked up as its sibling. For
	        	// example, Subfolder "Bounces" then resolves to root/"Bounces".
	        	folder=folder.getParent().getFolder(sUseSubFolder);
	        }
		}
		return folder;
	}
	
    // Function to determine if expunging can be used with this type of store
    protected boolean ExpungeWorks()
    {
        // The configured workaround turns expunging off for every protocol. Otherwise only imap,
        // imaps, maildir, highperformancemaildir, ironportcsv and powermtaxml return true, so mbox
        // and any other protocol return false.
        if (bExpungeWorkaround)
        	return false;
    	if (sMailServerProtocol.equalsIgnoreCase("imap") || sMailServerProtocol.equalsIgnoreCase("imaps"))
        {
            return true;
        }
        else if (sMailServerProtocol.equalsIgnoreCase("maildir"))
        {
            return true;
        }
        else if (sMailServerProtocol.equalsIgnoreCase("highperformancemaildir"))
        {
            return true;
        }
        else if (sMailServerProtocol.equalsIgnoreCase("ironportcsv"))
        {
            return true;
        }
		else if (sMailServerProtocol.equalsIgnoreCase("powermtaxml"))
		{
			return true;
		}
        else
        {
        	return false;
        }
    }
    /**
     * Returns false for the four custom file-based store types and true for the rest, which
     * includes imap and mbox.
     */
    protected boolean FolderPerThread()
    {
    	if (sMailServerProtocol.equalsIgnoreCase("maildir"))
    	{
    		return false;
    	}
    	else if (sMailServerProtocol.equalsIgnoreCase("highperformancemaildir"))
    	{
    		return false;
    	}
    	else if (sMailServerProtocol.equalsIgnoreCase("ironportcsv"))
    	{
    		return false;
    	}
		else if (sMailServerProtocol.equalsIgnoreCase("powermtaxml"))
		{
			return false;
		}
    	return true;
    }

    /**
     * Maps protocol names to their store classes on this session. A registration failure is only
     * logged, and GetFolder carries on.
     */
    private static void RegisterNonStandardJavaMailProviders(Session session)
    {
    	try
	    {
	        session.setProvider( new Provider(Provider.Type.STORE, "maildir","com.lormevia.ResponseMaster.storage.Maildir.MaildirStore","Example Vendor, Inc","1.3"));
	        session.setProvider( new Provider(Provider.Type.STORE, "highperformancemaildir","com.lormevia.ResponseMaster.storage.HighPerformanceMaildir.HighPerformanceMaildirStore","Example Vendor, Inc","1.3"));
	        session.setProvider( new Provider(Provider.Type.STORE, "mbox", "gnu.mail.providers.mbox.MboxStore","maintainer@mbox.example","1.3"));
	        session.setProvider( new Provider(Provider.Type.STORE, "ironportcsv","com.lormevia.ResponseMaster.storage.IronPortCsv.IronPortCsvStore","Example Vendor, Inc","1.3"));
	        session.setProvider( new Provider(Provider.Type.STORE, "powermtaxml","com.lormevia.ResponseMaster.storage.PowerMtaXml.PowerMtaXmlStore","Example Vendor, Inc","1.3"));
	    }
	    catch (NoSuchProviderException e)
	    {
	    	CMonitorManager.LogError("Error registering maildir provider",e);
	    }
    }

}

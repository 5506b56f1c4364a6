package com.lormevia.ResponseMaster.dispositions;

import com.lormevia.ResponseMaster.CHelper;
import com.lormevia.ResponseMaster.CMessage;
import com.lormevia.ResponseMaster.CMonitorManager;
import com.lormevia.ResponseMaster.CXMLHelper;
import com.lormevia.ResponseMaster.InvalidMessageFieldName;
import com.lormevia.ResponseMaster.ResponseMasterException;
import com.lormevia.ResponseMaster.eMessageFields;
import com.sun.mail.imap.IMAPFolder;

import gnu.mail.providers.mbox.MboxFolder;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.FolderClosedException;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.StoreClosedException;
import javax.mail.URLName;
import javax.mail.internet.MimeMessage;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * This disposition reads its config file. Upon Dispose call, it will copy the
 * message to the configured subfolder (which may contain %category% and
 * %rulematched%) of the folder the message arrived in. If the folder does not
 * exist it will be created.
 * @see com.lormevia.ResponseMaster.CMessage
 * @see com.lormevia.ResponseMaster.dispositions.IDisposition
 * @see com.lormevia.ResponseMaster.dispositions.IPoolableDisposition
 */
public class CDispositionMoveToSubfolder implements IResettableDisposition
{
	/**
	 * This has the name of the folder into which the message will be copied.
	 * It is read from the config file.
	 */
	private String sSubfolderName;

	/**
	 * When this flag is set, a copy of the message is stored whose subject is
	 * made of the original to address, message GUID, category, rule matched
	 * and original subject. When not set it will just be copied.
	 */
	private boolean bPutMessageGUIDInSubject;

	/**
	 * When this flag is set, the message will be copied and marked as unread.
	 */
	private boolean bMarkAsUnread;

	/**
	 * Stores the list of folders to which messages have been copied
	 */
	private Hashtable<String, Folder> htDestinationFolders = new Hashtable<String, Folder>();

	/**
	 * The folder that most recently had messages copied to it
	 */
	private Folder lastFolder = null;

	/**
	 * Tells the disposition to release all resources.
	 */
	@Override
	synchronized public void Close()
	{
		Enumeration<Folder> destinationFolders = htDestinationFolders.elements();
		while (destinationFolders.hasMoreElements())
		{
			try
			{
				Folder f = destinationFolders.nextElement();
				if (f.isOpen())
					f.close(false);
			}
			catch (MessagingException eIgnore)
			{
				CMonitorManager.LogWarning("Error closing folder in MoveToSubfolder disposition", eIgnore);
			}
			catch (IllegalStateException eIgnore)
			{
				CMonitorManager.LogWarning("Error closing folder in MoveToSubfolder disposition", eIgnore);
			}
		}
	}

	/**
	 * @see com.lormevia.ResponseMaster.dispositions.IDisposition#ReadFromFile
	 */
	@Override
	public void ReadFromFile(String sFileName) throws ResponseMasterException
	{
		CMonitorManager.LogSystem("Reading detailed disposition config file=" + sFileName);
		try
		{
			eMessageFields.GetMessageFieldIdFromName("MessageObject");
		}
		catch (InvalidMessageFieldName e)
		{
			throw new ResponseMasterException("The Move To Subfolder disposition requires the MessageObject field to be available", e);
		}

		Document doc = CXMLHelper.LoadFileIntoDOM(sFileName);

		NodeList nl = doc.getElementsByTagName("Disposition");
		if (nl.getLength() != 1)
			throw new ResponseMasterException("Expected one Disposition element at the root of the detailed disposition config file(" + sFileName + "); there were " + nl.getLength());
		Element eDisposition = (Element) nl.item(0);

		sSubfolderName = CXMLHelper.getChildElementValue(eDisposition, "Subfolder", "asdkjdf1398alsjdo389ur10jalsdkk");
		if (sSubfolderName == "asdkjdf1398alsjdo389ur10jalsdkk")
			throw new ResponseMasterException("Expected a Subfolder element in the detailed disposition config file(" + sFileName + "); there were " + nl.getLength());
		CMonitorManager.LogSystem("Subfolder Name=" + sSubfolderName);

		int nPutMessageGUIDInSubject = CXMLHelper.getChildElementValue(eDisposition, "PutMessageGUIDInSubject", 0);
		if (nPutMessageGUIDInSubject == 0)
			bPutMessageGUIDInSubject = false;
		else
			bPutMessageGUIDInSubject = true;

		CMonitorManager.LogSystem("Put Message GUID in Subject=" + bPutMessageGUIDInSubject);

		int nMarkAsUnread = CXMLHelper.getChildElementValue(eDisposition, "MarkAsUnread", 0);
		if (nMarkAsUnread == 0)
			bMarkAsUnread = false;
		else
			bMarkAsUnread = true;
		CMonitorManager.LogSystem("Mark As Unread=" + bMarkAsUnread);

		if (bMarkAsUnread && bPutMessageGUIDInSubject)
		{
			CMonitorManager.LogError("Cannot mark as unread and put message GUID in subject at the same time.");
			throw new ResponseMasterException("Cannot mark as unread and put message GUID in subject at the same time");
		}
	}

	/**
	 * Disposes an e-mail message by copying it into the subfolder named in the config file
	 */
	@Override
	public void Dispose(CMessage oMessage) throws ResponseMasterException
	{
		String fieldValue = oMessage.getFieldNonNull("Category");
		String sFolderName = CHelper.replaceString(sSubfolderName, "%category%", fieldValue, true);
		fieldValue = oMessage.getFieldNonNull("RuleMatched");
		sFolderName = CHelper.replaceString(sFolderName, "%rulematched%", fieldValue, true);

		CMonitorManager.LogTrace("Copying message to " + sFolderName);

		Message oMessageObject = (Message) oMessage.getFieldAsObject("MessageObject");
		Folder theFolder = null;
		boolean bSucceeded = false;

		MimeMessage oMime = null;
		String sFolderKey = null;

		for (int nTries = 0; nTries < 15; nTries++)
		{
			try
			{
				if (!bPutMessageGUIDInSubject)
					oMime = (MimeMessage) oMessageObject;

				else if (oMessageObject instanceof MimeMessage)
				{
					oMime = new MimeMessage((MimeMessage) oMessageObject);
					oMime.setSubject(oMessage.getFieldNonNull("OriginalToAddress") + "\\" + oMessage.getFieldNonNull("MessageGUID") + "\\" + oMessage.getFieldNonNull("Category") + "\\" + oMessage.getFieldNonNull("RuleMatched") + "\\" + oMessage.getFieldNonNull("Subject"));
				}

				theFolder = oMessageObject.getFolder();
				if (theFolder.getFullName().equals("INBOX"))
				{
					// if the INBOX can't hold subfolders, go to its parent
					// and create the subfolder from there
					if ((theFolder.getType() & Folder.HOLDS_FOLDERS) != Folder.HOLDS_FOLDERS)
					{
						theFolder = theFolder.getParent();
					}
				}

				URLName uln = theFolder.getURLName();
				sFolderKey = uln.getFile() + " " + uln.getHost() + " " + uln.getPort() + " " + uln.getProtocol() + " " + uln.getRef() + " " + uln.getUsername() + " " + sFolderName;

				synchronized (htDestinationFolders)
				{
					Object oLock = lastFolder;
					if (oLock == null)
						oLock = new Object();

					synchronized (oLock)
					{
						if (htDestinationFolders.containsKey(sFolderKey))
						{
							theFolder = htDestinationFolders.get(sFolderKey);

							if (theFolder != lastFolder)
								CloseFolderIfAppropriate(lastFolder, true);
						}
						else
						{
							CloseFolderIfAppropriate(lastFolder, true);

							theFolder = theFolder.getFolder(sFolderName);

							if (!theFolder.exists())
							{
								CMonitorManager.LogTrace("Creating folder=" + sFolderName);
								theFolder.create(Folder.HOLDS_MESSAGES);
							}
							htDestinationFolders.put(sFolderKey, theFolder);
						}
						lastFolder = theFolder;
					}
				}

				synchronized (theFolder)
				{
					if (!theFolder.isOpen())
						theFolder.open(Folder.READ_WRITE);
					Message[] ams =
					{
					 oMime
					};

					CMonitorManager.LogTrace("About to copy to folder=" + sFolderName);
					if (bMarkAsUnread)
					{
						oMime.setFlag(Flags.Flag.SEEN, false);
						oMessageObject.getFolder().copyMessages(ams, theFolder);
					}
					else
					{
						theFolder.appendMessages(ams);
					}
					CloseFolderIfAppropriate(theFolder, false);
					CMonitorManager.LogTrace("Done copying to folder=" + sFolderName);
					bSucceeded = true;
					break;
				}
			}
			catch (StoreClosedException e)
			{
				CMonitorManager.LogError("Message copy failed, retry#=" + nTries + " aborting copy", e);
				bSucceeded = false;
				synchronized (htDestinationFolders)
				{
					if (sFolderKey != null)
						htDestinationFolders.remove(sFolderKey);
					lastFolder = null;
				}
				break;
			}
			catch (FolderClosedException e)
			{
				synchronized (htDestinationFolders)
				{
					if (sFolderKey != null)
						htDestinationFolders.remove(sFolderKey);
					lastFolder = null;
				}

				CMonitorManager.LogError("Message copy failed, retry#=" + nTries + ", re-opening folder", e);
				try
				{
					if (theFolder != null)
						synchronized (theFolder)
						{
							theFolder.open(Folder.READ_WRITE);
						}
				}
				catch (MessagingException e2)
				{
					CMonitorManager.LogError("Reopen failed", e2);
					CHelper.Sleep(5000);
				}
			}
			catch (MessagingException e)
			{

				synchronized (htDestinationFolders)
				{
					if (sFolderKey != null)
						htDestinationFolders.remove(sFolderKey);
					lastFolder = null;
				}
				CMonitorManager.LogError("Message copy failed, retry#=" + nTries, e);
				CHelper.Sleep(5000);
			}
		}
		if (!bSucceeded)
		{
			throw new ResponseMasterException("Message copy failed, error");
		}
	}

	/**
	 * This method will close the given folder if needed depending upon the folder's type.
	 * @param theFolder the folder to close
	 * @param bAttemptClose true if close should be attempted even for imap
	 */
	private void CloseFolderIfAppropriate(Folder theFolder, boolean bAttemptClose)
	{
		if (theFolder == null)
			return;

		if (ShouldCloseFolder(theFolder, bAttemptClose))
		{
			try
			{
				if (theFolder.isOpen())
					theFolder.close(false);
			}
			catch (MessagingException eIgnore)
			{
				CMonitorManager.LogWarning("Error closing folder in MoveToSubfolder disposition2", eIgnore);
			}
			catch (IllegalStateException eIgnore)
			{
				CMonitorManager.LogWarning("Error closing folder in MoveToSubfolder disposition2", eIgnore);
			}
		}
	}

	/**
	 * This method determines if the given folder should be closed based on the type of folder.
	 * @param theFolder the folder to close
	 * @param bAttemptClose true if close should be attempted even for imap
	 */
	private boolean ShouldCloseFolder(Folder theFolder, boolean bAttemptClose)
	{
		if (theFolder instanceof MboxFolder)
		{
			return true;
		}

		if ((bAttemptClose) && (theFolder instanceof IMAPFolder))
			return true;

		return false;
	}

	@Override
	public void Reset()
	{
		htDestinationFolders = new Hashtable<String, Folder>();
		lastFolder = null;
	}
}

package com.lormevia.ResponseMaster.storage.PowerMtaXml;

import com.lormevia.ResponseMaster.CMonitorManager;
import com.lormevia.ResponseMaster.CXMLHelper;
import com.lormevia.ResponseMaster.ResponseMasterException;

import java.io.File;
import java.util.Vector;

import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PowerMtaXmlFolder extends Folder {
	private File directory;
	private File currentFile = null;
	private Vector<PowerMtaXmlMessage> messages = new Vector<PowerMtaXmlMessage>();
	
	private synchronized void updatemsgs() throws MessagingException
	{
		messages.clear();
		currentFile = null;
		String[] filenames = directory.list();
		if (filenames.length > 0) {
			for (int x=0; x < filenames.length; x++) {
				File tmp = new File(directory, filenames[x]);
				if (tmp.isFile()) {
					currentFile = tmp;
					break;
				}
			}
		}
		if (currentFile != null) {
			try {
				CMonitorManager.LogTrace("Current PowerMtaXml file = " + currentFile.getName());
				Document dom = CXMLHelper.LoadFileIntoDOM(currentFile.getPath());
				NodeList accounting = dom.getElementsByTagName("PowerMTAacc");
				int accountinglistlength = accounting.getLength();
				for (int i=0; i < accountinglistlength; i++) {
					Element curAccounting = (Element) accounting.item(i);
					NodeList repdlvs = curAccounting.getElementsByTagName("repDlv");
					int repdlvlength = repdlvs.getLength();
					for (int j=0; j < repdlvlength; j++) {
						Element curRepDlv = (Element) repdlvs.item(j);
						try {
							PowerMtaXmlMessage msg = new PowerMtaXmlMessage(this, curRepDlv, messages.size() + 1);
							messages.add(msg);
						}
						catch(Throwable t) {
							CMonitorManager.LogError("Exception creating power mta message", t);
						}
					}
				}
			}
			catch(ResponseMasterException ex) {
				CMonitorManager.LogError("Exception opening power mta message file", ex);
				currentFile = null; // keep the unread file for the next pass
			}
		}
	}
	
	public PowerMtaXmlFolder(PowerMtaXmlStore store, File dir) throws MessagingException
	{
		super(store);
		directory = dir;
		updatemsgs();
	}
	
	/**
	 * Appending is not supported; always throws a MessagingException.
	 */
	public void appendMessages(Message[] arg0) throws MessagingException
	{
		throw new MessagingException("These logs are read-only");
	}

	/**
	 * Closes this Folder, expunging deleted messages if requested.
	 */
	public void close(boolean arg0) throws MessagingException
	{
		if (arg0) {
			expunge();
		}
	}

	/**
	 * Creating folders is not supported.
	 */
	public boolean create(int arg0) throws MessagingException
	{
		return false;
	}

	/**
	 * Deleting this folder is not supported.
	 */
	public boolean delete(boolean arg0) throws MessagingException
	{
		return false;
	}

	/**
	 * Check whether this folder exists on the Store.
	 */
	public boolean exists() throws MessagingException
	{
		return true;
	}

	/**
	 * Removes all messages marked 'DELETED'. Once the current file has no
	 * messages left it is deleted and the next file is loaded.
	 * Always returns null.
	 */
	public Message[] expunge() throws MessagingException
	{
		int x=0;
		while(x < messages.size()) {
			PowerMtaXmlMessage cur = messages.get(x);
			if (cur.isSet(Flags.Flag.DELETED)) {
				messages.remove(x);
				continue;
			}
			x++;
		}
		if (currentFile != null && messages.size() == 0) {
			currentFile.delete();
			currentFile = null;
		}
		if (currentFile == null) {
			updatemsgs();
		}
		return null;
	}

	/**
	 * Returns the named Folder.
	 */
	public Folder getFolder(String n) throws MessagingException
	{
		if (n == null || !(n.equals(".") || n.equalsIgnoreCase("INBOX")))
			throw new MessagingException("This protocol only supports INBOX, not other folders.");

		return this;
	}

	/** 
	 * Return the full name of this Folder.
	 */
	public String getFullName()
	{
		return "INBOX";
	}

	/**
	 * Get the Message object corresponding to the given message number.
	 */
	public Message getMessage(int arg0) throws MessagingException
	{
		return messages.get(arg0 - 1);
	}

	/**
	 * Return the total number of messages in this Folder.
	 */
	public int getMessageCount() throws MessagingException
	{
		return messages.size();
	}

	/**
	 * Returns the name of this folder.
	 */
	public String getName()
	{
		return "INBOX";
	}

	/**
	 * Returns the parent of this folder or null if it cannot be determined.
	 */
	public Folder getParent() throws MessagingException
	{
		return null;
	}

	/**
	 * No permanent flags are supported; returns null.
	 */
	public Flags getPermanentFlags()
	{
		return null;
	}

	/**
	 * Return the separator for this Folder.
	 */
	public char getSeparator() throws MessagingException
	{
		return '/';
	}

	/**
	 * Return the type of this folder
	 */
	public int getType() throws MessagingException
	{
		return Folder.HOLDS_MESSAGES;
	}

	/**
	 * Check if this folder has new messages.
	 */
	public boolean hasNewMessages() throws MessagingException
	{
		if (messages.size() > 0)
			return true;
		return false;
	}

	/**
	 * Checks if this Folder is open.
	 */
	public boolean isOpen()
	{
		return true;
	}

	/**
	 * Subfolders are not supported; returns null.
	 */
	public Folder[] list(String arg0) throws MessagingException
	{
		return null;
	}

	/**
	 * Open this Folder.
	 */
	public void open(int arg0) throws MessagingException
	{
	}

	/**
	 * Renaming is not supported.
	 */
	public boolean renameTo(Folder arg0) throws MessagingException
	{
		return false;
	}

}

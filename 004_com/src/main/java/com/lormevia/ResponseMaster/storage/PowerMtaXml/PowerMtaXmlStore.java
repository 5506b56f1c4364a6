package com.lormevia.ResponseMaster.storage.PowerMtaXml;

import java.io.File;

import javax.mail.Folder;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.URLName;

public class PowerMtaXmlStore extends Store {
	private PowerMtaXmlFolder theFolder;
	private URLName myurlname = null;
	public PowerMtaXmlStore(Session session, URLName urlname)  throws MessagingException
	{
		super(session, urlname);
		myurlname = urlname;
		File dir = new File(url.getFile());
		if (!dir.exists()) {
			throw new MessagingException("Directory does not exist="+dir.getPath());
		}
		theFolder = new PowerMtaXmlFolder(this, dir);
	}

	/**
	 * Default folder in this store, representing the Inbox for this user
	 */
	public Folder getDefaultFolder() throws MessagingException
	{
		return theFolder;
	}

	/**
	 * Get a handle to the named folder.
	 */
	public Folder getFolder(String n) throws MessagingException 
	{
		if (n == null || !(n.equals(".") || n.equalsIgnoreCase("INBOX")))
			throw new MessagingException("This protocol only supports INBOX, not other folders.");

		return theFolder;
	}

	/**
	 * Folders by url are not supported; always throws.
	 */
	public Folder getFolder(URLName n) throws MessagingException
	{
		throw new MessagingException("This protocol only supports INBOX, not other folders.");
	}

	/**
	 * Get original url
	 */
	public URLName getURLName()
	{
		return myurlname;
	}

	/**
	 * Local directory store; there is nothing to connect to.
	 */
	protected boolean protocolConnect(String host, int port, String user, String password)
	{
		return true;
	}

}

/*
 * JavaMail Store over a local Maildir directory. The constructor reads a size cap for cur, two
 * message size limits and an auto-create switch from session properties, then makes sure the
 * directory tree exists on disk. Folder lookups by name return a new MaildirFolder bound to this
 * store.
 */
package com.lormevia.ResponseMaster.storage.Maildir;

import com.lormevia.ResponseMaster.CMonitorManager;

import java.io.File;

import javax.mail.Folder;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.URLName;

public class MaildirStore extends Store {
  private URLName urlName;
  
  /**
   * Defaults to -1 and stays there unless the limitoncursize property holds a parsable integer.
   */
  protected int limitOnCurSize = -1;
  protected int messageSizeLimit = 5000000;		// 5 megs original message max
  protected int messageTruncateToSize = 100000; 	// 100k truncated message max
  protected boolean autoCreateDir = false;	// folders that don't exist are created when opened
  
  public MaildirStore(Session session, URLName urlName)
  {
  	super(session, urlName);
	this.urlName = urlName;
	// Only the exact lowercase string "true" turns this on; a missing property gives null and
	// leaves it false.
	autoCreateDir = "true".equals(session.getProperty("mail.store.maildir.autocreatedir"));
  	String limitoncursize = session.getProperty("mail.store.maildir.limitoncursize");
  	if (limitoncursize != null && limitoncursize.length() > 0) {
  		// A value that is not an integer, such as "5MB", makes parseInt throw; the error is logged
  		// and the default stays, so a bad property never stops the store from being built.
  		try {
  	  		limitOnCurSize = Integer.parseInt(limitoncursize);
  		}
  		catch(Exception e) {
  			CMonitorManager.LogError("Error parsing limitoncursize", e);
  		}
  	}

  	String size = session.getProperty("mail.store.maildir.messageSizeLimit");
  	if (size != null && size.length() > 0) {
  		try {
  	  		messageSizeLimit = Integer.parseInt(size);
  		}
  		catch(Exception e) {
  			CMonitorManager.LogError("Error parsing messageSizeLimit", e);
  		}
  	}

  	String truncatedsize = session.getProperty("mail.store.maildir.messageTruncateToSize");
  	if (truncatedsize != null && truncatedsize.length() > 0) {
  		try {
  	  		messageTruncateToSize = Integer.parseInt(truncatedsize);
  		}
  		catch(Exception e) {
  			CMonitorManager.LogError("Error parsing messageTruncateToSize", e);
  		}
  	}
  	// url is the URLName field inherited from the JavaMail service. Missing directories are
  	// created here, at construction, for the root and its cur, new and tmp subdirectories; mkdirs
  	// also creates any absent parent directories.
  	File dir = new File(url.getFile());
	if (!dir.exists())
		dir.mkdirs();

	File cur = new File(url.getFile()+"/cur/");
	if (!cur.exists())
		cur.mkdirs();

	File newdir = new File(url.getFile()+"/new/");
	if (!newdir.exists())
		newdir.mkdirs();

	File tmp = new File(url.getFile()+"/tmp/");
	if (!tmp.exists())
		tmp.mkdirs();
  }
  
  
  
  
  /*
  ** Local directory store; there is nothing to connect to.
  */
  protected boolean protocolConnect(String host, int port,
					    String user, String password) throws MessagingException {
	  return true;
  }
  
  public Folder getDefaultFolder() throws MessagingException {
	  // The default folder is named "/"; each call builds a fresh MaildirFolder rather than
	  // reusing one.
	  return new MaildirFolder("/", this);
  }

  public Folder getFolder(String name) throws MessagingException {
	  return new MaildirFolder(name, this);
  }

  public Folder getFolder(URLName url) {
	  return null;
  }

  public URLName getURLName()
  {
  	// Returns the URLName given to the constructor.
  	return this.urlName;
  }
  
  
  
  
}

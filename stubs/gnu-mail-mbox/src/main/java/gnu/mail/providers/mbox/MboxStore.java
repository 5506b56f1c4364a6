// Stand-in for GNU JavaMail's mbox store (gnu.mail.providers.mbox.MboxStore), which no registry
// serves: the folders are files in Unix mbox format under the mail home directory
// (session property mail.mbox.mailhome, else the URL's file); INBOX is the file named by
// mail.mbox.inbox, else <mail home>/INBOX.
package gnu.mail.providers.mbox;

import java.io.File;

import javax.mail.Folder;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.URLName;

public class MboxStore extends Store
{
	private final File home;
	private final File inbox;

	public MboxStore(Session session, URLName url)
	{
		super(session, url);
		String mailhome = session.getProperty("mail.mbox.mailhome");
		home = new File(mailhome != null ? mailhome : url.getFile());
		String inboxName = session.getProperty("mail.mbox.inbox");
		inbox = inboxName != null ? new File(inboxName) : new File(home, "INBOX");
	}

	protected boolean protocolConnect(String host, int port, String user, String password)
	{
		return true;
	}

	public Folder getDefaultFolder() throws MessagingException
	{
		return new MboxFolder(this, "", home);
	}

	public Folder getFolder(String name) throws MessagingException
	{
		if (name.equalsIgnoreCase("INBOX"))
			return new MboxFolder(this, "INBOX", inbox);
		return new MboxFolder(this, name, new File(home, name));
	}

	public Folder getFolder(URLName url) throws MessagingException
	{
		return getFolder(url.getFile());
	}
}

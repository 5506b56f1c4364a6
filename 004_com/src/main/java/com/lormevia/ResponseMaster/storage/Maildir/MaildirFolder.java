package com.lormevia.ResponseMaster.storage.Maildir;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Vector;

import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.FolderNotFoundException;
import javax.mail.Message;
import javax.mail.MessagingException;

/**
 * A folder of a Maildir store. The store's directory is INBOX (and the default folder); a
 * subfolder "Name" is the directory ".Name" beside INBOX's cur, new and tmp. Opening the folder
 * moves the files of new into cur (none while cur holds LimitOnCurSize files or more) and gives
 * the files of cur as messages; expunge deletes the files of the messages marked deleted.
 */
public class MaildirFolder extends Folder
{
	protected MaildirStore store;
	protected String name;
	protected File dir;
	protected File curDir;
	protected File newDir;
	protected File tmpDir;
	protected Vector<MaildirMessage> messages;
	private boolean open = false;

	public MaildirFolder(String name, MaildirStore store) throws MessagingException
	{
		super(store);
		this.store = store;
		this.name = name;
		File root = new File(store.getURLName().getFile());
		dir = isRoot() ? root : new File(root, "." + name);
		curDir = new File(dir, "cur");
		newDir = new File(dir, "new");
		tmpDir = new File(dir, "tmp");
	}

	private boolean isRoot()
	{
		return name.equals("/") || name.equals(".") || name.length() == 0 || name.equalsIgnoreCase("INBOX");
	}

	/**
	 * Create a MaildirFolder object.
	 */
	protected MaildirFolder CreateFolderObject(String name, MaildirStore store) throws MessagingException
	{
		return new MaildirFolder(name, store);
	}

	/**
	 * Create a MaildirMessage object.
	 */
	protected MaildirMessage CreateMessageObject(MaildirFolder folder, File msgfile, int msgnum) throws MessagingException
	{
		return new MaildirMessage(folder, msgfile, msgnum);
	}

	public int getLimitOnCurSize()
	{
		return store.limitOnCurSize;
	}

	/**
	 * Moves what new holds into cur as far as the limit on cur allows, then loads cur's files.
	 */
	protected synchronized void loadFiles() throws MessagingException
	{
		messages = new Vector<>();
		if (!exists())
			return;
		String[] cur = curDir.list();
		String[] fresh = newDir.list();
		if (cur == null || fresh == null)
			throw new MessagingException("Error listing " + dir);
		int room = getLimitOnCurSize() > 0 ? getLimitOnCurSize() - cur.length : fresh.length;
		Arrays.sort(fresh);
		for (int i = 0; i < fresh.length && room > 0; i++)
		{
			File f = new File(newDir, fresh[i]);
			if (usable(f) && f.renameTo(new File(curDir, fresh[i].indexOf(':') < 0 ? fresh[i] + ":2," : fresh[i])))
				room--;
		}
		cur = curDir.list();
		Arrays.sort(cur);
		for (String fileName : cur)
		{
			File f = new File(curDir, fileName);
			if (usable(f))
				messages.addElement(CreateMessageObject(this, f, messages.size() + 1));
		}
	}

	private static boolean usable(File f)
	{
		return f.isFile() && !f.getName().startsWith(".") && !f.getName().toLowerCase().endsWith(".tmp");
	}

	public synchronized Message[] expunge() throws MessagingException
	{
		Vector<Message> expunged = new Vector<>();
		if (messages != null)
		{
			for (MaildirMessage m : messages)
			{
				if (m.isSet(Flags.Flag.DELETED))
				{
					m.getFile().delete();
					expunged.add(m);
				}
			}
		}
		loadFiles();
		return expunged.toArray(new Message[0]);
	}

	public boolean exists() throws MessagingException
	{
		return curDir.isDirectory() && newDir.isDirectory();
	}

	public boolean create(int type) throws MessagingException
	{
		curDir.mkdirs();
		newDir.mkdirs();
		tmpDir.mkdirs();
		return exists();
	}

	public void open(int mode) throws MessagingException
	{
		if (!exists() && !(store.autoCreateDir && create(HOLDS_MESSAGES)))
			throw new FolderNotFoundException(this);
		this.mode = mode;
		loadFiles();
		open = true;
	}

	public void close(boolean doExpunge) throws MessagingException
	{
		if (doExpunge)
			expunge();
		messages = null;
		open = false;
	}

	public boolean isOpen()
	{
		return open;
	}

	public Message getMessage(int msgnum) throws MessagingException
	{
		return messages.get(msgnum - 1);
	}

	public int getMessageCount() throws MessagingException
	{
		return messages == null ? -1 : messages.size();
	}

	/**
	 * Writes each message into tmp, then moves it into new.
	 */
	public void appendMessages(Message[] msgs) throws MessagingException
	{
		if (!exists())
			throw new FolderNotFoundException(this);
		for (Message m : msgs)
		{
			String fileName = System.currentTimeMillis() + "." + System.nanoTime() + ".responsemaster";
			File tmp = new File(tmpDir, fileName);
			try (OutputStream out = new FileOutputStream(tmp))
			{
				m.writeTo(out);
			}
			catch (IOException e)
			{
				throw new MessagingException("Error writing " + tmp, e);
			}
			if (!tmp.renameTo(new File(newDir, fileName)))
				throw new MessagingException("Error moving " + tmp + " into new");
		}
	}

	public Folder getFolder(String name) throws MessagingException
	{
		return CreateFolderObject(isRoot() ? name : this.name + "." + name, store);
	}

	public Folder getParent() throws MessagingException
	{
		if (name.equals("/") || name.equals("."))
			return null;
		return CreateFolderObject(name.equalsIgnoreCase("INBOX") ? "/" : "INBOX", store);
	}

	public String getName()
	{
		return name;
	}

	public String getFullName()
	{
		return name;
	}

	public char getSeparator() throws MessagingException
	{
		return '.';
	}

	public int getType() throws MessagingException
	{
		return HOLDS_MESSAGES | HOLDS_FOLDERS;
	}

	public boolean hasNewMessages() throws MessagingException
	{
		String[] fresh = newDir.list();
		return fresh != null && fresh.length > 0;
	}

	public Folder[] list(String pattern) throws MessagingException
	{
		return new Folder[0];
	}

	public Flags getPermanentFlags()
	{
		return new Flags(Flags.Flag.DELETED);
	}

	public boolean delete(boolean recurse) throws MessagingException
	{
		return false;
	}

	public boolean renameTo(Folder f) throws MessagingException
	{
		return false;
	}
}

// Stand-in for GNU JavaMail's mbox folder (gnu.mail.providers.mbox.MboxFolder), which no registry
// serves: a file of messages, each begun by a "From " line; body lines that begin with "From "
// (after any '>') are written with one more '>' and read back without it. A directory is a folder
// of folders. Deleted messages leave the file when the folder is expunged or closed with expunge.
package gnu.mail.providers.mbox;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.mail.Address;
import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.FolderNotFoundException;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class MboxFolder extends Folder
{
	private final MboxStore mboxStore;
	private final String name;
	private final File file;
	private List<MboxMessage> messages;

	MboxFolder(MboxStore store, String name, File file)
	{
		super(store);
		this.mboxStore = store;
		this.name = name;
		this.file = file;
	}

	/** One message of the file, with the "From " line it stands under. */
	private static class MboxMessage extends MimeMessage
	{
		final String fromLine;
		final byte[] content;

		MboxMessage(MboxFolder folder, String fromLine, byte[] content, int msgnum) throws MessagingException
		{
			super(folder, new ByteArrayInputStream(content), msgnum);
			this.fromLine = fromLine;
			this.content = content;
		}

		void renumber(int msgnum)
		{
			setMessageNumber(msgnum);
		}

		void markExpunged()
		{
			setExpunged(true);
		}
	}

	private static boolean isFromLine(String line)
	{
		return line.replaceFirst("^>+", "").startsWith("From ");
	}

	private void read() throws MessagingException
	{
		messages = new ArrayList<>();
		if (!file.isFile())
			return;
		String text;
		try
		{
			text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
		}
		catch (IOException e)
		{
			throw new MessagingException("Error reading " + file, e);
		}
		String fromLine = null;
		StringBuilder body = new StringBuilder();
		for (String line : text.split("\r?\n", -1))
		{
			if (line.startsWith("From "))
			{
				addRead(fromLine, body);
				fromLine = line;
				body.setLength(0);
			}
			else if (fromLine != null)
				body.append(isFromLine(line) ? line.substring(1) : line).append('\n');
		}
		addRead(fromLine, body);
	}

	private void addRead(String fromLine, StringBuilder body) throws MessagingException
	{
		if (fromLine == null)
			return;
		// the blank line before the next "From " line (or the file's end) belongs to the format
		int end = body.length();
		while (end > 0 && body.charAt(end - 1) == '\n')
			end--;
		byte[] content = (body.substring(0, end) + "\n").getBytes(StandardCharsets.ISO_8859_1);
		messages.add(new MboxMessage(this, fromLine, content, messages.size() + 1));
	}

	private static void write(OutputStream out, String fromLine, byte[] content) throws IOException
	{
		StringBuilder sb = new StringBuilder(fromLine).append('\n');
		String text = new String(content, StandardCharsets.ISO_8859_1);
		if (text.endsWith("\n"))
			text = text.substring(0, text.length() - 1);
		for (String line : text.split("\r?\n", -1))
			sb.append(isFromLine(line) ? ">" + line : line).append('\n');
		sb.append('\n');
		out.write(sb.toString().getBytes(StandardCharsets.ISO_8859_1));
	}

	public void appendMessages(Message[] msgs) throws MessagingException
	{
		try (OutputStream out = new FileOutputStream(file, true))
		{
			for (Message m : msgs)
			{
				Address[] from = m.getFrom();
				String sender = from != null && from.length > 0 && from[0] instanceof InternetAddress
						? ((InternetAddress) from[0]).getAddress() : "MAILER-DAEMON";
				String fromLine = "From " + sender + " "
						+ new SimpleDateFormat("EEE MMM d HH:mm:ss yyyy", Locale.US).format(new Date());
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				m.writeTo(bytes);
				write(out, fromLine, bytes.toByteArray());
				if (messages != null)
					messages.add(new MboxMessage(this, fromLine, bytes.toByteArray(), messages.size() + 1));
			}
		}
		catch (IOException e)
		{
			throw new MessagingException("Error writing " + file, e);
		}
	}

	public synchronized Message[] expunge() throws MessagingException
	{
		List<Message> expunged = new ArrayList<>();
		List<MboxMessage> kept = new ArrayList<>();
		for (MboxMessage m : messages)
		{
			if (m.isSet(Flags.Flag.DELETED))
			{
				m.markExpunged();
				expunged.add(m);
			}
			else
			{
				m.renumber(kept.size() + 1);
				kept.add(m);
			}
		}
		if (!expunged.isEmpty())
		{
			try (OutputStream out = new FileOutputStream(file))
			{
				for (MboxMessage m : kept)
					write(out, m.fromLine, m.content);
			}
			catch (IOException e)
			{
				throw new MessagingException("Error writing " + file, e);
			}
		}
		messages = kept;
		return expunged.toArray(new Message[0]);
	}

	public void open(int mode) throws MessagingException
	{
		if (!exists())
			throw new FolderNotFoundException(this);
		read();
		this.mode = mode;
	}

	public void close(boolean doExpunge) throws MessagingException
	{
		if (doExpunge && mode == READ_WRITE)
			expunge();
		messages = null;
	}

	public boolean isOpen()
	{
		return messages != null;
	}

	public int getMessageCount() throws MessagingException
	{
		return messages == null ? -1 : messages.size();
	}

	public Message getMessage(int msgnum) throws MessagingException
	{
		return messages.get(msgnum - 1);
	}

	public boolean exists() throws MessagingException
	{
		return file.exists();
	}

	public boolean create(int type) throws MessagingException
	{
		if ((type & HOLDS_FOLDERS) != 0)
			return file.mkdirs();
		try
		{
			file.getParentFile().mkdirs();
			return file.createNewFile();
		}
		catch (IOException e)
		{
			throw new MessagingException("Error creating " + file, e);
		}
	}

	public int getType() throws MessagingException
	{
		return name.isEmpty() || file.isDirectory() ? HOLDS_FOLDERS : HOLDS_MESSAGES;
	}

	public String getName()
	{
		return name.substring(name.lastIndexOf('/') + 1);
	}

	public String getFullName()
	{
		return name;
	}

	public Folder getParent() throws MessagingException
	{
		if (name.isEmpty())
			return null;
		int slash = name.lastIndexOf('/');
		return slash < 0 ? mboxStore.getDefaultFolder() : mboxStore.getFolder(name.substring(0, slash));
	}

	public Folder getFolder(String child) throws MessagingException
	{
		return mboxStore.getFolder(name.isEmpty() ? child : name + "/" + child);
	}

	public Folder[] list(String pattern) throws MessagingException
	{
		String[] children = file.list();
		if (children == null)
			return new Folder[0];
		Folder[] folders = new Folder[children.length];
		for (int i = 0; i < children.length; i++)
			folders[i] = getFolder(children[i]);
		return folders;
	}

	public char getSeparator() throws MessagingException
	{
		return '/';
	}

	public boolean hasNewMessages() throws MessagingException
	{
		return file.length() > 0;
	}

	public Flags getPermanentFlags()
	{
		return new Flags(Flags.Flag.DELETED);
	}

	public boolean delete(boolean recurse) throws MessagingException
	{
		return file.delete();
	}

	public boolean renameTo(Folder f) throws MessagingException
	{
		return f instanceof MboxFolder && file.renameTo(((MboxFolder) f).file);
	}
}

package com.lormevia.ResponseMaster.storage.Maildir;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;

/**
 * A message of a Maildir folder, read from its file. A file larger than the store's
 * messageSizeLimit is read only up to messageTruncateToSize bytes.
 */
public class MaildirMessage extends MimeMessage
{
	protected File file;

	public MaildirMessage(MaildirFolder folder, File file, int msgnum) throws MessagingException
	{
		super(folder, msgnum);
		this.file = file;
		MaildirStore store = folder.store;
		int size = file.length() > store.messageSizeLimit ? store.messageTruncateToSize : (int) file.length();
		try (InputStream in = new FileInputStream(file))
		{
			parse(new ByteArrayInputStream(in.readNBytes(size)));
		}
		catch (IOException e)
		{
			throw new MessagingException("Error reading " + file, e);
		}
	}

	public File getFile()
	{
		return file;
	}
}

package com.lormevia.ResponseMaster.storage.HighPerformanceMaildir;

import com.lormevia.ResponseMaster.storage.Maildir.MaildirFolder;
import com.lormevia.ResponseMaster.storage.Maildir.MaildirMessage;

import java.io.File;

import javax.mail.Flags;
import javax.mail.MessagingException;

/**
 * A message of a HighPerformanceMaildirFolder. That folder's expunge only loads the next batch
 * of files, so marking a message deleted deletes its file at once.
 */
public class HighPerformanceMessage extends MaildirMessage
{
	public HighPerformanceMessage(MaildirFolder folder, File msgfile, int msgnum) throws MessagingException
	{
		super(folder, msgfile, msgnum);
	}

	public synchronized void setFlags(Flags flag, boolean set) throws MessagingException
	{
		super.setFlags(flag, set);
		if (set && flag.contains(Flags.Flag.DELETED))
			file.delete();
	}
}

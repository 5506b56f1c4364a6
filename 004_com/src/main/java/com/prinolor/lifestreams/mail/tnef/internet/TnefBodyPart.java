package com.prinolor.lifestreams.mail.tnef.internet;

import javax.activation.DataHandler;
import javax.activation.FileTypeMap;
import javax.mail.MessagingException;
import javax.mail.Part;
import javax.mail.internet.MimeBodyPart;
import javax.mail.util.ByteArrayDataSource;

/**
 * One part taken out of a TNEF stream: the message text or an attachment, typed by its file name.
 */
public class TnefBodyPart extends MimeBodyPart
{
	public TnefBodyPart(String fileName, byte[] data) throws MessagingException
	{
		String type = fileName == null ? "text/plain" : fileName.toLowerCase().endsWith(".pdf") ? "application/pdf"
				: FileTypeMap.getDefaultFileTypeMap().getContentType(fileName);
		setDataHandler(new DataHandler(new ByteArrayDataSource(data, type)));
		setHeader("Content-Type", type);
		if (fileName != null)
		{
			setDisposition(Part.ATTACHMENT);
			setFileName(fileName);
		}
	}
}

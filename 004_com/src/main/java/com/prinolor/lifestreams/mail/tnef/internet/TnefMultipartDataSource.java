package com.prinolor.lifestreams.mail.tnef.internet;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.DataSource;
import javax.mail.MessagingException;
import javax.mail.internet.MimePart;

/**
 * The decoded content of an application/ms-tnef part (winmail.dat), to be read by TnefMultipart.
 */
public class TnefMultipartDataSource implements DataSource
{
	private final MimePart part;

	public TnefMultipartDataSource(MimePart part)
	{
		this.part = part;
	}

	public InputStream getInputStream() throws IOException
	{
		try
		{
			return part.getInputStream();
		}
		catch (MessagingException e)
		{
			throw new IOException(e);
		}
	}

	public OutputStream getOutputStream() throws IOException
	{
		throw new IOException("TNEF data source is read-only");
	}

	public String getContentType()
	{
		return "application/ms-tnef";
	}

	public String getName()
	{
		try
		{
			return part.getFileName();
		}
		catch (MessagingException e)
		{
			return null;
		}
	}
}

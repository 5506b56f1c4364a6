package com.prinolor.lifestreams.mail.tnef.internet;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

import javax.activation.DataSource;
import javax.mail.MessagingException;
import javax.mail.internet.MimeMultipart;

/**
 * The parts of a TNEF stream (winmail.dat): the message body (attBody) and each attachment
 * (attAttachRendData starts one, attAttachTitle names it, attAttachData holds its bytes).
 */
public class TnefMultipart extends MimeMultipart
{
	private static final int TNEF_SIGNATURE = 0x223E9F78;
	private static final int ATT_BODY = 0x0002800C;
	private static final int ATT_ATTACH_REND_DATA = 0x00069002;
	private static final int ATT_ATTACH_TITLE = 0x00018010;
	private static final int ATT_ATTACH_DATA = 0x0006800F;

	public TnefMultipart(DataSource ds) throws MessagingException
	{
		super();
		try (InputStream raw = ds.getInputStream())
		{
			DataInputStream in = new DataInputStream(raw);
			if (readInt(in) != TNEF_SIGNATURE)
				throw new MessagingException("Not a TNEF stream");
			in.readUnsignedShort(); // legacy key

			String title = null;
			byte[] data = null;
			boolean inAttachment = false;
			while (true)
			{
				int level = in.read();
				if (level < 0)
					break;
				int id = readInt(in);
				int length = readInt(in);
				if (length < 0)
					throw new MessagingException("Bad TNEF attribute length");
				byte[] value = new byte[length];
				in.readFully(value);
				in.readUnsignedShort(); // checksum

				if (id == ATT_BODY)
					addBodyPart(new TnefBodyPart(null, trimNull(value)));
				else if (id == ATT_ATTACH_REND_DATA)
				{
					if (inAttachment)
						addAttachment(title, data);
					inAttachment = true;
					title = null;
					data = null;
				}
				else if (id == ATT_ATTACH_TITLE)
					title = new String(trimNull(value), "ISO-8859-1");
				else if (id == ATT_ATTACH_DATA)
					data = value;
			}
			if (inAttachment)
				addAttachment(title, data);
		}
		catch (EOFException e)
		{
			throw new MessagingException("Truncated TNEF stream", e);
		}
		catch (IOException e)
		{
			throw new MessagingException("Error reading TNEF stream", e);
		}
	}

	private void addAttachment(String title, byte[] data) throws MessagingException
	{
		addBodyPart(new TnefBodyPart(title == null ? "attachment.dat" : title, data == null ? new byte[0] : data));
	}

	private static int readInt(DataInputStream in) throws IOException
	{
		return Integer.reverseBytes(in.readInt());
	}

	private static byte[] trimNull(byte[] value)
	{
		int len = value.length;
		while (len > 0 && value[len - 1] == 0)
			len--;
		ByteArrayOutputStream out = new ByteArrayOutputStream(len);
		out.write(value, 0, len);
		return out.toByteArray();
	}
}

package com.lormevia.ResponseMaster;

import com.lormevia.ResponseMaster.MessageFields.IMessageField;

import java.util.Date;

import javax.mail.Address;
import javax.mail.Flags;
import javax.mail.Message;
import javax.mail.MessagingException;

/**
 * A message being processed: one fetcher per message field defined in eMessageFields, each handed
 * this message and the JavaMail message it came from. Field values are read from and written to
 * the fetchers by field name or id.
 */
public class CMessage
{
	private final Message oJavaMessage;
	private final IMessageField[] aFetchers;
	private final boolean[] aPassed;

	public CMessage(Message oMessage) throws MessagingException
	{
		oJavaMessage = oMessage;
		aFetchers = new IMessageField[eMessageFields.NUM_FIELDS];
		aPassed = new boolean[eMessageFields.NUM_FIELDS];
		for (int nField = 0; nField < aFetchers.length; nField++)
			aFetchers[nField] = eMessageFields.GetFetcher(nField);
		for (int nField = 0; nField < aFetchers.length; nField++)
			PassMessages(nField);
	}

	// A fetcher gets the messages once, before its value is first read or written.
	private IMessageField Fetcher(int nField) throws MessagingException
	{
		if (!eMessageFields.IsValidMessageFieldID(nField) || nField >= aFetchers.length)
			return null;
		PassMessages(nField);
		return aFetchers[nField];
	}

	private void PassMessages(int nField) throws MessagingException
	{
		if (aPassed[nField] || aFetchers[nField] == null)
			return;
		aPassed[nField] = true;
		aFetchers[nField].PassMessages(this, oJavaMessage);
	}

	private static int FieldId(String sFieldName)
	{
		try
		{
			return eMessageFields.GetMessageFieldIdFromName(sFieldName);
		}
		catch (InvalidMessageFieldName e)
		{
			CMonitorManager.LogTrace("Message field not defined, name=" + sFieldName);
			return -1;
		}
	}

	public void SetField(String sFieldName, Object oValue)
	{
		int nField = FieldId(sFieldName);
		try
		{
			IMessageField oFetcher = Fetcher(nField);
			if (oFetcher != null)
				oFetcher.SetValue(oValue);
		}
		catch (MessagingException e)
		{
			CMonitorManager.LogError("Error setting field=" + sFieldName + ", msg=" + getInfoForLogging(), e);
		}
	}

	public Object getFieldAsObject(int nField)
	{
		try
		{
			IMessageField oFetcher = Fetcher(nField);
			return oFetcher == null ? null : oFetcher.GetValue();
		}
		catch (MessagingException e)
		{
			CMonitorManager.LogError("Error getting field=" + eMessageFields.GetMessageFieldNameFromID(nField)
					+ ", msg=" + getInfoForLogging(), e);
			return null;
		}
	}

	public Object getFieldAsObject(String sFieldName)
	{
		return getFieldAsObject(FieldId(sFieldName));
	}

	@SuppressWarnings("unchecked")
	public <T> T getField(String sFieldName)
	{
		return (T) getFieldAsObject(sFieldName);
	}

	public String getField(int nField, boolean bToLower, boolean bIgnoreWhitespace)
	{
		Object oValue = getFieldAsObject(nField);
		if (oValue == null)
			return null;
		String sValue = oValue.toString();
		if (bToLower)
			sValue = sValue.toLowerCase();
		if (bIgnoreWhitespace)
			sValue = CHelper.StripWhitespaceForRules(sValue);
		return sValue;
	}

	public Date getFieldAsDate(int nField)
	{
		Object oValue = getFieldAsObject(nField);
		return oValue instanceof Date ? (Date) oValue : null;
	}

	public String getFieldNonNull(int nField)
	{
		Object oValue = getFieldAsObject(nField);
		return oValue == null ? "" : oValue.toString();
	}

	public String getFieldNonNull(String sFieldName)
	{
		return getFieldNonNull(FieldId(sFieldName));
	}

	/** Marks the message deleted in its folder; it goes when the folder is expunged. */
	public void Delete() throws MessagingException
	{
		oJavaMessage.setFlag(Flags.Flag.DELETED, true);
	}

	public String getInfoForLogging()
	{
		StringBuilder sInfo = new StringBuilder();
		try
		{
			String[] aIds = oJavaMessage.getHeader("Message-ID");
			sInfo.append("Message-ID=").append(aIds == null ? "" : aIds[0]);
			Address[] aFrom = oJavaMessage.getFrom();
			sInfo.append(", From=").append(aFrom == null || aFrom.length == 0 ? "" : CHelper.getAddress(aFrom[0]));
			sInfo.append(", Subject=").append(CHelper.NullToEmptyString(oJavaMessage.getSubject()));
		}
		catch (MessagingException e)
		{
			sInfo.append(" (").append(e.getMessage()).append(")");
		}
		return sInfo.toString();
	}
}

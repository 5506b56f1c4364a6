/*
 * Supplies a Date-valued message field that is read lazily from a named text field of a CMessage
 * and parsed as a mail header date. Initialize takes the source field name from a single
 * FieldParameters XML element, and PassMessages stores the message. The first GetValue then parses
 * the text and caches the result, unless SetValue has already fixed the value. Empty text or a
 * parse failure gives null.
 */
package com.lormevia.ResponseMaster.MessageFields;

import com.lormevia.ResponseMaster.CMessage;
import com.lormevia.ResponseMaster.CMonitorManager;
import com.lormevia.ResponseMaster.CXMLHelper;
import com.lormevia.ResponseMaster.InvalidMessageFieldName;
import com.lormevia.ResponseMaster.ResponseMasterException;
import com.lormevia.ResponseMaster.eMessageFields;

import java.text.ParseException;
import java.util.Date;

import javax.mail.Message;
import javax.mail.internet.MailDateFormat;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class StringToDate implements IMessageField
{
	private java.util.Date _value = null;
	private CMessage _cmsg = null;
	/**
	 * Marks _value as final, whether it was set by SetValue or cached by GetValue, so a null
	 * result is not parsed again.
	 */
	private boolean _GotValue = false;
	private String _fieldName = null;
 	/**
 	 * One formatter is shared by every instance, so ConvertToDate locks it around each parse.
 	 */
 	private static MailDateFormat mdf = 
		new MailDateFormat();

	public StringToDate()
	{
	}

	public void SetValue(Object oldValue)
	{
		_GotValue = true;
		if (oldValue == null)
		{
			this._value = null;
			return;
		}			
		if (oldValue instanceof Date == false)
		{
			CMonitorManager.LogError("Non-Date passed to StringToDate field, value="+oldValue.toString());
			this._value = null;
			return;
		}			
		this._value = (Date)oldValue;
	}

	public Object GetValue()
	{
		if (_GotValue)
			return _value;

		// Needs Initialize and PassMessages to have run first; otherwise _fieldName or _cmsg is
		// still null.
		_value = ConvertToDate(_cmsg.getField(_fieldName));
		_GotValue = true;
		return _value;
	}

	public void PassMessages(CMessage Email, Message jmail)
	{
		_cmsg = Email;
	}

	public void Initialize(String Parameter) throws ResponseMasterException
	{
		Document doc = CXMLHelper.LoadStringIntoDOM(Parameter);
		NodeList nl = doc.getElementsByTagName("FieldParameters");
		if (nl.getLength() != 1)
			throw new ResponseMasterException("Expected one FieldParameters element at the root of the field parameter; there were " + nl.getLength());

		// The == test below compares references, so it matches only this very object handed back
		// as the default.
		final String UNSET = "asdkjdf1398alsjdo389ur10jalsdkk";
		_fieldName = CXMLHelper.getChildElementValue((Element)nl.item(0), "SourceFieldName", UNSET);
		if ((_fieldName == UNSET) || (_fieldName == null))
			throw new ResponseMasterException("SourceFieldName missing from field parameters");
	}

	public void Shutdown()
	{
	}

	public void Verify() throws InvalidMessageFieldName
	{
		// The lookup result is discarded; only its InvalidMessageFieldName exception matters.
		eMessageFields.GetMessageFieldIdFromName(_fieldName);
	}

	static java.util.Date ConvertToDate(String input) 
	{
		// Null or empty text returns null without logging anything.
		if ((input == null) || (input.length() == 0))
			return null;
		try
		{
			synchronized(mdf)
			{
				return mdf.parse(input);
			}
		}
		catch(ParseException e)
		{
			// Logs the failure and returns null, so callers see a missing date rather than an
			// exception.
			CMonitorManager.LogWarning("Error parsing string to date, input="+input, e);
			return null;
		}

	}
}

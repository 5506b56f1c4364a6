/*
 * A test message field that throws on demand, keyed on the MIME subject: PassMessages stores the
 * decoded subject and throws if it contains "throw_passmessages", and GetValue later throws if it
 * contains "throw_getvalue", matching case-insensitively.
 */
package com.lormevia.ResponseMaster.test;

import com.lormevia.ResponseMaster.CHelper;
import com.lormevia.ResponseMaster.CMessage;
import com.lormevia.ResponseMaster.MessageFields.IMessageField;

import javax.mail.Message;
import javax.mail.MessagingException;

public class MessageFieldThrows implements IMessageField
{
	/**
	 * Null until PassMessages runs, so GetValue called first just returns the fixed string.
	 */
	private String	_subject;
	
	public MessageFieldThrows()
	{
	}
	
	public void Shutdown()
	{
	}

	public Object GetValue()
	{
		if (_subject != null)
		{
			if (_subject.toLowerCase().contains("throw_getvalue"))
			{
				// Deliberately out of range to force an exception
				_subject = _subject.substring(-1, 10000000);
			}
		}
		
		return "don't throw";
	}

	public void SetValue(Object value)
	{	
	}
	
	public void Initialize(String configuration)
	{
	
	}

	public void PassMessages(CMessage message, Message mimeMessage) throws MessagingException
	{
		_subject = CHelper.DecodeMimeText(mimeMessage.getSubject());
		
		if (_subject != null)
		{
			if (_subject.toLowerCase().contains("throw_passmessages"))
			{
				// Deliberately out of range to force an exception
				_subject = _subject.substring(-1, 10000000);
			}
		}
	}

	public void Verify()
	{
		
	}
}

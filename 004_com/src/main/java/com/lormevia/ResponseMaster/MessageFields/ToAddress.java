/*
 * Exposes the message's To recipients as one string, joined with ";" in the order the header lists
 * them. PassMessages builds the value from the JavaMail message, and SetValue can replace it with
 * any string. With no To recipients the value is null; any failure is logged and leaves "".
 */
package com.lormevia.ResponseMaster.MessageFields;

import com.lormevia.ResponseMaster.CHelper;
import com.lormevia.ResponseMaster.CMessage;
import com.lormevia.ResponseMaster.CMonitorManager;

import javax.mail.Address;
import javax.mail.Message;

public class ToAddress implements IMessageField
{
	private String _value = null;

	public ToAddress()
	{
	}
	
	public void SetValue(Object oldValue)
	{
		if (oldValue == null)
		{
			this._value = null;
			return;
		}			
		// A non-string is logged and leaves the previous value unchanged.
		if (oldValue instanceof String)
			this._value = (String)oldValue;
		else
			CMonitorManager.LogError("Non-string passed to SetValue for ToAddress");
	}

	public Object GetValue()
	{
		return _value;
	}

	public void PassMessages(CMessage Email, Message jmail)
	{
		Address[] recipients;
		String targetAddress = null;
		try
		{
			if ((recipients = jmail.getRecipients(Message.RecipientType.TO)) != null)
			{
				for (int i = 0; i < recipients.length; i++)
				{
					// With recipients a, b and c this builds "a;b;c".
					if (targetAddress != null)
						targetAddress = targetAddress.concat(";" + CHelper.getAddress(recipients[i]));
					else 
						targetAddress = CHelper.getAddress(recipients[i]);
				}
			}
			this._value = targetAddress;
		}
		catch (Throwable t)
		{
			CMonitorManager.LogError("Error in PassMessages for ToAddress", t);
			this._value = "";
		}
	}

	public void Initialize(String Parameter)
	{
	}

	public void Shutdown()
	{
	}

	public void Verify()
	{
	}
}

/*
 * Supplies the message size as an Integer, read from the JavaMail message in PassMessages.
 */
package com.lormevia.ResponseMaster.MessageFields;

import com.lormevia.ResponseMaster.CMessage;
import com.lormevia.ResponseMaster.CMonitorManager;

import javax.mail.Message;
import javax.mail.MessagingException;

public class SizeOfMessage implements IMessageField
{
	private Integer _value = null;
	
	public void Initialize(String strParameters){}
	public void Shutdown(){}
	public void Verify(){}
	
	public void SetValue(Object val)
	{
		// A non-Integer argument is logged, and the old value is kept.
		if (val == null)
			_value = null;
		else if (val instanceof Integer)
			_value = (Integer)val;
		else
			CMonitorManager.LogError("Non-Integer passed to SetValue for SizeOfMessage");
	}
	public Object GetValue()
	{
		return _value;
	}
	
	public void PassMessages(CMessage msg, Message jmsg)
	{
		try {
			_value = new Integer(jmsg.getSize());
		} catch (MessagingException e) {
			String strError = "Error in PassMessages for SizeOfMessage";
			CMonitorManager.LogError(strError, e);
			// On a read failure the size becomes -1, and the error text is also stored on the
			// message as the FieldExtractionError field.
			_value = new Integer(-1);
			msg.SetField("FieldExtractionError", strError + ", error=" + e.toString());
		}
	}
}

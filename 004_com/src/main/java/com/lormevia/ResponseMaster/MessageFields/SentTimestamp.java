/*
 * Supplies a message's sent time as a Date, read from the JavaMail message in PassMessages and
 * checked against the bounds defined in ReceivedTimestamp.
 */
package com.lormevia.ResponseMaster.MessageFields;

import com.lormevia.ResponseMaster.CMessage;
import com.lormevia.ResponseMaster.CMonitorManager;

import java.util.Date;

import javax.mail.Message;
import javax.mail.MessagingException;

public class SentTimestamp implements IMessageField
{
	private Date _value = null;
	
	public void Initialize(String strParameters){}
	public void Shutdown(){}
	public void Verify(){}
	
	public void SetValue(Object val)
	{
		if (val == null)
			_value = null;
		else if (val instanceof Date)
			_value = (Date)val;
		else
			CMonitorManager.LogError("Non-Date passed to SetValue for SentTimestamp");
	}
	public Object GetValue()
	{
		return _value;
	}
	
	public void PassMessages(CMessage msg, Message jmsg)
	{
		try {
			_value = jmsg.getSentDate();
			// Unlike the received time, a missing sent date stays null. Only a present date
			// outside the bounds, or a read failure, is replaced by the current time.
			if (_value != null && 
				(_value.before(ReceivedTimestamp.MIN_DATE) || _value.after(ReceivedTimestamp.MAX_DATE))) {
				CMonitorManager.LogWarning("Sent Date out of range=" + _value.toString());
				_value = new Date();
			}
		} catch (MessagingException e) {
			CMonitorManager.LogError("Error in PassMessages for SentTimestamp", e);
			_value = new Date();
		}
	}
}

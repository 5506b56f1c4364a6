/*
 * Supplies a message's received time as a Date. PassMessages reads it from the JavaMail message
 * and replaces a missing, unreadable or out-of-range date with the current time. The range bounds
 * are built once, when the class loads, and SentTimestamp reads them too.
 */
package com.lormevia.ResponseMaster.MessageFields;

import com.lormevia.ResponseMaster.CMessage;
import com.lormevia.ResponseMaster.CMonitorManager;

import java.util.Calendar;
import java.util.Date;

import javax.mail.Message;
import javax.mail.MessagingException;

public class ReceivedTimestamp implements IMessageField
{
	private Date _value = null;
	
	public void Initialize(String strParameters){}
	public void Shutdown(){}
	public void Verify(){}
	
	/**
	 * Any other type is logged, and the previous value is kept.
	 */
	public void SetValue(Object val)
	{
		if (val == null)
			_value = null;
		else if (val instanceof Date)
			_value = (Date)val;
		else
			CMonitorManager.LogError("Non-Date passed to SetValue for ReceivedTimestamp");
	}
	public Object GetValue()
	{
		return _value;
	}
	
	protected static Date MIN_DATE = null;
	protected static Date MAX_DATE = null;
	
	static{
		// Calendar months count from zero, so MIN_DATE is 1 February 1900. MAX_DATE is fixed at
		// one year after the class loads and does not move later.
		Calendar cal = Calendar.getInstance();
		cal.set(1900, 1, 1);
		ReceivedTimestamp.MIN_DATE = cal.getTime();
		
		cal = Calendar.getInstance();
		cal.add(Calendar.YEAR, 1);
		ReceivedTimestamp.MAX_DATE = cal.getTime();
	}
	public void PassMessages(CMessage msg, Message jmsg)
	{
		try {
			_value = jmsg.getReceivedDate();
			if (_value == null) {
				// No received date in the message; fall back to the current time.
				_value = new Date();
			} else if (_value.before(MIN_DATE) || _value.after(MAX_DATE)) {
				CMonitorManager.LogWarning("Received Date out of range=" + _value.toString());
				_value = new Date();
			}
		} catch (MessagingException e) {
			CMonitorManager.LogError("Error in PassMessages for ReceivedTimestamp", e);
			_value = new Date();
		}
	}
}

/*
 * Builds one text value from a message's Body, HtmlBody, Attachment, DeliveryStatusData and
 * NestedMessageString fields, then appends the same combined value taken from a nested message
 * object, if there is one. PassMessages must store the CMessage before GetValue runs. GetValue
 * extracts once and caches the joined string. SetValue can override that string or, with null,
 * force a fresh extraction.
 */
package com.lormevia.ResponseMaster.MessageFields;

import com.lormevia.ResponseMaster.CMessage;
import com.lormevia.ResponseMaster.CMonitorManager;
import com.lormevia.ResponseMaster.InvalidMessageFieldName;
import com.lormevia.ResponseMaster.ResponseMasterException;
import com.lormevia.ResponseMaster.eMessageFields;

import javax.mail.Message;
import javax.mail.MessagingException;

public class AllStringParts implements IMessageField
{
	private CMessage _cmsg;
	private String _value;
    
	public Object GetValue()
	{
		// After extraction _value is at least the empty string, so null here only means not yet
		// computed or cleared by SetValue(null).
		if(_value!=null)
				return _value;
		ExtractValue();
		return _value;
	}

	private void ExtractValue()
	{
		_value = "";
		AppendFieldValue("Body");
		AppendFieldValue("HtmlBody");
		AppendFieldValue("Attachment");
		AppendFieldValue("DeliveryStatusData");
		AppendFieldValue("NestedMessageString");
		
		Message tmpMessage = (Message)_cmsg.getFieldAsObject("NestedMessageObject");
		if(tmpMessage!=null)
		{
			try
			{
				// Wrapping the nested message in its own CMessage and asking it for AllStringParts
				// repeats this extraction one level down, so deeper nesting is covered too.
				CMessage nested_cmsg = new CMessage(tmpMessage);
				AppendValue(nested_cmsg.getFieldNonNull("AllStringParts"));
			}
			catch(Throwable t)
			{
				CMonitorManager.LogError("Error loading nested message in AllStringParts", t);
			}
		}
	}

	private void AppendFieldValue(String fieldid)
	{
		AppendValue(_cmsg.getFieldNonNull(fieldid));
	}
	
	// Non-empty parts are joined with a triple backslash separator
	private void AppendValue(String value)
	{
		// Example: Body "a", HtmlBody "" and Attachment "b" give a, three backslashes, then b; the
		// empty HtmlBody adds no separator.
		if(value.length()==0)
			return;
			
		if(_value.length()==0)
			_value = value;
		else
			_value = _value.concat("\\\\\\" + value);
	}

	public void PassMessages(CMessage cmsg, Message javamsg) throws MessagingException
	{
		_cmsg = cmsg;
	}

	public void SetValue(Object value)
	{
		if(value==null)
		{
			_value = null;
		}
		else
		{
			_value = value.toString();
		}
	}

	public void Verify() throws InvalidMessageFieldName, IllegalArgumentException
	{
		eMessageFields.GetMessageFieldIdFromName("Body");
		eMessageFields.GetMessageFieldIdFromName("HtmlBody");
		eMessageFields.GetMessageFieldIdFromName("Attachment");
		eMessageFields.GetMessageFieldIdFromName("DeliveryStatusData");
		eMessageFields.GetMessageFieldIdFromName("NestedMessageString");
		eMessageFields.GetMessageFieldIdFromName("NestedMessageObject");
	}

    public void Initialize(String parameterxml) throws ResponseMasterException
    {       
    }

    public void Shutdown(){}

}

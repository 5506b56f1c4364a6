/*
 * Captures every From address of a JavaMail message when PassMessages is called, rendering each
 * with CHelper.getAddressWithName and joining them with semicolons. No header is consulted when
 * From is missing, so a message without From addresses leaves the value null.
 */
package com.lormevia.ResponseMaster.MessageFields;

import com.lormevia.ResponseMaster.CHelper;
import com.lormevia.ResponseMaster.CMessage;
import com.lormevia.ResponseMaster.CMonitorManager;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;

public class FromName implements IMessageField
{
    private String _value = null;

    public void SetValue(Object value)
    {
        if(value==null)
        {
            _value = null;
            return;
        }
        if(value instanceof String)
            _value = (String)value;
        else
            CMonitorManager.LogError("Non-string passed to SetValue for FromName");
    }
    
    public Object GetValue()
    {
        return _value;
    }
    
    public void PassMessages(CMessage cmsg, Message javamsg)
    {
        String value = null;
        try
        {
        	Address[] keys = javamsg.getFrom();
        	
        	if(keys!=null)
	            for(int i=0; i<keys.length; i++)
	            {
	            	// Example: two senders give the first rendering, a semicolon, then the second,
	            	// with no space between them.
	            	if(value!=null)
	            		value = value.concat(";" + CHelper.getAddressWithName(keys[i]));
	            	else
	            		value = CHelper.getAddressWithName(keys[i]);
	            }
                
            _value = value;
        }
        catch (MessagingException ex)
        {
        	String errormessage = "Error getting message field";
        	CMonitorManager.LogError(errormessage, ex);
        	cmsg.SetField("FieldExtractionError", errormessage + ", error=" + ex.toString());
        	// A MessagingException gives an empty string rather than null, and the error is
        	// recorded in FieldExtractionError.
        	_value = "";
        }
    }

    public void Initialize(String parameterxml){}
    
    public void Shutdown(){}

	public void Verify(){}
}

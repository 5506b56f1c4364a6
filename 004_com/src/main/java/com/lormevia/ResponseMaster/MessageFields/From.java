/*
 * Captures the sender address text of a JavaMail message as soon as PassMessages is called. Every
 * From address is rendered by CHelper.getAddress, and the results are joined with semicolons. When
 * there is none, the first X-Auto-Reply-From header is used instead.
 */
package com.lormevia.ResponseMaster.MessageFields;

import com.lormevia.ResponseMaster.CHelper;
import com.lormevia.ResponseMaster.CMessage;
import com.lormevia.ResponseMaster.CMonitorManager;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;

public class From implements IMessageField
{
    private String _value = null;

    public void SetValue(Object value)
    {
        if(value==null)
        {
            _value = null;
            return;
        }

        // A non-string is only logged, and the previous value stays.
        if(value instanceof String)
            _value = (String)value;
        else
            CMonitorManager.LogError("Non-string passed to SetValue for FromAddress");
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
        	
            // A null array and an empty one both leave value null, which triggers the header
            // fallback below.
            if(keys!=null)
	            for(int i=0; i<keys.length; i++)
	            {
	            	if(value!=null)
	            		value = value.concat(";" + CHelper.getAddress(keys[i]));
	            	else
	            		value = CHelper.getAddress(keys[i]);
	            }
            
            // Fall back to the auto-reply header when there is no From address
            if(value==null)
            {
            	String[] xar = javamsg.getHeader("X-Auto-Reply-From");
            	if(xar!=null && xar.length>0)            	
            		value = xar[0];
            }
            
            _value = value;
        }
        catch (MessagingException ex)
        {
        	String errormessage = "Error getting message field";
        	CMonitorManager.LogError(errormessage, ex);
        	cmsg.SetField("FieldExtractionError", errormessage + ", error=" + ex.toString());
        	// On a MessagingException the field becomes the empty string rather than null, and the
        	// error is recorded in FieldExtractionError.
        	_value = "";
        }
    }

    public void Initialize(String parameterxml){}
    
    public void Shutdown(){}

	public void Verify(){}
}

/*
 * Finds the Date of the original message inside a forward or bounce. It runs a MessageHeader
 * search for Date with FirstFromOriginal, which skips the response's own headers, and converts the
 * text it finds with StringToDate. The result is computed on the first GetValue after PassMessages
 * and then cached.
 */
package com.lormevia.ResponseMaster.MessageFields;

import com.lormevia.ResponseMaster.CMessage;
import com.lormevia.ResponseMaster.CMonitorManager;
import com.lormevia.ResponseMaster.ResponseMasterException;

import java.util.Date;

import javax.mail.Message;

/**
 * Extracts the Date header of the original (forwarded or bounced) message.
 */
public class OriginalDate implements IMessageField
{
    /**
     * Kept apart from _value so that a null result, whether found or set, is cached and not
     * searched for again.
     */
    private boolean _gotValue = false;
    private Date _value;
    private CMessage _msg;
    private Message _javamsg;
    
    public void SetValue(Object o)
    {
        if (o == null)
        {
            _gotValue = true;
            _value = null;
        }
        else if (o instanceof Date)
        {
            _gotValue = true;
            _value = (Date)o;
        }
        else
            CMonitorManager.LogError("Non-Date passed to SetValue for OriginalDate");    
    }
    
    public Object GetValue()
    {
        if (!_gotValue)
        {
            ExtractValue();
            _gotValue = true;
        }
        return _value;
    }

    public void PassMessages(CMessage cmsg, Message jmsg)
    {
        _msg = cmsg;
        _javamsg = jmsg;
    }
    
    private void ExtractValue()
    {
        try 
        {
            MessageHeader oHdr = new MessageHeader();
            String strConfig = "<FieldParameters> " +
                    		    "<HeaderName>Date</HeaderName> " +
                    		    "<Delimiter>;</Delimiter> " +
                                "<Algorithm>FirstFromOriginal</Algorithm>"+
                               "</FieldParameters>";
            oHdr.Initialize(strConfig);
            oHdr.PassMessages(_msg, _javamsg);
            Object oResult = oHdr.GetValue();
            if (oResult != null)
                _value = StringToDate.ConvertToDate((String)oResult);
            else
                _value = null;
        } 
        catch (ResponseMasterException e) 
        {
            // A failure while setting up the header search is only traced; the value stays as it
            // was, and GetValue still marks it as found.
            CMonitorManager.LogTrace("Exception extracting original date", e);
        }
        
    }
    
    public void Initialize(String fieldParameters)
    {
    }

    public void Shutdown()
    {
    }
    
    public void Verify()
    {
    }
}

/*
 * Finds the From of the original message inside a forward or bounce through a MessageHeader search
 * for From with FirstFromOriginal, so the response's own From is ignored. When none is found, it
 * falls back to this message's ToAddress field. The value is computed on the first GetValue after
 * PassMessages, and a null value makes the next GetValue search again.
 */
package com.lormevia.ResponseMaster.MessageFields;

import com.lormevia.ResponseMaster.CMessage;
import com.lormevia.ResponseMaster.CMonitorManager;
import com.lormevia.ResponseMaster.InvalidMessageFieldName;
import com.lormevia.ResponseMaster.ResponseMasterException;
import com.lormevia.ResponseMaster.eMessageFields;

import javax.mail.Message;

/**
 * Extracts From from the original (forwarded or bounced) message.
 * Falls back to the To address of the message.
 */
public class OriginalFrom implements IMessageField
{
    private String _value;
    private CMessage _msg;
    private Message _javamsg;
    
    public void SetValue(Object o)
    {
        if (o == null)
            _value = null;
        else if (o instanceof String)
            _value = (String)o;
        else
            CMonitorManager.LogError("Non-String passed to SetValue for OriginalFrom");    
    }

    public Object GetValue()
    {
        if (_value == null)
            ExtractValue();
        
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
                    		    "<HeaderName>From</HeaderName> " +
                    		    "<Delimiter>;</Delimiter> " +
                                "<Algorithm>FirstFromOriginal</Algorithm>"+
                               "</FieldParameters>";
            oHdr.Initialize(strConfig);
            oHdr.PassMessages(_msg, _javamsg);
            Object oResult = oHdr.GetValue();
            if (oResult != null)
                _value = (String)oResult;
            else
            {
                String strFrom = _msg.getFieldNonNull("ToAddress"); //yes, lexically opposite.
                // An empty ToAddress gives an empty string, which, unlike null, stops later calls
                // from searching again.
                if (strFrom.length() == 0)
                    _value = "";    
                else                    
                    _value = strFrom;
            }
        } 
        catch (ResponseMasterException e) 
        {
            // If the search cannot be set up, the value stays null and the next GetValue tries
            // again.
            CMonitorManager.LogTrace("Exception extracting original from", e);
        }   
    }
    
    public void Initialize(String fieldParameters)
    {
    }

    public void Shutdown()
    {
    }
    
    public void Verify()  throws InvalidMessageFieldName
    {
        // ToAddress is checked because the fallback reads it.
        eMessageFields.GetMessageFieldIdFromName("ToAddress");
    }
}

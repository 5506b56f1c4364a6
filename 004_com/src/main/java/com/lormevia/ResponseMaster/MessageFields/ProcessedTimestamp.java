/*
 * Records when a message was handed to this field: PassMessages stores the current time, and
 * GetValue returns that Date until SetValue replaces it or PassMessages runs again.
 */
package com.lormevia.ResponseMaster.MessageFields;

import com.lormevia.ResponseMaster.CMessage;
import com.lormevia.ResponseMaster.CMonitorManager;

import java.util.Date;

import javax.mail.Message;

public class ProcessedTimestamp implements IMessageField
{
    private Date _value = null;
    
    public void SetValue(Object o)
    {
        if (o == null)
            _value = null;
        else if (o instanceof Date)
            _value = (Date)o;
        else
            CMonitorManager.LogError("Non-Date passed to SetValue for ProcessedTimestamp");    
    }

    public void Initialize(String fieldParameters)
    {
    }
    
    public void Shutdown()
    {
    }
    
    public Object GetValue()
    {
        return _value;
    }
    
    public void PassMessages(CMessage cmsg, Message jmsg)
    {
        // Each call takes a fresh time, overwriting any value set through SetValue.
        _value = new Date();
    }
    
    public void Verify()
    {
    }
}

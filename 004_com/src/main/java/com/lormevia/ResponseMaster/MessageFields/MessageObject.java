/*
 * Holds the javax.mail message handed to PassMessages and returns it from GetValue; SetValue
 * accepts only a Message or null.
 */
package com.lormevia.ResponseMaster.MessageFields;

import com.lormevia.ResponseMaster.CMessage;
import com.lormevia.ResponseMaster.CMonitorManager;

import javax.mail.Message;

public class MessageObject implements IMessageField
{
    private Message _value = null;
    
    public void SetValue(Object o)
    {
        // Any other type is logged and leaves the stored message unchanged.
        if (o == null)
            _value = null;
        else if (o instanceof Message)
            _value = (Message)o;
        else
            CMonitorManager.LogError("Non-Message passed to SetValue for MessageObject");    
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
        _value = jmsg;
    }
    
    public void Verify()
    {
    }
}

/*
 * Gives each processed message a random identifier: PassMessages stores, as a decimal string, the
 * absolute value of the next long from a Random shared by every instance.
 */
package com.lormevia.ResponseMaster.MessageFields;

import com.lormevia.ResponseMaster.CMessage;
import com.lormevia.ResponseMaster.CMonitorManager;

import java.util.Random;

import javax.mail.Message;

public class MessageGUID implements IMessageField
{
    private static Random oRandom = new Random();
    
    private String _value = null;
    
    public void SetValue(Object o)
    {
        if (o == null)
            _value = null;
        else if (o instanceof String)
            _value = (String)o;
        else
            CMonitorManager.LogError("Non-string passed to SetValue for MessageGUID");    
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
        // Each call replaces the value, so anything set earlier through SetValue is lost.
        _value = String.valueOf(Math.abs(oRandom.nextLong()));
    }
    
    public void Verify()
    {
    }
}

/*
 * Provides the processed javax.mail message as its serialized bytes. The bytes are produced on the
 * first GetValue after PassMessages and cached after that, and SetValue can supply them directly
 * instead.
 */
package com.lormevia.ResponseMaster.MessageFields;

import com.lormevia.ResponseMaster.CMessage;
import com.lormevia.ResponseMaster.CMonitorManager;

import java.io.ByteArrayOutputStream;

import javax.mail.Message;

public class MessageAsRFC822ByteArray implements IMessageField
{
    private byte _value[] = null;
    private Message _oMsg = null;
    
    public void SetValue(Object o)
    {
        if (o == null)
            _value = null;
        else if (o instanceof byte[])
            _value = (byte[])o;
        else
            CMonitorManager.LogError("Non-byte[] passed to SetValue for MessageObject");    
    }

    public void Initialize(String fieldParameters)
    {
    }
    
    public void Shutdown()
    {
    }    
    
    public Object GetValue()
    {
        // A null value, including one left by SetValue(null), makes this call serialize the
        // message again.
        if (_value == null)
            LoadValue();

        return _value;
    }
    
    public void PassMessages(CMessage cmsg, Message jmsg)
    {
        _oMsg = jmsg;
    }
    
    private void LoadValue()
    {
        ByteArrayOutputStream bros = new ByteArrayOutputStream(100000);
        try {
            _oMsg.writeTo(bros);
            bros.flush();
            bros.close();            
            _value = bros.toByteArray();
        } catch (Exception e) {
            // Any failure, including no message having been passed, leaves an empty array, which
            // is not null and so is not retried.
            CMonitorManager.LogError("Exception converting Message to byte[]", e);
            _value = new byte[0];
        }
    }
    
    public void Verify()
    {
    }
}

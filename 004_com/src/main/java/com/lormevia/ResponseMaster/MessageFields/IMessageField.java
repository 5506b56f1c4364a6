/*
 * Contract for a value derived from a message being processed: set up through IConfigurableItem,
 * given both message forms by PassMessages, then read with GetValue or replaced with SetValue.
 */
package com.lormevia.ResponseMaster.MessageFields;

import com.lormevia.ResponseMaster.CMessage;
import com.lormevia.ResponseMaster.IConfigurableItem;
import com.lormevia.ResponseMaster.InvalidMessageFieldName;

import javax.mail.Message;
import javax.mail.MessagingException;

public interface IMessageField extends IConfigurableItem
{
    public Object GetValue();
    public void SetValue(Object o);
    public void PassMessages(CMessage cmsg, Message jmsg) throws MessagingException;
    public void Verify() throws InvalidMessageFieldName, IllegalArgumentException;
    
}

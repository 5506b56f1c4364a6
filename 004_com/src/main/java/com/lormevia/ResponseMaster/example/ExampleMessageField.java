package com.lormevia.ResponseMaster.example;

import com.lormevia.ResponseMaster.CMessage;
import com.lormevia.ResponseMaster.CMonitorManager;
import com.lormevia.ResponseMaster.InvalidMessageFieldName;
import com.lormevia.ResponseMaster.MessageFields.IMessageField;
import com.lormevia.ResponseMaster.ResponseMasterException;
import com.lormevia.ResponseMaster.eMessageFields;

import javax.mail.Message;

/**
 * <p>Provides an example of an IMessageField derived class.</p>
 * <p>
 * This field simply extracts the body and replaces all the s with
 * dollar signs.
 * 
 */
public class ExampleMessageField implements IMessageField
{
	private String _value = null;
	private CMessage _cmsg = null;
	private boolean _GotValue = false;


	/**
	 * @see IMessageField#Initialize(String)
	 */
	public void Initialize(String sFieldArgument)  throws ResponseMasterException
	{
	}

	/**
	 * @see IMessageField#Shutdown()
	 */
	public void Shutdown()
	{
	}

	/**
	 * @see IMessageField#GetValue()
	 */
	public Object GetValue()
	{
		try
		{
			if(_GotValue)
				return _value;
			String sBody = _cmsg.getField(eMessageFields.GetMessageFieldIdFromName("Body"), false, false);
			if(sBody == null)
				_value = null;
			else
				_value = sBody.replace('s', '$').replace('S', '$');
			
			_GotValue = true;
			return _value;
		}
		catch(Exception e)
		{
			//just log the error and continue going
			String ss = "Error extracting example field";
			CMonitorManager.LogError(ss, e);
			_cmsg.SetField("FieldExtractionError", ss + ", error=" + e.toString()); 
		}
		return null;//we ran into an error, just return null but otherwise keep going		
	}

	/**
	 * @see IMessageField#SetValue(Object)
	 */
	public void SetValue(Object value)
	{
		_GotValue = true;
		_value = (value == null) ? null : value.toString();
	}

	/**
	 * @see IMessageField#PassMessages(CMessage, Message)
	 */
	public void PassMessages(CMessage cmsg, Message eml)
	{
		_cmsg = cmsg;
	}

   public void Verify() throws InvalidMessageFieldName
   {
		eMessageFields.GetMessageFieldIdFromName("Body");//make sure the column is there
	}
	
}

/*
 * Decodes a named message field from Base64 and turns the bytes into text using a configured
 * charset. Initialize reads SourceFieldName and an optional Charset from the FieldParameters XML,
 * and PassMessages stores the CMessage. GetValue then decodes once and caches the result. A null
 * or empty source gives null.
 */
package com.lormevia.ResponseMaster.MessageFields;

import com.lormevia.ResponseMaster.CMessage;
import com.lormevia.ResponseMaster.CXMLHelper;
import com.lormevia.ResponseMaster.InvalidMessageFieldName;
import com.lormevia.ResponseMaster.ResponseMasterException;
import com.lormevia.ResponseMaster.eMessageFields;

import java.nio.charset.Charset;

import javax.mail.Message;

import org.apache.commons.codec.binary.Base64;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DecodeBase64 implements IMessageField
{
	private String _value = null;
	private CMessage _cmsg = null;
	private boolean _GotValue = false;
	private String _fieldName = null;
	private Charset _charset = Charset.forName("ASCII");
    
	public void SetValue(Object value)
	{
		_GotValue = true;
		if(value==null)
		{
			_value = null;
		}
		else
		{
			_value = value.toString();
		}
	}
	
	public Object GetValue()
	{	
		if(_GotValue==true)
			return _value;
		
		String field =  _cmsg.getField(_fieldName);
		if(field==null || field.length()==0)
		{
			_value = null;
			_GotValue = true;
			return _value;
		}
		
		// The source text is read as ASCII bytes for the decoder, while the decoded bytes are read
		// with _charset; for example, "aGk=" decodes to the bytes 0x68 0x69 and, in ASCII, to
		// "hi".
		_value = new String(Base64.decodeBase64(field.getBytes(Charset.forName("ASCII"))), _charset);
		_GotValue = true;
		return _value;
	}
    
	public void PassMessages(CMessage cmsg, Message javamsg)
	{
		_cmsg = cmsg;
	}


    public void Initialize(String parameterxml) throws ResponseMasterException 
    {    	
		Document xmlDoc = CXMLHelper.LoadStringIntoDOM(parameterxml);
	    NodeList nl = xmlDoc.getElementsByTagName("FieldParameters");
		if(nl.getLength() != 1)
		{
			throw new ResponseMasterException("Expected one FieldParameters element at the root of the field parameter; there were " + nl.getLength());
		}
	    Element xmle = (Element)(nl.item(0));
	    // The marker default is returned by identity when the element is absent
	    _fieldName = CXMLHelper.getChildElementValue(xmle, "SourceFieldName", "asdkjdf1398alsjdo389ur10jalsdkk");
	    if(_fieldName=="asdkjdf1398alsjdo389ur10jalsdkk" || _fieldName==null)
	    	throw new ResponseMasterException("SourceFieldName missing from field parameters");
	    
	    // Charset.forName throws an unchecked exception for an unknown or illegal name, so a bad
	    // Charset parameter makes Initialize fail.
	    _charset = Charset.forName(CXMLHelper.getChildElementValue(xmle, "Charset", "ASCII"));
	    
    }
    
    public void Shutdown(){}
    
    public void Verify() throws InvalidMessageFieldName
    {
    	// Checks the configured source name through eMessageFields, so Initialize must have run
    	// first.
    	eMessageFields.GetMessageFieldIdFromName(_fieldName);
    }
}

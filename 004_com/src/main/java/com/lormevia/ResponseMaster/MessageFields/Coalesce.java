/*
 * Returns the first non-empty value among an ordered list of message fields, or a configured
 * default when every one of them is empty. Initialize must run first to parse SourceFieldNames and
 * DefaultValue from the FieldParameters XML. PassMessages must then supply the CMessage before
 * GetValue is called. The result is computed once and cached.
 */
package com.lormevia.ResponseMaster.MessageFields;

import com.lormevia.ResponseMaster.CMessage;
import com.lormevia.ResponseMaster.CXMLHelper;
import com.lormevia.ResponseMaster.InvalidMessageFieldName;
import com.lormevia.ResponseMaster.ResponseMasterException;
import com.lormevia.ResponseMaster.eMessageFields;

import javax.mail.Message;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Coalesce implements IMessageField
{
    private String _value = null;
    private CMessage _cmsg = null;
    private boolean _GotValue = false;
    private String _defaultValue = "";

    private String[] _fieldNames;
    
    public Object GetValue()
    {   
        if(_GotValue==true)
            return _value;
        
        ExtractValue();
        return _value;
    }

	/**
	 * Example: SourceFieldNames "HtmlBody,Body" with HtmlBody empty and Body "hi" yields "hi";
	 * with both empty it yields the DefaultValue.
	 */
	private void ExtractValue()
    {
        for(String fn : _fieldNames)
        {
        	String field = _cmsg.getFieldNonNull(fn);
            if(field.length()>0)
            {
            	_value = field;
            	_GotValue = true;
            	return;
            }	        
        }
        _value = _defaultValue;
        _GotValue = true;
        return;
    }
    
    public void PassMessages(CMessage cmsg, Message javamsg)
    {
        _cmsg = cmsg;
    }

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

	public void Verify() throws InvalidMessageFieldName
    { 
		// Each configured name is looked up through eMessageFields, whose lookup declares
		// InvalidMessageFieldName.
		for(String fn : _fieldNames)
			eMessageFields.GetMessageFieldIdFromName(fn);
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
	    String names = CXMLHelper.getChildElementValue(xmle, "SourceFieldNames", "asdkjdf1398alsjdo389ur10jalsdkk");
	    if(names=="asdkjdf1398alsjdo389ur10jalsdkk" || names==null)
	    	throw new ResponseMasterException("SourceFieldNames missing from field parameters");
	    // Names are split on commas only, without trimming, so a space after a comma becomes part
	    // of the next field name.
	    _fieldNames = names.split(",");
	    
	    // When DefaultValue is absent, an empty string is returned if no source field has text.
	    _defaultValue = CXMLHelper.getChildElementValue(xmle, "DefaultValue", "");
    }

    public void Shutdown(){}
    
}

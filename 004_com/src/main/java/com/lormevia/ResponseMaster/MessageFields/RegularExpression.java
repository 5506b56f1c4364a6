package com.lormevia.ResponseMaster.MessageFields;

import com.lormevia.ResponseMaster.CMessage;
import com.lormevia.ResponseMaster.CMonitorManager;
import com.lormevia.ResponseMaster.CXMLHelper;
import com.lormevia.ResponseMaster.InvalidMessageFieldName;
import com.lormevia.ResponseMaster.ResponseMasterException;
import com.lormevia.ResponseMaster.eMessageFields;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.mail.Message;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class RegularExpression implements IMessageField
{
	private String _value = null;
	private CMessage _cmsg = null;
	private boolean _GotValue = false;
	
	private String _FieldName;
	private boolean _bConvertToLowerCase = false;
	private boolean _bIgnoreWhitespace = false;
	private int _GroupNumber = 0;
	
	private Pattern _pattern;
	

	public Object GetValue()
	{
		try {
			if (_GotValue)
				return _value;
			String strBody = _cmsg.getField(eMessageFields.GetMessageFieldIdFromName(_FieldName), _bConvertToLowerCase, _bIgnoreWhitespace);
			Matcher m = _pattern.matcher(strBody);
			if (m.find())
				_value = m.group(_GroupNumber);
			else
				_value = null;
			_GotValue = true;
			return _value;
		} catch (Exception e) {
			String strError = "Error extracting regular expression field";
			CMonitorManager.LogError(strError, e);
			_cmsg.SetField("FieldExtractionError", strError + ", error=" + e.toString());
			return null;
		}
	}
	
	public void SetValue(Object obj)
	{
		_GotValue = true;
		if (obj == null)
			_value = null;
		else
			_value = obj.toString();
	}
	
	public void PassMessages(CMessage msg, Message jmsg)
	{
		_cmsg = msg;
	}
	
	public void Verify() throws InvalidMessageFieldName
	{
		eMessageFields.GetMessageFieldIdFromName(_FieldName);
	}

	/**
	 * <FieldParameters>
	 * 	<SourceFieldName> ""Body", "Subject", etc. </SourceFieldName>
	 * 	<ConvertToLowerCase>0 or 1 (Set to 1 to have field converted to lower case before the regular expression is
	 * 		ran against it.</ConvertToLowerCase>
	 * 
	 * 	<IgnoreWhitespace> same as above.</IgnoreWhitespace> 
	 * 	<GroupNumberToExtract> this is the group number in the regular expression that will be set to our value. </GroupNumberToExtract> [ Remember that ( foo ) in a regular expression is a matching group, and 0 is the entire match and 1 is set to the expression in the first (..) </group>
	 * 	<Regex> your regular expression</Regex>
	 * </FieldParameters> 
	 * 
	 * 
	 */

	public void Initialize(String strParameters) throws ResponseMasterException
	{
		Document docParam = CXMLHelper.LoadStringIntoDOM(strParameters);
		NodeList oFieldParamRoot = docParam.getElementsByTagName("FieldParameters");
		if (oFieldParamRoot.getLength() != 1)
			throw new ResponseMasterException("Expected one FieldParameters element at the root of the field parameter; there were " + oFieldParamRoot.getLength());
		Element eRoot = (Element)oFieldParamRoot.item(0);
		_FieldName = CXMLHelper.getChildElementValue(eRoot, "SourceFieldName", "Body");
		if (_FieldName==null || _FieldName.length()==0) {
			throw new ResponseMasterException("SourceFieldName empty or missing from field parameters");
		}

		_bConvertToLowerCase = (0 == CXMLHelper.getChildElementValue(eRoot, "ConvertToLowerCase", 0)) == false;
		_bIgnoreWhitespace = (0 == CXMLHelper.getChildElementValue(eRoot, "IgnoreWhitespace", 0)) == false;
		_GroupNumber = CXMLHelper.getChildElementValue(eRoot, "GroupNumberToExtract", 0);
		final String DefaultVal = "asdkjdf1398alsjdo389ur10jalsdkk";
		String strRegex = CXMLHelper.getChildElementValue(eRoot, "Regex", DefaultVal);
		if ( strRegex == DefaultVal || strRegex == null || strRegex.length()==0 )
			throw new ResponseMasterException("Regex empty or missing from field parameters");
		GetCompiledPattern(strRegex);
	}
	
	public void Shutdown()
	{
		
	}
	
	private void GetCompiledPattern(String strRegex) throws ResponseMasterException {
		try {
			_pattern = Pattern.compile(strRegex);
		} catch (PatternSyntaxException e) {
			throw new ResponseMasterException("Error compiling regex=" + strRegex + ", error=" + e.getMessage(), e);
		}
	}
}

/*
 * Builds a string field by running a configured regex over another field of the same message and
 * joining the first capture group of each match. Initialize reads the source field, delimiter,
 * regex and first-match flag from XML, and PassMessages stores the message. GetValue then computes
 * the result once and caches it, unless SetValue has already supplied a value. GetValue needs
 * PassMessages to have run first, so that there is a message to read.
 */
package com.lormevia.ResponseMaster.MessageFields;

import com.lormevia.ResponseMaster.CMessage;
import com.lormevia.ResponseMaster.CMonitorManager;
import com.lormevia.ResponseMaster.CXMLHelper;
import com.lormevia.ResponseMaster.InvalidMessageFieldName;
import com.lormevia.ResponseMaster.ResponseMasterException;
import com.lormevia.ResponseMaster.eMessageFields;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.mail.Message;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class RegexExtractor implements IMessageField
{
	private String _value = null;
	private CMessage _cmsg = null;
	/**
	 * True once the value is fixed, either by SetValue or by the first GetValue. After that,
	 * GetValue returns _value unchanged.
	 */
	private boolean _GotValue = false;
	
	private String _delimiter = null;
	private String _fieldName = null;
	private Pattern _regex = null;
	private boolean _firstMatchOnly = false;


	public void SetValue(Object obj)
	{
		_GotValue = true;
		if (obj == null)
			_value = null;
		else
			_value = obj.toString();
	}
	public Object GetValue()
	{
		if (_GotValue)
			return _value;
		String strFieldValue = _cmsg.getField(_fieldName);
		Vector<String> matches = new Vector<String>();
		// An empty or absent source field yields null, and that null is cached just like a real
		// result.
		if ( strFieldValue==null || strFieldValue.length()==0 ) {
			_value= null;
			_GotValue = true;
			return _value;
		}
		synchronized(_regex) {
			Matcher m = _regex.matcher(strFieldValue);
			for(;m.find();) {
				// The regex must contain group 1, or group(1) throws. If the group takes no part
				// in a match it adds null, which VectorToResult drops.
				String match = m.group(1);
				matches.addElement(match);
				if (_firstMatchOnly)
					break; 
			}
		}
		_value = VectorToResult(matches);
		_GotValue = true;
		return _value;
	}
	
	public void PassMessages(CMessage msg, Message jmsg)
	{
		_cmsg = msg;
	}
	
	/**
	 * <FieldParameters>
	 * 	<SourceFieldName>
	 * 		name of existing field we intend to get values from.
	 *  </SourceFieldName>
	 *  
	 * 	<Delimiter>
	 * 		delimiter used to place matches together.
	 *  </Delimiter>
	 * 
	 * 	<Regex>
	 * 		Regular expression, with the match port("()") existing around the part we want to extract.
	 *  </Regex>
	 *  
	 * 	<FirstMatchOnly>
	 * 		Set to 1 if you wish to have this field be created based from the first match only.
	 *  </FirstMatchOnly>
	 *  
	 * </FieldParameters>
	 */
	public void Initialize(String strParameters) throws ResponseMasterException
	{
		Document docParam = CXMLHelper.LoadStringIntoDOM(strParameters);
		NodeList oFieldParamRoot = docParam.getElementsByTagName("FieldParameters");
		if (oFieldParamRoot.getLength() != 1)
			throw new ResponseMasterException("Expected one FieldParameters element at the root of the field parameter; there were " + oFieldParamRoot.getLength());
		Element eRoot = (Element)oFieldParamRoot.item(0);
		// Sentinel default. Comparing by reference with == spots when getChildElementValue hands
		// back this same object, which sets it apart from any configured text.
		final String DefaultVal = "asdkjdf1398alsjdo389ur10jalsdkk";
		_fieldName = CXMLHelper.getChildElementValue(eRoot, "SourceFieldName", DefaultVal);
		if (_fieldName == DefaultVal || _fieldName == null)
			throw new ResponseMasterException("SourceFieldName missing from field parameters");
		_delimiter = CXMLHelper.getChildElementValue(eRoot, "Delimiter", ";");
		String strRegex = CXMLHelper.getChildElementValue(eRoot, "Regex", DefaultVal);
		if (strRegex == DefaultVal || strRegex == null)
			throw new ResponseMasterException("Regex missing from field parameters");
		try {
			_regex = Pattern.compile(strRegex);
		} catch (PatternSyntaxException e) {
			CMonitorManager.LogError("Error compiling Regex=" + strRegex + " in RegexExtractor" , e);
			throw new ResponseMasterException("Error compiling Regex in RegexExtractor", e);
		}
		// Any nonzero FirstMatchOnly value stops after the first match, not just 1.
		if (CXMLHelper.getChildElementValue(eRoot, "FirstMatchOnly", 0) == 0)
			_firstMatchOnly = false;
		else
			_firstMatchOnly = true;
	}
	
	public void Shutdown()
	{
		
	}

	/**
	 * Throws InvalidMessageFieldName when the source field name cannot be looked up.
	 */
	public void Verify() throws InvalidMessageFieldName
	{
		eMessageFields.GetMessageFieldIdFromName(_fieldName);
	}

	
	/**
	 * Joins the non-null, non-empty matches in first-seen order with _delimiter and skips repeats.
	 * For matches 1, 2, 1 with ";" the result is "1;2". With no usable match the result is null.
	 * The method also stores the result in _value and sets _GotValue itself.
	 */
	private String VectorToResult(Vector<String> cmVector){
		Vector<String> resultVector = new Vector<String>();

		StringBuffer merged = new StringBuffer();
		for(int i = 0; i < cmVector.size(); i++) {
			if (cmVector.elementAt(i) == null)
				continue;
			String strValue = cmVector.elementAt(i);
			if ((strValue.length() > 0 ) && (resultVector.indexOf(strValue) < 0)) {
				if (merged.length() > 0)
					merged.append(_delimiter);
				merged.append(strValue);
				resultVector.addElement(strValue);
			}
		}
		if (merged.length() > 0)
			_value = merged.toString();
		else
			_value = null;
		_GotValue = true;
		return _value;
	}

}

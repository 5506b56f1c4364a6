/*
 * Holds a value that another field computes and pushes in through SetValue. Initialize reads this
 * field's name, the optional name of the field that sets it, and the expected class. If nothing
 * has been set yet, GetValue asks the message for the setting field so that field can fill this
 * one in. It then returns whatever was stored.
 */
package com.lormevia.ResponseMaster.MessageFields;

import com.lormevia.ResponseMaster.CMessage;
import com.lormevia.ResponseMaster.CMonitorManager;
import com.lormevia.ResponseMaster.CXMLHelper;
import com.lormevia.ResponseMaster.InvalidMessageFieldName;
import com.lormevia.ResponseMaster.ResponseMasterException;
import com.lormevia.ResponseMaster.eMessageFields;

import javax.mail.Message;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SetByOther implements IMessageField
{
	private Object _value = null;
	private CMessage _cmsg;
	private boolean _GotValue = false;
	/**
	 * Loaded from ExpectedType in Initialize. SetValue needs it for any non-null argument, so
	 * Initialize must run first.
	 */
	private Class<?> _expectedType = null;
	private String _FieldName = null;
	private String _SettingFieldName = null;
	
	public void SetValue(Object val)
	{
		if (val == null) {
			_value = null;
			_GotValue = true;
			// Once a value is set, the message reference is dropped, because _GotValue keeps
			// GetValue from needing it again.
			_cmsg = null;
			return;
		}
		if (_expectedType.isInstance(val) == true) {
			_value = val;
			_GotValue = true;
			_cmsg = null;
		} else { 
			// A value of the wrong class is logged and leaves the field unset.
			CMonitorManager.LogError("Unexpected data type passed to " + _FieldName + " expected " + _expectedType.getName());
		}
	}
	public Object GetValue()
	{
		if (!_GotValue) {
			// With no setting field configured, null is returned and no error is logged.
			if (_SettingFieldName == null)
				return null;
			// Asking for the setting field lets it set our value.
			_cmsg.getField(_SettingFieldName);
		}
		
		if (!_GotValue)
			CMonitorManager.LogError("Error getting " + _FieldName + ", value not set by " + _SettingFieldName);
		return _value;
	}
	
	public void PassMessages(CMessage msg, Message jmsg)
	{
		_cmsg = msg;
	}
	public void Verify() throws InvalidMessageFieldName
	{
		if (_SettingFieldName != null)
			eMessageFields.GetMessageFieldIdFromName(_SettingFieldName);
	}

	/*
	 * <FieldParameters>
	 * 	<SettingFieldName>AnotherFieldName</SettingFieldName> The name of the field that is expected to set the value of this field before we need its value.
	 * 	<ExpectedType>java.lang.String</ExpectedType>
	 * </FieldParameters> 
	 */
	
	public void Initialize(String strParameters) throws ResponseMasterException
	{
		Document docParam = CXMLHelper.LoadStringIntoDOM(strParameters);
		NodeList oFieldParamRoot = docParam.getElementsByTagName("FieldParameters");
		if (oFieldParamRoot.getLength() != 1)
			throw new ResponseMasterException("Expected one FieldParameters element at the root of the field parameter; there were " + oFieldParamRoot.getLength());
		Element eRoot = (Element)oFieldParamRoot.item(0);

		final String DefaultVal = "asdkjdf1398alsjdo389ur10jalsdkk";

		_FieldName = CXMLHelper.getChildElementValue(eRoot, "FieldName", DefaultVal);
		if ( _FieldName == DefaultVal)
			throw new ResponseMasterException("FieldName missing from field parameters");

		// Optional, and null when absent; both Verify and GetValue allow for that.
		_SettingFieldName = CXMLHelper.getChildElementValue(eRoot, "SettingFieldName", null);
		
		String strExpectedType = CXMLHelper.getChildElementValue(eRoot, "ExpectedType", "java.lang.String");
		try {
			// The name must be a fully qualified class that Class.forName can load, such as the
			// default java.lang.String; otherwise Initialize fails.
			_expectedType = Class.forName(strExpectedType);
		} catch (ClassNotFoundException e) {
			CMonitorManager.LogError("Unknown class=" + strExpectedType + " when loading field parameters for " + _FieldName, e);
			throw new ResponseMasterException("Class not found in SetByOther", e);
		}
	}
	public void Shutdown()
	{
	}
}

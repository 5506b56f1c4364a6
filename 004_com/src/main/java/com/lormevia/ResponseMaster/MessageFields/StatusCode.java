/*
 * Finds a mail delivery status code, such as 5.1.1 or 550, in a message's text. GetValue extracts
 * it on demand from the message stored by PassMessages. It first searches the DeliveryStatusData
 * field with one ordered pattern list, then, if that finds nothing, the Body field with a second
 * list. The compiled patterns are static and shared by every instance.
 */
package com.lormevia.ResponseMaster.MessageFields;

import com.lormevia.ResponseMaster.CMessage;
import com.lormevia.ResponseMaster.CMonitorManager;
import com.lormevia.ResponseMaster.InvalidMessageFieldName;
import com.lormevia.ResponseMaster.ResponseMasterException;
import com.lormevia.ResponseMaster.eMessageFields;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.Message;
import javax.mail.MessagingException;

public class StatusCode implements IMessageField
{
	private CMessage _message;
	private String _value = null;
	
	public void Initialize(String strInit) throws ResponseMasterException {}
	public void Shutdown() {}
	
	public Object GetValue()
	{
		// A null result is not cached, so each GetValue retries extraction while nothing has been
		// found or set.
		if (_value == null)
			ExtractValue();
		return _value;
	}
	
	public void PassMessages(CMessage msg, Message m) throws MessagingException
	{
		_message = msg;
	}
	
	public void SetValue(Object value)
	{
		if (value == null)
			_value = null;
		else if (value instanceof String)
			_value = (String)value;
		else
			CMonitorManager.LogError("Non-string passed to SetValue for StatusCode");
	}

	private static Pattern[] dsdStatusExtractors;
	private static Pattern[] bodyStatusExtractors;
	
	static
	{
		// Order sets priority: dotted codes come before three-digit ones, and the first pattern
		// with a non-empty group 1 wins.
		Vector<Pattern> list = new Vector<Pattern>();
		// Each [01-9] matches one digit from 0 to 9. For a line "Status: 5.1.1 (bad mailbox)",
		// neither Diagnostic-code pattern matches, and the third pattern yields 5.1.1.
		list.add(BuildRegex("^Diagnostic ?-?code[:].* ([01-9][.][01-9][.][01-9])"));
		list.add(BuildRegex("^Diagnostic ?-?code[:]([01-9][.][01-9][.][01-9])"));
		list.add(BuildRegex("^Status[:].* ([01-9][.][01-9][.][01-9])"));
		list.add(BuildRegex("^Status[:]([01-9][.][01-9][.][01-9])"));
		list.add(BuildRegex("^X-Supplementary-Info[:].* [#]([01-9][.][01-9][.][01-9])"));
		list.add(BuildRegex("^X-Supplementary-Info[:].* ([01-9][.][01-9][.][01-9])"));
		list.add(BuildRegex("^X-Supplementary-Info[:][#]?([01-9][.][01-9][.][01-9])"));
		list.add(BuildRegex("^Diagnostic ?-?code[:].* ([01-9]{3,3}) "));
		list.add(BuildRegex("^Status[:].* ([01-9]{3,3}) "));
		list.add(BuildRegex("^Status[:].* ([01-9]{3,3})$"));
		list.add(BuildRegex("^Status[:] ?([01-9][.][01-9]{1,3}[.][01-9]{1,3}) "));
		list.add(BuildRegex("^Status[:] ?([01-9][.][01-9]{1,3}[.][01-9]{1,3})$"));
		list.add(BuildRegex("^[<][< 01-9]*([01-9][.][01-9][.][01-9])[< ]"));
		list.add(BuildRegex("^[< ]*([01-9]{3,3}) [<]"));
		// A line "550 5.1.1 User unknown" has no label, so no earlier pattern fits it; it falls
		// through to this one and yields 550.
		list.add(BuildRegex("^(5[01-9]{2,2}) "));
		dsdStatusExtractors = new Pattern[list.size()];
		list.copyInto(dsdStatusExtractors);
		
		list = new Vector<Pattern>();
		// Unlike the list above, these first twelve have no ^, so a label may appear anywhere in a
		// body line. The last three stay anchored to line starts.
		list.add(BuildRegex("Diagnostic ?-?code[:].* ([01-9][.][01-9][.][01-9])"));
		list.add(BuildRegex("Diagnostic ?-?code[:]([01-9][.][01-9][.][01-9])"));
		list.add(BuildRegex("Status[:].* ([01-9][.][01-9][.][01-9])"));
		list.add(BuildRegex("Status[:]([01-9][.][01-9][.][01-9])"));
		list.add(BuildRegex("X-Supplementary-Info[:].* [#]([01-9][.][01-9][.][01-9])"));
		list.add(BuildRegex("X-Supplementary-Info[:].* ([01-9][.][01-9][.][01-9])"));
		list.add(BuildRegex("X-Supplementary-Info[:][#]?([01-9][.][01-9][.][01-9])"));
		list.add(BuildRegex("Diagnostic ?-?code[:].* ([01-9]{3,3}) "));
		list.add(BuildRegex("Status[:].* ([01-9]{3,3}) "));
		list.add(BuildRegex("Status[:].* ([01-9]{3,3})$"));
		list.add(BuildRegex("Status[:] ?([01-9][.][01-9]{1,3}[.][01-9]{1,3}) "));
		list.add(BuildRegex("Status[:] ?([01-9][.][01-9]{1,3}[.][01-9]{1,3})$"));
		list.add(BuildRegex("^[<][< 01-9]*([01-9][.][01-9][.][01-9])[< ]"));
		list.add(BuildRegex("^[< ]*([01-9]{3,3}) [<]"));
		list.add(BuildRegex("^(5[01-9]{2,2}) "));
		bodyStatusExtractors = new Pattern[list.size()];
		list.copyInto(bodyStatusExtractors);
	}
	
	private static Pattern BuildRegex(String expr)
	{
		// MULTILINE makes ^ and $ match at each line of the field, and matching ignores case.
		return Pattern.compile(expr, Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE);
	}
	
	private void ExtractValue()
	{
		ExtractFromField("DeliveryStatusData", dsdStatusExtractors);
		if (_value == null || _value.equals(""))
			ExtractFromField("Body", bodyStatusExtractors);
	}
	
	private void ExtractFromField(String fieldName, Pattern[] regexes)
	{
		String strField = _message.getField(fieldName);
		// A null or blank field is skipped, and _value stays as it was.
		if (strField == null || (strField.trim().length()==0))
			return;
		for(int i=0; i < regexes.length; i++) {
			// Locks the shared static pattern while creating and running its matcher, so instances
			// on different threads take turns on each pattern.
			synchronized(regexes[i]) {
				Matcher m = regexes[i].matcher(strField);
				if (m.find()) {
					String strVal = m.group(1);
					if (strVal != null && strVal.length() > 0) {
						_value = strVal;
						return;
					}
				}
			}
		}
	}
	
	public void Verify() throws InvalidMessageFieldName
	{
		eMessageFields.GetMessageFieldIdFromName("Body");
		eMessageFields.GetMessageFieldIdFromName("DeliveryStatusData");
	}
}

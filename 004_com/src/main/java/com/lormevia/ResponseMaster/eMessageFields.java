/*
 * Builds the process-wide table of message fields from XML files and hands out fetcher objects for
 * them. ReadFromFiles gives each distinct field name a dense id in read order and stores its
 * fetching class name, data type class name and parameter. It then creates and verifies every
 * fetcher and requires that four named fields exist. GetFetcher makes a fresh, initialized fetcher
 * from a definition on each call, and the other lookups map between names and ids. All state is
 * static, so the lookups depend on a completed ReadFromFiles; shutdown empties only the name map.
 */
package com.lormevia.ResponseMaster;

import com.lormevia.ResponseMaster.MessageFields.IMessageField;

import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class eMessageFields {
	/**
	 * Number of loaded fields and the exclusive upper bound for valid ids; it is reset to 0 at the
	 * start of ReadFromFiles.
	 */
	public static int NUM_FIELDS = 0;

	private static Hashtable<String, Integer> MessageFieldIdLookup = new Hashtable<String, Integer>();

	private static MessageFieldDefinition MessageFieldDefinitions[] = null;

	protected static void shutdown() {
		CMonitorManager.LogTrace("Shutting down message fields");
		MessageFieldIdLookup.clear();
	}

	/**
	 * Each call returns a new instance made through the class's no-argument constructor and
	 * initialized with the stored parameter. An invalid id gives null, and any failure during
	 * creation or Initialize is logged and also gives null, so callers must check for null.
	 */
	public static IMessageField GetFetcher(int messageFieldId)
	{
		try
		{
			if(!IsValidMessageFieldID(messageFieldId))
				return null;
			IMessageField newInstance = (IMessageField)MessageFieldDefinitions[messageFieldId].FetchingClass.newInstance();
			newInstance.Initialize(MessageFieldDefinitions[messageFieldId].Parameter);
			return newInstance;
		}
		catch(Exception ex)
		{
			CMonitorManager.LogError("Error instantiating fetcher", ex);
		}
		return null;
	}

	/**
	 * Returns null for an invalid id.
	 */
	protected static Class<?> FieldDataType(int messageFieldId)
	{
		if(IsValidMessageFieldID(messageFieldId))
			return MessageFieldDefinitions[messageFieldId].DataTypeClass;
		else
			return null;
	}
 
 
	protected static void ReadFromFiles(String[] messageFieldFiles) throws ResponseMasterException {
		// Every exception raised inside, including the ResponseMasterExceptions thrown below, is
		// logged and rethrown wrapped under one generic message, with the specific exception kept
		// as the cause.
		try
		{
			CMonitorManager.LogSystem("Reading Message Fields from " + messageFieldFiles.length + " files");
			
			Vector<MessageFieldDefinition> MessageFieldDefinitionsVec = new Vector<MessageFieldDefinition>();
			
			NUM_FIELDS = 0;

			for(String file : messageFieldFiles) {
				CMonitorManager.LogSystem("Reading Message Fields from file=" + file);
				
				Document doc = CXMLHelper.LoadFileIntoDOM(file);
		
				// Read the main root
				NodeList mainList = doc.getElementsByTagName("MessageFields");
				if(mainList.getLength() != 1) {
					throw new ResponseMasterException("Expected one MessageFields element at the root of the MessageFields definition file; there were " + mainList.getLength());
				}
			
				NodeList creationList = ((Element)mainList.item(0)).getElementsByTagName("MessageField");

				for(int fieldNum = 0; fieldNum < creationList.getLength(); fieldNum++) {
					Element messageField = (Element)creationList.item(fieldNum);
					final String emptyJunkString = "asdkjdf1398alsjdo389ur10jalsdkk";
					
					String name = CXMLHelper.getChildElementValue(messageField, "Name", emptyJunkString);
					if(name.equals(emptyJunkString)) {
						throw new ResponseMasterException("Name missing for MessageField definition");
					}

					// The first definition of a name wins across all files; later ones are logged
					// and skipped without their other elements being read.
					if(MessageFieldIdLookup.containsKey(name)) {
						// already defined
						CMonitorManager.LogSystem("Ignoring duplicate message field=" + name);
						continue;
					}		
					
					CMonitorManager.LogSystem("Field name=" + name);
					
					// Uses the same sentinel-as-default check as Name; a result equal to the
					// sentinel means the class name is missing.
					String fetchingClassString = CXMLHelper.getChildElementValue(messageField, "FetchingClassName", emptyJunkString);
					if(fetchingClassString.equals(emptyJunkString)) {
						throw new ResponseMasterException("FetchingClassName missing for MessageField definition");
					}
					
					CMonitorManager.LogSystem("Fetching class=" + fetchingClassString);
					
					// Fields without a DataTypeClassName are typed as String.
					String dataTypeString = CXMLHelper.getChildElementValue(messageField, "DataTypeClassName", "java.lang.String");
					CMonitorManager.LogSystem("Data type=" + dataTypeString);
					
					String parameter = CXMLHelper.getChildElementValue(messageField, "Parameter", "");
					// An empty text value falls back to structured XML: exactly one Parameter
					// element must exist among the field's descendants, and its first element
					// child is serialized to a string. For <Parameter><Range min="1"/></Parameter>
					// the parameter becomes the serialized Range element, and any non-element
					// nodes before it are skipped.
					if(parameter == null || parameter.length() == 0)
					{
						// there wasn't a parameter value field, try a parameter xml node
						NodeList parameterNodes = messageField.getElementsByTagName("Parameter");
						if(parameterNodes.getLength() == 1)
						{
							Element paramNode = (Element)parameterNodes.item(0);
							// only the first child element is used
							if(paramNode.hasChildNodes())
							{
								NodeList childNodes = paramNode.getChildNodes();
								int childCount = childNodes.getLength();
								for(int childNum = 0; childNum < childCount; childNum++)
								{
									Node curNode = childNodes.item(childNum);
									if(curNode.getNodeType() == Node.ELEMENT_NODE)
									{
										parameter = CXMLHelper.NodeToString(curNode);
										break;
									}
								}
							}
						}
					}
					
					CMonitorManager.LogSystem("Parameter=" + parameter);
				
					MessageFieldIdLookup.put(name, new Integer(NUM_FIELDS));
					
					MessageFieldDefinitionsVec.add(new MessageFieldDefinition(name, fetchingClassString, dataTypeString, parameter));
					++NUM_FIELDS;
				}
			}

			if(NUM_FIELDS == 0)
				throw new ResponseMasterException("Expected at least one Message Field to be defined.");
				
			// The array is filled before verification because fetchers are created from it, and
			// Verify may look up other fields by name.
			MessageFieldDefinitions = new MessageFieldDefinition[NUM_FIELDS];
			MessageFieldDefinitionsVec.copyInto(MessageFieldDefinitions);
			
			CMonitorManager.LogSystem("Read " + NUM_FIELDS + " message fields");
			
			// now ask the fetchers to make sure the given parameters are valid
			CMonitorManager.LogSystem("Verifying parameters and dependencies for message fields");
			// A Verify failure that surfaces as InvalidMessageFieldName or
			// IllegalArgumentException is reported as a dependency or parameter failure for that
			// field, and it aborts the whole load.
			for(int curField = 0; curField < NUM_FIELDS; ++curField)
			{
				IMessageField fetcher = GetFetcher(curField);
				if(fetcher == null)
					throw new ResponseMasterException("Could not instantiate fetcher for field=" + MessageFieldDefinitions[curField].MessageFieldName);
				try
				{
					fetcher.Verify();
				}
				catch(InvalidMessageFieldName fieldEx)
				{
					String errorMsg = "Field dependency check failed for field=" + MessageFieldDefinitions[curField].MessageFieldName;
					CMonitorManager.LogError(errorMsg, fieldEx);
					throw new ResponseMasterException(errorMsg, fieldEx);
				}
				catch(IllegalArgumentException paramEx)
				{
					String errorMsg = "Parameter check failed for field=" + MessageFieldDefinitions[curField].MessageFieldName;
					CMonitorManager.LogError(errorMsg, paramEx);
					throw new ResponseMasterException(errorMsg, paramEx);
				}
			}

			// verify that the category, rulematched, subject, and receivedtimestamp fields are defined
			try
			{
				// The return values are ignored; these calls only confirm that the names exist,
				// throwing on the first one that is missing.
				GetMessageFieldIdFromName("Category");
				GetMessageFieldIdFromName("RuleMatched");
				GetMessageFieldIdFromName("Subject");
				GetMessageFieldIdFromName("ReceivedTimestamp");
			}
			catch(InvalidMessageFieldName invalidName)
			{
				String errorMsg = "The " + invalidName.MessageFieldName + " field is required for the system to operate, aborting.";
				CMonitorManager.LogError(errorMsg, invalidName);
				throw new ResponseMasterException(errorMsg, invalidName);
			}
		}
		catch(Exception ex)
		{
			String errorMsg = "Exception in eMessageFields::ReadFromFile";
			CMonitorManager.LogError(errorMsg, ex);
			throw new ResponseMasterException(errorMsg, ex);
		}
	}
	
	public static boolean IsValidMessageFieldID(int fieldID)
	{
		// Valid ids run from 0 to NUM_FIELDS-1; before any load NUM_FIELDS is 0, so every id is
		// invalid.
		if(fieldID >= 0 && fieldID < NUM_FIELDS)
			return true;
		else
			return false;
	}

	public static int GetMessageFieldIdFromName(String fieldName) throws InvalidMessageFieldName {
		if(MessageFieldIdLookup.containsKey(fieldName)) {
			return MessageFieldIdLookup.get(fieldName).intValue();
		}
		else {
			throw new InvalidMessageFieldName(fieldName);
		}
	}

	public static String GetMessageFieldNameFromID(int messageFieldID)
	{
		if(IsValidMessageFieldID(messageFieldID))
			return MessageFieldDefinitions[messageFieldID].MessageFieldName;
		else
			return "Unknown";
	}
}

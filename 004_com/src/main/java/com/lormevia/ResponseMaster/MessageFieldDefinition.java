package com.lormevia.ResponseMaster;

/**
 * Describes one message field: its name, the class that fetches it, the class of its data type,
 * and a parameter string.
 */
public class MessageFieldDefinition {
	public String MessageFieldName;
	private String FetchingClassName;
	public Class<?> FetchingClass;
	private String DataTypeClassName;
	public Class<?> DataTypeClass;
	public String Parameter;

	protected MessageFieldDefinition(String sMessageFieldName,String sFetchingClassName,String sDataTypeClassName,String sParameter) throws ClassNotFoundException
	{
		MessageFieldName=sMessageFieldName;
		FetchingClassName=sFetchingClassName;
		// The fetching class is resolved before the data type class; either name being unknown
		// throws ClassNotFoundException and stops construction.
		FetchingClass=Class.forName(FetchingClassName);
		DataTypeClassName=sDataTypeClassName;
		DataTypeClass=Class.forName(DataTypeClassName);
		Parameter=sParameter;
	}
}

/*
 * Reads one output field's settings from an XML element: which message field, a date format for
 * date fields, and a maximum length. It then renders that field of a message as a truncated
 * string. The string is either cleaned of delimiter and line-break characters or escaped for a
 * MySQL string literal. ReadFromElement must run before either render method, since both use the
 * field id, format and length it sets.
 */
package com.lormevia.ResponseMaster;

import java.util.Date;
import java.util.TimeZone;

import org.w3c.dom.Element;

public class COutputField
{
	private int eMessageField;
	private String sDateFormat;
	private SimpleDateFormat oDateFormat;
	private int nMaxLength;

	public String FieldName()
	{
		return eMessageFields.GetMessageFieldNameFromID( eMessageField );
	}

	public void ReadFromElement( Element oFieldElement, TimeZone oGmtTimeZone ) throws ResponseMasterException
	{
		String sElementValue = CXMLHelper.getChildElementValue( oFieldElement, "Name", "asdkjdf1398alsjdo389ur10jalsdkk" );
		// The check compares by identity: it throws only when the helper hands back the very
		// default string object it was given.
		if ( sElementValue == "asdkjdf1398alsjdo389ur10jalsdkk" ) throw new ResponseMasterException( "Expected a Name element under the Field element in the detailed disposition config file." );

		CMonitorManager.LogSystem( "Reading configuration for output field=" + sElementValue );

		try
		{
			eMessageField = eMessageFields.GetMessageFieldIdFromName( sElementValue );
		}
		catch ( InvalidMessageFieldName oException1 )
		{
			throw new ResponseMasterException( "Bad field name in the detailed disposition config file=" + oException1.MessageFieldName, oException1 );
		}

		if ( eMessageFields.FieldDataType( eMessageField ) == Date.class )
		{
			sDateFormat = CXMLHelper.getChildElementValue( oFieldElement, "DateFormat", "yyyy-MM-dd HH:mm:ss" );
			CMonitorManager.LogSystem( "Date format=" + sDateFormat );
			oDateFormat = new SimpleDateFormat( sDateFormat, oGmtTimeZone );
			try
			{
				// A trial format of the current time makes a bad pattern fail here, at
				// configuration time, rather than while messages are being written.
				oDateFormat.format( new Date() );
			}
			catch ( Exception oException2 )
			{
				throw new ResponseMasterException( "Invalid date format=" + sDateFormat + ", error=" + oException2.getMessage(), oException2 );
			}
		}

		nMaxLength = CXMLHelper.getChildElementValue( oFieldElement, "MaxLength", 100 );
		CMonitorManager.LogSystem( "Max length=" + nMaxLength );
	}

	public String PreparedFieldValue( CMessage oMessage, char nDelimiter )
	{
		int nNewDelimiter;

		// The replacement must differ from the delimiter. With ',' the value "a,b\nc" becomes
		// "a_b_c", and with '_' the replacement is '-'. Single-character swaps keep the truncated
		// length.
		if ( nDelimiter == '_' )
		{
			nNewDelimiter = '-';
		}
		else
		{
			nNewDelimiter = '_';
		}

		return GetTruncatedFieldValue( oMessage ).replace( nDelimiter, (char)nNewDelimiter ).replace( '\r', (char)nNewDelimiter ).replace( '\n', (char)nNewDelimiter ).replace( '\0', (char)nNewDelimiter );
	}

	public String PreparedFieldValueMySql( CMessage oMessage )
	{
		// Backslashes are doubled first, so the ones added by later replacements are not doubled
		// again. Escaping runs after truncation, so the result can be longer than MaxLength.
		return GetTruncatedFieldValue( oMessage ).replace( "\\", "\\\\" ).replace( "\0", "\\0" ).replace( "\'", "\\\'" ).replace( "\"", "\\\"" ).replace( "\b", "\\b" ).replace( "\n", "\\n" ).replace( "\r", "\\r" ).replace( "\t", "\\t" ).replace( "\u001A", "\\Z" ).replace( "%", "\\%" ).replace( "_", "\\_" );
	}

	private String GetTruncatedFieldValue( CMessage oMessage )
	{
		String sFieldValue;
		if ( eMessageFields.FieldDataType( eMessageField ) == Date.class )
		{
			Date oDate = oMessage.getFieldAsDate( eMessageField );
			// A date field with no value is written as the current time.
			if ( oDate == null ) oDate = new Date();
			sFieldValue = oDateFormat.format( oDate );
		}
		else
			sFieldValue = oMessage.getFieldNonNull( eMessageField );

		int nStopLength;
		// Example: a 150-character value with MaxLength 100 keeps its first 100 characters, and
		// shorter values pass through whole.
		if ( sFieldValue.length() > nMaxLength )
			nStopLength = nMaxLength;
		else
			nStopLength = sFieldValue.length();
		return sFieldValue.substring( 0, nStopLength );
	}
}

/*
 * Holds one rule condition, made of a message field, an operator and a comparison value, and tests
 * a message against it. The constructor normalizes the value once and compiles a regex for the two
 * regex operators. RuleItemSatified fetches the field through getField with the same whitespace
 * flag and applies the operator to it.
 */
package com.lormevia.ResponseMaster;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

class CRuleItem
{
	private int eMessageField;
	private int eRuleOperator;
	private String sValue;
	private boolean bIgnoreWhitespace;
	private Pattern oRegex = null;

	protected CRuleItem( int nMessageField, int nRuleOperator, String sFormatedValue, boolean nIgnoreWhitespace ) throws ResponseMasterException
	{
		eMessageField = nMessageField;
		eRuleOperator = nRuleOperator;
		bIgnoreWhitespace = nIgnoreWhitespace;
		sValue = sFormatedValue;

		if ( ( nRuleOperator == eRuleOperators.RegularExpression ) || ( nRuleOperator == eRuleOperators.NotRegularExpression ) )
		{
			try
			{
				// Fields are compared in lower case, so lower-case the expression unless it contains escape sequences
				if ( sValue.indexOf( "\\" ) < 0 )
				{
					sValue = sValue.toLowerCase();
				}

				if ( nIgnoreWhitespace == true ) sValue = CHelper.StripWhitespaceForRules( sValue );
				// DOTALL lets . match line breaks in multi-line field values.
				oRegex = Pattern.compile( sValue, Pattern.DOTALL );
			}
			catch ( PatternSyntaxException oException )
			{
				// Logged and rethrown, so a bad expression fails construction of the rule item.
				CMonitorManager.LogError( "Error compiling Regex=" + sValue + " in RuleItem", oException );
				throw new ResponseMasterException( "Error compiling Regex in RuleItem", oException );
			}
		}
		else
		{
			// Non-regex values are always lower-cased and, when asked, stripped the same way as
			// the field value.
			sValue = sValue.toLowerCase();
			if ( nIgnoreWhitespace == true ) sValue = CHelper.StripWhitespaceForRules( sValue );
		}
	}

	protected boolean RuleItemSatified( CMessage oMessage )
	{
		boolean bResult;
		String sMessageFieldValue = oMessage.getField( eMessageField, true, bIgnoreWhitespace );

		if ( ( sMessageFieldValue == null ) || ( sMessageFieldValue.length() == 0 ) )
		{
			// An empty field only satisfies the negated operators
			if ( ( eRuleOperator != eRuleOperators.DoesNotBeginWith ) && ( eRuleOperator != eRuleOperators.DoesNotContain ) && ( eRuleOperator != eRuleOperators.NotRegularExpression ) )
				return false;
			else
				return true;
		}

		switch ( eRuleOperator )
		{
			case eRuleOperators.Contains:
				bResult = ( sMessageFieldValue.indexOf( sValue ) >= 0 );
				break;
			case eRuleOperators.BeginsWith:
				// regionMatches is false when the value is longer than the field. An empty value
				// begins every field, so BeginsWith is true for it and DoesNotBeginWith false.
				bResult = sMessageFieldValue.regionMatches( 0, sValue, 0, sValue.length() );
				break;
			case eRuleOperators.DoesNotContain:
				// An empty value is found in every string, so DoesNotContain is false for it.
				if ( sValue.length() == 0 )
				{
					bResult = false;
				}
				else
				{
					bResult = ( sMessageFieldValue.indexOf( sValue ) < 0 );
				}
				break;
			case eRuleOperators.DoesNotBeginWith:
				bResult = !sMessageFieldValue.regionMatches( 0, sValue, 0, sValue.length() );
				break;
			case eRuleOperators.ContainsNumericWord:
				bResult = ContainsNumericWord( sMessageFieldValue, sValue );
				break;
			case eRuleOperators.RegularExpression:
				// find() looks for a match anywhere in the field, not a whole-field match.
				// Matching is serialized on the shared compiled pattern.
				synchronized ( oRegex )
				{
					bResult = oRegex.matcher( sMessageFieldValue ).find();
				}
				break;
			case eRuleOperators.NotRegularExpression:
				synchronized ( oRegex )
				{
					bResult = !oRegex.matcher( sMessageFieldValue ).find();
				}
				break;
			default:
				bResult = false;
				break;
		}

		return bResult;
	}

	/**
	 * Finds sNumericWord only as a standalone token. Each occurrence must sit at the start or end
	 * of the string or next to a separator as IsNumericWhitespace defines it. Otherwise the search
	 * resumes one character after that occurrence, which also catches overlapping hits. Example:
	 * "call 555 now" with "555" is true. "a5551" fails at index 1 because 'a' precedes it, then
	 * finds nothing from index 2, so the result is false.
	 */
	private boolean ContainsNumericWord( String sFullString, String sNumericWord )
	{
		int nCurrentLength = 0;
		int nMatchIndex = 0;
		while ( nCurrentLength < sFullString.length() )
		{
			nMatchIndex = sFullString.substring( nCurrentLength ).indexOf( sNumericWord );
			if ( nMatchIndex < 0 )
				return false;
			nMatchIndex += nCurrentLength;

			if ( ( ( nMatchIndex != 0 ) && ( !IsNumericWhitespace( sFullString.charAt( nMatchIndex - 1 ) ) ) ) ||
				( ( nMatchIndex + sNumericWord.length() < sFullString.length() ) && ( !IsNumericWhitespace( sFullString.charAt( nMatchIndex + sNumericWord.length() ) ) ) ) )
			{
				nCurrentLength = nMatchIndex + 1;
				continue;
			}

			return true;
		}

		return false;
	}
	/**
	 * Treats every character except digits, ASCII letters and . , ? / = as a separator. So "5.55"
	 * does not contain the token "55": its only hit follows '.' and the retry finds nothing.
	 */
	private boolean IsNumericWhitespace( char nCharacter )
	{
		return !( ( nCharacter == '0' ) || ( nCharacter == '.' ) || ( nCharacter == ',' ) || ( nCharacter == '?' ) || ( nCharacter == '/' ) || ( nCharacter == '=' ) || ( nCharacter >= '1' && nCharacter <= '9' ) || ( nCharacter >= 'a' && nCharacter <= 'z' ) || ( nCharacter >= 'A' && nCharacter <= 'Z' ) );
	}
}

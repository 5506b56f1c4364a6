package com.lormevia.ResponseMaster.MessageFields;

import com.lormevia.ResponseMaster.CHelper;
import com.lormevia.ResponseMaster.CMessage;
import com.lormevia.ResponseMaster.CMonitorManager;
import com.lormevia.ResponseMaster.ResponseMasterException;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.internet.MimeUtility;

/**
 * Subject field. It holds the MIME-decoded subject, re-decoded with the message's first declared
 * charset when the raw text looks like undeclared 8-bit or escape-sequence data.
 */
public class Subject implements IMessageField
{
	private String _value = null;
	private static Pattern findCharsetRegex = null;

	static
	{
		// Compile the charset-finding RegEx expression
		try
		{
			// Captures up to 100 characters of a charset value, quoted or not, found anywhere in
			// the written message.
			findCharsetRegex = Pattern.compile("charset=\"?([^\" ;\t\r\n]{1,100})", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
		}
		catch (PatternSyntaxException e)
		{
			// Without the expression the subject is left as decoded by the header
		}
	}

	public Subject()
	{
	}
	
	public void SetValue(Object oldValue)
	{
		if (oldValue == null)
		{
			this._value = null;
			return;
		}			
		if (oldValue instanceof String)
			this._value = (String)oldValue;
		else
			CMonitorManager.LogError("Non-string passed to SetValue for Subject");
	}

	public Object GetValue()
	{
		return _value;
	}

	public void PassMessages(CMessage Email, Message jmail)
	{
		try
		{
			String subject = jmail.getSubject();
			_value = CHelper.DecodeMimeText(subject);

			// This will bypass these checks if the subject is
			// already MIME-encoded (then getSubject() returns an
			// unequal string.
			if (subject == null || !subject.equals(_value))
				return;

			// Look for raw, undeclared 8-bit or escape-sequence text in the subject
			int dollarSigns = 0;
			int consecutiveDollarSigns = 0;
			int maxConsecutiveDollarSigns = 0;
			int consecutiveNonAsciiChars = 0;
			int count7bit = 0;
			int countSubjectChars = 0;
			char c;
			
			for (int i = 0; i < subject.length(); i++)
			{
				countSubjectChars++;
				
				// Characters beyond ISO-8859-1 mean the subject is already decoded
				c = subject.charAt(i);
				if (c > 255)
				{
					return;
				}
				// Non-ASCII character
				else if (c > 127)
				{
					// count7bit counts characters from 128 to 255, not 7-bit ones.
					++count7bit;
					// A run of four such characters stops the scan. The first test below then
					// holds without reading the rest.
					if (++consecutiveNonAsciiChars > 3)
						break;
				}
				else
					consecutiveNonAsciiChars = 0;

				// Track dollar signs and the longest run of them
				// (whitespace does not break a run)
				if (c == '$')
				{
					dollarSigns++;
					if (++consecutiveDollarSigns > maxConsecutiveDollarSigns)
						maxConsecutiveDollarSigns = consecutiveDollarSigns;
				}
				else if (!Character.isWhitespace(c))
					consecutiveDollarSigns = 0;
			}

			// Example for the ratio test: 1 high character in 3 gives 3 > 3, false; 2 in 5 gives 6
			// > 5, true.
			if ((consecutiveNonAsciiChars > 3) || // More than 3 consecutive chars
				(count7bit * 3 > countSubjectChars) || // More than 33% non-ascii
				// Escape-prefixed text with several single dollar signs
				(dollarSigns >= 3 && maxConsecutiveDollarSigns == 1 && subject.charAt(0) == '\u001b'))
			{
				// Potential character filth
				try
				{
					// Search the whole message for a charset declaration
					// and, if one is found, attempt to decode the subject with it.
					
					// Get the message written to a string, ISO-8859-1 is safe 
					// because we don't make changes to the string
					ByteArrayOutputStream newmail = new ByteArrayOutputStream();
					jmail.writeTo(newmail);
					// ISO-8859-1 maps each byte to one char and back, so the subject's bytes taken
					// below match what the header carried.
					String body = newmail.toString( "ISO-8859-1" );
					
					// If the pattern failed to compile, this throws. The catch below then keeps
					// the header-decoded subject.
					synchronized (findCharsetRegex)
					{
						Matcher findCharset = findCharsetRegex.matcher(body);

						if (findCharset.find())
						{
							String vendorCharsetAttr = findCharset.group(1);
							// An unknown or unsupported name throws here and is handled by the
							// outer catch.
							Charset vendorCharset = Charset.forName(MimeUtility.javaCharset(vendorCharsetAttr));
							// Malformed bytes abort the re-decode and keep the header-decoded
							// value. Unmappable bytes become replacement characters instead.
							CharsetDecoder vendorCharsetDecoder = vendorCharset.newDecoder().onMalformedInput(CodingErrorAction.REPORT).onUnmappableCharacter(CodingErrorAction.REPLACE);
							
							// Get the raw subject as bytes
							byte[] filthySubjectBytes = subject.getBytes("ISO-8859-1");
							ByteBuffer filthySubjectBuffer = ByteBuffer.wrap(filthySubjectBytes);
							String unfilthedSubject = null;
							try 
							{
								unfilthedSubject = vendorCharsetDecoder.decode(filthySubjectBuffer).toString();
								_value = unfilthedSubject;
							}
							catch (CharacterCodingException e)
							{
								// The subject was invalid for the given character set.
								CMonitorManager.LogTrace("Attempted charset=" + vendorCharsetAttr + " was invalid for the subject=" + subject);
								return; // exit if fail
							}
						}
					}
				}
				catch (Exception e)
				{
					CMonitorManager.LogTrace("Exception finding body charset for subject", e);
					return; // exit if fail
				}
			}
		}
		catch (MessagingException me)
		{
			CMonitorManager.LogError("Error in PassMessages for Subject", me);
			// A read failure leaves an empty string rather than null.
			this._value = "";
		}
	}

	public void Initialize(String Parameter) throws ResponseMasterException
	{
	}

	public void Shutdown()
	{
	}

	public void Verify()
	{
	}
}

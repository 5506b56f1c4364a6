/*
 * Works out the address a bounced, auto-replied or feedback-loop message was originally sent to,
 * as a message field computed on demand. GetValue tries a fixed, ordered list of sources, and the
 * first one that yields a value wins: an explicit header, the From fields for some categories, an
 * attached message, header-like lines in the body, attachments and HTML, sender-specific
 * phrasings, the @ nearest to a keyword, and finally the From fields again. Each successful rule
 * records its name in the message's "OriginalToAddressRuleMatched" field. PassMessages must supply
 * the message before the first GetValue, and after that the result is cached for the life of the
 * instance.
 */
package com.lormevia.ResponseMaster;

import com.lormevia.ResponseMaster.MessageFields.FromPostmaster;
import com.lormevia.ResponseMaster.MessageFields.IMessageField;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;

public class OriginalToAddress implements IMessageField {

	/**
	 * Keywords that usually come just before the wanted address; GetClosestDistance measures from
	 * the end of each one to an @ in the body, and all of them are lowercase because they are
	 * searched in the lowercased body.
	 */
	private static String[] goodWords = { "to", "destination", "recipient", "following address", "ultimately generated from", "for <" };
	/**
	 * Phrases that end in a good word ("to") but do not introduce the recipient; a good word is
	 * ignored when one of these ends at the same position.
	 */
	private static String[] badWords = { "reply-to", "by email to" };
	/**
	 * Shared by all instances; group 1 captures "domain/local", where neither part can contain a
	 * slash, so splitting it on "/" always yields exactly two pieces.
	 */
	private static Pattern domainSlashLocalRegex;
	
	static {
		// Matches text like "to: example.com/user"; stays null if the pattern can't be compiled
		domainSlashLocalRegex = null;
		try {
			domainSlashLocalRegex = Pattern.compile("to:? \"?([a-z.]{1,50}[.][a-z]{2,4}/[a-z.\\-_]{1,30})", Pattern.CASE_INSENSITIVE|Pattern.MULTILINE);
		} catch ( PatternSyntaxException e) {
		}
	}

	/**
	 * Holds the result, and while the multi-address rules run it also builds up a ";"-joined list.
	 */
	private Object _value = null;
	/**
	 * Source message; it is set by PassMessages and cleared once GetValue has finished or when
	 * SetValue is called.
	 */
	private CMessage _cmsg;
	/**
	 * Once true, GetValue returns _value without recomputing, even if PassMessages is later given
	 * a new message.
	 */
	private boolean _GotValue = false;
	
	@Override
	public void Initialize(String InstanceConfig) { }
	
	/**
	 * An explicit value overrides the search; clearing _cmsg drops the message reference, which
	 * GetValue no longer needs.
	 */
	@Override
	public void SetValue(Object NewValue) {
		_value = NewValue;
		_GotValue = true;
		_cmsg = null;
	}

	@Override
	public Object GetValue() {
		
		// If they set the value explicitly, or we already got the value, just return it
		if( _GotValue ) return _value;

		// This line is outside the try, so a missing message fails here instead of being logged;
		// the lowercased copy is used for searching, while tokens are read from the original Body
		// at the same indices.
		String lowercaseBody = _cmsg.getFieldNonNull("Body").toLowerCase(); // Makes all the subsequent comparisons much easier
		
		try {

			// Place to put the logic to determine the value
			//
			String tempString = _cmsg.getFieldNonNull("HeaderXResponseMasterOriginalTo");
			// The explicit header takes priority over every other rule; an empty string means it
			// is absent.
			if( !tempString.equals("")) {

				// Passing true makes appendSingleAddressFromString keep entries without an @ whole
				// instead of dropping them.
				boolean tmpIsFeedbackLoop = true;
				String addressList[] = tempString.split(";");
				for(int tmpListIndex = 0; tmpListIndex < addressList.length; tmpListIndex++) {
					appendSingleAddressFromString(addressList[tmpListIndex], tmpIsFeedbackLoop, 
							"XResponseMasterOriginalTo", "XResponseMasterOriginalToMultiple");		
				}

				// This overwrites the single or multiple rule name that
				// appendSingleAddressFromString set for each entry.
				_cmsg.SetField("OriginalToAddressRuleMatched", "DeliveryLog");
				return _value;
				
			} else if( eCategories.FromIsOriginalToForCategory(eCategories.GetCategoryIDFromName(_cmsg.getFieldNonNull("Category"))) ) {

				// Used only for categories whose From is itself the original recipient; these two
				// lookups return null when their field has no @.
				String tempStringFromAddress = getAddressFromFromAddress();
				String tempStringFromName = getAddressFromFromName();
				if (tempStringFromAddress == null) {

					if (tempStringFromName == null) {
						// Couldn't find an address anywhere in the From fields, just use the whole thing
						//
						_value = _cmsg.getFieldNonNull("FromName");
						// FromName may be empty, and in that case an empty string is returned as
						// the address.
						if (((String) _value).equals("")) {
							CMonitorManager.LogWarning("Empty from address being used for OriginalToAddress");
						} else {
							CMonitorManager.LogWarning("@ not found in address=" + (String) _value + "; using full address as OriginalToAddress");
						}
						_cmsg.SetField("OriginalToAddressRuleMatched", "CategoryUsesFromAddress_Empty");
						return _value;
					} else {
						// Couldn't find an address in the address section, but the name looks valid. Use it
						//
						_value = tempStringFromName;
						_cmsg.SetField("OriginalToAddressRuleMatched", "CategoryUsesFromAddress_NameOnly");
						return _value;
					}

				} else {
					
					// Got an address, now check which one looks better
					//
					if (tempStringFromName == null || (tempStringFromName).length() <= 3 || (tempStringFromName).compareToIgnoreCase(tempStringFromAddress) == 0) {
						// Reached when the name has no @ address, is 3 characters or shorter, or
						// matches the address apart from case.
						_value = tempStringFromAddress;
						_cmsg.SetField("OriginalToAddressRuleMatched", "CategoryUsesFromAddress");
						return _value;
					}

					// Got both a name and an address. Which one looks better?
					if (CHelper.addressLooksValid(tempStringFromName) != CHelper.addressLooksValid(tempStringFromAddress)) {
						// Exactly one of the two passes addressLooksValid, so that one is chosen.
						if (CHelper.addressLooksValid(tempStringFromName)) {
							_value = tempStringFromName;
							_cmsg.SetField("OriginalToAddressRuleMatched", "CategoryUsesFromAddress_Name");
							return _value;
						} else {
							_value = tempStringFromAddress;
							_cmsg.SetField("OriginalToAddressRuleMatched", "CategoryUsesFromAddress");
							return _value;
						}
					} else if (FromPostmaster.addressIsPostmaster(tempStringFromName) != FromPostmaster.addressIsPostmaster(tempStringFromAddress)) {
						// Both are equally valid, so the one that is not a postmaster address is
						// preferred; if the postmaster test also ties, the search goes on to the
						// later rules.
						if (!FromPostmaster.addressIsPostmaster(tempStringFromName)) {
							_value = tempStringFromName;
							_cmsg.SetField("OriginalToAddressRuleMatched", "CategoryUsesFromAddress_Name");
							return _value;
						} else {
							_value = tempStringFromAddress;
							_cmsg.SetField("OriginalToAddressRuleMatched", "CategoryUsesFromAddress");
							return _value;
						}

					} else {
						// Both look equally good, so keep looking with the methods below
					}
				}
			}

			// If this looks like a feedback loop, it might have some good addresses in it
			//
			if (_cmsg.getFieldAsObject("NestedMessageObject") != null) {
				// Recipients are taken from the To header of the attached message object.
				try {
					Address toRecips[];

					if ((toRecips = ((Message)_cmsg.getFieldAsObject("NestedMessageObject")).getRecipients(Message.RecipientType.TO)) != null) {

						boolean isFeedbackLoop = false;

						// Only in the "FeedbackLoop" category are To entries without an @ kept;
						// elsewhere they are skipped so that other rules can run.
						if( _cmsg.getFieldNonNull("Category").equals("FeedbackLoop") )
							isFeedbackLoop = true;
						
						for( int i = 0 ; i < toRecips.length ; i++ ) {
							
							// A nested message can have more than one To address
							appendSingleAddressFromString(toRecips[i].toString(), isFeedbackLoop, 
									"NestedMessageTo", "NestedMessageMultipleTos");
						}

					}

					// _value is still null here only if every To entry was skipped or the To
					// header was absent; clearing the rule field before falling through keeps any
					// earlier rule name from sticking.
					if (_value != null) {
						return _value;
					} else {
						CMonitorManager.LogWarning("While getting OriginalToAddress, found attached message, but there was no To:. Response handling is tough when you BCC. Trying alternate methods... " +
								"Subject of attachment=" + ((Message)_cmsg.getFieldAsObject("NestedMessageObject")).getSubject() + 
								";Subject of message=" + _cmsg.getFieldNonNull("Subject") +
								";ReceivedDatetime=" + _cmsg.getFieldNonNull("ReceivedTimestamp"));
						_cmsg.SetField("OriginalToAddressRuleMatched", null);
					}
				} catch (MessagingException e) {
					// Doesn't mean much if we can't get a valid To address but log it anyway
					CMonitorManager.LogError("Error while getting OriginalToAddress from nested message, subject=" + _cmsg.getFieldNonNull("Subject") + 
							", received=" + _cmsg.getFieldNonNull("ReceivedTimestamp"), e);
				}
			}
			
			// This is a fallback for an attachment that is held as raw text instead of a parsed
			// message.
			if (_cmsg.getField("NestedMessageString") != null) {

				// Grab the To out of the attachment
				try {
					_value = getToFromHeader(_cmsg.getFieldNonNull("NestedMessageString"));
					if (_value != null) {
						_cmsg.SetField("OriginalToAddressRuleMatched", "NestedMessageStringTo");
						return _value;
					}
				} catch (ResponseMasterException e) {
					CMonitorManager.LogTrace("Exception while getting OriginalToAddress", e);
				}

			}

			// Look for an Error-For: line in the body
			//
			int startLookingAt = lowercaseBody.indexOf("error-for:");
			// The token is read 11 characters past the start of the 10-character "error-for:", for
			// example from index 16 when the label starts at 5.
			if (startLookingAt >= 0) {
				_value = CHelper.getTokenAtPosition(_cmsg.getFieldNonNull("Body"), startLookingAt + 11);
				if (_value != null) {
					_cmsg.SetField("OriginalToAddressRuleMatched", "Error-For");
					return _value;
				}
			}

			// This looks like a bounceback, try getting a To address from that
			//
			startLookingAt = lowercaseBody.indexOf("received:");
			if (startLookingAt >= 0) {
				try {
					// The header search starts at the first "received:", so a To line in the
					// bounce's own text above the quoted headers is not picked up.
					_value = getToFromHeader(_cmsg.getFieldNonNull("Body").substring(startLookingAt));
					if (_value != null) {
						_cmsg.SetField("OriginalToAddressRuleMatched", "BodyAfterReceivedTo");
						return _value;
					}
				} catch (ResponseMasterException e) {
					CMonitorManager.LogTrace("Exception while getting OriginalToAddress #2", e);
				}
			}
			
			// This handles a quoted message that starts right after a dashed separator line with
			// Message-ID first.
			startLookingAt = lowercaseBody.indexOf("-----\r\nmessage-id:");
			if (startLookingAt >= 0) {
				try {
					_value = getToFromHeader(_cmsg.getFieldNonNull("Body").substring(startLookingAt));
					if (_value != null) {
						_cmsg.SetField("OriginalToAddressRuleMatched", "BodyAfterMessage-IDTo");
						return _value;
					}
				} catch (ResponseMasterException e) {
					CMonitorManager.LogTrace("Exception while getting OriginalToAddress #3", e);
				}
			}
			
			// Each pair tries Original-Rcpt-To before To within one field, and the order of fields
			// is delivery status, then attachment, then HTML body; To is searched with a leading
			// newline so that it only matches at the start of a line.
			if( TryToGetAddressFromTextHeader("DeliveryStatusData", "Original-Rcpt-To", false, "DSD-Original-Rcpt-To") )
				return _value;
			
			if( TryToGetAddressFromTextHeader("DeliveryStatusData", "To", true, "DSD-To") )
				return _value;

			if( TryToGetAddressFromTextHeader("Attachment", "Original-Rcpt-To", false, "Att-Original-Rcpt-To") )
				return _value;

			if( TryToGetAddressFromTextHeader("Attachment", "To", true, "Att-To") )
				return _value;
			
			if( TryToGetAddressFromTextHeader("HtmlBody", "Original-Rcpt-To", false, "HtmlBody-Original-Rcpt-To") )
				return _value;
			
			if( TryToGetAddressFromTextHeader("HtmlBody", "To", true, "HtmlBody-To") )
				return _value;

			// Look for an address written as domain/local, like "to: example.com/user"
			if( TryDomainSlashLocal() )
				return _value;
			
			// Special case for AOL...yeah, hopefully they don't change the message later...
			//
			String tempRuleMatched = _cmsg.getFieldNonNull("RuleMatched");
			// From here on, each rule is keyed on the sender's domain together with a fixed phrase
			// in the body or subject; the local part is read at a fixed offset past the phrase,
			// and the domain is appended to it.
			if (_cmsg.getFieldNonNull("FromAddress").indexOf("@aol.com") >= 0
					&& (tempRuleMatched.equals("AOLNoAttachments") 
							|| tempRuleMatched.equals("AolRecipientBlockingYou") )) {
				startLookingAt = lowercaseBody.indexOf("your mail to");
				if (startLookingAt >= 0) {
					// The token is read from 5 characters past the first colon that follows the
					// phrase.
					startLookingAt = lowercaseBody.indexOf(":", startLookingAt);
					if (startLookingAt >= 0) {
						_value = CHelper.getTokenAtPosition(_cmsg.getFieldNonNull("Body"), startLookingAt + 5).concat("@aol.com");
						_cmsg.SetField("OriginalToAddressRuleMatched", "AolSpecialCase");
						return _value;
					}
				}
			}
			
			// Special case for Amazon's damned auto-responder
			if (_cmsg.getFieldNonNull("FromAddress").toLowerCase().indexOf("@amazon.com") >= 0
					&& tempRuleMatched.equals("AmazonHard")) {
				// The offset of 15 skips the 12-character phrase plus 3 more characters in the
				// subject.
				startLookingAt = _cmsg.getFieldNonNull("Subject").toLowerCase().indexOf("your mail to");
				if (startLookingAt >= 0) {
					_value = CHelper.getTokenAtPosition(_cmsg.getFieldNonNull("Subject"), startLookingAt + 15);
					_cmsg.SetField("OriginalToAddressRuleMatched", "AmazonSpecialCase");
					return _value;
				}
			}

			// Special case to handle MSN
			if (lowercaseBody.indexOf("the email address for") >= 0&& lowercaseBody.indexOf("has changed") >= 0) {
				
				// The address counts only if the first @ after "the email address for" comes
				// before the first "has changed".
				int emailForPos = lowercaseBody.indexOf("the email address for");
				int hasChangedPos = lowercaseBody.indexOf("has changed");
				int atPos = lowercaseBody.indexOf("@", emailForPos);
				if (atPos > emailForPos && atPos < hasChangedPos) {
					// There appears to be a valid looking address between the email for and has changed
					_value = CHelper.getTokenAtPosition(_cmsg.getFieldNonNull("Body"), atPos);
					_cmsg.SetField("OriginalToAddressRuleMatched", "msnRedirect");
					return _value;
				}

			}

			// The subject must start with the phrase, and the token is read 21 characters past it,
			// the phrase itself being 19 characters.
			if (_cmsg.getFieldNonNull("Subject").startsWith("Sent SMS message to")
					&& _cmsg.getFieldNonNull("FromAddress").indexOf("@gin.nl") >= 0) {

				_value = CHelper.getTokenAtPosition(_cmsg.getFieldNonNull("Subject"), _cmsg.getFieldNonNull("Subject").indexOf("Sent SMS message to") + 21).concat("@gin.nl");
				_cmsg.SetField("OriginalToAddressRuleMatched", "ginDeliveryConf");
				return _value;

			}

			// The offset of 12 is exactly the length of "subscriber  ", two spaces included.
			if (lowercaseBody.indexOf("subscriber  ") >= 0
					&& lowercaseBody.indexOf("valid subscriber.  check the number and try again.") >= 0
					&& _cmsg.getFieldNonNull("FromAddress").indexOf("@my2way.com") >= 0) {
				
				_value = CHelper.getTokenAtPosition(_cmsg.getFieldNonNull("Body"), lowercaseBody.indexOf("subscriber  ") + 12).concat("@my2way.com");
				_cmsg.SetField("OriginalToAddressRuleMatched", "my2wayNotValidSubscriber");
				return _value;
				
			}

			// The token is read 49 characters past the start of the 47-character phrase.
			if (lowercaseBody.indexOf("your message could not be delivered, subscriber") >= 0
					&& _cmsg.getFieldNonNull("FromAddress").indexOf("@my2way.com") >= 0) {
				
				_value = CHelper.getTokenAtPosition(_cmsg.getFieldNonNull("Body"), lowercaseBody.indexOf("your message could not be delivered, subscriber") + 49).concat("@my2way.com");
				_cmsg.SetField("OriginalToAddressRuleMatched", "my2wayNotDelivered");
				return _value;
				
			}

			// The offset of 18 skips the 17-character phrase and one more character.
			if (lowercaseBody.indexOf("sorry, message to") >= 0
					&& _cmsg.getFieldNonNull("FromAddress").indexOf("@easycall.net.ph") >= 0) {
				
				_value = CHelper.getTokenAtPosition(_cmsg.getFieldNonNull("Body"), lowercaseBody.indexOf("sorry, message to") + 18).concat("@easycall.net.ph");
				_cmsg.SetField("OriginalToAddressRuleMatched", "easycall");
				return _value;
				
			}

			// The offset of 20 skips the 19-character phrase and one more character.
			if (lowercaseBody.indexOf("your fax message to") >= 0
					&& _cmsg.getFieldNonNull("FromAddress").indexOf("@faxmission.com") >= 0) {
				
				_value = CHelper.getTokenAtPosition(_cmsg.getFieldNonNull("Body"), lowercaseBody.indexOf("your fax message to") + 20).concat("@faxmission.com");
				_cmsg.SetField("OriginalToAddressRuleMatched", "faxmission");
				return _value;
				
			}

			// The address is the exact text between "recipient:" plus four spaces (14 characters)
			// and the next "(", and no token parsing is done on it.
			if (_cmsg.getFieldNonNull("FromAddress").indexOf("@satellink.net") >= 0
					&& lowercaseBody.indexOf("succeeded - page") >= 0) {
				
				int recipientPos = lowercaseBody.indexOf("recipient:    ");
				if (recipientPos >= 0) {
					int stopParenPos = lowercaseBody.indexOf("(", recipientPos);
					if (stopParenPos >= 0) {
						_value = _cmsg.getFieldNonNull("Body").substring((recipientPos + 14), stopParenPos).concat("@satellink.net");
						_cmsg.SetField("OriginalToAddressRuleMatched", "SatellinkReadReceipt");
						return _value;
					}
				}
				
			}

			// This rule has the same label as the one above but no closing parenthesis, so a token
			// is read instead.
			if (_cmsg.getFieldNonNull("FromAddress").indexOf("@satellink.net") >= 0
					&& lowercaseBody.indexOf("bad number") >= 0) {
				
				int recipientPos = lowercaseBody.indexOf("recipient:    ");
				if (recipientPos >= 0) {
					_value = CHelper.getTokenAtPosition(_cmsg.getFieldNonNull("Body"), recipientPos + 14).concat("@satellink.net");
					_cmsg.SetField("OriginalToAddressRuleMatched", "SatellinkBadRecipient");
					return _value;
				}
				
			}

			if (lowercaseBody.indexOf("the message that you sent was opened by the following:") >= 0
					&& _cmsg.getFieldNonNull("FromAddress").indexOf("yesocs.com") >= 0) {
				
				_value = CHelper.getTokenAtPosition(_cmsg.getFieldNonNull("Body"), lowercaseBody.indexOf("the message that you sent was opened by the following:") + 57).concat("@yesocs.com");
				_cmsg.SetField("OriginalToAddressRuleMatched", "yesocsReadReceipt");
				return _value;
				
			}

			// The subject is lowercased for the search, but the token is read from the original
			// subject at the same offset.
			if (_cmsg.getFieldNonNull("FromAddress").toLowerCase().indexOf("qualcomm.com") >= 0
					&& _cmsg.getFieldNonNull("Subject").toLowerCase().indexOf("page to ") >= 0) {
				
				_value = CHelper.getTokenAtPosition(_cmsg.getFieldNonNull("Subject"), _cmsg.getFieldNonNull("Subject").toLowerCase().indexOf("page to") + 8).concat("@qualcomm.com");
				_cmsg.SetField("OriginalToAddressRuleMatched", "qualcommPager");
				return _value;
				
			}

			// The From fields are trusted only when the body does not mention "following
			// recipient", which suggests that the real recipients are listed in the body.
			if (lowercaseBody.indexOf("following recipient") < 0) {
				
				// If the From address looks real, try it
				//
				String tempStringFromAddress = getAddressFromFromAddress();
				if (tempStringFromAddress != null && CHelper.addressLooksValid(tempStringFromAddress) && !FromPostmaster.addressIsPostmaster(tempStringFromAddress)) {
					_value = tempStringFromAddress;
					_cmsg.SetField("OriginalToAddressRuleMatched", "FromAddress");
					return _value;
				}
				
				// Second try the From name address
				//
				tempStringFromAddress = getAddressFromFromName();
				if (tempStringFromAddress != null && CHelper.addressLooksValid(tempStringFromAddress) && !FromPostmaster.addressIsPostmaster(tempStringFromAddress)) {
					_value = tempStringFromAddress;
					_cmsg.SetField("OriginalToAddressRuleMatched", "FromAddress_Name");
					return _value;
				}

				// If we couldn't find that, try to get an address from subject line
				//
				int subjectAtPos = _cmsg.getFieldNonNull("Subject").indexOf("@");
				// An @ at index 0 is ignored because the test is > 0.
				if (subjectAtPos > 0) {
					_value = CHelper.getTokenAtPosition(_cmsg.getFieldNonNull("Subject"), subjectAtPos);
					_cmsg.SetField("OriginalToAddressRuleMatched", "AtInSubject");
					return _value;
				}
				
			} 
			
			// Find the most likely looking @ address in the remainder of the message body. First look for "to" and out of all the ats, pick the closest one to a to
			int tmpInt1 = _cmsg.getFieldNonNull("Body").indexOf("@");
			// If no good word comes before any @, every distance stays at MAX_VALUE and this first
			// @ is kept.
			int tempAtPosition = tmpInt1;
			int tmpInt2 = Integer.MAX_VALUE;
			// This walks every @ in the body and keeps the one with the smallest distance; a tie
			// keeps the earlier @ because the comparison is strict.
			while (tmpInt1 >= 0) {
				int tmpDistance = GetClosestDistance(lowercaseBody, tmpInt1, goodWords, badWords);
				if (tmpDistance < tmpInt2) {
					tmpInt2 = tmpDistance;
					tempAtPosition = tmpInt1;
				}
				// This stops once the last character has been checked, instead of searching past
				// the end.
				if (tmpInt1 >= _cmsg.getFieldNonNull("Body").length() - 1) {
					tmpInt1 = -1;
				} else {
					tmpInt1 = _cmsg.getFieldNonNull("Body").indexOf("@", tmpInt1 + 1);
				}
			}

			if (tempAtPosition >= 0) {
				
				// If we got a closest address, get it
				//
				_value = CHelper.getTokenAtPosition(_cmsg.getFieldNonNull("Body"), tempAtPosition);
				// Body text often holds addresses inside URL query strings, so the token is
				// trimmed to the address part.
				_value = CleanupAddressFromUrl((String) _value);
				// MAX_VALUE means no keyword came before any @, which tells the two rule names
				// apart.
				if (tmpInt2 == Integer.MAX_VALUE) {
					_cmsg.SetField("OriginalToAddressRuleMatched", "FirstAtSignInBody");
				} else {
					_cmsg.SetField("OriginalToAddressRuleMatched", "AtSignClosestToWord");
				}
				return _value;
			
			} else if (_cmsg.getFieldNonNull("FromAddress").indexOf("@") >= 0) {

				// No @ in the body: take the token after a known phrase and add the From domain to it
				//
				int tmpInt = _cmsg.getFieldNonNull("FromAddress").indexOf("@");
				String tempFromDomain = _cmsg.getFieldNonNull("FromAddress").substring(tmpInt);
				// The phrases are tried in a fixed order, and the two French variants differ only
				// by a space before the colon.
				if (lowercaseBody.indexOf("the following:") >= 0) {
					tmpInt = lowercaseBody.indexOf("the following:") + "the following:".length();
					_value = CHelper.getTokenAtPosition(_cmsg.getFieldNonNull("Body"), tmpInt) + tempFromDomain;
					_cmsg.SetField("OriginalToAddressRuleMatched", "TheFollowingWithFrom");
					return _value;
				} else if (lowercaseBody.indexOf("delivered to:") >= 0) {
					tmpInt = lowercaseBody.indexOf("delivered to:") + "delivered to:".length();
					_value = CHelper.getTokenAtPosition(_cmsg.getFieldNonNull("Body"), tmpInt) + tempFromDomain;
					_cmsg.SetField("OriginalToAddressRuleMatched", "DeliveredToWithFrom");
					return _value;
				} else if (lowercaseBody.indexOf("distribué à :") >= 0) {
					tmpInt = lowercaseBody.indexOf("distribué à :") + "distribué à :".length();
					_value = CHelper.getTokenAtPosition(_cmsg.getFieldNonNull("Body"), tmpInt) + tempFromDomain;
					_cmsg.SetField("OriginalToAddressRuleMatched", "DistribueASpaceWithFrom");
					return _value;
				} else if (lowercaseBody.indexOf("distribué à:") >= 0) {
					tmpInt = lowercaseBody.indexOf("distribué à:") + "distribué à:".length();
					_value = CHelper.getTokenAtPosition(_cmsg.getFieldNonNull("Body"), tmpInt) + tempFromDomain;
					_cmsg.SetField("OriginalToAddressRuleMatched", "DistribueAWithFrom");
					return _value;
				}

			} 

			// Fall back to the From fields
			//
			String tempStringFromAddress = getAddressFromFromAddress();
			// This is the same decision as the category branch above, but it is recorded under
			// "FromAddressFinal" names, and a full tie falls through to a null result.
			String tempStringFromName = getAddressFromFromName();

			if (tempStringFromAddress == null) {

				if (tempStringFromName == null) {
					// Couldn't find an address anywhere in the From fields, just use the whole thing
					//
					_value = _cmsg.getFieldNonNull("FromName");
					if (((String) _value).equals("")) {
						CMonitorManager.LogWarning("Empty from address being used for OriginalToAddress");
					} else {
						CMonitorManager.LogWarning("@ not found in address=" + (String) _value + "; using full address as OriginalToAddress");
					}
					_cmsg.SetField("OriginalToAddressRuleMatched", "FromAddressFinal_Empty");
					return _value;
				} else {
					// Couldn't find an address in the address section, but the name looks valid. Use it
					//
					_value = tempStringFromName;
					_cmsg.SetField("OriginalToAddressRuleMatched", "FromAddressFinal_NameOnly");
					return _value;
				}
			}

			// Got an address, now check which one looks better
			//
			if (tempStringFromName == null || (tempStringFromName).length() <= 3 || (tempStringFromName).compareToIgnoreCase(tempStringFromAddress) == 0) {
				_value = tempStringFromAddress;
				_cmsg.SetField("OriginalToAddressRuleMatched", "FromAddressFinal");
				return _value;
			}

			// Got both a name and an address. Which one looks better?
			if (CHelper.addressLooksValid(tempStringFromName) != CHelper.addressLooksValid(tempStringFromAddress)) {
				if (CHelper.addressLooksValid(tempStringFromName)) {
					_value = tempStringFromName;
					_cmsg.SetField("OriginalToAddressRuleMatched", "FromAddressFinal_Name");
					return _value;
				} else {
					_value = tempStringFromAddress;
					_cmsg.SetField("OriginalToAddressRuleMatched", "FromAddressFinal");
					return _value;
				}
			} else if (FromPostmaster.addressIsPostmaster(tempStringFromName) != FromPostmaster.addressIsPostmaster(tempStringFromAddress)) {
				if (!FromPostmaster.addressIsPostmaster(tempStringFromName)) {
					_value = tempStringFromName;
					_cmsg.SetField("OriginalToAddressRuleMatched", "FromAddressFinal_Name");
					return _value;
				} else {
					_value = tempStringFromAddress;
					_cmsg.SetField("OriginalToAddressRuleMatched", "FromAddressFinal");
					return _value;
				}
			}

			// We couldn't find a To address!!!
			_value = null;
			// This is reached only when the name and address tie on both the validity test and the
			// postmaster test.
			_cmsg.SetField("OriginalToAddressRuleMatched", "None");
			CMonitorManager.LogWarning("Couldn't find a To address anywhere, Subject=" + _cmsg.getFieldNonNull("Subject") + ";ReceivedTimestamp=" + _cmsg.getFieldNonNull("ReceivedTimestamp"));
			return _value;

		} catch( Exception e ) {
			// The exception is swallowed, and whatever _value held when it was thrown, possibly a
			// partial list, is returned below.
			CMonitorManager.LogError("Exception in getOriginalToAddress for message with Subject=" + _cmsg.getFieldNonNull("Subject") + "; receivedTimestamp=" + _cmsg.getFieldNonNull("ReceivedTimestamp"), e);
		} finally {
			// More cleanup
			_GotValue = true;
			// This runs on every return path, so the value is cached and the message reference is
			// dropped even after an exception.
			_cmsg = null;
		}
		
		return _value;

	}

	/**
	 * This stores only the CMessage; the nested message argument is ignored, and GetValue reads
	 * the nested message from the "NestedMessageObject" field instead.
	 */
	@Override
	public void PassMessages(CMessage NewCMsg, Message NestedMessageObject) {
		_cmsg = NewCMsg;
	}

	/**
	 * Each lookup is done only for the InvalidMessageFieldName it can throw, so the field names
	 * GetValue reads are checked up front.
	 */
	@Override
	public void Verify() throws InvalidMessageFieldName {
		eMessageFields.GetMessageFieldIdFromName("Body");
		eMessageFields.GetMessageFieldIdFromName("FromAddress");
		eMessageFields.GetMessageFieldIdFromName("FromName");
		eMessageFields.GetMessageFieldIdFromName("Category");
		eMessageFields.GetMessageFieldIdFromName("NestedMessageObject");
		eMessageFields.GetMessageFieldIdFromName("Subject");
		eMessageFields.GetMessageFieldIdFromName("ReceivedTimestamp");
		eMessageFields.GetMessageFieldIdFromName("NestedMessageString");
		eMessageFields.GetMessageFieldIdFromName("FromPostmaster");
		eMessageFields.GetMessageFieldIdFromName("RuleMatched");
		eMessageFields.GetMessageFieldIdFromName("DeliveryStatusData");
		eMessageFields.GetMessageFieldIdFromName("Attachment");
		eMessageFields.GetMessageFieldIdFromName("HeaderXResponseMasterOriginalTo");
	}

	@Override
	public void Shutdown() {
	}
	
	// Cleans up addresses that are in a URL like address, such as: http://example.com/page.asp?to=postmaster
	private String CleanupAddressFromUrl(String TempString) {
		// The address is rewritten only when the token has an @, an '=', and a '?' or '&'.
		if (TempString == null)
			return TempString;

		int tempPos = TempString.indexOf('@');
		if (tempPos < 0)
			return TempString;

		if (TempString.indexOf('=') < 0)
			return TempString;
		
		if (TempString.indexOf('?') < 0 && TempString.indexOf('&') < 0)
			return TempString;

		TempString = TempString.replace('=', ' ');
		TempString = TempString.replace('&', ' ');
		TempString = TempString.replace('?', ' ');

		return CHelper.getTokenAtPosition(TempString, tempPos);
	}
	
	/**
	 * This appends one address to _value and records the rule; entries without an @ are dropped
	 * unless pFeedbackLoop is set, and an existing value turns the result into a ";"-joined list.
	 */
	private void appendSingleAddressFromString( String addressString, boolean pFeedbackLoop, String singleRule, String multipleRule ) {
		
		// The last @ is used so that a display name containing an @ does not take precedence over
		// the real address.
		int tempIndex = addressString.lastIndexOf("@");
		if (tempIndex < 0) {
			if( !pFeedbackLoop ) {
				CMonitorManager.LogWarning("@ not found in address=" + addressString + "; trying alternatives");
				return;
			} else {
				CMonitorManager.LogWarning("@ not found in address=" + addressString + "; using full address as OriginalToAddress");
			}
		} else {
			addressString = CHelper.getTokenAtPosition(addressString, tempIndex);
		}

		if (_value != null) {
			CMonitorManager.LogError("Found multiple addresses, the OriginalToAddress is likely to be wrong. Subject=" + 
					_cmsg.getFieldNonNull("Subject") + ", received=" + _cmsg.getFieldNonNull("ReceivedTimestamp"));
			_cmsg.SetField("OriginalToAddressRuleMatched", multipleRule);
			_value = ((String)_value).concat(";" + addressString);
		} else {
			_cmsg.SetField("OriginalToAddressRuleMatched", singleRule);
			_value = addressString;
		}
	}
	
	/**
	 * This throws ResponseMasterException when there is no To line, and returns null when the To
	 * line has no @.
	 */
	private String getToFromHeader(String textWithToInIt) throws ResponseMasterException {
		return getFromHeader("To",textWithToInIt);
	}
	
	/**
	 * The header name is matched case-sensitively and must follow a newline, so callers prepend
	 * "\n" when the header may be on the first line.
	 */
	private String getFromHeader(String headerText, String textWithToInIt) throws ResponseMasterException {
		
		int tempPos1;
		
		// Assumptions: To: is going to be at the start of the line

		// Strip '>', spaces and tabs
		String strippedString = CHelper.StripCharacters(textWithToInIt, new char[] { '>', ' ', '\t' });

		// See if we can find "\nTo:"
		tempPos1 = strippedString.indexOf("\n"+headerText+":");
		if (tempPos1 < 0)
			throw new ResponseMasterException(headerText+": header not found");
		else
			tempPos1++;

		// Get the contents after the To: header
		tempPos1 = strippedString.substring(tempPos1, CHelper.getEOLIndex(strippedString, tempPos1) + 1).lastIndexOf("@");
		if (tempPos1 < 0)
			return null;
		else
			return CHelper.getTokenAtPosition(strippedString, (tempPos1 + strippedString.substring(0, strippedString.indexOf("\n"+headerText+":") + 1).length()));
	}
	
	// Returns the closest distance that a word is to an address. If it's a bad word, that doesn't count
	private int GetClosestDistance(String Subject, int AtPosition, String[] GoodWords, String[] BadWords) {
		// This returns MAX_VALUE when no good word appears at or before AtPosition.
		int tempPos1;
		int tempPos2;
		boolean skipWord;
		
		int ClosestDistance = Integer.MAX_VALUE;
		for (int loop1 = 0; loop1 < GoodWords.length; loop1++) {
			// This finds the last occurrence of the word that starts at or before the @.
			tempPos1 = Subject.lastIndexOf(GoodWords[loop1], AtPosition);
			if (tempPos1 >= 0) {
				skipWord = false;
				for (int loop2 = 0; loop2 < BadWords.length; loop2++) {
					tempPos2 = Subject.lastIndexOf(BadWords[loop2], AtPosition);
					// The bad word and the good word ending at the same index means the good word
					// is the tail of the bad word, as "to" is of "reply-to".
					if (tempPos2 >= 0 && (tempPos2 + BadWords[loop2].length()) == (tempPos1 + GoodWords[loop1].length())) {
						skipWord = true;
						break;
					}
				}
				if (!skipWord) {
					// This counts the characters between the end of the word and the @: in "sent
					// to bob@x", "to" is at 5 and the @ is at 11, so 11-5-2 gives 4.
					tempPos2 = AtPosition - tempPos1 - GoodWords[loop1].length();
					if (tempPos2 < ClosestDistance)
						ClosestDistance = tempPos2;
				}
			}
		}
		
		return ClosestDistance;
	}

	/**
	 * This returns true and records pRuleMatchedValue only when a header line with an @ is found;
	 * on failure _value may be left null.
	 */
	private boolean TryToGetAddressFromTextHeader( String pFieldNameToGetFrom, String pHeaderName, boolean pIncludeNewLineInFind, String pRuleMatchedValue ) {
		int startLookingAt = _cmsg.getFieldNonNull( pFieldNameToGetFrom ).toLowerCase().indexOf((pIncludeNewLineInFind ? "\n" : "") + pHeaderName.toLowerCase() + ":");
		if (startLookingAt >= 0) {
			try {
				// Without the leading-newline search, a "\n" is prepended so that getFromHeader
				// can match a header found at the very start of the substring.
				_value = getFromHeader(pHeaderName, (pIncludeNewLineInFind ? "" : "\n") + _cmsg.getFieldNonNull( pFieldNameToGetFrom ).substring(startLookingAt));
				if (_value == null)
					return false;
				_cmsg.SetField("OriginalToAddressRuleMatched", pRuleMatchedValue);
				return true;
			} catch (ResponseMasterException e) {
				CMonitorManager.LogTrace("Exception while getting OriginalToAddress " + pRuleMatchedValue, e);
			}
		}
		
		return false;
	}
	
	private boolean TryDomainSlashLocal() {
		try {

			// Lock on the shared regex; each thread creates its own matcher
			synchronized (domainSlashLocalRegex) { 
		
				String tempBodyString = _cmsg.getFieldNonNull("Body");
				
				Matcher regExMatcher = domainSlashLocalRegex.matcher(tempBodyString);
				if( regExMatcher.find() ) {
					String tempToken = regExMatcher.group(1);
					String tempTokenSplit[] = tempToken.split("/");
					_value = tempTokenSplit[1] + "@" + tempTokenSplit[0];
					return true;
				}
				
			}
		} catch( Throwable t) {
			CMonitorManager.LogTrace("Exception in TryDomainSlashLocal", t);
		}

		return false;
		
	}

	/**
	 * This uses the last @ in FromAddress and returns null when there is none.
	 */
	private String getAddressFromFromAddress() {
		int startLookingAt = _cmsg.getFieldNonNull("FromAddress").lastIndexOf("@");
		if( startLookingAt < 0 ) return null;
	
		return CHelper.getTokenAtPosition(_cmsg.getFieldNonNull("FromAddress"), startLookingAt);
	}

	/**
	 * Unlike the address lookup, this uses the first @ in FromName.
	 */
	private String getAddressFromFromName() {
		int startLookingAt = _cmsg.getFieldNonNull("FromName").indexOf("@");
		if( startLookingAt < 0 ) return null;
		
		return CHelper.getTokenAtPosition(_cmsg.getFieldNonNull("FromName"), startLookingAt);
	}

}

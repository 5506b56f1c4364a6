/*
 * Pulls the readable text out of a mail message for a message-field interface and sorts each MIME
 * part into one of several buckets: main text body, HTML body, attachment text, delivery status
 * data, nested message headers, or the first nested message. PassMessages stores the messages, and
 * the first GetValue call runs ExtractValue once. ExtractValue walks the part tree recursively
 * through HandlePart and then copies every bucket into fields of the CMessage. Text is cleaned by
 * decoding quoted-printable, HTML escapes and stray two-byte UTF-8 pairs, and HTML tags are
 * stripped. A static table shared by all instances counts failures per message key, so a message
 * that keeps failing has its body skipped.
 */
package com.lormevia.ResponseMaster.MessageFields;

import com.lormevia.ResponseMaster.CHelper;
import com.lormevia.ResponseMaster.CMessage;
import com.lormevia.ResponseMaster.CMonitorManager;
import com.lormevia.ResponseMaster.InvalidMessageFieldName;
import com.lormevia.ResponseMaster.ResponseMasterDecodingException;
import com.lormevia.ResponseMaster.eMessageFields;
import com.prinolor.lifestreams.mail.tnef.internet.TnefBodyPart;
import com.prinolor.lifestreams.mail.tnef.internet.TnefMultipart;
import com.prinolor.lifestreams.mail.tnef.internet.TnefMultipartDataSource;
import com.sun.mail.imap.IMAPMessage;
import com.sun.mail.util.BASE64DecoderStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimePart;
import javax.mail.internet.MimeUtility;
import javax.mail.internet.ParseException;

/**
 * Each instance collects state for one extraction: the bucket strings and lists are filled by
 * HandlePart, HandleLikelyDSD and AddStringPart and are never reset, so PassMessages must come
 * before the first GetValue call.
 */
public class Body implements IMessageField {

	// A class for hashing so we don't barf on a message too many times
	private class BrokenMessageHashEntry {
		/**
		 * Starts at 1 because an entry is created on the first failure; errorCountOverLimit turns
		 * true after nine more increments.
		 */
		private int errors = 1;
		private String key = null;
		/**
		 * Refreshed on every increment, so olderThan measures time since the last failure rather
		 * than since the first.
		 */
		private Calendar updateDate = Calendar.getInstance();

		/**
		 * The key joins four fields with "/", so two messages with the same sender, recipient,
		 * sent time and subject share one entry; the key is never null because concatenation
		 * always yields a string.
		 */
		public BrokenMessageHashEntry(CMessage msg) {
			key = SafeGetField(msg, "FromAddress");
			key += "/" + SafeGetField(msg, "ToAddress");
			key += "/" + SafeGetField(msg, "SentTimestamp");
			key += "/" + SafeGetField(msg, "Subject");
		}

		public synchronized boolean errorCountOverLimit() {

			// Threshold is fixed at 10; the counter only grows, so once true it stays true for the
			// entry's lifetime.
			if (errors >= 10)
				return true;

			return false;
		}

		public synchronized void incrementErrorCount() {
			updateDate = Calendar.getInstance();
			errors++;
		}

		/**
		 * An unknown field name gives an empty key segment instead of an exception, so the key can
		 * still be built.
		 */
		private String SafeGetField(CMessage msg, String fieldName) {

			try {
				return msg.getFieldNonNull(eMessageFields.GetMessageFieldIdFromName(fieldName));
			} catch (InvalidMessageFieldName e) {
				return "";
			}

		}

		/**
		 * Strict comparison: an entry updated exactly at the cutoff is kept.
		 */
		public boolean olderThan(Calendar when) {
			return updateDate.before(when);
		}

		public String toString() {
			return key;
		}

		/**
		 * Hashes the same key that equals compares, so a new entry built from the same message
		 * finds the stored one in the Hashtable.
		 */
		public int hashCode() {
			return key.hashCode();
		}

		public boolean equals(BrokenMessageHashEntry other) {
			if (other != null && key.equals(other.key))
				return true;
			return false;
		}

		// Hashtable looks entries up through equals(Object)
		@Override
		public boolean equals(Object other) {
			if (other instanceof BrokenMessageHashEntry)
				return equals((BrokenMessageHashEntry) other);
			return false;
		}

	}

	/**
	 * Every raw read below makes a single read call into a buffer of this size, so at most 5000
	 * bytes are taken and a short read yields less.
	 */
	private static final int BYTES_TO_READ = 5000;
	/**
	 * Text and HTML longer than this many characters are cut before cleaning.
	 */
	private static final int CHARACTERS_TO_DECODE = 25000;

	/**
	 * Used both as the initial capacity and as the size at which AddBrokenMessage starts evicting.
	 */
	private static final int MAX_BROKEN_MESSAGES = 1000;

	/**
	 * Static and shared by all Body instances; each entry maps to itself so get returns the stored
	 * entry with its running count.
	 */
	private static Hashtable<BrokenMessageHashEntry, BrokenMessageHashEntry> _BrokenMessages =
			new Hashtable<BrokenMessageHashEntry, BrokenMessageHashEntry>(MAX_BROKEN_MESSAGES);
	/**
	 * Number of entries that have reached the limit; SkipMessage skips the table lookup while it
	 * is zero. It is only ever incremented here, so once positive the lookup runs for every
	 * message.
	 */
	private static int _BrokenMessagesToBeSkippedCount = 0;

	private String _value = null;
	private CMessage _cmsg = null;
	private Message _javamsg = null;
	/**
	 * Guards the lazy extraction in GetValue; SetValue sets it too, so a value given there is
	 * never overwritten.
	 */
	private boolean _GotValue = false;
	private String sAttachedMessageSubject = null, sDeliveryStatusData = null, 
			sBody = null, sHtmlBody = null, sAttachmentBodies = null;
	private Message oNestedMsg = null;
	private String sNestedMsg = null;
	/**
	 * Comma-joined list of the plain MIME types of every part seen, in walk order.
	 */
	private StringBuffer sMimeTypes = new StringBuffer();
	/**
	 * Comma-joined, MIME-decoded file names of every part that has a non-blank name.
	 */
	private StringBuffer sAttachmentFileNames = new StringBuffer();

	/**
	 * If SkipMessage stops ExtractValue, _GotValue stays false and _value null, so each later call
	 * repeats the skip check.
	 */
	public Object GetValue() {
		if (!_GotValue)
			ExtractValue();
		return _value;
	}

	public void Initialize(String initParam) {}

	public void Shutdown() {}

	/**
	 * Only stores references; no extraction happens until GetValue.
	 */
	public void PassMessages(CMessage cmsg, Message javamsg) throws MessagingException {
		_cmsg = cmsg;
		_javamsg = javamsg;
	}

	/**
	 * A String or null marks the value as extracted and drops the message references, so GetValue
	 * returns it without walking any parts; any other type is logged and leaves state unchanged.
	 */
	public void SetValue(Object newval) {
		if (newval == null) {
			_value = null;
			_GotValue = true;
			_javamsg = null;
			_cmsg = null;
		} else if (newval instanceof String) {
			_value = (String) newval;
			_GotValue = true;
			_javamsg = null;
			_cmsg = null;
		} else {
			// Only strings can be stored as the body
			CMonitorManager.LogError("Non-string passed to SetValue for Body");
		}
	}

	public void Verify() {
		//This particular field does not have input
		//requirements.
		return;
	}

	private void ExtractValue() {

		if (SkipMessage()) {
			CMonitorManager.LogError("Skipping message since it has had too many errors, msg=" + _cmsg.getInfoForLogging());
			return;
		}

		boolean bHandled = false;
		Throwable nonIMAPException = null;

		// HandlePart rethrows MessagingException, so only that type (or a failure building the
		// copy) reaches these catches. For IMAP the MimeMessage copy constructor reads the whole
		// message first; on failure the IMAP message itself is tried as a fallback.
		if (_javamsg instanceof IMAPMessage) {
			try {

				// Process a plain MIME copy of the IMAP message first; if that
				//   fails, fall back to the IMAP message itself.
				HandlePart( new MimeMessage( (MimeMessage) _javamsg ), 1 );

				bHandled = true;

			} catch (MessagingException e) {
				// Note an exception happened for later if needed.
				nonIMAPException = e;
				try {
					HandlePart(_javamsg, 1);
					bHandled = true;
					CMonitorManager.LogTrace("Recovered from IMAP error, msg=" + _cmsg.getInfoForLogging(), e);
				} catch (MessagingException e2) {
				}
			}
		} else {
			try {
				HandlePart(_javamsg, 1);
				bHandled = true;
			} catch (MessagingException e) {
				nonIMAPException = e;
			}

		}

		// bHandled is false only after a caught exception, so nonIMAPException is set here; for
		// IMAP it holds the first attempt's exception, not the fallback's.
		if (!bHandled) {
			String sMessage = "Exception in HandlePart, eating it";
			CMonitorManager.LogError(sMessage + ", msg=" + _cmsg.getInfoForLogging(), nonIMAPException);
			_cmsg.SetField("FieldExtractionError", sMessage + ", error=" + nonIMAPException.toString());
			AddBrokenMessage();
		}

		// The buckets are published even when handling failed, so partial results reach the
		// CMessage; buckets never filled are stored as null and empty lists as "".
		_cmsg.SetField("NestedMessageObject", oNestedMsg);
		_cmsg.SetField("DeliveryStatusData", sDeliveryStatusData);
		_cmsg.SetField("NestedMessageString", sNestedMsg);
		_value = sBody;
		_cmsg.SetField("HtmlBody", sHtmlBody);
		_cmsg.SetField("Attachment", sAttachmentBodies);
		_cmsg.SetField("AttachedMessageSubject", sAttachedMessageSubject);
		_cmsg.SetField("MimeTypes", sMimeTypes.toString());
		_cmsg.SetField("AttachmentFileNames", sAttachmentFileNames.toString());

		// The references are dropped so the instance no longer holds the messages once the value
		// is set.
		_cmsg = null;
		_javamsg = null;
		_GotValue = true;

	}

	/**
	 * Level is the tree depth, 1 for the root; only AddStringPart uses it.
	 * UnsupportedEncodingException skips the part without counting; IOException, other exceptions
	 * and Errors are logged and counted but swallowed; MessagingException is counted and rethrown,
	 * so each enclosing level counts it again. For a failure at Level 2 of a non-IMAP message,
	 * that is level 2, level 1 and then ExtractValue, so one failure can add three to the entry.
	 */
	private void HandlePart(Part part, int Level) throws MessagingException {

		String plainMimeType = null;
		Object oPartBody;

		try {

			// Both helpers turn a malformed header into null instead of failing the part.
			String attachmentFileName = GetPartFileName(part);
			String partDisposition = GetPartDisposition(part);

			// Type and file name are recorded before the skip filters below, so skipped images and
			// archives still appear in MimeTypes and AttachmentFileNames.
			if (part.getContentType() != null) {


				// Collect the MIME types and attachment file names of all parts.
				String contentType = part.getContentType();
				if (contentType != null) {

					plainMimeType = CHelper.GetPlainMimeType(contentType);

					if (sMimeTypes.length()>0)
						sMimeTypes.append(",");

					sMimeTypes.append(plainMimeType);
				}


				if (attachmentFileName != null && attachmentFileName.trim().length()>0) {

					if (sAttachmentFileNames.length()>0)
						sAttachmentFileNames.append(",");

					sAttachmentFileNames.append(CHelper.DecodeMimeText(attachmentFileName));
				}



				// Skip images, audio and video
				if (part.isMimeType("image/*") || part.isMimeType("audio/*") || part.isMimeType("video/*")) {
					return;
				}




				// Skip executables, certificates and similar non-text types
				if ( part.isMimeType(  "application/x-msdownload" ) 
						|| part.isMimeType(  "application/x-x509-ca-cert" ) 
						|| part.isMimeType(  "text/directory" ) 
						|| part.isMimeType(  "application/hta" )
						|| part.isMimeType(  "application/x-internet-signup" ) 
						) {
					return;
				}


				// Skip Microsoft Office documents
				if (part.isMimeType("application/msword") 
						|| part.isMimeType("application/msaccess") 
						|| part.isMimeType("application/vnd.ms-powerpoint") 
						|| part.isMimeType("application/vnd.openxmlformats-officedocument.presentationml.presentation") 
						|| part.isMimeType("application/vnd.openxmlformats-officedocument.wordprocessingml.document") 
						|| part.isMimeType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")  
						) {
					return;
				}



				// Skip compressed archives
				if (part.isMimeType("APPLICATION/X-ZIP-COMPRESSED") 
						|| part.isMimeType("application/zip")) {
					return;
				}


				// Skip PDF documents
				if (part.isMimeType("APPLICATION/PDF")) {
					return;
				}



				// Each part inside the TNEF container is handled one level deeper; a part that is
				// not a MimePart fails the cast and lands in the generic Exception catch.
				if (part.isMimeType("application/ms-tnef")) {

					// Expand the TNEF attachment and handle each contained part.

					TnefMultipart tnef;
					tnef = new TnefMultipart(
							new TnefMultipartDataSource((MimePart) part) );

					int nParts = tnef.getCount();
					for (int i = 0; i < nParts; i++) {
						HandlePart(tnef.getBodyPart(i), Level + 1);
					}

					return;
				}
			}



			// Because && binds tighter than ||, the last three tests form one case: a type
			// mentioning "text" that contains a CR and no "charset=". Raw reading also applies to
			// a type containing "us ascii" or ending in "charset=". The raw path takes at most
			// 5000 decoded bytes and converts them with the platform default charset.
			if (part.getContentType() != null) {
				if (part.getContentType().toLowerCase().indexOf("us ascii") >= 0
						|| part.getContentType().trim().toLowerCase().endsWith("charset=")
						|| part.isMimeType("text")
						|| (part.getContentType().toLowerCase().indexOf("text") >= 0) 
						&& (part.getContentType().indexOf("\r") >= 0)
						&& (part.getContentType().toLowerCase().indexOf("charset=") < 0)
						) {

					// The Content-Type is bogus or has no usable charset, so
					//   read the raw bytes instead of going through getContent().
					oPartBody = GetPartBytesAsString(part);

				} else {
					oPartBody = part.getContent();
				}

			} else {
				oPartBody = part.getContent();
			}



			// An attached message; only the first one found is kept.
			if (oPartBody instanceof Message) {

				if (oNestedMsg == null) {
					oNestedMsg = (Message) oPartBody;
					sAttachedMessageSubject = oNestedMsg.getSubject();
				}

			} else if (part.isMimeType("multipart/*") || oPartBody instanceof MimeMultipart) {

				// getContent is called again, so a multipart part read through the raw-byte path
				// above is still parsed as a Multipart.
				Multipart mp = (Multipart) part.getContent();

				// Parsing a malformed multipart can fail; fall back to the raw bytes then.
				try {
					int nParts = mp.getCount();
					// A MimeMultipart with zero parts keeps only its preamble, the text before the
					// first boundary, as non-inline plain text; any other multipart has each child
					// handled one level deeper.
					if (nParts != 0 || !(mp instanceof MimeMultipart)) {

						for (int i = 0; i < nParts; i++) {
							HandlePart(mp.getBodyPart(i), Level + 1);
						}

					} else {

						String sPreamble = ((MimeMultipart) mp).getPreamble();

						if (sPreamble != null && sPreamble.length() > 0) {
							AddStringPart(sPreamble, false, false, Level);
							CMonitorManager.LogWarning("No parts but preamble for multipart, converting to raw string"
									+ ", msg=" + _cmsg.getInfoForLogging());
						}
					}

				} catch (MessagingException e) {

					// Only errors whose stack dump mentions MimeMultipart.parse count as a
					// malformed multipart; the first 5000 raw bytes are then added as non-inline
					// text. Any other error goes to the outer catch, which logs, counts and
					// rethrows it.
					if (CHelper.getStackDump(e).indexOf("MimeMultipart.parse") >= 0) {

						oPartBody = GetPartBytesAsString(part);
						AddStringPart((String) oPartBody, false, false, Level);
						CMonitorManager.LogWarning("Parse messaging exception in HandlePart for multipart, converting"
								+ " to raw string, msg=" + _cmsg.getInfoForLogging(), e);
					} else {
						throw e;
					}
				}

			} else if ( part.isMimeType( "message/delivery-status" ) 
					|| part.isMimeType( "message/xdelivery-status" ) 
					|| part.isMimeType( "message/feedback-report" ) 
					|| part.isMimeType( "message/disposition-notification" ) 
					|| ( part.isMimeType( "APPLICATION/OCTET-STREAM" ) 
							&& attachmentFileName != null && attachmentFileName.startsWith("ATT")
							&& (attachmentFileName.endsWith(".TXT") || attachmentFileName.endsWith(".dat"))
							)
					|| ( attachmentFileName != null && attachmentFileName.equalsIgnoreCase( "Delivery error report.dat" ) )
					|| ( part.isMimeType( "text/*" ) && part instanceof TnefBodyPart
					&& attachmentFileName != null && attachmentFileName.startsWith("ATT")
					&& (attachmentFileName.endsWith(".TXT") || attachmentFileName.endsWith(".dat"))
					)
					|| ( part.isMimeType( "text/*" ) 
							&& (
									( part.getDescription() != null 
									&& part.getDescription().toLowerCase().indexOf( "delivery" ) >= 0 
									)
									|| ( attachmentFileName != null && attachmentFileName.toLowerCase().indexOf("delivery") >= 0 )
									|| ( attachmentFileName != null && attachmentFileName.toLowerCase().indexOf("transcript") >= 0 )
									)
							&& ( sBody != null || partDisposition == null || !partDisposition.equalsIgnoreCase( "inline" ) )
							)
					)
			{
				// The part probably holds delivery status data
				HandleLikelyDSD(part, oPartBody, Level);

			} else if ( part.isMimeType( "TEXT/RFC822-HEADERS" ) 
					|| part.isMimeType( "text/rfc822") 
					|| part.isMimeType( "MESSAGE/PARTIAL" ) 
					|| part.isMimeType( "message/rfc822-headers" ) 
					|| ( part.isMimeType( "text/plain" ) 
							&& attachmentFileName != null && attachmentFileName.toLowerCase().indexOf("header") >= 0 
							)
					)
			{

				// Headers of a nested message; only the first one found is kept.

				if (sNestedMsg == null) {

					// These header parts never reach AddStringPart; the first String or stream
					// wins and later ones are ignored.
					if (oPartBody instanceof String) {

						sNestedMsg = (String) oPartBody;

					} else if (oPartBody instanceof InputStream) {

						InputStream in = (InputStream) oPartBody;

						int nBytesRead;
						byte[] buffer = new byte[BYTES_TO_READ];

						// A read returning -1 leaves sNestedMsg null, so a later header part can
						// still fill it.
						nBytesRead = in.read(buffer, 0, BYTES_TO_READ);

						if (nBytesRead >= 0)
							sNestedMsg = new String(buffer, 0, nBytesRead);

					} else {

						// Can't handle this
						CMonitorManager.LogError("Partial Nested Message is neither a String nor an InputStream"
								+ ", msg=" + _cmsg.getInfoForLogging());

					}

				} 

				// Note that we are not supposed to write Nested Message headers to the text bodies
				//   regardless of whether they are text or not.

			} else if (oPartBody instanceof String) {

				// The inline flag is true only for a disposition of exactly "inline"; parts
				// without a disposition go down the non-inline path, where the first text still
				// becomes the body.
				AddStringPart((String) oPartBody, part.isMimeType( "text/html" ), "inline".equals(partDisposition), Level);

			} else if ( part.isMimeType( "application/octet-stream" ) ) {

				// Binary data is ignored unless the file name claims it is
				//   a text file, in which case it is read as a string.

				if (attachmentFileName != null
						&& attachmentFileName.toLowerCase().endsWith(".txt") 
						) {

					// Only octet-stream parts whose name ends in ".txt", in any case, are read;
					// the first 5000 bytes are added as plain text.
					if (oPartBody instanceof InputStream) {

						InputStream in = (InputStream) oPartBody;

						int nBytesRead;
						byte[] buffer = new byte[BYTES_TO_READ];

						nBytesRead = in.read(buffer, 0, BYTES_TO_READ);

						if (nBytesRead < 0) {
							CMonitorManager.LogTrace("No data in input stream for octet-stream");
						} else {

							AddStringPart(new String(buffer, 0, nBytesRead), false, "inline".equals(partDisposition), Level);

						}
					} else {
						CMonitorManager.LogTrace("octet-stream with .txt"
								+ ", class=" + oPartBody.getClass().getName());
					}

				}

			} else {

				// Reached by non-String content of a type none of the branches above handle;
				// nothing is extracted.
				CMonitorManager.LogWarning("Unknown MIME type"
						+ ", PartType=" + part.getContentType()
						+ ", msg=" + _cmsg.getInfoForLogging()
						);

			}

		} catch (UnsupportedEncodingException e) {

			// Caught ahead of its superclass IOException, so the part is skipped without counting
			// the message as broken and sibling parts are still handled.
			String sMessage = "Unsupported encoding in HandlePart, skipping part";
			CMonitorManager.LogError(sMessage 
					+ ", msg=" + _cmsg.getInfoForLogging(), e);
			_cmsg.SetField("FieldExtractionError", sMessage + ", error=" + e.toString());

		} catch (IOException e) {

			String sMessage = "IOException in HandlePart";
			CMonitorManager.LogError(sMessage 
					+ ", msg=" + _cmsg.getInfoForLogging(), e);
			_cmsg.SetField("FieldExtractionError", sMessage + ", error=" + e.toString());
			AddBrokenMessage();

		} catch (MessagingException e) {

			String sMessage = "Messaging exception in HandlePart";
			CMonitorManager.LogError(sMessage 
					+ ", msg=" + _cmsg.getInfoForLogging(), e);
			_cmsg.SetField("FieldExtractionError", sMessage + ", error=" + e.toString());
			AddBrokenMessage();
			// The rethrow lets ExtractValue see the failure and, for an IMAP message, try its
			// fallback.
			throw e;

		} catch (Exception e) {

			String sMessage = "Exception in HandlePart";
			CMonitorManager.LogError(sMessage 
					+ ", msg=" + _cmsg.getInfoForLogging(), e);
			_cmsg.SetField("FieldExtractionError", sMessage + ", error=" + e.toString());
			AddBrokenMessage();

		} catch (Error e) {

			String sMessage = "Error in HandlePart";
			CMonitorManager.LogError(sMessage 
					+ ", msg=" + _cmsg.getInfoForLogging(), e);
			_cmsg.SetField("FieldExtractionError", sMessage + ", error=" + e.toString());
			AddBrokenMessage();

		}	

	}

	/**
	 * Reached from HandlePart for delivery, feedback and disposition reports, and for text or
	 * octet-stream attachments whose name or description suggests a report. The name tests are
	 * case-sensitive: "ATT00001.TXT" matches, "att00001.txt" does not. A text part named or
	 * described with "delivery" or "transcript" is routed here unless it is inline while no body
	 * exists yet.
	 */
	private void HandleLikelyDSD( Part part, Object oPartBody, int Level ) throws MessagingException, IOException {

		String sDSDValue = null;

		if (oPartBody instanceof String) {

			sDSDValue = (String) oPartBody;

		} else if (oPartBody instanceof InputStream) {

			InputStream in = (InputStream) oPartBody;

			// Some base64 content comes back undecoded; decode it here.

			if (!(in instanceof BASE64DecoderStream) && part instanceof MimePart) {

				if ( ((MimePart) part).getEncoding() != null 
						&& ((MimePart) part).getEncoding().equalsIgnoreCase("base64") ) {

					in = MimeUtility.decode( in, ((MimePart) part).getEncoding() );
				}
			}

			int nBytesRead;
			byte[] buffer = new byte[BYTES_TO_READ];

			// A single read of up to 5000 bytes; -1 gives "", which the length check below drops.
			nBytesRead = in.read(buffer, 0, BYTES_TO_READ);

			if (nBytesRead < 0) {
				CMonitorManager.LogWarning("Found empty Delivery Status Attachment, msg=" 
						+ _cmsg.getInfoForLogging());
				sDSDValue = "";
			} else {
				sDSDValue = new String(buffer, 0, nBytesRead);
			}

		} else {

			// Can't handle this
			CMonitorManager.LogError("Delivery status data is neither a String nor an InputStream"
					+ ", msg=" + _cmsg.getInfoForLogging()
					+ ", type=" + oPartBody.getClass().getName()
					);

		}

		// The text is classified as GIF data to drop, a nested message, or delivery status data.
		if (sDSDValue != null && sDSDValue.length() != 0) {

			// GIF data is never delivery status data
			if (sDSDValue.startsWith("GIF89")) {
				return;
			}

			// Text starting with (or soon containing) "Received:" headers is a
			//   nested message, unless it also looks like delivery status data.
			if (sDSDValue.startsWith("Received:")
					||  (sDSDValue.contains("\nReceived:") && sDSDValue.indexOf( "\nReceived:" ) < 100
					&&  !HasDsdLookingContents(sDSDValue)
					)
					)
			{

				// For example, "Subject: x\nReceived: from ..." has "\nReceived:" before index 100
				// and, without Status or Diagnostic lines, becomes the nested message. Only the
				// first is kept; later ones are just logged, not added as text.
				if (sNestedMsg == null)
					sNestedMsg = sDSDValue;
				else
					CMonitorManager.LogTrace("Found multiple nested messages"
							+ ", msg=" + _cmsg.getInfoForLogging()
							+ ", 2nd=" + sDSDValue);

			} else {

				// For example, if the first DSD text is "Hello" and the second starts with
				// "Status: 5.1.1", the second takes its place and "Hello" is added as non-inline
				// text.
				if (sDeliveryStatusData == null) {

					sDeliveryStatusData = sDSDValue;

				} else {
					// Only one delivery status data is kept. The second one replaces
					//   the first only if it looks like delivery status data and the
					//   first does not; the other one is added as a text part.

					if (!HasDsdLookingContents( sDeliveryStatusData )
							&&  HasDsdLookingContents( sDSDValue ) 
							){

						CMonitorManager.LogTrace("Found multiple DSDs, using 2nd"
								+ ", msg=" + _cmsg.getInfoForLogging()
								+ ", 1st=" + sDeliveryStatusData
								);

						// Called before the swap, while sDeliveryStatusData is still non-null, so
						// AddStringPart cannot route the old text straight back into the DSD
						// bucket.
						AddStringPart( sDeliveryStatusData, false, false, Level );
						sDeliveryStatusData = sDSDValue;
					} else {
						CMonitorManager.LogTrace("Found multiple DSDs"
								+ ", msg=" + _cmsg.getInfoForLogging()
								+ ", 2nd=" + sDSDValue
								);

						AddStringPart( sDSDValue, false, false, Level );
					}
				}
			}

		}

	}

	/**
	 * Parts are joined with a three-backslash separator. Inline text goes to the body until any
	 * attachment text exists, then to sAttachmentBodies. Non-inline text fills the body first,
	 * then DSD, then the nested message, then attachments.
	 */
	private void AddStringPart(String sPartBody, boolean bHTML, boolean bInline, int Level) {

		if (sPartBody == null)
			return;

		// Some messages can have NULL entries in them.
		sPartBody = sPartBody.replace('\0', ' ');

		// Some cases just have messages which are just whitespace, or
		//   contain no data. Just ignore it at this point.
		if (sPartBody.trim().length() == 0)
			return;

		// The first inline part becomes the body; an HTML part is kept raw in sHtmlBody and
		// stripped to text for sBody.
		if (bInline) {
			// Treat inline data as part of the main message body.

			if (sBody == null) {

				if (bHTML) {
					sHtmlBody = sPartBody;
					sBody = HTMLtoText( sHtmlBody );
				} else
					sBody = PrepareTextPart( sPartBody );

			} else if (sAttachmentBodies == null) {

				if (bHTML) {
					// Keep the whole html body
					if (sHtmlBody == null)
						sHtmlBody = sPartBody;
					else
						sHtmlBody = sHtmlBody.concat( "\\\\\\" + sPartBody );

					if (sBody == null)
						sBody = HTMLtoText( sPartBody );
					else
						sBody = sBody.concat( "\\\\\\" + HTMLtoText( sPartBody ) );
				} else
					sBody = sBody.concat( "\\\\\\"	+ PrepareTextPart( sPartBody ) );

			} else {

				// sAttachmentBodies is non-null in this branch, so appending cannot fail.
				sAttachmentBodies = sAttachmentBodies.concat( "\\\\\\"+ PrepareTextPart( sPartBody ) );

			}

		} else {
			// The first text of any disposition becomes the body; DSD-looking text is stored
			// uncleaned, unlike attachment text.
			if (sBody == null) {

				if (bHTML) {
					sHtmlBody = sPartBody;
					sBody = HTMLtoText( sHtmlBody );
				} else
					sBody = PrepareTextPart( sPartBody );

			} else if (sDeliveryStatusData == null && HasDsdLookingContents( sPartBody ) ) {

				sDeliveryStatusData = sPartBody;

			} else if (sNestedMsg == null 
					&&  ( sPartBody.startsWith("Received:") 
							|| ( sPartBody.contains("\nReceived:") 
									&& sPartBody.indexOf( "\nReceived:" ) < 100 
									)
							)
					) {

				// The first text that looks like message headers becomes the nested message.

				sNestedMsg = sPartBody;

			} else {
				// Assign the value to the text body/ties
				if (sAttachmentBodies == null) {

					// For example, in a multipart/alternative at the root, a text/plain child at
					// Level 2 becomes sBody and the text/html sibling then becomes sHtmlBody raw
					// instead of attachment text.
					if (bHTML && Level == 2 && sHtmlBody == null)
						sHtmlBody = sPartBody;
					else
						sAttachmentBodies = PrepareTextPart( sPartBody );

				} else {

					sAttachmentBodies = sAttachmentBodies.concat( "\\\\\\" + PrepareTextPart( sPartBody ) );

				}
			}
		}

	}

	/**
	 * Tag stripping is a single in-place pass: dst reads and dst minus dstSkipped writes, and
	 * everything from '<' to '>' is dropped. An unclosed '<' drops the rest of the text. HTML
	 * escapes are decoded after the tags are gone.
	 */
	private String HTMLtoText(String html) {

		if ( html.length() > CHARACTERS_TO_DECODE)
			html = html.substring( 0, CHARACTERS_TO_DECODE );

		StringBuffer buf = new StringBuffer(html.length());
		buf.append(html);


		RemoveHtmlSection(buf, "head");
		RemoveHtmlSection(buf, "style");

		boolean intag = false;
		int dstSkipped = 0;
		int originalLen = buf.length();

		for (int dst = 0; dst < originalLen; ++dst) {

			if (intag) {
				++dstSkipped;

				if (buf.charAt(dst) == '>') {
					intag = false;

					// Only exact "<br>", "<br/>", "<br />" and "</div>" match, in any case; "<br
					// class=x>" is dropped without a line break.
					if (    (dst >= 3 && Character.toLowerCase(    buf.charAt( dst - 1 ) ) == 'r'
							&& Character.toLowerCase( buf.charAt( dst - 2 ) ) == 'b'
							&& buf.charAt( dst - 3 ) == '<'
							) || (
									dst >= 4 && buf.charAt( dst - 1 ) == '/'
									&& Character.toLowerCase( buf.charAt( dst - 2 ) ) == 'r'
									&& Character.toLowerCase( buf.charAt( dst - 3 ) ) == 'b'
									&& buf.charAt( dst - 4 ) == '<'
									) || (
											dst >= 5 && buf.charAt( dst - 1 ) == '/'
											&& buf.charAt( dst - 2 ) == ' '
											&& Character.toLowerCase( buf.charAt( dst - 3 ) ) == 'r'
											&& Character.toLowerCase( buf.charAt( dst - 4 ) ) == 'b'
											&& buf.charAt( dst - 5 ) == '<'
											) || (
													dst >= 5 && Character.toLowerCase( buf.charAt( dst - 1 ) ) == 'v'
													&& Character.toLowerCase( buf.charAt( dst - 2 ) ) == 'i'
													&& Character.toLowerCase( buf.charAt( dst - 3 ) ) == 'd'
													&& buf.charAt( dst - 4 ) == '/'
													&& buf.charAt( dst - 5 ) == '<'
													)
											) {

						// <br>, <br/>, <br /> and </div> become a line break.

						--dstSkipped;

						// The CR and LF go into two slots of the dropped tag's own span, which is
						// always at least four characters. For "a<br>b", the '>' at index 4 writes
						// CR to index 1 and LF to index 2, then 'b' goes to index 3, giving
						// "a\r\nb".
						buf.setCharAt(dst - dstSkipped, '\r');
						--dstSkipped;
						buf.setCharAt(dst - dstSkipped, '\n');

					}

				}
				continue;
			}
			if (buf.charAt(dst) == '<') {
				intag = true;
				++dstSkipped;
				continue;
			}

			buf.setCharAt(dst - dstSkipped, buf.charAt(dst));
		}
		// The buffer is shortened to the number of characters actually written.
		buf.setLength(originalLen - dstSkipped);

		ReplaceEscapedSequences(buf);

		return buf.toString();
	}

	/**
	 * Only the exact lowercase form without attributes matches, so "<HEAD>" or "<head lang=x>" is
	 * left and only its tags are stripped later. The delete end skips "</", the name and ">": for
	 * "style" that is end + 8.
	 */
	private void RemoveHtmlSection(StringBuffer buf, String name) {
		while (true) {
			int start = buf.indexOf("<" + name + ">");
			if (start < 0)
				break;
			int end = buf.indexOf("</" + name + ">", start);
			if (end < 0)
				break;
			buf.delete(start, end + 3 + name.length());
		}
	}

	/**
	 * DecodeUtf8 runs last so byte-valued characters produced by the earlier steps can still be
	 * combined into one character.
	 */
	private String PrepareTextPart(String sPart) {

		if ( sPart.length() > CHARACTERS_TO_DECODE)
			sPart = sPart.substring( 0, CHARACTERS_TO_DECODE );

		StringBuffer buf = new StringBuffer( sPart.length() );
		buf.append(sPart);

		RemoveQuotedPrintable(buf);
		ReplaceEscapedSequences(buf);
		DecodeUtf8(buf);

		return buf.toString();
	}

	// Replaces two-byte UTF-8 sequences that were read as single-byte
	//   characters with the decoded character.
	private static void DecodeUtf8(StringBuffer buf) {

		int dstSkipped = 0;
		int originalLen = buf.length();

		for (int dst = 0; dst < originalLen; ++dst) {

			if ( dst <= (originalLen - 2) ) {

				short first = (short) buf.charAt( dst );
				if (first < 0 && first >= -128)
					first += 256;

				if (first >= 0xC0 && first <= 0xDE) {

					short second = (short) buf.charAt( dst + 1 );
					if (second < 0 && second >= -128)
						second += 256;

					if (second >= 0x80 && second <= 0xBF) {

						byte[] tmp = new byte[2];
						tmp[0] = (byte) first;
						tmp[1] = (byte) second;

						buf.setCharAt(dst - dstSkipped, new String(tmp, Charset.forName("utf-8")).charAt(0));
						++dstSkipped;

						++dst;
						continue;
					}
				}
			}

			buf.setCharAt(dst - dstSkipped, buf.charAt(dst));
		}
		buf.setLength(originalLen - dstSkipped);
	}

	private static Pattern[] skipQuotedPrintableRegexes = null;

	static {
		// Three consecutive "name=value" style lines mean the text is not
		//   quoted-printable and is left undecoded.
		Vector<Pattern> pList = new Vector<>();
		// find() searches anywhere in the text; "(?!0d)" keeps "=0D", in any case, from counting
		// as a value. For example, "x=1\r\ny=2\r\nz=3\r\n" matches, so the text is left as it is.
		pList.add( Pattern.compile(
				"(((\\A)|([\\r\\n]))[^=\\r\\n]{1,30}[=](?!0d)[^=\\r\\n]{0,60}[,\\r\\n]{1,3}.{0,10}){3,3}",
				Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE ) );

		skipQuotedPrintableRegexes = new Pattern[pList.size()];
		pList.copyInto(skipQuotedPrintableRegexes);
	}

	/**
	 * Compacts in place like HTMLtoText. A '=' in the last two positions is copied as it is. Only
	 * uppercase hex pairs are decoded, so "=e9" stays.
	 */
	private static void RemoveQuotedPrintable(StringBuffer buf) {

		// Leave the content alone if it matches any of the skip patterns
		for (int i = 0; i < skipQuotedPrintableRegexes.length; i++) {

			Pattern pattern = skipQuotedPrintableRegexes[i];

			synchronized (pattern) {

				if (pattern.matcher(buf).find())
					return;
			}
		}

		int dstSkipped = 0;
		int originalLen = buf.length();
		for (int dst = 0; dst < originalLen; ++dst) {
			if (dst <= (originalLen - 3) && buf.charAt(dst) == '=') {

				// Soft line break: the '=' and every whitespace character after it are dropped, so
				// "wor=\r\n  ld" becomes "world"; a '=' preceded by '=' is kept.
				if (Character.isWhitespace( buf.charAt(dst + 1) )) {

					boolean bIsSoftLineBreak = true;

					if (dst + 1 < originalLen && buf.charAt(dst + 1) == ';' ) {
						bIsSoftLineBreak = false;
					} else if (dst > 0 && buf.charAt(dst - 1) == '=') {
						bIsSoftLineBreak = false;
					}

					if (bIsSoftLineBreak) {

						dstSkipped += 2;
						dst++;

						// A line break may be followed by more whitespace.

						while ((dst + 1 < originalLen && Character.isWhitespace( buf.charAt(dst + 1) ))) {
							++dstSkipped;
							dst++;
						}

					} else {
						buf.setCharAt(dst - dstSkipped, buf.charAt(dst));
					}

				} else if ( CHelper.IsUppercaseHex(Character.toString( buf.charAt(dst + 1) )) 
						&&  CHelper.IsUppercaseHex(Character.toString( buf.charAt(dst + 2) )) 
						) {

					// A doubled "==41" is kept as written.
					if (dst > 0 && buf.charAt( dst - 1 ) == '=') {
						buf.setCharAt(dst - dstSkipped, buf.charAt(dst));
					} else {
						// Only whitespace, '=' and non-ASCII characters are decoded;
						//   other escapes are likely not quoted-printable.

						char cDecodedNonAscii = CHelper.decodeQP(buf.charAt(dst + 1), buf.charAt(dst + 2));

						// Only escapes that decode to whitespace, '=' or a character above 0x7F
						// are candidates; "=41" stays as written.
						if ((cDecodedNonAscii == '\t')
								|| (cDecodedNonAscii == ' ')
								|| (cDecodedNonAscii == '=')
								|| (cDecodedNonAscii == '\r')
								|| (cDecodedNonAscii == '\n')
								|| (cDecodedNonAscii < 0)
								|| (cDecodedNonAscii > (short) 0x7f)
								) {
							// Skip values that look like part of a URL query or an entity.

							boolean bPartOfNonRedundentString = false;
							// A '?', '&' or ';' within the 20 preceding characters marks a URL
							// query or an entity, and the escape is kept.
							int startPos = Math.max( 0, dst - 20 );
							for (int i = startPos; i < dst; i++) {

								if ( buf.charAt( i ) == '?'
										|| buf.charAt( i ) == '&'
										|| buf.charAt( i ) == ';'
										) {
									bPartOfNonRedundentString = true;
									break;
								}
							}

							if (bPartOfNonRedundentString) {
								buf.setCharAt(dst - dstSkipped, buf.charAt(dst));

							} else {

								// Skip hex identifiers such as GUIDs
								boolean bPartOfGUID = true;
								// If every character from dst+1 up to, but not including,
								// min(dst+16, length-1) is hex, '-' or '_', the escape is kept as
								// part of an identifier. Near the end of the text this window is
								// short, so "a=20b" is kept.
								int endPos = Math.min( dst + 16, (originalLen - 1) );
								for (int i = (dst + 1); i < endPos; i++) {

									if (    !CHelper.IsHex(Character.toString( buf.charAt( i )))
											&&  buf.charAt( i ) != 0x2d
											&&  buf.charAt( i ) != 0x5f
											) {
										bPartOfGUID = false;
										break;
									}
								}

								if (bPartOfGUID) {
									buf.setCharAt(dst - dstSkipped, buf.charAt(dst));
								} else {

									// "=20 " is always decoded; otherwise skip numbers and dates
									boolean bPartOfDate = false;

									// Unless the text reads "=20 ", an escape followed by digits
									// and separators is kept as a number or date, e.g. "=2010".
									// "Caf=E9 au lait" passes every check and its "=E9" is
									// decoded.
									if ( !( buf.charAt(dst + 1) == '2' && buf.charAt(dst + 2) == '0' && buf.charAt(dst + 3) == ' ' ) ) {

										bPartOfDate = true;
										endPos = Math.min( dst + 6, (originalLen - 1) );
										for (int i = (dst + 1); i < endPos; i++) {

											if (    !Character.isDigit( buf.charAt( i ) )
													&&  buf.charAt( i ) != '.'
													&&  buf.charAt( i ) != ','
													&&  buf.charAt( i ) != '('
													&&  buf.charAt( i ) != ')'
													&& (   buf.charAt( i ) != ' '
													||  !Character.isDigit( buf.charAt( i - 1 ) ) 
													)
													&& (   buf.charAt( i ) != '-'
													||  !Character.isDigit( buf.charAt( i - 1 ) ) 
													)
													&&  buf.charAt( i ) != '/'
													) {
												bPartOfDate = false;
												break;
											}
										}
									}

									if (bPartOfDate) {
										buf.setCharAt(dst - dstSkipped, buf.charAt(dst));
									} else {
										// The decoded character replaces the '=', and the two hex
										// digits are skipped.
										buf.setCharAt(dst - dstSkipped, cDecodedNonAscii);
										++dstSkipped;
										++dstSkipped;
										++dst;
										++dst;
									}
								}
							}

						} else {
							buf.setCharAt(dst - dstSkipped, buf.charAt(dst));
						}
					}

				} else {
					buf.setCharAt(dst - dstSkipped, buf.charAt(dst));
				}

			} else {
				buf.setCharAt(dst - dstSkipped, buf.charAt(dst));
			}
		}
		buf.setLength(originalLen - dstSkipped);
	}

	/**
	 * The '&' itself stays in the buffer. Characters are skipped until ';', '<', whitespace or the
	 * last character. For "a&amp;b", the decoded value is written where '&' was, giving three
	 * characters. With '<' or whitespace as the end, that character is kept after the value, so
	 * "x&amp y" keeps its space.
	 */
	private static void ReplaceEscapedSequences(StringBuffer buf) {

		// Decodes HTML escapes such as "&amp;"; escapes that can't be decoded are kept as text.

		boolean inescape = false;
		int startescape = 0;
		int dstSkipped = 0;
		int originalLen = buf.length();

		for (int dst = 0; dst < originalLen; ++dst) {

			if (inescape) {

				if (    (buf.charAt( dst ) != ';')
						&&  (buf.charAt( dst ) != '<')
						&&  !Character.isWhitespace(buf.charAt( dst ))
						&&  dst != (originalLen - 1)
						) {
					++dstSkipped;
					continue;
				}

				inescape = false;
				char cDecodedValue;
				String escapevalue = null;

				if (    (buf.charAt( dst ) != ';')
						&&  (buf.charAt( dst ) != '<')
						&&  !Character.isWhitespace(buf.charAt( dst ))
						) {
					// Ended by the last character with no terminator, so that character belongs to
					// the escape name.
					escapevalue = buf.toString().substring( startescape+1, dst + 1 );
				} else {
					escapevalue = buf.toString().substring( startescape+1, dst );
				}

				boolean bDecodedOK = false;
				char cDefault = '?';

				try {
					cDecodedValue = CHelper.decodeEscapedSequenceForHTML(escapevalue);

					bDecodedOK = true;
				} catch (ResponseMasterDecodingException e) {
					
					// Not a known escape; write it back as it was
					cDecodedValue = escapevalue.charAt(escapevalue.length() - 1);
					// An unknown escape is rewritten into the slots it freed: "&zz;x" stays
					// "&zz;x", with the last name character and ';' placed by the else branch
					// below.
					buf.setCharAt(dst - dstSkipped - 1, '&');
					--dstSkipped;

					for (int i = 0; i < escapevalue.length() - 1; i++) {

						buf.setCharAt(dst - dstSkipped - 1, escapevalue.charAt( i ));
						--dstSkipped;
					}
				}


				if (    (   bDecodedOK 
						||  buf.charAt( dst ) != ';')
						&&  buf.charAt( dst ) != '<'
						&&  !Character.isWhitespace(buf.charAt( dst ))
						) {
					++dstSkipped;
					buf.setCharAt(dst - dstSkipped, cDecodedValue);
				} else {
					buf.setCharAt(dst - dstSkipped - 1, cDecodedValue);
					buf.setCharAt(dst - dstSkipped, buf.charAt(dst));
				}

				continue;
			}

			if (buf.charAt(dst) == '&') {
				inescape = true;
				startescape = dst;
				continue;
			}

			buf.setCharAt(dst - dstSkipped, buf.charAt(dst));
		}
		buf.setLength(originalLen - dstSkipped);

		return;
	}

	/**
	 * Builds a key from the current message and returns the stored entry, which carries the count;
	 * callers already hold the table lock.
	 */
	private synchronized BrokenMessageHashEntry GetBrokenMessageFromHashtable() {

		BrokenMessageHashEntry newItem = new BrokenMessageHashEntry(_cmsg);

		if ( _BrokenMessages.containsKey(newItem) )
			return _BrokenMessages.get(newItem);
		else
			return null;
	}

	/**
	 * Returns quickly while no entry has reached the limit, then checks only the current message's
	 * entry.
	 */
	private synchronized boolean SkipMessage() {
		synchronized (_BrokenMessages) {

		if (_BrokenMessagesToBeSkippedCount <= 0)
			return false;

		BrokenMessageHashEntry bmhe = GetBrokenMessageFromHashtable();

		if (bmhe == null)
			return false;

		return bmhe.errorCountOverLimit();
		}
	}

	/**
	 * The first failure stores a new entry with count 1; later failures increment it. Every
	 * failure that leaves the count at 10 or more raises the skip counter.
	 */
	private synchronized void AddBrokenMessage() {
		synchronized (_BrokenMessages) {

		BrokenMessageHashEntry newItem = new BrokenMessageHashEntry(_cmsg);

		if ( _BrokenMessages.containsKey(newItem) ) {

			BrokenMessageHashEntry bmhe = _BrokenMessages.get(newItem);
			CMonitorManager.LogTrace("Incrementing error count for entry=" + bmhe.toString());

			bmhe.incrementErrorCount();
			if (bmhe.errorCountOverLimit()) {
				CMonitorManager.LogWarning("Body of message will be skipped next time, msg=" + _cmsg.getInfoForLogging());
				++_BrokenMessagesToBeSkippedCount;
			}

		} else {

			// Keep the collection from growing without bound
			if ( _BrokenMessages.size() >= MAX_BROKEN_MESSAGES) {

				CMonitorManager.LogWarning("Too many broken messages, clearing collection");

				Calendar dateToClearTo = Calendar.getInstance();
				dateToClearTo.add(Calendar.DAY_OF_MONTH, -7);

				if (ClearBrokenMessages( dateToClearTo) ==0) {

					dateToClearTo = Calendar.getInstance();
					dateToClearTo.add(Calendar.DAY_OF_MONTH, -1);

					if (ClearBrokenMessages( dateToClearTo  ) ==0) {
						dateToClearTo = Calendar.getInstance();

						dateToClearTo.add(Calendar.HOUR, -1);

						if (ClearBrokenMessages( dateToClearTo  ) ==0 ) {
							ClearBrokenMessages( null );
						}
					}
				}

			}

			CMonitorManager.LogWarning("Adding broken message=" + newItem );
			_BrokenMessages.put(newItem, newItem);

		}
		}
	}

	// Removes the entries last updated before the given time; null removes all of them.
	private int ClearBrokenMessages( Calendar dateToClearTo  ) {     

		int clearedMessageCount = 0;

		// Restart the enumeration after each removal.
		while ( true) {

			boolean bItemWasRemovedFromCollection = false;

			Enumeration e = _BrokenMessages.elements();
			for(; e.hasMoreElements() ;) {

				BrokenMessageHashEntry item = (BrokenMessageHashEntry) e.nextElement();

				if (dateToClearTo == null || item.olderThan(dateToClearTo)) {

					_BrokenMessages.remove(item);
					++clearedMessageCount;
					bItemWasRemovedFromCollection = true;
					break;
				}
			}

			if (!bItemWasRemovedFromCollection)
				break;
		}

		return clearedMessageCount;
	}

	private String GetPartBytesAsString(Part part) throws IOException, MessagingException {

		// getInputStream returns the content with its transfer encoding already decoded.
		InputStream in = part.getInputStream();

		int nBytesRead;
		byte[] buffer = new byte[BYTES_TO_READ];

		nBytesRead = in.read(buffer, 0, BYTES_TO_READ);

		// Both an empty read and end of stream give "".
		if (nBytesRead <= 0) {
			return "";
		} else {
			return new String(buffer, 0, nBytesRead);
		}

	}

	private boolean HasDsdLookingContents( String sPartBody ) {

		// Note that the case for this test is variable depending on server 
		//   implementation. 
		if (          sPartBody.contains("\nStatus:")
						||    sPartBody.startsWith("Status:")
						||    sPartBody.startsWith("Diagnostic:")
						||    sPartBody.contains("\nDiagnostic-Code:")
						||    sPartBody.contains("\nDiagnostic Code:")
						||    sPartBody.contains("\nDiagnosticCode:")
				) {

			return true;
		}

		return false;
	}

	/**
	 * A malformed header gives null with a warning; other MessagingExceptions still reach
	 * HandlePart.
	 */
	private String GetPartFileName(Part part) throws MessagingException {

		try {

			return part.getFileName();

		} catch (ParseException e) {
			CMonitorManager.LogWarning("Parse exception getting filename for part"
					+ " for msg=" + _cmsg.getInfoForLogging(), e
					);

		}

		return null;
	}

	/**
	 * Same handling as GetPartFileName, applied to the disposition header.
	 */
	private String GetPartDisposition(Part part) throws MessagingException {

		try {

			return part.getDisposition();

		} catch (ParseException e) {
			CMonitorManager.LogWarning("Parse exception getting disposition for part"
					+ " for msg=" + _cmsg.getInfoForLogging(), e
					);

		}

		return null;
	}
}

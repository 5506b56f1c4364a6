/*
 * Forwards a processed message over SMTP to configured addresses, either wrapped as an attachment
 * in a new message or as a re-sent copy of the original. ReadFromFile must run first: it fills the
 * fields from the XML config, checks that the needed message fields exist, and builds the mail
 * Session that Dispose uses. Dispose builds the outgoing message, fills the subject through
 * BuildSubject, and sends it, retrying a configured number of times. Close drops the session.
 */
package com.lormevia.ResponseMaster.dispositions;

import com.lormevia.ResponseMaster.CHelper;
import com.lormevia.ResponseMaster.CMain;
import com.lormevia.ResponseMaster.CMessage;
import com.lormevia.ResponseMaster.CMonitorManager;
import com.lormevia.ResponseMaster.CXMLHelper;
import com.lormevia.ResponseMaster.InvalidMessageFieldName;
import com.lormevia.ResponseMaster.ResponseMasterException;
import com.lormevia.ResponseMaster.eMessageFields;
import com.sun.mail.smtp.SMTPMessage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Properties;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CDispositionForward implements IDisposition {

	/**
	 * Configured recipients; filled only when envelope recipients are not preserved, and Dispose
	 * reads it only on those same paths, so it can stay null otherwise.
	 */
	private String[] aAddresses;
	/**
	 * Configured sender; set only when the envelope sender is not preserved, which always holds in
	 * attachment mode.
	 */
	private String sFrom;
	private Session oSession;
	private String sSMTPServer;
	private int nSMTPPort = 25;
	/**
	 * Total number of send attempts in Dispose, not extra attempts after the first; 0 or less
	 * means nothing is sent and no error is raised.
	 */
	private int nRetries = 10;
	private boolean bAsAttachment = true;
	/**
	 * Preserve flags are read from config only when forwarding without attachment, and each
	 * envelope flag only when its matching header flag is true, so a true envelope flag implies a
	 * true header flag.
	 */
	private boolean bPreserveToAddresses = false;
	private boolean bPreserveEnvelopeToAddresses = false;
	private boolean bPreserveFromAddress = false;
	private boolean bPreserveEnvelopeFromAddress = false;
	private String sSubjectFormat;

	/* (non-Javadoc)
	 * @see com.lormevia.ResponseMaster.dispositions.IDisposition#Close()
	 */
	public void Close(){
		// Releases the session built by ReadFromFile, which builds a new one when run again.
		oSession = null;
	}
	
	/* (non-Javadoc)
	 * @see com.lormevia.ResponseMaster.dispositions.IDisposition#ReadFromFile(java.lang.String)
	 */
	public void ReadFromFile(String sFileName) throws com.lormevia.ResponseMaster.ResponseMasterException {
		CMonitorManager.LogSystem("Reading detailed disposition config file=" + sFileName);
		NodeList oElements = CXMLHelper.LoadFileIntoDOM(sFileName).getElementsByTagName("Disposition");
		if (oElements.getLength() != 1) {
			throw new ResponseMasterException("Expected one Disposition element at the root of the detailed disposition config file(" + sFileName + "); there were " + oElements.getLength());
		}
		Element oDispositionElement = (Element)oElements.item(0);
		sSMTPServer = CXMLHelper.getChildElementValue(oDispositionElement, "SMTPServer", "localhost");
		CMonitorManager.LogSystem("SMTP Server=" + sSMTPServer);
		nSMTPPort = CXMLHelper.getChildElementValue(oDispositionElement, "SMTPPort", 25);
		CMonitorManager.LogSystem("SMTP Port=" + nSMTPPort);
		// Only an explicit 0 turns attachment mode off; any other value, or no element, keeps it
		// on.
		if (CXMLHelper.getChildElementValue(oDispositionElement, "ForwardAsAttachment", 1) == 0) bAsAttachment = false;
		else bAsAttachment = true;
		CMonitorManager.LogSystem("ForwardAsAttachment=" + bAsAttachment);
		sSubjectFormat = CXMLHelper.getChildElementValue(oDispositionElement, "SubjectFormat", null);
		// With no explicit SubjectFormat, one of four defaults is chosen from
		// IncludeCategoryInSubject and the attachment mode; e.g. IncludeCategoryInSubject=1
		// without attachment gives "%category%- %originalsubject%".
		if (sSubjectFormat == null){
			if (CXMLHelper.getChildElementValue(oDispositionElement, "IncludeCategoryInSubject", 0) == 0) 
				if (bAsAttachment) sSubjectFormat = "Forwarded message from ResponseMaster";
				else sSubjectFormat = "%originalsubject%";
			else 
				if (bAsAttachment) sSubjectFormat = "%category%- Forwarded message from ResponseMaster";
				else sSubjectFormat = "%category%- %originalsubject%";
		}
		CMonitorManager.LogSystem("SubjectFormat=" + sSubjectFormat);
		nRetries = CXMLHelper.getChildElementValue(oDispositionElement, "Retries", 10);
		CMonitorManager.LogSystem("Retries=" + nRetries);
		if (! bAsAttachment){
			// PreserveAddresses only supplies the default for PreserveToAddresses and
			// PreserveFromAddress, so a specific element overrides it; PreserveEnvelopeAddresses
			// does the same for the two envelope flags.
			int nPreserveAddresses = CXMLHelper.getChildElementValue(oDispositionElement, "PreserveAddresses", 0);
			if (CXMLHelper.getChildElementValue(oDispositionElement, "PreserveToAddresses", nPreserveAddresses) == 0) bPreserveToAddresses = false;
			else bPreserveToAddresses = true;
			CMonitorManager.LogSystem("PreserveToAddresses=" + bPreserveToAddresses);
			if (CXMLHelper.getChildElementValue(oDispositionElement, "PreserveFromAddress", nPreserveAddresses) == 0) bPreserveFromAddress = false;
			else bPreserveFromAddress = true;
			CMonitorManager.LogSystem("PreserveFromAddresses=" + bPreserveFromAddress);
			
			int nPreserveEnvelopeAddresses = CXMLHelper.getChildElementValue(oDispositionElement, "PreserveEnvelopeAddresses", 0);
			if (bPreserveToAddresses){
				if (CXMLHelper.getChildElementValue(oDispositionElement, "PreserveEnvelopeToAddresses", nPreserveEnvelopeAddresses) == 0) bPreserveEnvelopeToAddresses = false;
				else bPreserveEnvelopeToAddresses = true;
				CMonitorManager.LogSystem("PreserveEnvelopeToAddresses=" + bPreserveEnvelopeToAddresses);
			}
			if (bPreserveFromAddress){
				if (CXMLHelper.getChildElementValue(oDispositionElement, "PreserveEnvelopeFromAddress", nPreserveEnvelopeAddresses) == 0) bPreserveEnvelopeFromAddress = false;
				else bPreserveEnvelopeFromAddress = true;
				CMonitorManager.LogSystem("PreserveEnvelopeFromAddress=" + bPreserveEnvelopeFromAddress);
			}
		}
		// A missing From is detected by the sentinel default coming back, compared by reference;
		// From is required unless the envelope sender is preserved.
		if (! bPreserveEnvelopeFromAddress){
			sFrom = CXMLHelper.getChildElementValue(oDispositionElement, "From", "asdkjdf1398alsjdo389ur10jalsdkk");
			if (sFrom == "asdkjdf1398alsjdo389ur10jalsdkk"){
				throw new ResponseMasterException("Expected a From element in the detailed disposition config file(" + sFileName + "); there were " + oElements.getLength());
			}
			CMonitorManager.LogSystem("From Address=" + sFrom);
		}
		// Addresses, with at least one Address child, is required unless envelope recipients are
		// preserved; each Address's first child node value is taken as the address text.
		if (! bPreserveEnvelopeToAddresses){
			NodeList oAddressElements = oDispositionElement.getElementsByTagName("Addresses");
			if (oAddressElements.getLength() != 1) {
				throw new ResponseMasterException("Expected one Addresses element under the Disposition element in the detailed disposition config file(" + sFileName + "); there were " + oAddressElements.getLength());
			}
			NodeList oAddressList = ((Element)oAddressElements.item(0)).getElementsByTagName("Address");
			if (oAddressList.getLength() == 0) {
				throw new ResponseMasterException("Expected at least one Address element under the Addresses element in the detailed disposition config file(" + sFileName + "); there were " + oAddressList.getLength());
			}
			aAddresses = new String[oAddressList.getLength()];
			for (int nXX = 0; nXX < oAddressList.getLength(); nXX++){
				aAddresses[nXX] = oAddressList.item(nXX).getFirstChild().getNodeValue();
				CMonitorManager.LogSystem("Address#" + (nXX + 1) + "=" + aAddresses[nXX]);
			}
		}
		
		// The system properties are cloned so the SMTP host and port affect only this session, and
		// Session.getInstance gives this disposition its own session rather than the shared
		// default one.
		Properties oProps = (Properties)System.getProperties().clone();
		oProps.put("mail.smtp.host", sSMTPServer);
		oProps.put("mail.smtp.port", Integer.toString(nSMTPPort));
		oSession = Session.getInstance(oProps, null);
		oSession.setDebug(CMain.DEBUG_MAIL);
		
		//make sure the required message fields exist
		try{
			// GetMessageFieldIdFromName throws InvalidMessageFieldName for an unknown name, so a
			// missing field fails configuration here rather than during Dispose; the first missing
			// one is reported.
			eMessageFields.GetMessageFieldIdFromName("Subject");
			eMessageFields.GetMessageFieldIdFromName("ReceivedTimestamp");
			eMessageFields.GetMessageFieldIdFromName("MessageObject");
			eMessageFields.GetMessageFieldIdFromName("Category");
			eMessageFields.GetMessageFieldIdFromName("RuleMatched");
		}catch(InvalidMessageFieldName oError){
			throw new ResponseMasterException("The ForwardMessage disposition requires the " + oError.MessageFieldName + " message field", oError);
		}
		CMonitorManager.LogSystem("Finished reading detailed disposition config file=" + sFileName);
	}

	/* (non-Javadoc)
	 * @see com.lormevia.ResponseMaster.dispositions.IDisposition#Dispose(com.lormevia.ResponseMaster.CMessage)
	 */
	public void Dispose(CMessage oMessage) throws ResponseMasterException {
		CMonitorManager.LogTrace("Forwarding message, subject=" + oMessage.getFieldNonNull("Subject") + ";receivedDatetime=" + oMessage.getFieldNonNull("ReceivedTimestamp"));
		// oError keeps the first failure across attempts; b8Bit, once set, stays set for all later
		// attempts.
		int nTries = 0;
		ResponseMasterException oError = null;
		boolean b8Bit = false;
		// E.g. with nRetries=3 and every attempt failing with an IOException, three sends are
		// tried, each followed by a pause, and then the first error is thrown.
		while(nTries < nRetries){
			nTries++;
		    try{
			    Message oOriginalMessage = (Message)oMessage.getFieldAsObject("MessageObject");
			    Message oNewMessage = null;
			    // Attachment mode builds a two-part message: a short text part, then the original
			    // as a message/rfc822 part, sent from sFrom to every configured address.
			    if (bAsAttachment){
			    	oNewMessage = new MimeMessage(oSession);
			    	oNewMessage.setFrom(new InternetAddress(sFrom));
			    	for(int nXX = 0; nXX < aAddresses.length; nXX++){
			    		oNewMessage.addRecipient(Message.RecipientType.TO, new InternetAddress(aAddresses[nXX]));		
			    	}
			        // Create the message part 
			        MimeBodyPart messageBodyPart = new MimeBodyPart();
			        // Fill the message
			        messageBodyPart.setText("Here is the received message:");
			        Multipart oMultipart = new MimeMultipart();
			        oMultipart.addBodyPart(messageBodyPart);
			        //create the second part that is the real message
			        messageBodyPart = new MimeBodyPart();
			        messageBodyPart.setContent(oOriginalMessage, "message/rfc822");
			        oMultipart.addBodyPart(messageBodyPart);
			        oNewMessage.setContent(oMultipart);
			    }else{				    				    					
				    //clone the msgs
				    ByteArrayOutputStream oStream = new ByteArrayOutputStream();
				    // Otherwise the original is serialized and parsed back into a new MimeMessage
				    // on this session, then wrapped in an SMTPMessage so the envelope sender can
				    // be set; later changes touch only this copy.
				    oOriginalMessage.writeTo(oStream);
	    			ByteArrayInputStream oIn = new ByteArrayInputStream(oStream.toByteArray());
	    			MimeMessage oCheck = new MimeMessage(oSession, oIn);
				    SMTPMessage oCloned = new SMTPMessage(oCheck);
				    
				    // Replacing the envelope sender also sets a matching Return-Path header, and
				    // the From header too unless PreserveFromAddress is set.
				    if (! bPreserveEnvelopeFromAddress){
				    	oCloned.setEnvelopeFrom(sFrom);
				    	oCloned.setHeader("Return-Path", "<" + sFrom + ">");
				    	if (!bPreserveFromAddress) oCloned.setFrom(new InternetAddress(sFrom));
				    }
				    // Clearing BCC, CC and TO first means the original recipients get no copy,
				    // since Transport.send without an address list delivers to the header
				    // recipients.
				    if (! bPreserveToAddresses){
					    oCloned.setRecipients(Message.RecipientType.BCC, (Address[])null);
					    oCloned.setRecipients(Message.RecipientType.CC, (Address[])null);
					    oCloned.setRecipients(Message.RecipientType.TO, (Address[])null);			    				    		
					    for(int nXX = 0; nXX < aAddresses.length; nXX++){
				    		oCloned.addRecipient(Message.RecipientType.TO, new InternetAddress(aAddresses[nXX]));
				    	}
				    }
				    oNewMessage = oCloned;
			    }
			    oNewMessage.setSubject(BuildSubject(oMessage));
			    // Only the top-level header of the outgoing message is checked; a value outside
			    // the five standard MIME encodings, compared in lower case, makes this and later
			    // attempts send with an 8bit header.
			    String[] sTransferEncoding = oNewMessage.getHeader("Content-Transfer-Encoding");
			    if (sTransferEncoding != null && sTransferEncoding.length > 0){
			    	sTransferEncoding[0] = sTransferEncoding[0].toLowerCase();
			    	if (	! sTransferEncoding[0].equals("7bit") &&
			    			! sTransferEncoding[0].equals("quoted-printable") &&
			    			! sTransferEncoding[0].equals("base64") &&
			    			! sTransferEncoding[0].equals("8bit") &&
			    			! sTransferEncoding[0].equals("binary") ){
						//there was an invalid Content-Transfer-Encoding in the message
						CMonitorManager.LogWarning("Invalid Content-Transfer-Encoding=" + sTransferEncoding[0] + ", for message=" + oMessage.getInfoForLogging());
						b8Bit = true;
			    	}
			    }
			    if (b8Bit){
			    	//force 8bit encoding
			    	oNewMessage.setHeader("Content-Transfer-Encoding", "8bit");
			    }
			    // With header recipients kept but envelope recipients not, delivery goes to the
			    // configured addresses while To, CC and BCC stay as in the original; when both are
			    // kept, the else branch delivers to the original header recipients.
			    if (bPreserveToAddresses && ! bPreserveEnvelopeToAddresses){
			    	//keep the original headers but deliver to the configured addresses
			    	Address[] aSendTo = new Address[aAddresses.length];
			    	for(int nXX = 0; nXX < aAddresses.length; nXX++){
						aSendTo[nXX] = new InternetAddress(aAddresses[nXX]);
			    	}
			    	Transport.send(oNewMessage, aSendTo);		    	
			    }else{
			    	Transport.send(oNewMessage);
			    }
				CMonitorManager.LogTrace("Done forwarding message.");
				oError = null;
				break;
			}catch(MessagingException oTheError){
				// An AddressException nested in the MessagingException ends disposal at once with
				// only a log entry: no further attempts and no exception to the caller.
				Exception oNextException = oTheError.getNextException();
				if (oNextException != null && oNextException instanceof AddressException){
					//the email address isn't valid
					CMonitorManager.LogError("Address exception while forwarding, message will be aborted, msg=" + oMessage.getInfoForLogging(), oNextException);
					return;
				}
				CMonitorManager.LogWarning("MessagingException while forwarding msg=" + oMessage.getInfoForLogging(), oTheError);
				if (oError == null) oError = new ResponseMasterException("MessagingException while forwarding");
				// Other messaging failures are retried; if the error text contains this
				// encoded-stream message, the next attempt forces the 8bit header.
				if (oTheError.toString().indexOf("Error in encoded stream, got") >= 0){
					//it may be a base64 problem, retry with 8 bit encoding
					b8Bit = true;
					CMonitorManager.LogTrace("Seems to be a Base64 encoding problem, trying 8bit");
				}
			}catch(IOException oTheError){
				CMonitorManager.LogWarning("IOException while forwarding msg=" + oMessage.getInfoForLogging(), oTheError);
				if (oError == null) oError = new ResponseMasterException("IOException while forwarding", oTheError);
			}
			// Every failed attempt, including the last, pauses here before the loop condition is
			// checked.
			CHelper.Sleep(5000);
	    }
		if (oError != null){
			CMonitorManager.LogError("Max retries exceeded while forwarding msg=" + oMessage.getInfoForLogging(), oError);
			throw oError;
		}
	}

	/**
	 * Replacements run in the order category, rule matched, original subject; e.g. format
	 * "%category%- %originalsubject%" with Category "Spam" and Subject "Hello" gives "Spam-
	 * Hello".
	 */
	private String BuildSubject(CMessage oMessage) {
		String sSubject = sSubjectFormat.replace("%category%", oMessage.getFieldNonNull("Category"));
		sSubject = sSubject.replace("%rulematched%", oMessage.getFieldNonNull("RuleMatched"));
		sSubject = sSubject.replace("%originalsubject%", oMessage.getFieldNonNull("Subject"));
		return sSubject;
	}

}

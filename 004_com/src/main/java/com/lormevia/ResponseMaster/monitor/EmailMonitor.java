/*
 * Sends an email to a configured list of recipients for each logged error. Initialize reads one
 * EmailMonitor element from an XML file: the SMTP server and port, subject format, retry count,
 * From address and Address entries. From these it builds a JavaMail Session, so Initialize must
 * run before any error is logged. Only the two LogError overloads send mail; every other callback
 * keeps the inherited do-nothing body. SendMessage builds the subject and body once, then retries
 * the send with a five-second pause after each failure, blocking the logging thread meanwhile.
 */
package com.lormevia.ResponseMaster.monitor;

import com.lormevia.ResponseMaster.CHelper;
import com.lormevia.ResponseMaster.CMain;
import com.lormevia.ResponseMaster.CMonitorManager;
import com.lormevia.ResponseMaster.CXMLHelper;
import com.lormevia.ResponseMaster.ResponseMasterException;
import com.lormevia.ResponseMaster.SimpleDateFormat;

import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A monitor to send email messages whenever an error is encountered
 * 
 * 
 */
public class EmailMonitor extends CMonitorBase {
	/**
	 * Created in Initialize and used only to timestamp the message body.
	 */
	private SimpleDateFormat oSDF;
	private String[] aAddresses;
	private String sFrom;
	private Session oSession;
	private String sSMTPServer;
	/**
	 * These defaults are overwritten in Initialize, whose config lookups fall back to the same
	 * values.
	 */
	private int nSMTPPort = 25;
	private int nRetries = 10;
	private String sSubjectFormat;

	public EmailMonitor() {
	}

	/**
	 * The base call does nothing; this drops the mail session created by Initialize.
	 */
	public void Shutdown() {
		super.Shutdown();
		this.oSession = null;
	}

	public void Initialize(String sConfigFilespec) throws ResponseMasterException {
		super.Initialize(sConfigFilespec);
		this.oSDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		CMonitorManager.LogSystem("Reading EmailMonitor config file=" + sConfigFilespec);
		// getElementsByTagName searches the whole document, so an EmailMonitor element nested
		// anywhere counts toward the single one required.
		NodeList oNl = CXMLHelper.LoadFileIntoDOM(sConfigFilespec).getElementsByTagName("EmailMonitor");
		if (oNl.getLength() != 1) {
			throw new ResponseMasterException("Expected one EmailMonitor element at the root of the config file(" + sConfigFilespec
					+ "); there were " + oNl.getLength());
		}
		Element oDispElem = (Element) oNl.item(0);
		// Get the SMTP server
		this.sSMTPServer = CXMLHelper.getChildElementValue(oDispElem, "SMTPServer", "localhost");
		CMonitorManager.LogSystem("SMTP Server=" + this.sSMTPServer);
		// Get the SMTP Port
		this.nSMTPPort = CXMLHelper.getChildElementValue(oDispElem, "SMTPPort", 25);
		CMonitorManager.LogSystem("SMTP Port=" + this.nSMTPPort);
		// Get the subject format
		this.sSubjectFormat = CXMLHelper.getChildElementValue(oDispElem, "SubjectFormat", "Error from ResponseMaster");
		CMonitorManager.LogSystem("SubjectFormat=" + this.sSubjectFormat);
		// Get the # retries
		this.nRetries = CXMLHelper.getChildElementValue(oDispElem, "Retries", 10);
		CMonitorManager.LogSystem("Retries=" + this.nRetries);

		// Get the from name
		final String sNukeValue = "asdkjdf1398alsjdo389ur10jalsdkk"; // Sentinel default used to detect missing elements
		// The sentinel is compared by identity, so a missing From is detected only when the helper
		// returns this same default object.
		this.sFrom = CXMLHelper.getChildElementValue(oDispElem, "From", sNukeValue);
		if (this.sFrom == sNukeValue) {
			throw new ResponseMasterException("Expected a From element in the detailed disposition config file(" + sConfigFilespec
					+ "); there were " + oNl.getLength());
		}
		CMonitorManager.LogSystem("From Address=" + this.sFrom);
		// Get the email addresses...there must be at least one
		NodeList oAddressesNl = oDispElem.getElementsByTagName("Addresses");
		if (oAddressesNl.getLength() != 1) {
			throw new ResponseMasterException(
					"Expected one Addresses element under the Disposition element in the detailed disposition config file("
							+ sConfigFilespec + "); there were " + oAddressesNl.getLength());
		}
		NodeList oAddNl = ((Element) oAddressesNl.item(0)).getElementsByTagName("Address");
		if (oAddNl.getLength() == 0) {
			throw new ResponseMasterException(
					"Expected at least one Address element under the Addresses element in the detailed disposition config file("
							+ sConfigFilespec + "); there were " + oAddNl.getLength());
		}
		this.aAddresses = new String[oAddNl.getLength()];
		for (int nIndex = 0; nIndex < oAddNl.getLength(); nIndex++) {
			// Takes the text of the first child node; an empty Address element has no child and
			// throws NullPointerException here.
			this.aAddresses[nIndex] = oAddNl.item(nIndex).getFirstChild().getNodeValue();
			CMonitorManager.LogSystem("Address#" + (nIndex + 1) + "=" + this.aAddresses[nIndex]);
		}

		// Set the mail server
		Properties oProps = (Properties) System.getProperties().clone();
		oProps.put("mail.smtp.host", this.sSMTPServer);
		oProps.put("mail.smtp.port", Integer.toString(this.nSMTPPort));
		// Initialize our session
		this.oSession = Session.getInstance(oProps, null);
		this.oSession.setDebug(CMain.DEBUG_MAIL);
		CMonitorManager.LogSystem("Finished reading monitor config file=" + sConfigFilespec);
	}

	private void SendMessage(String sLevel, String sMessage, Throwable oError) {
		Message oMessage;
		String sBody;
		String sSubject;
		int nAttempts;
		Exception oLastException;
		try {
			// Every "%message%" in the format is replaced, so "RM: %message%" with "Disk full"
			// gives "RM: Disk full"; a null message becomes empty. The default format has no
			// placeholder, so the subject stays fixed.
			sSubject = this.sSubjectFormat.replace("%message%", sMessage == null ? "" : sMessage);
			sBody = "Level: " + sLevel + "\r\n" + "Message: " + (sMessage == null ? "<null>" : sMessage) + "\r\n";
			if (oError != null) {
				sBody += "Error: " + oError.toString() + "\r\n" + "Stack=" + CHelper.getStackDump(oError) + "\r\n";
			}
			sBody += "Timestamp: " + this.oSDF.format(new Date()) + "\r\n";
			nAttempts = 0;
			oLastException = null;
		} catch (Throwable oErr) { // Catch-all
			System.err.println("ERROR formatting email for error message!!!=" + oErr.toString() + ", Original Message=" + sMessage);
			return;
		}
		// The nAttempts == 0 test guarantees one attempt even when Retries is zero or negative.
		// With the default of 10, a send that keeps failing makes 10 attempts and sleeps 5 s after
		// each, about 50 s in all.
		while (nAttempts == 0 || nAttempts < this.nRetries) {
			++nAttempts;
			try {
				// Send the message
				oMessage = new MimeMessage(this.oSession);
				oMessage.setFrom(new InternetAddress(this.sFrom));
				for (int nIndex = 0; nIndex < this.aAddresses.length; nIndex++)
					oMessage.addRecipient(Message.RecipientType.TO, new InternetAddress(this.aAddresses[nIndex]));
				oMessage.setContent(sBody, "text/plain");
				oMessage.setSubject(sSubject);
				Transport.send(oMessage);
				return;
			} catch (Exception oErr) {
				// Only the first failure is kept, and it is the one reported after all attempts
				// fail.
				if (oLastException == null)
					oLastException = oErr;
				// The pause also follows the final failed attempt, before the error is printed.
				CHelper.Sleep(5000);
			}
		}
		// Reached only when every attempt threw.
		System.err.println("ERROR sending email for error message!!!=" + oLastException.toString() + ", Original Message="
				+ sMessage);
	}

	/**
	 * The base LogError does nothing, so the effect is the email alone.
	 */
	public void LogError(String sMessage, Throwable oError) {
		super.LogError(sMessage, oError);
		this.SendMessage("Error", sMessage, oError);
	}

	public void LogError(String sMessage) {
		super.LogError(sMessage);
		this.SendMessage("Error", sMessage, null);
	}

}

/*
 * Turns one repDlv XML element into RFC 822 text shaped as a multipart/report delivery-status
 * bounce. Address, date and status fields come from child elements, with empty or fixed defaults
 * when a child is absent. Every header child element is copied as a top-level header, and a random
 * Message-Id is added.
 */
package com.lormevia.ResponseMaster.storage.PowerMtaXml;

import com.lormevia.ResponseMaster.CMonitorManager;
import com.lormevia.ResponseMaster.CXMLHelper;
import com.lormevia.ResponseMaster.ResponseMasterException;
import com.lormevia.ResponseMaster.SimpleDateFormat;

import java.text.ParseException;
import java.util.UUID;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PowerMtaXmlParser {
	/**
	 * Fixed delimiter used in the Content-Type boundary parameter and in both delimiter lines, so
	 * every generated message carries the same boundary.
	 */
	private static final String BOUNDARY = "powermtaxmlparser123ska922k19a2";
	
	public static String RepDlvNodeToRfc822(Element repdlvnode) throws ParseException
	{
		SimpleDateFormat destdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss");
		// Input patterns handed to ParseDate; only one pattern is listed here.
		SimpleDateFormat parsesdf[] = new SimpleDateFormat[]{new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")};
		StringBuffer buff = new StringBuffer();
		buff.append("To: <");
		buff.append(CXMLHelper.getChildElementValue(repdlvnode, "orig", ""));
		buff.append(">\r\n");
		buff.append("MIME-Version: 1.0\r\n");
		buff.append("From: <");
		buff.append(CXMLHelper.getChildElementValue(repdlvnode, "r", ""));
		buff.append(">\r\n");
		buff.append("X-ResponseMaster-Original-To: ");
		String recipients[] = null;
		try {
			// The list lookup of r feeds this header, while From above uses the single-value
			// lookup.
			recipients = CXMLHelper.getChildElementValueList(repdlvnode, "r", "");
		}
		catch(ResponseMasterException ex) {
			CMonitorManager.LogWarning("Exception getting recipients", ex);
			// On failure the header falls back to a single entry from the single-value lookup.
			recipients = new String[1];
			recipients[0] = CXMLHelper.getChildElementValue(repdlvnode, "r", "");
		}
		boolean isFirst = true;
		// Recipients a and b produce "<a>;<b>": the semicolon goes before every entry except the
		// first.
		for (String recipient : recipients) {
			if (isFirst == false) {
				buff.append(";");
			}
			else {
				isFirst = false;
			}
			buff.append("<");
			buff.append(recipient);
			buff.append(">");
		}
		buff.append("\r\n");
		// Fixed placeholder subject.
		buff.append("Subject: -\r\n");
		buff.append("Message-Id: <");
		buff.append(UUID.randomUUID().toString());

		buff.append("@powerMtaXml");
		buff.append(">\r\n");

		buff.append("Date: ");
		// The tr value is read with the input pattern and rewritten in mail date style; destdf has
		// no zone field, so the header carries no offset.
		buff.append(destdf.format(SimpleDateFormat.ParseDate(parsesdf, CXMLHelper.getChildElementValue(repdlvnode,"tr", ""))));
		buff.append("\r\n");
		NodeList headers = repdlvnode.getElementsByTagName("header");
		int headerslen = headers.getLength();
		for (int j=0; j < headerslen; j++) {
			Element curHeader = (Element) headers.item(j);
			// A header element with no name child is written under the name "Header".
			buff.append(CXMLHelper.getChildElementValue(curHeader, "name", "Header"));
			buff.append(": ");
			buff.append(CXMLHelper.getChildElementValue(curHeader, "content", ""));
			buff.append("\r\n");
		}
		buff.append("Content-Type: multipart/report; report-type=delivery-status; boundary=\"");
		buff.append(BOUNDARY);
		buff.append("\"\r\n");
		// This blank line ends the top-level headers, and the delimiter below opens the single
		// delivery-status part.
		buff.append("\r\n");
		buff.append("--");
		buff.append(BOUNDARY);
		buff.append("\r\n");
		buff.append("Content-Type: message/delivery-status\r\n");
		buff.append("\r\n");
		buff.append("Arrival-Date: ");
		buff.append(destdf.format(SimpleDateFormat.ParseDate(parsesdf, CXMLHelper.getChildElementValue(repdlvnode,"t", ""))));
		buff.append("\r\n");
		buff.append("Action: ");
		// Action falls back to "failed" when dsnAct is absent.
		buff.append(CXMLHelper.getChildElementValue(repdlvnode,"dsnAct","failed"));
		buff.append("\r\n");
		buff.append("Status: ");
		buff.append(CXMLHelper.getChildElementValue(repdlvnode,"dsnSts",""));
		buff.append("\r\n");
		buff.append("Remote-MTA: ");
		buff.append(CXMLHelper.getChildElementValue(repdlvnode,"dsnMTA",""));
		buff.append("\r\n");
		buff.append("Diagnostic-Code: ");
		buff.append(CXMLHelper.getChildElementValue(repdlvnode,"dsnDiag",""));
		buff.append("\r\n");
		
		// A blank line ends the delivery-status fields, and the delimiter with trailing "--"
		// closes the multipart body.
		buff.append("\r\n");
		buff.append("--");
		buff.append(BOUNDARY);
		buff.append("--");
		buff.append("\r\n");
		buff.append("\r\n");
		return buff.toString();
	}
}

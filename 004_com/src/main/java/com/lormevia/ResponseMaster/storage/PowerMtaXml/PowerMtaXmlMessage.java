/*
 * A MIME message made from one repDlv XML element: PowerMtaXmlParser renders the element as RFC
 * 822 text, which MimeMessage then parses under the number the folder supplies.
 */
package com.lormevia.ResponseMaster.storage.PowerMtaXml;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.text.ParseException;

import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;

import org.w3c.dom.Element;

public class PowerMtaXmlMessage extends MimeMessage {
	
	protected PowerMtaXmlMessage(PowerMtaXmlFolder f, Element repdlvnode, int msgnum) throws MessagingException
	{
		super(f, msgnum);
		try {
			String rfc822msg = PowerMtaXmlParser.RepDlvNodeToRfc822(repdlvnode);
			// getBytes uses the platform default charset.
			InputStream is = new ByteArrayInputStream(rfc822msg.getBytes());
			super.parse(is);
		}
		catch(ParseException e) {
			throw new MessagingException("Error parsing", e);
		}
	}
}

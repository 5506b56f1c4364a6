package com.lormevia.ResponseMaster.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lormevia.ResponseMaster.storage.IronPortCsv.IronPortCsvParser;
import com.lormevia.ResponseMaster.storage.PowerMtaXml.PowerMtaXmlParser;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Properties;

import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.xml.sax.InputSource;

/** The IronPort CSV and PowerMTA XML parsers give RFC822 delivery reports. */
public class LogParsersTest
{
	private static MimeMessage parse(String rfc822) throws Exception
	{
		return new MimeMessage(Session.getInstance(new Properties()), new ByteArrayInputStream(rfc822.getBytes()));
	}

	private static String report(MimeMessage m) throws Exception
	{
		return new String(((Multipart) m.getContent()).getBodyPart(0).getInputStream().readAllBytes(), "US-ASCII");
	}

	@Test
	public void ironPortBounceLineBecomesADeliveryReport() throws Exception
	{
		MimeMessage m = parse(IronPortCsvParser.LineToRfc822(com.lormevia.ResponseMaster.LocalStoresTest.CSV_BOUNCE));
		assertEquals("lost.user@example.org", m.getFrom()[0].toString());
		assertEquals("bounce@sender.example", m.getRecipients(MimeMessage.RecipientType.TO)[0].toString());
		assertEquals("<lost.user@example.org>", m.getHeader("X-ResponseMaster-Original-To", null));
		assertEquals("42", m.getHeader("X-Campaign", null));
		assertEquals("<msg123@ironport>", m.getMessageID());
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2026-12-17 09:00:00"), m.getSentDate());
		assertTrue(m.isMimeType("multipart/report"));
		assertTrue(report(m).contains("Status: 550, 5.1.1 user unknown"));
		assertTrue(report(m).contains("550 5.1.1 <lost.user@example.org>: user unknown"));
		assertNull(IronPortCsvParser.LineToRfc822("DELIVERED,18-Dec-2026 10:00:00,x"));
	}

	@Test
	public void ironPortBounceLineWithoutCustomHeaders() throws Exception
	{
		String line = com.lormevia.ResponseMaster.LocalStoresTest.CSV_BOUNCE.replace("Cust,1,X-Campaign=42,", "Cust,0,");
		MimeMessage m = parse(IronPortCsvParser.LineToRfc822(line));
		assertEquals("lost.user@example.org", m.getFrom()[0].toString());
		assertNull(m.getHeader("X-Campaign", null));
		assertTrue(report(m).contains("550 5.1.1 <lost.user@example.org>: user unknown"));
	}

	@Test
	public void powerMtaRecordBecomesADeliveryReport() throws Exception
	{
		String xml = com.lormevia.ResponseMaster.LocalStoresTest.XML_BOUNCE;
		MimeMessage m = parse(PowerMtaXmlParser.RepDlvNodeToRfc822(DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml))).getDocumentElement()));
		assertEquals("gone@example.org", m.getFrom()[0].toString());
		assertEquals("sender@example.com", m.getRecipients(MimeMessage.RecipientType.TO)[0].toString());
		assertEquals("<gone@example.org>", m.getHeader("X-ResponseMaster-Original-To", null));
		assertEquals("42", m.getHeader("X-Campaign", null));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2026-12-17 09:00:00"), m.getSentDate());
		assertTrue(report(m).contains("Status: 5.1.1 (bad destination mailbox address)"));
		assertTrue(report(m).contains("Action: failed"));
		assertTrue(report(m).contains("Diagnostic-Code: smtp;550 5.1.1 user unknown"));
	}
}

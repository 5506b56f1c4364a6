package com.lormevia.ResponseMaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import javax.mail.Session;
import javax.mail.internet.MimeMessage;

import org.junit.BeforeClass;
import org.junit.Test;

/** Fields and categories of sample messages, read with the sample configuration. */
public class CMessageTest
{
	private static CCategorizationRules rules;

	private static String config(String name) throws Exception
	{
		return new File(CMessageTest.class.getResource("/sample-config/" + name).toURI()).getPath();
	}

	@BeforeClass
	public static void readConfiguration() throws Exception
	{
		eMessageFields.ReadFromFiles(new String[] { config("MessageFields.xml") });
		eCategories.ReadFromFiles(new String[] { config("categoryDefinitions.xml") });
		rules = new CCategorizationRules();
		rules.ReadFromFiles(new String[] { config("categorizationRules.xml") }, new SensitivitySettings());
	}

	private static CMessage categorize(String sample) throws Exception
	{
		try (InputStream in = CMessageTest.class.getResourceAsStream("/mail/" + sample))
		{
			CMessage message = new CMessage(new MimeMessage(Session.getInstance(new Properties()), in));
			rules.ApplyRules(message);
			return message;
		}
	}

	@Test
	public void bounceGivesStatusCodeAndOriginalRecipient() throws Exception
	{
		CMessage message = categorize("bounce.eml");
		assertEquals("Undelivered Mail Returned to Sender", message.getFieldNonNull("Subject"));
		assertEquals("MAILER-DAEMON@mx.example.net", message.getFieldNonNull("FromAddress"));
		assertEquals("5.1.1", message.getFieldNonNull("StatusCode"));
		assertEquals("HardBounce", message.getFieldNonNull("Category"));
		assertEquals("HardBounceStatus", message.getFieldNonNull("RuleMatched"));
		assertEquals("lost.user@example.org", message.getFieldNonNull("OriginalToAddress"));
		assertTrue(message.getFieldNonNull("Body").contains("could not"));
	}

	@Test
	public void bounceNamingTheRecipientOnlyInOriginalRcptTo() throws Exception
	{
		// the bounce without the returned message, its report giving the recipient as Original-Rcpt-To
		String eml = new String(Files.readAllBytes(new File(CMessageTest.class.getResource("/mail/bounce.eml").toURI()).toPath()), StandardCharsets.US_ASCII);
		eml = eml.substring(0, eml.indexOf("Content-Type: message/rfc822")).replace("Final-Recipient: rfc822;", "Original-Rcpt-To:") + "--BOUNDARY-1--";
		CMessage message = new CMessage(new MimeMessage(Session.getInstance(new Properties()), new ByteArrayInputStream(eml.getBytes(StandardCharsets.US_ASCII))));
		rules.ApplyRules(message);
		assertEquals("HardBounce", message.getFieldNonNull("Category"));
		assertEquals("lost.user@example.org", message.getFieldNonNull("OriginalToAddress"));
	}

	@Test
	public void outOfOfficeDropsTheQuotedOriginal() throws Exception
	{
		CMessage message = categorize("out-of-office.eml");
		// the subject is a UTF-7 encoded word, decoded through MyCharsetProvider
		assertEquals("Automatic reply: Out of the office \u00e9t\u00e9", message.getFieldNonNull("Subject"));
		assertEquals("OutOfOffice", message.getFieldNonNull("Category"));
		assertEquals("I am out of the office until Monday, 4 January.", message.getFieldNonNull("BodyWithoutOriginalMessage"));
		assertTrue(message.getFieldNonNull("Body").contains("-----Original Message-----"));
		assertEquals("anna@example.org", message.getFieldNonNull("OriginalToAddress"));
		assertEquals("", message.getFieldNonNull("StatusCode"));
	}

	@Test
	public void multipartGivesTextAndAttachment() throws Exception
	{
		CMessage message = categorize("multipart-attachment.eml");
		assertEquals("Reply", message.getFieldNonNull("Category"));
		assertEquals("Hello, the signed invoice is attached.", message.getFieldNonNull("Body").trim());
		assertTrue(message.getFieldNonNull("AttachmentFileNames").contains("invoice-1001.pdf"));
		byte[][] pdfs = (byte[][]) message.getFieldAsObject("PdfAttachments");
		assertEquals(1, pdfs.length);
		assertTrue(new String(pdfs[0], StandardCharsets.US_ASCII).startsWith("%PDF-1.4"));
	}

	@Test
	public void tnefAttachmentIsExpandedIntoItsFiles() throws Exception
	{
		CMessage message = categorize("tnef.eml");
		assertEquals("winmail.dat,notes.txt,chart.gif,report.pdf", message.getFieldNonNull("AttachmentFileNames"));
		assertTrue(message.getFieldNonNull("Body").contains("Please find the meeting notes attached."));
		assertEquals("Agenda: budget review on Monday.", message.getFieldNonNull("Attachment").trim());
		byte[][] pdfs = (byte[][]) message.getFieldAsObject("PdfAttachments");
		assertEquals(1, pdfs.length);
		assertTrue(new String(pdfs[0], StandardCharsets.US_ASCII).startsWith("%PDF-1.4"));
	}

	@Test
	public void noRuleLeavesTheDefaultCategory() throws Exception
	{
		CMessage message = categorize("multipart-attachment.eml");
		message.SetField("Subject", "Invoice 1001");
		rules.ApplyRules(message);
		assertEquals("Unknown", message.getFieldNonNull("Category"));
		assertEquals("None", message.getFieldNonNull("RuleMatched"));
	}

	@Test
	public void encryptedRulesAreRefusedWithoutTheKey() throws Exception
	{
		File dir = Files.createTempDirectory("rules").toFile();
		File list = new File(dir, "encrypted.xml");
		Files.copy(new File(config("rules.xml")).toPath(), new File(dir, "rules.bin").toPath());
		Files.write(list.toPath(), ("<CategorizationRules><Rule><RuleFileName>+rules.bin</RuleFileName>"
				+ "<Encrypted>1</Encrypted><Category>Reply</Category></Rule></CategorizationRules>").getBytes(StandardCharsets.UTF_8));
		try
		{
			new CCategorizationRules().ReadFromFiles(new String[] { list.getPath() }, new SensitivitySettings());
			fail("encrypted rules were read without a key");
		}
		catch (ResponseMasterException expected)
		{
		}
	}
}

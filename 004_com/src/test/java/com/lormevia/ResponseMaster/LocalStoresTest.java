package com.lormevia.ResponseMaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.InputSource;

/** Each local store opened through MailboxConnectionInfo as a Mailbox config names it. */
public class LocalStoresTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	public static final String CSV_BOUNCE = "BOUNCE,18-Dec-2026 10:00:00,x,17-Dec-2026 09:00:00,y,1,msg123,z,bounce@sender.example,"
			+ "\"5.1.1 user unknown\",550,RCPT,1,Email,lost.user@example.org,Cust,1,X-Campaign=42,Errors,1,"
			+ "\"550 5.1.1 <lost.user@example.org>: user unknown\"";

	public static final String XML_BOUNCE = "<repDlv><orig>sender@example.com</orig><r>gone@example.org</r>"
			+ "<tr>2026-12-17 09:00:00</tr><t>2026-12-18 10:00:00</t><dsnSts>5.1.1 (bad destination mailbox address)</dsnSts>"
			+ "<dsnDiag>smtp;550 5.1.1 user unknown</dsnDiag><header><name>X-Campaign</name><content>42</content></header></repDlv>";

	private Folder open(String protocol, File home, String settings) throws Exception
	{
		String xml = "<Mailbox><Protocol>" + protocol + "</Protocol><MailHomeFolder>" + home + "</MailHomeFolder>" + settings + "</Mailbox>";
		MailboxConnectionInfo info = new MailboxConnectionInfo();
		info.ReadFromNode(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement(), "mailbox.xml");
		Folder folder = info.GetFolder();
		folder.open(Folder.READ_WRITE);
		return folder;
	}

	private static File write(File dir, String name, String text) throws Exception
	{
		dir.mkdirs();
		File f = new File(dir, name);
		Files.write(f.toPath(), text.getBytes(StandardCharsets.ISO_8859_1));
		return f;
	}

	private static String mail(int n, String body)
	{
		return "From: sender" + n + "@example.org\nSubject: message " + n + "\n\n" + body + "\n";
	}

	private static void deleteFirst(Folder folder) throws Exception
	{
		folder.getMessage(1).setFlag(Flags.Flag.DELETED, true);
		folder.expunge();
	}

	@Test
	public void maildirMovesNewIntoCurAndExpungesDeleted() throws Exception
	{
		File home = tmp.newFolder("maildir");
		write(new File(home, "new"), "1001.host", mail(1, "one"));
		write(new File(home, "new"), "1002.host", mail(2, "two"));
		Folder folder = open("maildir", home, "");
		assertEquals(2, folder.getMessageCount());
		assertEquals("message 1", folder.getMessage(1).getSubject());
		assertEquals("two\n", folder.getMessage(2).getContent());
		assertEquals(0, new File(home, "new").list().length);
		deleteFirst(folder);
		assertEquals(1, folder.getMessageCount());
		assertEquals("message 2", folder.getMessage(1).getSubject());
		assertEquals(1, new File(home, "cur").list().length);
	}

	@Test
	public void maildirLimitOnCurSizeAndMessageSizeLimit() throws Exception
	{
		File home = tmp.newFolder("maildir");
		StringBuilder big = new StringBuilder();
		for (int i = 0; i < 100; i++)
			big.append("line ").append(i).append('\n');
		write(new File(home, "new"), "1001.host", mail(1, big.toString()));
		write(new File(home, "new"), "1002.host", mail(2, "two"));
		Folder folder = open("maildir", home, "<LimitOnCurSize>1</LimitOnCurSize><MessageSizeLimit>300</MessageSizeLimit><MessageTruncateToSize>100</MessageTruncateToSize>");
		// cur is full with one message: the second waits in new
		assertEquals(1, folder.getMessageCount());
		assertEquals(1, new File(home, "new").list().length);
		// the first is over the size limit: only its first 100 bytes are read
		String body = (String) folder.getMessage(1).getContent();
		assertTrue(body.startsWith("line 0\n") && body.length() < 100);
		deleteFirst(folder);
		assertEquals("message 2", folder.getMessage(1).getSubject());
	}

	@Test
	public void highPerformanceMaildirReadsNewAndCurAndDeletesAtOnce() throws Exception
	{
		File home = tmp.newFolder("hpmaildir");
		File inNew = write(new File(home, "new"), "1001.host", mail(1, "one"));
		write(new File(home, "cur"), "1000.host:2,", mail(0, "zero"));
		Folder folder = open("highperformancemaildir", home, "");
		assertEquals(2, folder.getMessageCount());
		assertEquals("message 1", folder.getMessage(1).getSubject());
		folder.getMessage(1).setFlag(Flags.Flag.DELETED, true);
		assertFalse(inNew.exists());
		folder.expunge();
		assertEquals(1, folder.getMessageCount());
		assertEquals("message 0", folder.getMessage(1).getSubject());
	}

	@Test
	public void mboxReadsDeletesAndKeepsFromLinesInBodies() throws Exception
	{
		File home = tmp.newFolder("mbox");
		File inbox = write(home, "INBOX", "From a@example.org Fri Dec 18 10:00:00 2026\n" + mail(1, "one") + "\n"
				+ "From b@example.org Fri Dec 18 10:01:00 2026\n" + mail(2, "two\n>From here on\nbye") + "\n");
		Folder folder = open("mbox", home, "");
		assertEquals(2, folder.getMessageCount());
		assertEquals("message 1", folder.getMessage(1).getSubject());
		folder.getMessage(1).setFlag(Flags.Flag.DELETED, true);
		folder.close(true);
		assertTrue(new String(Files.readAllBytes(inbox.toPath()), StandardCharsets.ISO_8859_1).contains("\n>From here on\n"));
		folder = open("mbox", home, "");
		assertEquals(1, folder.getMessageCount());
		Message m = folder.getMessage(1);
		assertEquals("message 2", m.getSubject());
		assertEquals("two\nFrom here on\nbye\n", m.getContent());
	}

	@Test
	public void ironPortCsvGivesBounceLinesAndDeletesAFileWhenDone() throws Exception
	{
		File home = tmp.newFolder("csv");
		File first = write(home, "a.csv", CSV_BOUNCE + "\nDELIVERED,18-Dec-2026 10:00:00,x\n" + CSV_BOUNCE.replace("lost.user", "other") + "\n");
		write(home, "b.csv", CSV_BOUNCE.replace("lost.user", "third") + "\n");
		Folder folder = open("ironportcsv", home, "");
		// a.csv or b.csv may come first
		boolean firstIsA = folder.getMessageCount() == 2;
		if (!firstIsA)
			deleteFirst(folder);
		assertEquals(2, folder.getMessageCount());
		assertEquals("lost.user@example.org", folder.getMessage(1).getFrom()[0].toString());
		deleteFirst(folder);
		assertEquals(1, folder.getMessageCount());
		assertTrue(first.exists());
		deleteFirst(folder);
		assertFalse(first.exists());
		assertEquals(firstIsA ? 1 : 0, folder.getMessageCount());
	}

	@Test
	public void ironPortCsvReadsALastLineWithoutNewline() throws Exception
	{
		File home = tmp.newFolder("csv");
		write(home, "a.csv", CSV_BOUNCE + "\n" + CSV_BOUNCE.replace("lost.user", "other"));
		Folder folder = open("ironportcsv", home, "");
		assertEquals(2, folder.getMessageCount());
		assertEquals("other@example.org", folder.getMessage(2).getFrom()[0].toString());
	}

	@Test
	public void powerMtaXmlGivesEachRecord() throws Exception
	{
		File home = tmp.newFolder("xml");
		write(home, "acct.xml", "<root><PowerMTAacc>" + XML_BOUNCE + XML_BOUNCE.replace("gone@", "full@") + "</PowerMTAacc></root>");
		Folder folder = open("powermtaxml", home, "");
		assertEquals(2, folder.getMessageCount());
		assertEquals("gone@example.org", folder.getMessage(1).getFrom()[0].toString());
		deleteFirst(folder);
		assertEquals(1, folder.getMessageCount());
		assertEquals("full@example.org", folder.getMessage(1).getFrom()[0].toString());
	}

	@Test
	public void powerMtaXmlKeepsAFileItCannotParseYet() throws Exception
	{
		File home = tmp.newFolder("xml");
		File acct = write(home, "acct.xml", "<root><PowerMTAacc>" + XML_BOUNCE);
		Folder folder = open("powermtaxml", home, "");
		assertEquals(0, folder.getMessageCount());
		folder.expunge();
		assertTrue(acct.exists());
		write(home, "acct.xml", "<root><PowerMTAacc>" + XML_BOUNCE + "</PowerMTAacc></root>");
		folder.expunge();
		assertEquals(1, folder.getMessageCount());
	}
}

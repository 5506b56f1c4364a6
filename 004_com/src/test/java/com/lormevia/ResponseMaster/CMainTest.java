package com.lormevia.ResponseMaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lormevia.ResponseMaster.config.CMainConfiguration;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The daemon on a copy of the sample config set. The license check refuses every license (no key),
 * so the mailbox runs begin behind it, at CMain.StartProcessing.
 */
public class CMainTest
{
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static Path onePass;

	/** Copies the sample config set into a new folder and fills its maildir with the sample messages. */
	private static Path configSet(boolean bOnePass) throws Exception
	{
		Path dir = tmp.newFolder().toPath();
		Path sample = new File(CMainTest.class.getResource("/sample-config").toURI()).toPath();
		try (Stream<Path> files = Files.list(sample))
		{
			for (Path f : files.collect(Collectors.toList()))
				Files.copy(f, dir.resolve(f.getFileName()));
		}
		if (!bOnePass)
			replace(dir.resolve("ResponseMaster.xml"), "<OnePass>1</OnePass>", "<OnePass>0</OnePass>");
		Path inbox = Files.createDirectories(dir.resolve("maildir/new"));
		for (String sample2 : new String[] { "bounce", "out-of-office", "multipart-attachment", "tnef" })
			Files.copy(CMainTest.class.getResourceAsStream("/mail/" + sample2 + ".eml"), inbox.resolve(sample2 + ".host"), StandardCopyOption.REPLACE_EXISTING);
		Files.write(inbox.resolve("reply.host"), "From: dan@example.org\nSubject: Re: your newsletter\n\nThanks!\n".getBytes(StandardCharsets.US_ASCII));
		return dir;
	}

	private static void replace(Path file, String from, String to) throws IOException
	{
		Files.write(file, new String(Files.readAllBytes(file), StandardCharsets.UTF_8).replace(from, to).getBytes(StandardCharsets.UTF_8));
	}

	private static void startBehindTheLicenseCheck(Path dir) throws Exception
	{
		String sConfig = dir.resolve("ResponseMaster.xml").toString();
		CMain.Cleanup(); // what other tests read stays out of this run
		CMain.config = new CMainConfiguration(sConfig);
		CMonitorManager.ReadFromFile(CMain.config.getMonitorConfigFileName());
		CMain.StartProcessing(sConfig);
	}

	private static void waitUntil(BooleanSupplier condition, int nSeconds)
	{
		for (int i = 0; i < nSeconds * 10; i++)
		{
			try
			{
				if (condition.getAsBoolean())
					return;
			}
			catch (UncheckedIOException e)
			{
				// a file went while the folder was read
			}
			CHelper.Sleep(100);
		}
	}

	private static String read(Path file) throws IOException
	{
		return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
	}

	/** Files under dir (recursively) whose text contains the given text. */
	private static List<Path> filesWith(Path dir, String text)
	{
		if (!Files.isDirectory(dir))
			return List.of();
		try (Stream<Path> files = Files.walk(dir))
		{
			return files.filter(Files::isRegularFile).filter(f -> {
				try
				{
					return read(f).contains(text);
				}
				catch (IOException e)
				{
					return false;
				}
			}).collect(Collectors.toList());
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	@BeforeClass
	public static void onePassOverTheSampleMaildir() throws Exception
	{
		onePass = configSet(true);
		startBehindTheLicenseCheck(onePass);
		waitUntil(() -> CMain.getRunningThreads() > 0, 5);
		waitUntil(() -> CMain.getRunningThreads() == 0, 30);
		CMain.Cleanup();
	}

	@Test
	public void writeToFileWritesOneLinePerMessageWithItsCategory() throws Exception
	{
		String lines = read(onePass.resolve("output/messages.txt"));
		assertEquals(5, lines.split("\r\n").length);
		assertTrue(lines.contains("|HardBounce|HardBounceStatus|MAILER-DAEMON@mx.example.net|Undelivered Mail Returned to Sender|"));
		assertTrue(lines.contains("|OutOfOffice|OutOfOfficeSubject|anna@example.org|"));
		assertTrue(lines.contains("|Reply|ReplySubject|bob@customer.example|Re: Your invoice 1001|"));
		assertTrue(lines.contains("|Reply|ReplySubject|dan@example.org|Re: your newsletter|"));
		// no rule matched: the default category, whose dispositions are the "Default" entry's
		assertTrue(lines.contains("|Unknown|None|carol@example.org|Notes from Outlook|"));
	}

	@Test
	public void writeRFC822FileWritesEachReplyOnly() throws Exception
	{
		Path root = onePass.resolve("output/rfc822");
		assertEquals(1, filesWith(root, "Subject: Re: Your invoice 1001").size());
		assertEquals(1, filesWith(root, "Subject: Re: your newsletter").size());
		assertEquals(2, filesWith(root, "Subject:").size());
	}

	@Test
	public void writeAttachmentsToFileWritesThePdf() throws Exception
	{
		List<Path> pdfs = filesWith(onePass.resolve("output/attachments"), "%PDF-1.4");
		assertEquals(1, pdfs.size());
		assertTrue(pdfs.get(0).getFileName().toString().endsWith("_0.pdf"));
	}

	@Test
	public void moveToSubfolderCopiesTheBounceIntoItsCategoryFolder() throws Exception
	{
		List<Path> copies = filesWith(onePass.resolve("maildir/.HardBounce"), "Subject:");
		assertEquals(1, copies.size());
		assertTrue(read(copies.get(0)).contains("Undelivered Mail Returned to Sender"));
	}

	@Test
	public void filterAndForwardHandsOnlyTheInvoiceReplyToItsChild() throws Exception
	{
		List<Path> copies = filesWith(onePass.resolve("maildir/.Invoices"), "Subject:");
		assertEquals(1, copies.size());
		assertTrue(read(copies.get(0)).contains("Subject: Re: Your invoice 1001"));
	}

	@Test
	public void doNothingAndOnePassLeaveEveryMessageInTheMailbox() throws Exception
	{
		assertEquals(5, filesWith(onePass.resolve("maildir/cur"), "Subject:").size());
		// the out-of-office reply is only written to messages.txt: no copy, no RFC822 file
		assertEquals(1, filesWith(onePass.resolve("maildir"), "Out_of_the_office").size());
		assertTrue(filesWith(onePass.resolve("output/rfc822"), "Out_of_the_office").isEmpty());
	}

	@Test
	public void loggerWritesTheRunToItsLogFile() throws Exception
	{
		String log = read(onePass.resolve("ResponseMaster.log"));
		assertTrue(log.contains("Finished initializing Mailbox=Inbox"));
		assertTrue(log.contains("Shutting down because mailbox is empty and OnePass is set"));
	}

	@Test
	public void plusFileNamesResolveBesideAMasterConfigGivenWithoutADirectory()
	{
		assertEquals(new File("License.xml").getAbsolutePath(), CHelper.HandleRelativeConfigFileName("ResponseMaster.xml", "+License.xml"));
	}

	@Test
	public void licenseIsRefusedWhenMissingExpiredOrForAnotherHost() throws Exception
	{
		String sData = "<CompanyName>Example</CompanyName><IssueDate>2019-01-31</IssueDate><MaxThreads>4</MaxThreads>"
				+ "<MinWaitTime>0</MinWaitTime><Type>Full</Type>";
		String[] licenses = {
			null,
			"<License><LicenseData>" + sData + "<ExpirationDate>2020-01-31</ExpirationDate></LicenseData><Hash>0011223344556677</Hash></License>",
			"<License><LicenseData>" + sData + "<ExpirationDate>2099-01-31</ExpirationDate><Hostname>other-host.example</Hostname></LicenseData><Hash>0011223344556677</Hash></License>" };
		String[] reasons = { "Error reading file", "ResponseMaster could not start", "License is for a different host" };
		for (int i = 0; i < licenses.length; i++)
		{
			Path dir = configSet(true);
			if (licenses[i] != null)
				Files.write(dir.resolve("License.xml"), licenses[i].getBytes(StandardCharsets.UTF_8));
			CMain main = new CMain();
			main.args = new String[] { dir.resolve("ResponseMaster.xml").toString() };
			main.run(); // returns: refused

			assertTrue(read(dir.resolve("ResponseMaster.log")).contains(reasons[i]));
			assertFalse(Files.exists(dir.resolve("output/messages.txt")));
			assertEquals(5, filesWith(dir.resolve("maildir/new"), "Subject:").size());
		}
	}

	@Test
	public void runningDaemonDeletesWhatItHandledDrawsItsChartsAndStops() throws Exception
	{
		Path dir = configSet(false);
		startBehindTheLicenseCheck(dir);
		Path maildir = dir.resolve("maildir");
		waitUntil(() -> !filesWith(dir.resolve("output"), "|Unknown|").isEmpty()
				&& filesWith(maildir.resolve("new"), "Subject:").isEmpty() && filesWith(maildir.resolve("cur"), "Subject:").isEmpty(), 30);
		assertEquals(5, read(dir.resolve("output/messages.txt")).split("\r\n").length);
		assertTrue(filesWith(maildir.resolve("new"), "Subject:").isEmpty());
		assertTrue(filesWith(maildir.resolve("cur"), "Subject:").isEmpty());
		assertTrue(CMain.getRunningThreads() > 0);

		// HistoricalCharts draws after the next minute has begun
		Path png = dir.resolve("output/reports/minute-trend.png");
		waitUntil(() -> Files.exists(png), 90);
		CHelper.Sleep(1000);
		assertTrue(Files.size(png) > 1000);

		CDaemon.StopResponseMaster(); // ManagementMBean's Stop
		assertEquals(0, CMain.getRunningThreads());
		CMain.Cleanup();
	}
}

package com.lormevia.ResponseMaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.lormevia.ResponseMaster.config.CMainConfiguration;
import com.lormevia.ResponseMaster.dispositions.CDispositionRunSQL;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.internet.MimeMessage;
import javax.management.Attribute;
import javax.management.InvalidAttributeValueException;
import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The network sample config set (network.xml) run behind the license check against GreenMail, an
 * in-memory H2 database and the JDK's HttpServer, all on 127.0.0.1 and free ports; a third mailbox
 * with a wrong password gives the monitors an error to report.
 */
public class NetworkJobsTest
{
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static GreenMail mail;
	private static HttpServer web;
	private static final List<String> posts = Collections.synchronizedList(new ArrayList<String>());
	private static Connection db;
	private static int nHtmlPort;

	@BeforeClass
	public static void runTheNetworkConfigSet() throws Exception
	{
		mail = new GreenMail(new ServerSetup[] { new ServerSetup(0, "127.0.0.1", "smtp"),
			new ServerSetup(0, "127.0.0.1", "imap"), new ServerSetup(0, "127.0.0.1", "pop3") });
		mail.start();
		GreenMailUser replies = mail.setUser("replies@example.org", "secret");
		GreenMailUser bounces = mail.setUser("bounces@example.org", "secret");
		mail.setUser("archive@example.org", "secret");
		replies.deliver(sample("multipart-attachment"));
		replies.deliver(sample("out-of-office"));
		bounces.deliver(sample("bounce"));

		web = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		web.createContext("/replies", exchange -> {
			posts.add(exchange.getRequestMethod() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1));
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		web.start();
		try (ServerSocket free = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1")))
		{
			nHtmlPort = free.getLocalPort();
		}

		Path dir = tmp.newFolder().toPath();
		for (File f : new File(NetworkJobsTest.class.getResource("/sample-config").toURI()).listFiles())
		{
			String s = new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1);
			if (f.getName().endsWith(".xml") && !f.getName().equals("rules.xml"))
				s = s.replace(">3143<", ">" + mail.getImap().getPort() + "<").replace(">3110<", ">" + mail.getPop3().getPort() + "<")
						.replace(">3025<", ">" + mail.getSmtp().getPort() + "<").replace(">8082<", ">" + nHtmlPort + "<")
						.replace("127.0.0.1:8080", "127.0.0.1:" + web.getAddress().getPort());
			if (f.getName().equals("network.xml"))
				s = s.replace("</Mailboxes>", "<Mailbox><Name>Broken</Name><Host>127.0.0.1</Host><Port>" + mail.getImap().getPort()
								+ "</Port><User>replies@example.org</User><Password>wrong</Password>"
								+ "<CategorizationRulesFileName>+categorizationRules.xml</CategorizationRulesFileName>"
								+ "<DispositionFileName>+network.disposition.xml</DispositionFileName><ErrorWaitTime>5</ErrorWaitTime></Mailbox></Mailboxes>");
			Files.write(dir.resolve(f.getName()), s.getBytes(StandardCharsets.ISO_8859_1));
		}
		db = DriverManager.getConnection("jdbc:h2:mem:responses;DB_CLOSE_DELAY=-1");
		db.createStatement().execute("RUNSCRIPT FROM '" + dir.resolve("network.schema.sql") + "'");

		String sConfig = dir.resolve("network.xml").toString();
		CMain.Cleanup();
		CMain.config = new CMainConfiguration(sConfig);
		CMonitorManager.ReadFromFile(CMain.config.getMonitorConfigFileName());
		CMain.StartProcessing(sConfig);
		waitUntil(() -> count("SELECT COUNT(*) FROM responses") == 3 && count("SELECT COUNT(*) FROM log WHERE mailbox = 'Broken'") > 0
				&& messages("replies@example.org", "INBOX").length == 0 && messages("bounces@example.org", "INBOX").length == 0, 30);
	}

	@AfterClass
	public static void stop() throws Exception
	{
		CMain.Shutdown();
		waitUntil(() -> CMain.getRunningThreads() == 0, 20);
		CMain.Cleanup();
		mail.stop();
		web.stop(0);
		db.close();
	}

	private static MimeMessage sample(String sName) throws Exception
	{
		try (InputStream in = NetworkJobsTest.class.getResourceAsStream("/mail/" + sName + ".eml"))
		{
			return new MimeMessage(Session.getInstance(System.getProperties()), in);
		}
	}

	private static void waitUntil(BooleanSupplier condition, int nSeconds)
	{
		for (int i = 0; i < nSeconds * 10 && !condition.getAsBoolean(); i++)
			CHelper.Sleep(100);
	}

	private static int count(String sSQL)
	{
		try (ResultSet rs = db.createStatement().executeQuery(sSQL))
		{
			rs.next();
			return rs.getInt(1);
		}
		catch (Exception e)
		{
			return -1;
		}
	}

	private static List<String> rows(String sSQL) throws Exception
	{
		List<String> rows = new ArrayList<String>();
		try (ResultSet rs = db.createStatement().executeQuery(sSQL))
		{
			while (rs.next())
			{
				StringBuilder row = new StringBuilder();
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
					row.append(i > 1 ? "|" : "").append(rs.getString(i));
				rows.add(row.toString());
			}
		}
		return rows;
	}

	/** Subjects of the messages in an account's folder, read over IMAP. */
	private static String[] messages(String sUser, String sFolder)
	{
		try
		{
			Store store = Session.getInstance(System.getProperties()).getStore("imap");
			store.connect("127.0.0.1", mail.getImap().getPort(), sUser, "secret");
			try
			{
				Folder folder = store.getFolder(sFolder);
				if (!folder.exists())
					return new String[0];
				folder.open(Folder.READ_ONLY);
				List<String> subjects = new ArrayList<String>();
				for (Message m : folder.getMessages())
					if (!m.isSet(Flags.Flag.DELETED))
						subjects.add(m.getSubject());
				return subjects.toArray(new String[0]);
			}
			finally
			{
				store.close();
			}
		}
		catch (Exception e)
		{
			return new String[] { e.toString() };
		}
	}

	private static List<MimeMessage> receivedBy(String sAddress) throws Exception
	{
		List<MimeMessage> received = new ArrayList<MimeMessage>();
		for (MimeMessage m : mail.getReceivedMessages())
			if (m.getAllRecipients()[0].toString().equals(sAddress))
				received.add(m);
		return received;
	}

	@Test
	public void imapAndPop3MailboxesAreReadCategorizedAndEmptied() throws Exception
	{
		// RunSQL: one row per message, its values as parameters
		List<String> responses = rows("SELECT category, mailbox, sender, subject FROM responses ORDER BY subject");
		assertEquals("OutOfOffice|Replies|anna@example.org|Automatic reply: Out of the office \u00e9t\u00e9", responses.get(0));
		assertEquals("Reply|Replies|bob@customer.example|Re: Your invoice 1001", responses.get(1));
		assertEquals("HardBounce|Bounces|MAILER-DAEMON@mx.example.net|Undelivered Mail Returned to Sender", responses.get(2));
		// handled messages are deleted from the server (IMAP expunge, POP3 delete on close)
		assertEquals(0, messages("replies@example.org", "INBOX").length);
		assertEquals(0, messages("bounces@example.org", "INBOX").length);
	}

	@Test
	public void runSQLResetByTheWatchdogLeavesTheRunningCallItsStatement() throws Exception
	{
		db.createStatement().execute("CREATE TABLE reset_responses AS SELECT * FROM responses WHERE 1 = 0");
		Path file = tmp.newFile("reset.runsql.xml").toPath();
		Files.writeString(file, Files.readString(Path.of(getClass().getResource("/sample-config/responses.runsql.xml").toURI()))
				.replace("INTO responses", "INTO reset_responses"));
		CDispositionRunSQL disposition = new CDispositionRunSQL();
		disposition.ReadFromFile(file.toString());

		CountDownLatch inside = new CountDownLatch(1), reset = new CountDownLatch(1);
		CMessage message = new CMessage(sample("bounce"))
		{
			@Override
			public Object getFieldAsObject(int nField)
			{
				inside.countDown();
				try
				{
					reset.await();
				}
				catch (InterruptedException e)
				{
				}
				return super.getFieldAsObject(nField);
			}
		};
		Throwable[] failure = new Throwable[1];
		Thread running = new Thread(() -> {
			try
			{
				disposition.Dispose(message);
			}
			catch (Throwable t)
			{
				failure[0] = t;
			}
		});
		running.start();
		inside.await(); // the call is setting its parameters
		disposition.Reset(); // as CMailboxThreadWatcher does for a thread it takes for hung
		reset.countDown();
		running.join();
		assertNull(failure[0]);
		disposition.Dispose(message); // a later call connects again
		assertEquals(2, count("SELECT COUNT(*) FROM reset_responses WHERE subject = 'Undelivered Mail Returned to Sender'"));
		disposition.Close();
	}

	@Test
	public void writeToDBAndWriteAttachmentsToDBInsertWhatTheMessageHolds() throws Exception
	{
		List<String> bounces = rows("SELECT MailboxName, OriginalToAddress, StatusCode FROM bounces");
		assertEquals(1, bounces.size());
		assertTrue(bounces.get(0), bounces.get(0).startsWith("Bounces|") && bounces.get(0).endsWith("|5.1.1"));

		List<String> attachments = rows("SELECT AttachmentNumber, MimeType, FileName FROM attachments");
		assertEquals(List.of("1|APPLICATION/PDF|invoice-1001.pdf"), attachments);
		try (ResultSet rs = db.createStatement().executeQuery("SELECT AttachmentData FROM attachments"))
		{
			rs.next();
			assertTrue(new String(rs.getBytes(1), StandardCharsets.ISO_8859_1).startsWith("%PDF-1.4"));
		}
	}

	@Test
	public void forwardMailsTheBounceAndCopyToIMAPFolderFilesIt() throws Exception
	{
		List<MimeMessage> forwarded = receivedBy("postmaster@example.org");
		assertEquals(1, forwarded.size());
		assertEquals("HardBounce- Forwarded message from ResponseMaster", forwarded.get(0).getSubject());
		assertEquals("responsemaster@example.org", forwarded.get(0).getFrom()[0].toString());

		String[] archived = messages("archive@example.org", "INBOX.HardBounce");
		assertEquals(1, archived.length);
		assertEquals("Undelivered Mail Returned to Sender", archived[0]);
	}

	@Test
	public void httpRequestPostsTheReplysFields() throws Exception
	{
		assertEquals(1, posts.size());
		String post = posts.get(0);
		assertTrue(post, post.startsWith("POST id="));
		assertTrue(post, post.contains("&from=bob%40customer.example&Subject=Re%3A+Your+invoice+1001&Category=Reply"));
	}

	@Test
	public void emailMonitorMailsTheErrorAndDBLoggerLogsIt() throws Exception
	{
		List<MimeMessage> errors = receivedBy("admin@example.org");
		assertFalse(errors.isEmpty());
		assertTrue(errors.get(0).getSubject(), errors.get(0).getSubject().startsWith("ResponseMaster error: "));
		assertTrue(errors.get(0).getContent().toString().contains("AuthenticationFailedException"));

		assertTrue(count("SELECT COUNT(*) FROM log WHERE mailbox = 'Broken' AND level = 1 AND message LIKE '%AuthenticationFailedException%'") > 0);
		assertEquals(List.of("Bounces", "Broken", "Replies"), rows("SELECT mailbox FROM mailbox_state ORDER BY mailbox"));
	}

	@Test
	public void htmlConsoleAnswersOnItsPort() throws Exception
	{
		HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + nHtmlPort + "/").openConnection();
		assertEquals(200, connection.getResponseCode());
		String page = new String(connection.getInputStream().readAllBytes(), StandardCharsets.ISO_8859_1);
		assertTrue(page, page.contains("ResponseMaster"));
	}

	@Test
	public void jmxBeansAnswerAttributesAndOperations() throws Exception
	{
		MBeanServer server = MBeanServerFactory.findMBeanServer(null).get(0);
		ObjectName management = new ObjectName("ResponseMaster:name=com.lormevia.ResponseMaster.monitor.ManagementMBean");
		ObjectName monitor = new ObjectName("ResponseMaster:name=com.lormevia.ResponseMaster.monitor.MonitorMBean");
		ObjectName logger = server.queryNames(new ObjectName("ResponseMaster:name=com.lormevia.ResponseMaster.monitor.CLoggerMBean,*"), null).iterator().next();
		ObjectName bounces = new ObjectName("ResponseMaster:name=com.lormevia.ResponseMaster.CMailboxMBean,Mailbox=Bounces");
		ObjectName broken = new ObjectName("ResponseMaster:name=com.lormevia.ResponseMaster.CMailboxThreadMBean,Mailbox=Broken,ThreadNumber=0");

		server.setAttribute(management, new Attribute("Paused", true));
		assertEquals(true, server.getAttribute(management, "Paused"));
		server.setAttribute(management, new Attribute("Paused", false));
		assertFalse(CMain.bPaused);

		assertEquals(3L, server.getAttribute(monitor, "MessagesProcessed_Total"));
		assertEquals(1L, server.getAttribute(monitor, "Category_HardBounce_Total"));
		CMonitorManager.MessageSkipped(); // as after ten errors in a row on one message
		assertEquals(1L, server.getAttribute(monitor, "MessagesSkipped_Total"));
		server.invoke(monitor, "ResetCounters", null, null);
		assertEquals(0L, server.getAttribute(monitor, "MessagesProcessed_Total"));
		assertEquals(0L, server.getAttribute(monitor, "MessagesSkipped_Total"));

		assertEquals("Warnings", server.getAttribute(logger, "LoggingLevel"));
		server.setAttribute(logger, new Attribute("LoggingLevel", "Tracing"));
		assertEquals("Tracing", server.getAttribute(logger, "LoggingLevel"));
		try
		{
			server.setAttribute(logger, new Attribute("LoggingLevel", "Loud"));
			fail("an unknown level is refused");
		}
		catch (InvalidAttributeValueException e)
		{
			assertEquals("Tracing", server.getAttribute(logger, "LoggingLevel"));
		}

		assertEquals("Bounces", server.getAttribute(bounces, "MailboxName"));
		assertEquals(0, server.getAttribute(bounces, "TotalMessages"));
		assertEquals("com.lormevia.ResponseMaster.ResponseMasterException: Error in mailbox init", server.getAttribute(broken, "LastErrorMessage"));
		assertTrue(server.getAttribute(broken, "LastActionTimestamp") instanceof java.util.Date);

		int nThreads = CMain.getRunningThreads();
		server.invoke(bounces, "ShutdownMailbox", null, null);
		waitUntil(() -> CMain.getRunningThreads() == nThreads - 1, 10);
		assertFalse(server.isRegistered(bounces));
		server.invoke(management, "StartMailbox", new Object[] { "Bounces" }, new String[] { "java.lang.String" });
		assertTrue(server.isRegistered(bounces));
		waitUntil(() -> CMain.getRunningThreads() == nThreads, 10);

		server.invoke(management, "Restart", null, null); // stops every mailbox; run() would then read the config again
		waitUntil(() -> CMain.getRunningThreads() == 0, 20);
		assertEquals(0, CMain.getRunningThreads());
		assertFalse(server.isRegistered(bounces));
	}
}

package com.bellano.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import jakarta.mail.internet.MimeMessage;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.icegreen.greenmail.util.ServerSetupTest;

public class MailClientTest {

    private GreenMail server;

    @Before
    public void startServer() {
        server = new GreenMail(ServerSetup.dynamicPort(ServerSetupTest.SMTP_POP3_IMAP));
        server.start();
        server.setUser("bob@localhost", "bob", "secret");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private MailMessage message(String to, MimeBodyPart content) throws MailException {
        return new MailMessage(new MailAddress("alice@localhost"), new MailAddress[] {new MailAddress(to)},
                "Greetings", content);
    }

    @Test
    public void sendsWithAuthLogin() throws Exception {
        SmtpClient client = new SmtpClient("127.0.0.1", server.getSmtp().getPort());
        client.login("bob", "secret");
        assertTrue(client.isAuthenticated());
        client.sendMessage(message("bob@localhost", new TextPart("Hello Bob\n.hidden dot line\n", "US-ASCII")));
        client.disconnect();

        MimeMessage[] received = server.getReceivedMessages();
        assertEquals(1, received.length);
        assertEquals("Greetings", received[0].getSubject());
        assertEquals("Hello Bob\r\n.hidden dot line", GreenMailUtil.getBody(received[0]));
    }

    private SmtpClient plainOnlyClient() {
        return new SmtpClient("127.0.0.1", server.getSmtp().getPort()) {
            @Override
            protected void sendEhlo() throws MailException {
                super.sendEhlo();
                extensions.put("AUTH", "PLAIN");
            }
        };
    }

    @Test
    public void sendsWithAuthPlainWhenOnlyPlainIsOffered() throws Exception {
        SmtpClient client = plainOnlyClient();
        client.login("bob", "secret");
        assertTrue(client.isAuthenticated());
        client.sendMessage(message("bob@localhost", new TextPart("plain", "US-ASCII")));
        client.disconnect();
        assertEquals(1, server.getReceivedMessages().length);
    }

    @Test
    public void wrongPasswordFailsAuthLoginAndPlain() throws Exception {
        for (SmtpClient client : new SmtpClient[] {
                new SmtpClient("127.0.0.1", server.getSmtp().getPort()), plainOnlyClient()}) {
            try {
                client.login("bob", "wrong");
                fail("logged in with a wrong password");
            } catch (AuthenticationFailedException expected) {
            }
        }
    }

    @Test
    public void nonAsciiSubjectGoesOutInACharsetThatHoldsIt() throws Exception {
        MimeMultipart body = new MimeMultipart();
        body.addBodyPart(new TextPart("Hello", "US-ASCII"));
        String[] subjects = {"Gr\u00fc\u00dfe \u20ac", "Gr\u00fc\u00dfe", "\u041f\u0440\u0438\u0432\u0435\u0442"};
        MimeBodyPart[] bodies = {body, new TextPart("ascii body", "US-ASCII"), new TextPart("Gr\u00fc\u00dfe", "ISO-8859-1")};
        SmtpClient client = new SmtpClient("127.0.0.1", server.getSmtp().getPort());
        client.login(null, null);
        for (int i = 0; i < subjects.length; i++) {
            client.sendMessage(new MailMessage(new MailAddress("alice@localhost"),
                    new MailAddress[] {new MailAddress("bob@localhost")}, subjects[i], bodies[i]));
            assertEquals(subjects[i], server.getReceivedMessages()[i].getSubject());
        }
        client.disconnect();
    }

    @Test
    public void charsetNamesAreTakenInAnyCase() throws Exception {
        SmtpClient client = new SmtpClient("127.0.0.1", server.getSmtp().getPort());
        client.login(null, null);
        client.sendMessage(message("bob@localhost", new TextPart("Gr\u00fc\u00dfe", "utf-8")));
        client.disconnect();
        assertEquals("Gr\u00fc\u00dfe", server.getReceivedMessages()[0].getContent());
    }

    @Test
    public void pop3AndImapLogInAndOut() throws Exception {
        Pop3Client pop3 = new Pop3Client("127.0.0.1", server.getPop3().getPort());
        pop3.login("bob", "secret");
        pop3.logout();
        Pop3Client refused = new Pop3Client("127.0.0.1", server.getPop3().getPort());
        try {
            refused.login("bob", "wrong");
            fail("POP3 accepted a wrong password");
        } catch (MailException expected) {
        }
        refused.logout();

        ImapClient imap = new ImapClient("127.0.0.1", server.getImap().getPort());
        imap.connect();
        imap.login("bob", "secret");
        imap.logout();
        imap.connect();
        try {
            imap.login("bob", "wrong");
            fail("IMAP accepted a wrong password");
        } catch (MailException expected) {
        }
        imap.logout();
    }

    /** A one-connection SMTP host on 127.0.0.1 that sends each reply in turn, reading a line after each. */
    private static int host(String... replies) throws IOException {
        ServerSocket listener = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        new Thread(() -> {
            try (ServerSocket l = listener; Socket s = l.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "US-ASCII"));
                for (String reply : replies) {
                    s.getOutputStream().write((reply + "\r\n").getBytes("US-ASCII"));
                    if (in.readLine() == null) {
                        break;
                    }
                }
            } catch (IOException e) {
            }
        }).start();
        return listener.getLocalPort();
    }

    @Test
    public void replyWithoutReplyCodeGivesMailException() throws Exception {
        String[][] hosts = {{"Welcome to the mail host"}, {"220 ready", "Hello there"},
                {"220 ready", "250-mail\r\n250 AUTH LOGIN", "What?"}};
        for (String[] replies : hosts) {
            try {
                new SmtpClient("127.0.0.1", host(replies)).login("bob", "secret");
                fail("logged in past " + replies[replies.length - 1]);
            } catch (MailException expected) {
            }
        }
    }

    @Test
    public void refusedRecipientGivesSendFailed() throws Exception {
        SmtpClient client = new SmtpClient("127.0.0.1", server.getSmtp().getPort());
        client.login(null, null);
        try {
            client.sendMessage(message("bob@localhost>", new TextPart("x", "US-ASCII")));
            fail("recipient accepted");
        } catch (SendFailedException expected) {
        }
    }

    @Test
    public void recipientRefusedForNowIsUnsentAndForGoodIsInvalid() throws Exception {
        SmtpClient client = new SmtpClient("127.0.0.1",
                host("220 ready", "250 mail", "250 ok", "450 busy, try later", "550 no such user", "250 reset"));
        client.login(null, null);
        try {
            client.sendMessage(new MailMessage(new MailAddress("alice@localhost"), new MailAddress[] {
                    new MailAddress("busy@localhost"), new MailAddress("nobody@localhost")}, "Greetings",
                    new TextPart("x", "US-ASCII")));
            fail("recipients accepted");
        } catch (SendFailedException expected) {
            assertEquals("[busy@localhost]", expected.unsent.toString());
            assertEquals("[nobody@localhost]", expected.invalid.toString());
        }
    }
}

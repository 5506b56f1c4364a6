package com.fenrirel.tsapi.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fenrirel.tsapi.api.message.MessageSettings;
import com.fenrirel.tsapi.api.option.CharsetOption;
import com.fenrirel.tsapi.api.option.ElementOption;
import com.fenrirel.tsapi.api.option.Encoding;
import com.fenrirel.tsapi.api.option.OptionValue;
import com.fenrirel.tsapi.api.option.xsd.BooleanValue;
import com.fenrirel.tsapi.api.redirect.ChannelKind;
import com.fenrirel.tsapi.api.redirect.RedirectChannel;
import com.fenrirel.tsapi.api.redirect.RedirectMode;
import com.fenrirel.tsapi.api.redirect.RedirectRegistry;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import org.apache.axis.transport.http.SimpleAxisServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import transformserver.TransformServer;

/** ServiceClient against the transformation server stand-in (stubs/transform-server) on 127.0.0.1. */
public class TransformServiceTest {
    private static SimpleAxisServer server;
    private static String endpoint;

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @BeforeClass
    public static void startServer() throws Exception {
        server = TransformServer.start(0);
        endpoint = "http://127.0.0.1:" + server.getServerSocket().getLocalPort() + "/transform";
        RedirectRegistry.setFactory(FileChannel::new);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private ElementOption doc(String path, String type) {
        return new ElementOption(new CharsetOption(path, Encoding.UTF_8), type);
    }

    @Test
    public void aDocumentIsTransformedIntoTheAskedFormat() throws Exception {
        File in = dir.newFile("a.html");
        Files.writeString(in.toPath(), "<html><head><title>t</title></head><body><p>Fish &amp; chips</p><p>Peas</p></body></html>");
        String out = new File(dir.getRoot(), "a.xml").getPath();
        MessageSettings reply = new ServiceClient(endpoint).send(doc(in.getPath(), "path"), doc(out, "path"),
                "search-ml", null, new OptionValue[] {new OptionValue("embeddings", new BooleanValue(Boolean.TRUE))});

        assertEquals(0, reply.getMessageId());
        assertEquals("converted 2 paragraphs to searchml", reply.getCharsetOption().getName());
        assertEquals(1, reply.getElements().length);
        assertEquals(out, reply.getElements()[0].getOption().getName());
        String xml = Files.readString(new File(out).toPath());
        assertTrue(xml, xml.contains("<doc_content>\n<p>Fish &amp; chips</p>\n<p>Peas</p>\n</doc_content>"));
    }

    @Test
    public void pathsInAnotherCharsetGoOutAndComeBackInIt() throws Exception {
        File in = dir.newFile("caf\u00e9.txt");
        Files.writeString(in.toPath(), "Tea\n\nCake\n");
        String out = new File(dir.getRoot(), "caf\u00e9.html").getPath();
        Encoding latin = Encoding.forName("ISO-8859-1");
        MessageSettings reply = new ServiceClient(endpoint).send(new ElementOption(new CharsetOption(in.getPath(), latin), "path"),
                new ElementOption(new CharsetOption(out, latin), "path"), "html", null, null);
        assertEquals(reply.getCharsetOption().getName(), 0, reply.getMessageId());
        assertEquals(out, reply.getElements()[0].getOption().getName());
        assertTrue(new File(out).exists());
    }

    @Test
    public void redirectedDocumentsAreReadAndWrittenThroughRiot() throws Exception {
        ServiceClient client = new ServiceClient(endpoint);
        File in = dir.newFile("b.txt");
        Files.writeString(in.toPath(), "Hello\n\nworld\n");
        String html = new File(dir.getRoot(), "b.html").getPath();
        MessageSettings reply = client.send(doc(in.getPath(), "redirect"), doc(html, "redirect"), "html", null, null);
        assertEquals(0, reply.getMessageId());
        assertEquals(html, reply.getElements()[0].getOption().getName());
        assertEquals("<html><body>\n<p>Hello</p>\n<p>world</p>\n</body></html>\n", Files.readString(new File(html).toPath()));

        // the same client again, after the first call released its RIOT server
        String text = new File(dir.getRoot(), "c.txt").getPath();
        reply = client.send(doc(html, "path"), doc(text, "redirect"), "text", null, null);
        assertEquals("redirect", reply.getElements()[0].getText());
        assertEquals(text, reply.getElements()[0].getOption().getName());
        assertEquals("Hello\n\nworld\n", Files.readString(new File(text).toPath()));
    }

    @Test
    public void anUnreadableSourceComesBackWithoutADocumentAndAnUnknownFormatAsServiceException() throws Exception {
        String missing = new File(dir.getRoot(), "missing.txt").getPath();
        MessageSettings reply = new ServiceClient(endpoint).send(doc(missing, "path"), doc(missing + ".html", "path"), "html", null, null);
        assertEquals(1, reply.getMessageId());
        assertTrue(reply.getCharsetOption().getName(), reply.getCharsetOption().getName().startsWith("cannot read the source " + missing));
        assertNull(reply.getElements());
        try {
            new ServiceClient(endpoint).send(doc(missing, "path"), doc(missing + ".pdf", "path"), "pdf", null, null);
            fail("an unknown format is a fault");
        } catch (ServiceException e) {
            assertEquals("unknown output format: pdf", e.getDetail());
        }
    }

    @Test
    public void theSeekFlagIsABitOfItsOwn() {
        assertEquals(0, RedirectMode.FLAG_SEEK & (RedirectMode.FLAG_READ | RedirectMode.FLAG_WRITE));
    }

    /** Channels over files, as the program that uses the client registers them. */
    private static class FileChannel implements RedirectChannel {
        private final RandomAccessFile file;
        private final File path;

        FileChannel(ElementOption option, RedirectMode mode) {
            path = new File(option.getOption().getName());
            try {
                file = new RandomAccessFile(path, mode == RedirectMode.MODE_READ ? "r" : "rw");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        public int read(byte[] buf, int max) throws IOException {
            return file.read(buf, 0, max);
        }

        public void write(byte[] buf, int len) throws IOException {
            file.write(buf, 0, len);
        }

        public void setMode(ChannelKind what, long pos) throws IOException {
            file.seek(what == ChannelKind.KIND_PROXY ? file.length() - pos : pos);
        }

        public long position() throws IOException {
            return file.getFilePointer();
        }

        public void close() {
            try {
                file.close();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        public CharsetOption readValue() {
            return new CharsetOption(path.getName(), Encoding.UTF_8);
        }

        public CharsetOption readEndpoint() {
            return null;
        }

        public ElementOption createEndpoint(String type, String text) {
            return null;
        }

        public CharsetOption readTarget() {
            return null;
        }

        public ElementOption createEndpointFromValue(CharsetOption value, RedirectMode mode) {
            return null;
        }
    }
}

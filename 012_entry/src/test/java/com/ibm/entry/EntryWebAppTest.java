package com.ibm.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.catalina.startup.Tomcat;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import webhost.WebHost;

/** The web app of src/main/webapp in Tomcat, started as the README starts it. */
public class EntryWebAppTest {
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();
    private static Tomcat tomcat;
    private static String root;
    private static File base;

    @BeforeClass
    public static void start() throws Exception {
        base = tmp.newFolder("files");
        System.setProperty("fileserver.base", base.getPath());
        System.setProperty("port", "0");
        tomcat = WebHost.start("/entry", "src/main/webapp");
        root = "http://127.0.0.1:" + tomcat.getConnector().getLocalPort() + "/entry/";
    }

    @AfterClass
    public static void stop() throws Exception {
        tomcat.stop();
        tomcat.destroy();
    }

    private static HttpClient client() {
        return HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
    }

    private static HttpResponse<String> get(HttpClient client, String path) throws Exception {
        return client.send(HttpRequest.newBuilder(URI.create(root + path)).build(),
                HttpResponse.BodyHandlers.ofString());
    }

    private static String link(HttpClient client, String file) throws Exception {
        Matcher m = Pattern.compile("href=\"/entry/(docs/[0-9a-f]+)").matcher(get(client, "link.jsp?file=" + file).body());
        assertTrue(m.find());
        return m.group(1);
    }

    @Test
    public void linkedFileIsServedOnlyToItsSession() throws Exception {
        Files.writeString(new File(base, "a.txt").toPath(), "hello");
        Files.writeString(new File(base, "b.txt").toPath(), "world");
        HttpClient client = client();
        String docs = link(client, "a.txt");
        String docsB = link(client, "b.txt");
        HttpResponse<String> res = get(client, docs);
        assertEquals(200, res.statusCode());
        assertEquals("hello", res.body());
        assertEquals("inline; filename=\"a.txt\"", res.headers().firstValue("Content-Disposition").get());
        assertEquals("world", get(client, docsB).body());
        assertEquals(403, get(client(), docs).statusCode());
        assertEquals(403, get(client, "docs/123").statusCode());
        assertEquals(403, get(client, "docs").statusCode());
    }

    @Test
    public void downloadsPastTheLimitAreRefused() throws Exception {
        try (RandomAccessFile big = new RandomAccessFile(new File(base, "big.bin"), "rw")) {
            big.setLength(256L << 20);
        }
        HttpClient client = client();
        String docs = link(client, "big.bin");
        String cookie = "JSESSIONID=" + ((CookieManager) client.cookieHandler().get()).getCookieStore()
                .getCookies().get(0).getValue();
        List<HttpURLConnection> open = new ArrayList<>();
        try {
            for (int i = 0; i < 6; i++) {
                HttpURLConnection c = (HttpURLConnection) new URL(root + docs).openConnection();
                c.setRequestProperty("Cookie", cookie);
                assertEquals(200, c.getResponseCode());
                open.add(c);
            }
            assertEquals(503, get(client, docs).statusCode());
        } finally {
            for (HttpURLConnection c : open) {
                c.disconnect();
            }
        }
    }

    @Test
    public void deleteActsOnlyUnderTheBaseDirectory() throws Exception {
        File inside = new File(base, "gone.txt");
        File outside = tmp.newFile("kept.txt");
        inside.createNewFile();
        HttpClient client = client();
        assertFalse(get(client, "delete.jsp?file=gone.txt").body().contains("not deleted"));
        assertFalse(inside.exists());
        assertTrue(get(client, "delete.jsp?file=../kept.txt").body().contains("not deleted"));
        assertTrue(outside.exists());
        assertEquals("not deleted", get(client, "delete.jsp?file=missing.txt").body().trim());
    }

    @Test
    public void renameMovesTheFileUnlessTheTargetExists() throws Exception {
        new File(base, "old.txt").createNewFile();
        new File(base, "taken.txt").createNewFile();
        HttpClient client = client();
        assertTrue(get(client, "rename.jsp?from=old.txt&to=taken.txt").body().contains("not renamed"));
        assertFalse(get(client, "rename.jsp?from=old.txt&to=new.txt").body().contains("not renamed"));
        assertTrue(new File(base, "new.txt").exists());
        assertFalse(new File(base, "old.txt").exists());
    }

    @Test
    public void sessionBeansKeepTheirValuesAndReset() throws Exception {
        HttpClient client = client();
        get(client, "portal.jsp?NFLHeadlines=true&zipcode=10001&stockSymbol=XYZ&titleBarColor=red");
        String page = get(client, "portal.jsp").body();
        assertTrue(page.contains("NFLHeadlines: true"));
        assertTrue(page.contains("zipcode: 10001"));
        assertTrue(page.contains("stock Symbol: XYZ"));
        page = get(client, "portal.jsp?reset=1").body();
        assertTrue(page.contains("NFLHeadlines: false"));
        assertTrue(page.contains("zipcode: 27709"));
        assertTrue(page.contains("stock Symbol: IBM"));
        assertTrue(page.contains("TitlBarColor: #663333"));
        assertTrue(page.contains("BodyColor: #cccc99"));
    }

    @Test
    public void yourcoBeansShowTheEmployeeAndAQuote() throws Exception {
        HttpClient client = client();
        get(client, "yourco.jsp?empno=7&lastName=Smith");
        String page = get(client, "yourco.jsp?firstName=Ann").body();
        assertTrue(page.contains("empno: 7 \n lastname: Smith \n firstname: Ann"));
        Matcher m = Pattern.compile("stockQuote: (\\d+)\\s+stockChange: (\\d+)").matcher(page);
        assertTrue(m.find());
        int quote = Integer.parseInt(m.group(1));
        assertTrue(quote >= 55 && quote <= 64);
        assertEquals(quote - 55, Integer.parseInt(m.group(2)));
    }
}

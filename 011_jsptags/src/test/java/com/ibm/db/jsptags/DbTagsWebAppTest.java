package com.ibm.db.jsptags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.apache.catalina.startup.Tomcat;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import webhost.WebHost;

/** The database tag pages of src/main/webapp in Tomcat, started as the README starts them. */
public class DbTagsWebAppTest {
    private static Tomcat tomcat;
    private static String root;

    @BeforeClass
    public static void start() throws Exception {
        System.setProperty("port", "0");
        tomcat = WebHost.start("/dbjsp", "src/main/webapp");
        root = "http://127.0.0.1:" + tomcat.getConnector().getLocalPort() + "/dbjsp/";
    }

    @AfterClass
    public static void stop() throws Exception {
        tomcat.stop();
        tomcat.destroy();
    }

    private static HttpResponse<String> get(String path) throws Exception {
        return HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(root + path)).build(),
                HttpResponse.BodyHandlers.ofString());
    }

    @Test
    public void selectShowsColumnsByNameAndIndexWithNullTokensAndEscaping() throws Exception {
        String page = get("employees.jsp").body();
        assertTrue(page.contains("<tr><td>1</td><td>Ann Lee</td><td>SALES</td>"
                + "<td>Top &lt;seller&gt; &amp; co</td><td>Top &lt;seller&gt; &amp; co</td></tr>"));
        assertTrue(page.contains("<tr><td>2</td><td>Bob Roy</td><td>IT</td><td><i>none</i></td><td>-</td></tr>"));
    }

    @Test
    public void namedParameterSelectsTheRows() throws Exception {
        String page = get("dept.jsp?dept=SALES").body();
        assertTrue(page.contains("<p>Ann Lee</p>\n\n<p>Cy Dunn</p>"));
        assertFalse(page.contains("Bob Roy"));
        assertTrue(get("dept.jsp?dept=IT").body().contains("<p>Bob Roy</p>"));
    }

    @Test
    public void batchCommitsAllOrRollsBackAll() throws Exception {
        assertTrue(get("hire.jsp?id=20&name=Dee&id2=21&name2=Eve").body().contains("hired 20 and 21"));
        HttpResponse<String> failed = get("hire.jsp?id=22&name=Fay&id2=1&name2=Gus");
        assertEquals(500, failed.statusCode());
        assertTrue(failed.body().contains("BatchTag: Unique index or primary key violation"));
        String staff = get("dept.jsp?dept=NEW").body();
        assertTrue(staff.contains("<p>Dee</p>\n\n<p>Eve</p>"));
        assertFalse(staff.contains("Fay"));
    }

    @Test
    public void badSqlGivesTheTagsError() throws Exception {
        HttpResponse<String> res = get("bad.jsp");
        assertEquals(500, res.statusCode());
        assertTrue(res.body().contains("SqlTagException: SelectTag - bad: Table &quot;NO_SUCH_TABLE&quot; not found"));
    }
}

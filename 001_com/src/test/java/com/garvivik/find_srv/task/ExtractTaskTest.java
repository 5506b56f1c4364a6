package com.garvivik.find_srv.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garvivik.find_srv.FindTestDatabase;
import com.garvivik.find_srv.index.IndexManager;
import com.garvivik.find_srv.index.SearchHit;
import com.garvivik.find_srv.util.DirUtil;
import com.garvivik.find_srv.util.FindProperties;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.zip.ZipFile;

import org.junit.Test;

/** Text extraction through the transform service, which find.properties starts (here the stand-in of stubs/transform-server). */
public class ExtractTaskTest {

    @Test
    public void updateAndExtractConvertTheFilesThroughTheTransformServiceAndCountTheOneItCannot() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        FindProperties.load().setProperty("find_perso", "false");
        FindProperties.load().setProperty("find_ts_url", "http://127.0.0.1:" + port + "/transform");
        FindProperties.load().setProperty("find_ts_start",
                "java -cp " + System.getProperty("java.class.path") + " transformserver.TransformServer " + port);
        FindProperties.load().setProperty("find_ts_stop", "");
        FindTestDatabase.DATA.getPath();
        IndexManager.getInstance();
        SearchHit resource = IndexManager.getResourceById(20);
        File papers = new File(FindTestDatabase.DATA, "extracted");
        papers.mkdirs();
        resource.setTitle(papers.getPath());
        IndexManager.saveResource(resource);
        Files.writeString(new File(papers, "a.txt").toPath(), "Fish and chips\n\nPeas");
        Files.writeString(new File(papers, "b.html").toPath(), "<html><body><p>Salt &amp; vinegar</p></body></html>");
        Files.writeString(new File(papers, "c.html").toPath(), "<html><body><p>&#xFFFFFFF;</p></body></html>");

        // the update extracts their text through the service and indexes it
        IndexTasksTest.run(IndexTasksTest.UPDATE, 2);
        assertEquals("[a.txt]", IndexTasksTest.search(2, "chips"));
        assertEquals("[b.html]", IndexTasksTest.search(2, "vinegar"));
        assertTrue(FindTestDatabase.query("SELECT task_results FROM monitor_task_tbl")
                .startsWith("The task added 3 file(s), deleted or moved 0 file(s), 1 file(s) failed on extraction"));

        // all wait for their extraction again: the extract task converts them to html into an html archive
        FindTestDatabase.update("UPDATE file_tbl SET to_extract = 1");
        IndexTasksTest.run(4, 2);
        assertEquals("0|0|0", FindTestDatabase.query("SELECT to_extract FROM file_tbl ORDER BY file_name"));
        String archive = FindTestDatabase.query("SELECT html_archive_id FROM file_tbl WHERE file_name = 'a.txt'");
        try (ZipFile zip = new ZipFile(DirUtil.getAppDataPath() + "ARCHIVE/FNDH/" + archive + ".fnz")) {
            String ids = FindTestDatabase.query("SELECT file_id FROM file_tbl ORDER BY file_name");
            assertTrue(new String(zip.getInputStream(zip.getEntry(ids.split("\\|")[0] + ".html")).readAllBytes()).contains("<p>Fish and chips</p>"));
            assertTrue(new String(zip.getInputStream(zip.getEntry(ids.split("\\|")[1] + ".html")).readAllBytes()).contains("<p>Salt &amp; vinegar</p>"));
        }
        assertTrue(FindTestDatabase.query("SELECT task_results FROM monitor_task_tbl WHERE process_name = 'Extract HTML'")
                .startsWith("The task attempted to extract 3 file(s), 2 file(s) were successfull and 1 file(s) failed."));
        // the file the service cannot convert is zipped once by each task
        for (String name : new File(DirUtil.getAppDataPath(), "FIND_LOG").list())
            try (ZipFile zip = new ZipFile(new File(DirUtil.getAppDataPath() + "FIND_LOG", name))) {
                assertEquals("c.html", zip.entries().nextElement().getName());
                assertEquals(1, zip.size());
            }
        assertEquals(2, new File(DirUtil.getAppDataPath(), "FIND_LOG").list().length);

        // the template.htm of the data folder gives the html its page
        Files.writeString(new File(DirUtil.getAppDataPath(), "template.htm").toPath(),
                "<html><head><title>Found</title></head><body class=\"found\"></body></html>");
        FindTestDatabase.update("UPDATE file_tbl SET to_extract = 1 WHERE file_name = 'a.txt'");
        IndexTasksTest.run(4, 2);
        archive = FindTestDatabase.query("SELECT html_archive_id FROM file_tbl WHERE file_name = 'a.txt'");
        try (ZipFile zip = new ZipFile(DirUtil.getAppDataPath() + "ARCHIVE/FNDH/" + archive + ".fnz")) {
            assertEquals("<html><head><title>Found</title></head><body class=\"found\">\n<p>Fish and chips</p>\n<p>Peas</p>\n</body></html>",
                    new String(zip.getInputStream(zip.entries().nextElement()).readAllBytes()));
        }
    }
}

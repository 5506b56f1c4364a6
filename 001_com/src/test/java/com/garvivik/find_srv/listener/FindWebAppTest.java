package com.garvivik.find_srv.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garvivik.find_srv.FindTestDatabase;
import com.garvivik.find_srv.task.TaskManager;
import com.garvivik.find_srv.util.FindDataSource;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;

import javax.servlet.ServletContext;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;
import org.junit.Test;

import webhost.WebHost;

public class FindWebAppTest {

    @Test
    public void theWebAppStartsItsTaskThreadAndListsTheTasks() throws Exception {
        // two tasks that are not due yet
        FindTestDatabase.update("INSERT INTO task_tbl (task_name, process_id, recurse, d, start_time, start_date) VALUES "
                + "('nightly update', 1, 2, 0, '02:00:00', '2099-01-01'), ('weekly optimize', 8, 3, 2, '03:00:00', '2099-01-01')");
        System.setProperty("port", "0");
        // the working folder is target/run, as the build prepares it
        Tomcat tomcat = WebHost.start("/find", "../../src/main/webapp");
        try {
            ServletContext context = ((Context) tomcat.getHost().findChild("/find")).getServletContext();
            assertEquals(Boolean.TRUE, context.getAttribute("started"));
            assertTrue(((TaskManager) context.getAttribute("TaskManager")).isAlive());
            URL tasks = new URL("http://127.0.0.1:" + tomcat.getConnector().getLocalPort() + "/find/tasks");
            try (InputStream in = tasks.openStream()) {
                String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                assertTrue(page, page.matches("(?s).*\\d+\\s+nightly update\\s+\\d+\\s+weekly optimize\\s+</body>.*"));
            }
        } finally {
            tomcat.stop();
            tomcat.destroy();
            FindTestDatabase.update("DELETE FROM task_tbl");
        }
    }

    @Test
    public void aSchemaScriptRunsEachStatementUpToItsEnd() throws Exception {
        File script = new File(FindTestDatabase.DATA, "update1.sql");
        Files.write(script.toPath(), ("CREATE TABLE CATEGORY_tbl (id int)\nGO\nINSERT INTO CATEGORY_tbl VALUES (1)\nGO\n"
                + "INSERT INTO CATEGORY_tbl VALUES (2)\n").getBytes(StandardCharsets.UTF_16));
        try (Connection c = FindDataSource.getInstance().getConnection()) {
            assertTrue(FindDataSource.runScript(script, c));
        }
        assertEquals("1|2", FindTestDatabase.query("SELECT id FROM CATEGORY_tbl ORDER BY id"));
    }
}

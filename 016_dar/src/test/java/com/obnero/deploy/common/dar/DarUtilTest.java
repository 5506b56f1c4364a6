package com.obnero.deploy.common.dar;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.TreeSet;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import deployserver.DeployServer;

public class DarUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final PrintStream realOut = System.out;

    @After
    public void restoreOut() {
        System.setOut(realOut);
    }

    /** Runs "dar args..." and gives what it printed. */
    private byte[] dar(String... args) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            DarUtil.main(args);
        } finally {
            System.setOut(realOut);
        }
        return out.toByteArray();
    }

    private static String text(ZipFile zip, String name) throws Exception {
        return new String(zip.getInputStream(zip.getEntry(name)).readAllBytes(), "UTF-8");
    }

    private static TreeSet<String> names(ZipFile zip) {
        TreeSet<String> names = new TreeSet<>();
        for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
            names.add(e.nextElement().getName());
        }
        return names;
    }

    private File tree() throws Exception {
        File root = tmp.newFolder("tree");
        new File(root, "lib").mkdir();
        Files.writeString(new File(root, "lib/a.jar").toPath(), "jar");
        Files.writeString(new File(root, "readme.txt").toPath(), "hello");
        return root;
    }

    @Test
    public void createBuildsPlatformPrefixedDarWithVersionXml() throws Exception {
        File root = tree();
        File dar = new File(tmp.getRoot(), "out/demo.dar");
        dar("create", "-b", "demo", "-v", "2.1", "-d", dar.getPath(), "-C", root.getPath(), ".",
                "-P", "unix.sparc.solaris", "-c", "ext/x.jar", "readme.txt");
        try (ZipFile zip = new ZipFile(dar)) {
            assertEquals(new TreeSet<>(java.util.List.of("lib/", "lib/a.jar", "readme.txt",
                    "unix/sparc/solaris/readme.txt", "META-INF/version.xml", "META-INF/bundlename.txt")), names(zip));
            assertEquals("demo", text(zip, "META-INF/bundlename.txt"));
            String xml = text(zip, "META-INF/version.xml");
            assertTrue(xml, xml.contains("<Version ID=\"1\" Name=\"2.1\">"));
            assertTrue(xml, xml.contains("<JRE Version=\"1.2.0*\">"));
            assertTrue(xml, xml.contains("<File Name=\"lib/a.jar\" Size=\"3\"/>"));
            assertFalse("-c turns off adding jars to the class path", xml.contains("/lib/a.jar"));
            assertTrue(xml, xml.matches("(?s).*<Platform Name=\"solaris\">\\s*<JRE>\\s*<ClassPath File=\"ext/x.jar\"/>"
                    + "\\s*</JRE>\\s*<File Name=\"readme.txt\" Size=\"5\"/>.*"));
        }

        byte[] stdout = dar("create", "-b", "demo", "-d", "-", "-C", root.getPath(), "readme.txt");
        File copy = new File(tmp.getRoot(), "stdout.dar");
        Files.write(copy.toPath(), stdout);
        try (ZipFile zip = new ZipFile(copy)) {
            assertEquals("hello", text(zip, "readme.txt"));
        }
    }

    @Test
    public void createStopsAtAFileThatCannotBeAdded() throws Exception {
        File root = tree();
        File dar = new File(tmp.getRoot(), "gone.dar");
        String out = new String(dar("create", "-b", "gone", "-d", dar.getPath(), "-C", root.getPath(), "readme.txt", "gone.txt"));
        assertTrue(out, out.startsWith("Unable to add " + new File(root, "gone.txt").getPath()));
        try (ZipFile zip = new ZipFile(dar)) {
            fail("a DAR without gone.txt: " + names(zip));
        } catch (java.util.zip.ZipException expected) {
        }

        byte[] stdout = dar("create", "-b", "gone", "-d", "-", "-C", root.getPath(), "readme.txt", "gone.txt");
        assertFalse(new String(stdout, "ISO-8859-1"), new String(stdout, "ISO-8859-1").contains("META-INF/version.xml"));
    }

    @Test
    public void createWithTemplateKeepsItsJreAndAddsJars() throws Exception {
        File root = tree();
        File template = new File(tmp.getRoot(), "t.xml");
        Files.writeString(template.toPath(), "<Version><Platform Name=\"all\"><JRE Version=\"1.4*\"/></Platform></Version>");
        File dar = new File(tmp.getRoot(), "t.dar");
        dar("create", "-b", "t", "-x", template.getPath(), "-d", dar.getPath(), "-C", root.getPath(), ".");
        try (ZipFile zip = new ZipFile(dar)) {
            String xml = text(zip, "META-INF/version.xml");
            assertTrue(xml, xml.matches("(?s).*<JRE Version=\"1.4\\*\">\\s*<ClassPath File=\"/lib/a.jar\"/>.*"));
        }
        Files.writeString(template.toPath(), "<Version>");
        String out = new String(dar("create", "-b", "t", "-x", template.getPath(), "-d", dar.getPath(), "readme.txt"));
        assertTrue(out, out.startsWith("Cannot parse the XML " + template.getPath()));
    }

    @Test
    public void directoryThatCannotBeListedAddsNothing() {
        Vector found = new Vector();
        new BuildDar(new String[0]).recurseFileStructure(new File(tmp.getRoot(), "gone"), found, tmp.getRoot().getPath());
        assertTrue(found.isEmpty());
    }

    @Test
    public void createWithoutBundleStopsWithItsMessage() throws Exception {
        File dar = new File(tmp.getRoot(), "none.dar");
        try {
            dar("create", "-d", dar.getPath(), "-C", tree().getPath(), ".");
            fail();
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage().contains("You must specify a bundle name using the -b option"));
        }
        assertFalse(dar.exists());
    }

    @Test
    public void commandErrorsPrintMessageAndHelp() {
        assertTrue(new String(dar("create", "-b", "x", "-q")).startsWith("Error in the command options: unknown option -q"));
        assertTrue(new String(dar("create", "-b")).startsWith("Error in the command options: option -b needs a value"));
        assertTrue(new String(dar("cf", "x")).startsWith("Tar style commands"));
        String out = new String(dar("export", "-b", "shop"));
        assertTrue(out, out.startsWith("A server is needed (-u).\nUsage: dar export"));
    }

    @Test
    public void convertDropsWarMetaInf() throws Exception {
        File war = new File(tmp.getRoot(), "shop.war");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(war))) {
            for (String name : new String[] {"META-INF/MANIFEST.MF", "WEB-INF/web.xml", "index.html"}) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(name.getBytes());
            }
        }
        dar("convert", "-w", war.getPath());
        try (ZipFile zip = new ZipFile(new File(tmp.getRoot(), "shop.dar"))) {
            assertEquals(new TreeSet<>(java.util.List.of("WEB-INF/web.xml", "index.html",
                    "META-INF/version.xml", "META-INF/bundlename.txt")), names(zip));
            assertEquals("shop", text(zip, "META-INF/bundlename.txt"));
            assertEquals("index.html", text(zip, "index.html"));
        }
    }

    @Test
    public void importThenExportGivesSameBytes() throws Exception {
        HttpServer server = DeployServer.start(0, tmp.newFolder("server"));
        try {
            String url = "127.0.0.1:" + server.getAddress().getPort();
            File dar = new File(tmp.getRoot(), "app.dar");
            dar("create", "-b", "app", "-v", "3.0", "-d", dar.getPath(), "-C", tree().getPath(), ".");
            assertEquals("", new String(dar("import", "-u", url, "-d", dar.getPath(), "-p", "pw")));

            File back = new File(tmp.getRoot(), "back/app.dar");
            dar("export", "-u", url, "-b", "app", "-p", "pw", "-d", back.getPath());
            byte[] original = Files.readAllBytes(dar.toPath());
            assertArrayEquals(original, Files.readAllBytes(back.toPath()));
            assertArrayEquals(original, dar("export", "-u", "http://" + url, "-b", "app", "-v", "3.0", "-p", "pw", "-d", "-"));

            assertEquals("The bundle or version does not exist on the server.\n",
                    new String(dar("export", "-u", url, "-b", "app", "-v", "9", "-p", "pw", "-d", "-")));
        } finally {
            server.stop(0);
        }
    }
}

package com.borland.integration.tools.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UtilTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void runnerCapturesOutputAndExitCode() {
        assertArrayEquals(new String[] {"/bin/sh", "-c", "echo out; echo err >&2; exit 3"},
                Runner.parseCommand("/bin/sh  -c \"echo out; echo err >&2; exit 3\""));
        Runner r = new Runner();
        r.run("/bin/sh -c \"echo out; echo err >&2; exit 3\"");
        assertEquals(Arrays.asList("out"), r.getStdout());
        assertEquals(Arrays.asList("err"), r.getStderr());
        assertEquals(3, r.getExitCode());

        r.setDirectory(tmp.getRoot());
        r.run("/bin/pwd");
        assertEquals(Arrays.asList(tmp.getRoot().getAbsolutePath()), r.getStdout());
    }

    @Test(timeout = 20000)
    public void runnerClosesInputKeepsEnvironmentAndQuotes() {
        Runner r = new Runner();
        r.setInput("one\ntwo\n");
        r.run("/bin/cat");
        assertEquals(Arrays.asList("one", "two"), r.getStdout());
        r.setInput(null);
        r.run("/bin/echo \"Bob's CD\"");
        assertEquals(Arrays.asList("Bob's CD"), r.getStdout());

        final StringBuffer seen = new StringBuffer();
        r = new Runner(new RunnerListener() {
            public void stdoutData(byte[] buf, int len) { seen.append(new String(buf, 0, len)); }
            public void stderrData(byte[] buf, int len) {}
            public void processEnded() { seen.append("ended"); }
        });
        r.setDirectory(tmp.getRoot());
        r.run("/bin/sh -c \"echo $PATH\"");
        assertEquals(System.getenv("PATH") + "\nended", seen.toString());
        seen.setLength(0);
        r.run(new File(tmp.getRoot(), "missing").getPath());
        assertEquals("ended", seen.toString());
        assertEquals(-1, r.getExitCode());
    }

    @Test
    public void shellRunnerRunsCommandLines() throws Exception {
        String home = System.getProperty("user.home");
        System.setProperty("user.home", tmp.getRoot().getPath()); // where the command's script goes
        try {
            ShellRunner r = new ShellRunner();
            r.run("echo hi; exit 4");
            assertEquals(Arrays.asList("hi"), r.getStdout());
            assertEquals(4, r.getExitCode());
            r.run("echo \"quoted  words\"");
            assertEquals(Arrays.asList("quoted  words"), r.getStdout());
        } finally {
            System.setProperty("user.home", home);
        }

        ExecProcess p = new ExecProcess();
        p.setCommand("/bin/echo one two");
        assertEquals(0, p.launch());
        Thread.sleep(300); // the output is read on its own thread
        assertEquals("one two", p.getProcOutput().toString().trim());
        p.setCommand(new String[] {"/bin/sh", "-c", "echo 1; echo 2; echo 3"});
        p.launch();
        assertEquals("1\n2\n3\n", p.getProcOutput().toString());
    }

    @Test
    public void iniFileReadsChangesAndWritesSections() throws Exception {
        IniFile ini = new IniFile();
        assertTrue(ini.read(new ByteArrayInputStream(
                "; top\n[CONFIG]\nSKU=ENT\nLANG=fr\n\n[Text]\n# note\nmsg=caf\\u00e9\\nbar\n".getBytes())));
        assertEquals("ENT", ini.getSection("CONFIG").getValuesHash().get("SKU"));
        assertEquals("caf\u00e9\nbar", ini.getSection("Text").getValue("msg"));
        ini.getSection("CONFIG").set("DIR", "C:\\users\\bob");
        assertEquals("C:\\users\\bob", ini.getSection("CONFIG").getValue("DIR"));
        assertEquals(1, ini.getSectionByMap("Text").size());
        assertNull(ini.getSectionContents("None"));

        ini.getSection("CONFIG").set("SKU", "PRO");
        ini.getSection("New").set("k", "v");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ini.write(out);
        IniFile again = new IniFile();
        again.read(new ByteArrayInputStream(out.toByteArray()));
        assertEquals("PRO", again.getSection("CONFIG").getValue("SKU"));
        assertEquals("fr", again.getSection("CONFIG").getValue("LANG"));
        assertEquals("v", again.getSection("New").getValue("k"));
        assertFalse(new IniFile().read(new File(tmp.getRoot(), "missing.inf").getPath()));
    }

    @Test
    public void iniFileLooksUpTopLevelKeysBesideItsSections() throws Exception {
        IniFile ini = new IniFile();
        ini.read(new ByteArrayInputStream("VERSION=2\nNAME=Sample\n[CONFIG]\nSKU=ENT\n".getBytes()));
        assertEquals("2", ini.getValue("VERSION"));
        assertNull(ini.getValue("SKU"));
        assertEquals("NAME", ini.getAttribute("Sample"));
        assertEquals("Sample", ini.getValues()[1]);
        assertEquals(2, ini.getValuesHash().size());
        ini.set("VERSION", "3");
        ini.set("EXTRA", "yes");
        assertEquals("3", ini.getValue("VERSION"));
        assertEquals("yes", ini.getValue("EXTRA"));
        assertEquals("ENT", ini.getSection("CONFIG").getValue("SKU"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ini.write(out);
        IniFile again = new IniFile();
        again.read(new ByteArrayInputStream(out.toByteArray()));
        assertEquals("yes", again.getValue("EXTRA"));
        assertNull(again.getSection("CONFIG").getValue("EXTRA"));
    }

    @Test
    public void fixedFileStripsBangAndHeaderComments() throws Exception {
        File f = tmp.newFile("app.properties");
        String text = "# $Header: app.properties 1.2 $\n#! internal note\na=1 #! remove\n# keep\nb=2\n";
        Files.writeString(f.toPath(), text);
        assertFalse(new FixedFile(f).fix(true, false, false, false, false, false));
        assertEquals(text, Files.readString(f.toPath()));

        assertTrue(new FixedFile(f).fix(false, true, false, false, false, false));
        assertEquals("a=1 \n# keep\nb=2\n", Files.readString(f.toPath()).replace("\r", ""));
        assertEquals(text, Files.readString(new File(tmp.getRoot(), "appbackup.").toPath()));
        assertFalse(new FixedFile(f).fix(false, true, false, false, false, false)); // backup exists

        File h = tmp.newFile("hdr.properties");
        Files.writeString(h.toPath(), "# app.properties $Header: 1.2 $\nb=2\n");
        assertTrue(new FixedFile(h).fix(false, false, false, false, false, true));
        assertEquals("b=2\n", Files.readString(h.toPath()).replace("\r", ""));
    }

    @Test
    public void logFileAppendsLines() throws Exception {
        File f = new File(tmp.getRoot(), "install.log");
        File part = tmp.newFile("part.txt");
        Files.writeString(part.toPath(), "part");
        LogFile log = new LogFile(f.getPath(), "w");
        log.println("one\ntwo");
        log.catFile(part.getPath());
        log.close();
        log = new LogFile(f.getPath(), "a");
        log.print("three");
        log.close();
        assertEquals("one\r\ntwo\r\npartthree", Files.readString(f.toPath()));
        new LogFile(f.getPath(), "w").close();
        assertEquals(0, f.length());
    }

    @Test
    public void propertiesFileReadsFileOrResource() throws Exception {
        File f = tmp.newFile("a.properties");
        Files.writeString(f.toPath(), "key=from file\n");
        assertEquals("from file", new PropertiesFile(UtilTest.class, f.getPath()).getPropValue("key"));
        PropertiesFile missing = new PropertiesFile(UtilTest.class, "none.properties");
        assertFalse(missing.getPropFileLoaded());
        assertNull(missing.getPropValue("key"));
    }
}

package com.miredex.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExportTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Export export(String exe) {
        Properties p = new Properties();
        p.setProperty("exepath", exe);
        p.setProperty("template", "default");
        return new Export(p);
    }

    @Test
    public void convertsHtmlToSearchmlThroughTheExporter() throws Exception {
        File in = tmp.newFile("page é.html");
        Files.write(in.toPath(), "<html><body><h1>Title</h1><p>Fish &amp; chips</p></body></html>".getBytes(StandardCharsets.UTF_8));
        File out = new File(tmp.getRoot(), "out.xml");
        ExportResult r = export(System.getProperty("exporter.path"))
                .export(in.getPath(), out.getPath(), FormatTypes.searchmlType);
        assertEquals(0, r.getCode());
        assertEquals("The document was exported.", r.getMessage());
        String xml = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
        assertTrue(xml, xml.contains("<doc_content>\n<p>Title</p>\n<p>Fish &amp; chips</p>"));
    }

    @Test
    public void missingExporterGives1793() throws Exception {
        ExportResult r = export(new File(tmp.getRoot(), "none").getPath()).export("a.txt", "b.txt", FormatTypes.textType);
        assertEquals(ExportResult.code1793, r);
        assertEquals("The exporter program could not be started.", r.getMessage());
    }

    @Test
    public void anExporterThatWritesMuchOutputStillEnds() throws Exception {
        File talkative = tmp.newFile("talkative");
        Files.write(talkative.toPath(), "#!/bin/sh\nhead -c 300000 /dev/zero\nhead -c 300000 /dev/zero >&2\n".getBytes(StandardCharsets.US_ASCII));
        assertTrue(talkative.setExecutable(true));
        assertEquals(0, export(talkative.getPath()).exportWithTimeout("a.txt", "b.txt", FormatTypes.textType, 5000).getCode());
        CommandRunner runner = new CommandRunner(new String[] {talkative.getPath()});
        runner.start();
        runner.join(10000);
        assertFalse(runner.isAlive());
        assertEquals(0, runner.getStatus().getCode());
    }

    @Test
    public void exporterRunningTooLongGives1794() throws Exception {
        File slow = tmp.newFile("slow");
        Files.write(slow.toPath(), "#!/bin/sh\nexec sleep 30\n".getBytes(StandardCharsets.US_ASCII));
        assertTrue(slow.setExecutable(true));
        long start = System.currentTimeMillis();
        ExportResult r = export(slow.getPath()).exportWithTimeout("a.txt", "b.txt", FormatTypes.textType, 200);
        assertEquals(1794, r.getCode());
        assertFalse(System.currentTimeMillis() - start > 10000);
    }
}

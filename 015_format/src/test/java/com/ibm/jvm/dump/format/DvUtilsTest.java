package com.ibm.jvm.dump.format;

import static org.junit.Assert.*;

import com.ibm.jvm.dump.format.plugins.SamplePlugin;
import com.ibm.jvm.dump.plugins.CommandPlugin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DvUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void hexByteAndTextHelpers() {
        assertEquals(31, DvUtils.hexToLong("0x1F"));
        assertEquals(-1L, DvUtils.hexToLong("ffffffffffffffff"));
        for (String bad : new String[] {"0x12345678901234567", "12g"}) {
            try {
                DvUtils.hexToLong(bad);
                fail(bad);
            } catch (NumberFormatException expected) {
            }
        }
        assertEquals("007FFF", DvUtils.bytesToHexString(new byte[] {0, 0x7f, (byte) 0xff}));
        assertArrayEquals(new byte[] {4, 3, 2, 1}, DvUtils.convertToBigEndian(new byte[] {1, 2, 3, 4}));
        assertEquals(0x0102, DvUtils.bytesToShort(new byte[] {1, 2}, 0, 1));
        assertEquals(0x0201, DvUtils.bytesToShort(new byte[] {1, 2}, 0, 0));
        assertTrue(DvUtils.is64BitSystem(3) && DvUtils.isBigEndian(3) && !DvUtils.is64BitSystem(9));
        assertEquals("ab", DvUtils.getStringFromBytes("ab\0c".getBytes()));
        assertEquals("  7|0000001f|0000000123456789", DvUtils.rJustify("7", 3) + "|" + DvUtils.rJustifyZ("1f", 0)
                + "|" + DvUtils.rJustifyZ("123456789", 0));
        assertEquals("a   b\n    c", DvUtils.unTab("a\tb\n\tc", 4));
        assertEquals(Arrays.asList("a", "b", "c"), DvUtils.splitIntoPieces("a, b,c", ", "));
        assertEquals("1F|AB|core.dmp", DvUtils.remove0x(" 0x1f ") + "|" + DvUtils.removeAtSign("@ab") + "|"
                + DvUtils.stripToFileName("C:\\dumps/x/core.dmp"));
        Vector response = new Vector(Arrays.asList("a", new Vector(Arrays.asList("b", new Vector(Arrays.asList("c"))))));
        assertEquals("a\nb\nc\n", DvUtils.convertResponse(response, true));
        assertTrue(response.isEmpty());
    }

    @Test
    public void wildcardFilter() {
        assertTrue(DvUtils.filtrate("anything", new Vector(Arrays.asList("*"))));
        assertTrue(DvUtils.filtrate("JavaLang", new Vector(Arrays.asList("java*"))));
        assertFalse(DvUtils.filtrate("xjava", new Vector(Arrays.asList("java*"))));
        assertTrue(DvUtils.filtrate("java/lang", new Vector(Arrays.asList("*LANG"))));
        assertTrue(DvUtils.filtrate("xavax", new Vector(Arrays.asList("*ava*"))));
        assertTrue(DvUtils.filtrate("EXACT", new Vector(Arrays.asList("exact"))));
        Vector excludeJava = new Vector(Arrays.asList("!java*", "*"));
        assertFalse(DvUtils.filtrate("javax", excludeJava));
        assertTrue(DvUtils.filtrate("other", excludeJava));
        assertFalse(DvUtils.filtrate("x", new Vector(Arrays.asList("!", "*"))));
    }

    @Test
    public void findNextInFile() throws Exception {
        byte[] data = new byte[13000];
        for (int at : new int[] {100, 4094, 8000}) {
            System.arraycopy("XMEE".getBytes(), 0, data, at, 4);
        }
        for (int at : new int[] {6000, 9000, 12600}) {
            System.arraycopy("ABCDE".getBytes(), 0, data, at, 5);
        }
        System.arraycopy("XMEEAB".getBytes(), 0, data, 8000, 6);
        File file = tmp.newFile("dump.bin");
        Files.write(file.toPath(), data);
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            byte[] what = "XMEE".getBytes();
            assertEquals(100, DvUtils.findNextInFile(raf, what, 0, data.length, 0));
            assertEquals(4094, DvUtils.findNextInFile(raf, what, 101, data.length, 0));
            assertEquals(8000, DvUtils.findNextInFile(raf, what, 104, data.length, 4));
            assertEquals(8000, DvUtils.findNextInFile(raf, what, 101, data.length, 4));
            assertEquals(6000, DvUtils.findNextInFile(raf, "ABCDE".getBytes(), 17, data.length, 4));
            assertEquals(8000, DvUtils.findNextInFile(raf, "XMEEAB".getBytes(), 0, data.length, 8));
            // each new window stays on the skip's grid: 6000 is on 3's and 5's, 12600 is the first on 7's
            assertEquals(6000, DvUtils.findNextInFile(raf, "ABCDE".getBytes(), 0, data.length, 3));
            assertEquals(6000, DvUtils.findNextInFile(raf, "ABCDE".getBytes(), 0, data.length, 5));
            assertEquals(12600, DvUtils.findNextInFile(raf, "ABCDE".getBytes(), 0, data.length, 7));
            assertEquals(-1, DvUtils.findNextInFile(raf, what, 8001, data.length, 0));
            assertEquals(-1, DvUtils.findNextInFile(raf, what, 4095, 7000, 0));
        }
        // the last, short window ends in ABC; the window before left DE in the buffer after it
        File tail = tmp.newFile("tail.bin");
        Files.writeString(tail.toPath(), "DE".repeat(2998) + "DABC");
        try (RandomAccessFile raf = new RandomAccessFile(tail, "r")) {
            assertEquals(-1, DvUtils.findNextInFile(raf, "ABCDE".getBytes(), 0, 6000, 0));
        }
    }

    @Test
    public void findsDvPropertiesAndLoadsNamedPlugins() throws Exception {
        File dir = tmp.newFolder("cp");
        Files.writeString(new File(dir, "Dv.properties").toPath(), "CommandPlugins="
                + SamplePlugin.class.getName() + ",no.such.Plugin\nCTypeFile1=svc, svc.types\nCTypeFile2=sdff, sdff.types\n");
        String classPath = System.getProperty("java.class.path");
        File cwdFile = new File("DvCwdTest.properties");
        try {
            System.setProperty("java.class.path", dir.getPath());
            Vector messages = new Vector();
            Vector plugins = DvUtils.findCommandPlugins(false, messages);
            assertEquals(1, plugins.size());
            assertTrue(plugins.get(0) instanceof SamplePlugin);
            assertTrue(messages.toString(), messages.get(0).toString().contains("ERROR: no.such.Plugin.class - class not found"));
            // no supplemental properties: the same plugins and messages
            Vector suppMessages = new Vector();
            assertEquals(1, DvUtils.findCommandPlugins(true, suppMessages).size());
            assertEquals(messages, suppMessages);
            assertEquals("sdff.types", DvUtils.getCtypeFile(null, "core.20240101.SDFF"));

            // only a resource beside the classes holds this one
            assertEquals("resource", DvUtils.findPropertiesFile("DvResourceTest.properties").getProperty("from"));
            assertNull(DvUtils.findPropertiesFile("DvMissing.properties"));
            Files.writeString(cwdFile.toPath(), "from=cwd\n");
            assertEquals("cwd", DvUtils.findPropertiesFile("DvCwdTest.properties").getProperty("from"));
        } finally {
            System.setProperty("java.class.path", classPath);
            cwdFile.delete();
        }
    }

    /** Compiles a CommandPlugin named pkg.name into dir. */
    private void compilePlugin(File dir, String name) throws Exception {
        File src = new File(tmp.newFolder(), name + ".java");
        Files.writeString(src.toPath(), "package demo.plugins; public class " + name
                + " implements com.ibm.jvm.dump.plugins.CommandPlugin { public String[] getSuffixes() { return null; } }");
        String stub = new File(CommandPlugin.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", stub, "-d", dir.getPath(), src.getPath()));
    }

    @Test
    public void discoversPluginsInDirectoryAndJar() throws Exception {
        File dir = tmp.newFolder("plugdir");
        compilePlugin(dir, "DirPlugin");
        Files.write(new File(dir, "demo/plugins/Other.class").toPath(), new byte[] {1});
        File jarClasses = tmp.newFolder("jarclasses");
        compilePlugin(jarClasses, "JarPlugin");
        File jar = new File(tmp.getRoot(), "plugins.jar");
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
            out.putNextEntry(new ZipEntry("demo/plugins/JarPlugin.class"));
            out.write(Files.readAllBytes(new File(jarClasses, "demo/plugins/JarPlugin.class").toPath()));
        }
        URL[] urls = {DvUtils.class.getProtectionDomain().getCodeSource().getLocation(),
                CommandPlugin.class.getProtectionDomain().getCodeSource().getLocation(),
                dir.toURI().toURL(), jar.toURI().toURL()};
        String classPath = System.getProperty("java.class.path");
        try (URLClassLoader loader = new URLClassLoader(urls, ClassLoader.getPlatformClassLoader())) {
            Class<?> utils = loader.loadClass(DvUtils.class.getName());
            Method find = utils.getMethod("findPlugins", String.class, String.class, boolean.class);
            String type = CommandPlugin.class.getName();
            assertEquals(Arrays.asList("demo.plugins.DirPlugin"), find.invoke(null, dir.getPath(), type, true));
            assertEquals(Arrays.asList("demo.plugins.JarPlugin"), find.invoke(null, jar.getPath(), type, true));
            System.setProperty("java.class.path", dir + File.pathSeparator + jar);
            assertEquals(Arrays.asList("demo.plugins.DirPlugin", "demo.plugins.JarPlugin"),
                    utils.getMethod("findCommandPlugins").invoke(null));
        } finally {
            System.setProperty("java.class.path", classPath);
        }
    }

    @Test
    public void findInMemoryOverAddressSpace() {
        byte[] memory = new byte[40000];
        for (int at : new int[] {8, 100, 16382, 39996}) {
            System.arraycopy("XMEE".getBytes(), 0, memory, at, 4);
        }
        DvAddressSpace space = new DvAddressSpace("1F", 0, new DvMemRanges[] {
                new DvMemRanges(0x9002, "......XMEE".getBytes()), new DvMemRanges(0x10000, memory),
                new DvMemRanges(0x80000, "..XM".getBytes())}, null);
        DvDump dump = new DvDump(0, new DvAddressSpace[] {space}, "sdff");
        DvUtils.initSetCommand();
        DvUtils.setValue("ASID", "1F");
        assertEquals("[10008, 10064, 13ffe, 19c3c]", found(dump, space, 0x10000, 1, 100));
        assertEquals("[10008, 10064, 19c3c]", found(dump, space, 0x10005, 4, 100));
        assertEquals("[10064, 13ffe]", found(dump, space, 0x10009, 2, 2));
        assertEquals("[10008]", found(dump, space, 0x10000, 1, 1));
        assertEquals("[9008]", found(dump, space, 0x9000, 4, 1));
    }

    @Test
    public void keepsHintsOfEachJvm() {
        DvAddressSpace space = new DvAddressSpace("1F", 0, new DvMemRanges[0], null);
        DvConsole.theDump = new DvDump(0, new DvAddressSpace[] {space}, "sdff");
        DvUtils.initSetCommand();
        DvUtils.setValue("ASID", "1F");
        DvUtils.setupJVMHints(new CTypeObject("Jvm", 0x1000, space), 1, space);
        DvUtils.setupJVMHints(new CTypeObject("Jvm", 0x2000, space), 2, space);
        DvUtils.setupJVMHints(new CTypeObject("Jvm", 0x3000, space), 1, space);
        assertEquals("3000 2000", DvUtils.getJVMHint(1, "JVM") + " " + DvUtils.getJVMHint(2, "JVM"));
    }

    private static String found(DvDump dump, DvAddressSpace space, long start, int alignment, int count) {
        Vector hits = DvUtils.findInMemory(dump, "XMEE".getBytes(), space.createAddress(start),
                space.createAddress(0x90000), alignment, count, false);
        StringBuilder sb = new StringBuilder();
        for (Object hit : hits) {
            sb.append(sb.length() == 0 ? "" : ", ").append(Long.toHexString(((DvAddress) hit).getAddressAsLong()));
        }
        return "[" + sb + "]";
    }
}

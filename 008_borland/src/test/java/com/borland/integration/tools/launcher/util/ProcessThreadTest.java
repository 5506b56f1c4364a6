package com.borland.integration.tools.launcher.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.borland.integration.tools.launcher.launcher;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProcessThreadTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void replacesTokensAndRunsTheCommand() throws Exception {
        assertEquals("/cd/a /cd/b $X", ProcessThread.replaceTokens("$CDROOT/a $CDROOT/b $X", "$CDROOT", "/cd"));
        launcher.cdroot = tmp.getRoot().getPath();
        launcher.cleanupdir = "/tmp/clean";
        new ProcessThread("/bin/sh -c \"echo $CLEANUPDIR > $CDROOT/out.txt\"").run();
        assertEquals("/tmp/clean\n", Files.readString(new File(tmp.getRoot(), "out.txt").toPath()));
    }

    @Test
    public void sleepCommandRunsNothing() {
        new ProcessThread("/bin/touch " + tmp.getRoot() + "/never $SLEEP 0").run();
        assertEquals(0, tmp.getRoot().list().length);
    }

    @Test
    public void delTreeRemovesTheTree() throws Exception {
        File dir = tmp.newFolder("a", "b");
        new File(dir, "f.txt").createNewFile();
        DeleteDir.delTree(new File(tmp.getRoot(), "a"));
        assertFalse(new File(tmp.getRoot(), "a").exists());

        // delTreeOnExit: a JVM that registers a tree leaves none of it when it exits
        new File(tmp.newFolder("c", "d"), "f.txt").createNewFile();
        File main = tmp.newFile("OnExit.java");
        Files.writeString(main.toPath(), "public class OnExit { public static void main(String[] a) { "
                + DeleteDir.class.getName() + ".delTreeOnExit(new java.io.File(a[0])); } }");
        String classes = new File(DeleteDir.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        Process java = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", classes,
                main.getPath(), new File(tmp.getRoot(), "c").getPath()).inheritIO().start();
        assertEquals(0, java.waitFor());
        assertFalse(new File(tmp.getRoot(), "c").exists());
    }
}

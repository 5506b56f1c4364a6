package com.borland.prelaunch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The prelaunch step on a CD whose bin/java records how it was started (needs a display). */
public class MainTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private int prelaunch(File tmpDir, File home, String... args) throws Exception {
        ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-Djava.io.tmpdir=" + tmpDir, "-Dborland.executable.path=" + home + "/setup",
                "-cp", System.getProperty("java.class.path"), Main.class.getName());
        pb.command().addAll(java.util.Arrays.asList(args));
        return pb.inheritIO().start().waitFor();
    }

    @Test
    public void copiesTheInstallFilesAndStartsInstallJar() throws Exception {
        File home = tmp.newFolder("cd");
        File disk = new File(home, "disk1");
        new File(disk, "bin").mkdirs();
        Files.writeString(new File(disk, "bin/java").toPath(), "#!/bin/sh\necho \"$@\" > \"$(dirname \"$0\")/../started\"\n");
        Files.writeString(new File(disk, "install.jar").toPath(), "jar");
        File tmpDir = tmp.newFolder("tmp");
        File vm = new File(tmpDir, "jbuilder.install.vm");

        assertEquals(0, prelaunch(tmpDir, home, "disk1"));
        File started = new File(vm, "started");
        for (int i = 0; i < 50 && started.length() == 0; i++) Thread.sleep(100);
        assertEquals("-jar " + vm + "/install.jar cdroot=" + home + " cleanupdir=" + vm + "\n",
                Files.readString(started.toPath()));
        assertTrue(new File(vm, "bin/java").canExecute());
        assertEquals("jar", Files.readString(new File(vm, "install.jar").toPath()));

        assertEquals(0, prelaunch(tmpDir, home));
        assertFalse(vm.exists());
    }
}

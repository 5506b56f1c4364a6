import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs setenv's main as the README starts it, in a home folder with a descriptor. The run stops
 * where the tool's own strings stop it: PlatformInfo's static init loads a class whose name is an
 * emptied literal, so the tool ends before run() prints or writes anything.
 */
public class SetenvTest {

  @Rule
  public TemporaryFolder home = new TemporaryFolder();

  @Test
  public void stopsInPlatformInfoBeforeWritingAnything() throws Exception {
    Files.write(home.newFile("devenv.xml").toPath(), "<devenv/>".getBytes(StandardCharsets.UTF_8));
    File err = new File(home.getRoot().getParentFile(), home.getRoot().getName() + ".err");
    Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
        "-cp", System.getProperty("java.class.path"), "setenv")
        .directory(home.getRoot()).redirectError(err).start();
    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    assertEquals(1, p.waitFor());
    String trace = new String(Files.readAllBytes(err.toPath()), StandardCharsets.UTF_8);
    err.delete();

    assertTrue(trace, trace.startsWith("Exception in thread \"main\" java.lang.NoClassDefFoundError"));
    assertTrue(trace, trace.contains("at com.ralrito.devenv.PlatformInfo.loadClass("));
    assertTrue(trace, trace.contains("at com.ralrito.devenv.DevEnvBuilder.<init>("));
    assertEquals("", out);
    assertEquals(1, home.getRoot().list().length);
  }
}

package togen;

import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.tools.ToolProvider;
import org.junit.Test;

public class ClassMakerTest {

  /** Runs ClassMaker in its own JVM with dir as the working directory; returns its output. */
  private static String run(File dir, String... args) throws Exception {
    String[] cmd = new String[args.length + 4];
    cmd[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
    cmd[1] = "-cp";
    cmd[2] = System.getProperty("java.class.path");
    cmd[3] = "togen.ClassMaker";
    System.arraycopy(args, 0, cmd, 4, args.length);
    Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
    String out = new String(p.getInputStream().readAllBytes());
    assertEquals(0, p.waitFor());
    return out;
  }

  @Test
  public void generatesBeansThatCompileAndWork() throws Exception {
    File dir = Files.createTempDirectory("togen").toFile();
    String xml = new File("src/test/resources/shop.xml").getAbsolutePath();
    String out = run(dir, "--xml", xml);
    assertTrue(out, out.contains("Class: shop" + File.separator + "model" + File.separator + "Customer.java is created."));
    Path customer = dir.toPath().resolve("shop/model/Customer.java");
    Path order = dir.toPath().resolve("shop/model/Order.java");
    String src = Files.readString(customer);
    assertTrue(src.contains(" * @author Shop team\n * @version 1.0\n */"));
    assertTrue(src.contains("  /**Set method for balance*/\n  public void setBalance(double balance){"));

    File classes = new File(dir, "classes");
    assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-nowarn", "-d", classes.getPath(),
        customer.toString(), order.toString()));
    try (URLClassLoader cl = new URLClassLoader(new URL[] {classes.toURI().toURL()})) {
      Class<?> c = cl.loadClass("shop.model.Customer");
      Object a = c.getConstructor().newInstance();
      Object b = c.getConstructor().newInstance();
      Method setName = c.getMethod("setName", String.class);
      setName.invoke(a, "Ann");
      setName.invoke(b, "Bob");
      c.getMethod("setId", int.class).invoke(a, 7);
      assertEquals(Integer.valueOf(7), c.getMethod("getId").invoke(a));
      // compareBy field wins over the id field
      assertTrue(((Comparable) a).compareTo(b) < 0);
      assertNotNull(c.getMethod("getOrders").invoke(a));
      assertTrue(a.toString().startsWith("(id=7, name=Ann,"));
    }
  }

  @Test
  public void generatesClassesWithoutPackageNameOrFields() throws Exception {
    File dir = Files.createTempDirectory("togen").toFile();
    Path xml = dir.toPath().resolve("edge.xml");
    Files.writeString(xml, "<?xml version=\"1.0\"?>\n<!-- edge cases -->\n<root>"
        + "<package><object objectName=\"Tag\"><javaDocInfo jdTitle=\"Tag\"/>"
        + "<objectField fieldName=\"label\" fieldType=\"String\" compareBy=\"true\"/></object></package>"
        + "<package packageName=\"edge\"><object objectName=\"Empty\"><javaDocInfo jdTitle=\"Empty\"/></object></package>"
        + "</root>");
    String out = run(dir, "--xml", xml.toString());
    assertTrue(out, out.contains("Class: Tag.java is created."));
    assertTrue(out, out.contains("Class: edge" + File.separator + "Empty.java is created."));
    assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-nowarn", "-d", new File(dir, "classes").getPath(),
        new File(dir, "Tag.java").getPath(), new File(dir, "edge/Empty.java").getPath()));
  }

  @Test
  public void generatesClassWithoutJavaDocInfo() throws Exception {
    File dir = Files.createTempDirectory("togen").toFile();
    Path xml = dir.toPath().resolve("nodoc.xml");
    Files.writeString(xml, "<?xml version=\"1.0\"?>\n<root><package packageName=\"plain\">"
        + "<object objectName=\"Note\"><objectField fieldName=\"text\" fieldType=\"String\" fieldComment=\"note text\"/></object>"
        + "<object objectName=\"Tag\"><javaDocInfo jdTitle=\"Tag\"/></object>"
        + "</package></root>");
    String out = run(dir, "--xml", xml.toString());
    assertTrue(out, out.contains("Class: plain" + File.separator + "Note.java is created."));
    assertTrue(out, out.contains("Class: plain" + File.separator + "Tag.java is created."));
    Path note = dir.toPath().resolve("plain/Note.java");
    assertTrue(Files.readString(note).startsWith("package plain;\n\npublic class Note implements java.io.Serializable{"));
    assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-nowarn", "-d", new File(dir, "classes").getPath(),
        note.toString(), dir.toPath().resolve("plain/Tag.java").toString()));
  }

  @Test
  public void missingFileAndHelp() throws Exception {
    File dir = Files.createTempDirectory("togen").toFile();
    assertTrue(run(dir, "--xml", "nosuch.xml").startsWith("File not found."));
    assertTrue(run(dir, "-help").startsWith("--xml xml.file"));
    assertTrue(run(dir, "--xml").startsWith("--xml xml.file"));
    assertTrue(run(dir, "").startsWith("--xml xml.file"));
    assertEquals(0, dir.list().length);
  }
}

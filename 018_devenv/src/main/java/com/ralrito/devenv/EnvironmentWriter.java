/*
 * Builds a development-environment script and a properties file from a configuration file. Both
 * the home directory and the configuration file name come from system properties and are checked
 * before use. run parses the configuration into specs and offers each spec to four visitors:
 * items, section, settings and entryMap. It then writes the script in a fixed order of header,
 * settings, items and section, and afterwards stores the properties file. The platform queries in
 * PlatformInfo decide the script path, its prefixes and its comment lines. mode is captured at
 * construction and decides whether writeItems expands values.
 */
package com.ralrito.devenv;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * This is the class implementing the Development Environment Tool.
 */
public class EnvironmentWriter {

  /**
   * The status code set by the requirements check. Defaults to 1.
   */
  public static int status = 1;

  /**
   * The registration notice level. This copy is unregistered, so the notice is on.
   */
  public static int verbose = 1;

  /**
   * Default constructor. Identifies OS type.
   *
   * @throws Exception if OS type cannot be identified.
   */
  public EnvironmentWriter() throws Exception {
    // writeItems reads mode later and compares it to 3 to decide whether values go through
    // PlatformInfo.readOutput.
    mode = PlatformInfo.getState();
  }

  /**
   * Runs the tool.
   *
   * <br/>
   * If errors occur, exception message is dumped to standard output. This may be caused
   * when configuration cannot be read or processed.
   *
   * @return 0 on success, otherwise 1.
   */
  public int run() {
    ListReader reader = new ListReader();
    try {
      printMessage(BannerText.buildTitle());
      printMessage(decode(""));
      printMessage(decode(""));
      // getConfigFile resolves the property relative to the canonical home directory and requires
      // a regular file there; otherwise it throws IllegalArgumentException, which the catch below
      // turns into a return value of 1.
      reader.parse2(new FileReader(getConfigFile()));
      printMessage(decode(""));
      List lines = reader.getResults();
      ItemRegistry registry = new ItemRegistry();
      //register home directory and all entries from configuration file
      registry.register(getHomeDir());
      registry.registerAll(lines);
      ItemList items = new ItemList();
      ElementList section = new ElementList();
      ConfigMap settings = new ConfigMap();
      PropertyMap entryMap = new PropertyMap();
      //home directory is stored in the properties mapping
      entryMap.getValues().put(decode(""), this.getHomeDir());
      //process entries from configuration file through various visitors
      for (int i = 0, sz = lines.size(); i < sz; i++) {
        ResourceSpec spec = (ResourceSpec) lines.get(i);
        spec.accept(items);
        spec.accept(section);
        spec.accept(settings);
        spec.accept(entryMap);
      }
      //the requirements check runs only when enabled
      if (2 == Integer.parseInt("")) {
        Checker checker = new Checker();
        // status changes only when the check runs; otherwise it keeps its default of 1.
        status = checker.check();
      }
      printMessage(decode(""));
      StringBuffer stringBuffer = buildOutputPath();
      // FileWriter replaces any existing file at this path; the write calls below fix the file's
      // layout.
      BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(stringBuffer.toString()));
      writeHeader(bufferedWriter);
      writeEntries(settings, bufferedWriter);
      writeItems(items, bufferedWriter);
      writeSection(section, bufferedWriter);
      printMessage(decode(""));
      writeProperties(entryMap);
      bufferedWriter.close();
      if (2 == Integer.parseInt("")) {
        reader.runStartupCheck();
      }
      printMessage(decode(""));
      return 0;
    } catch (Exception ex) {
      printException(ex);
      System.out.println();
      printError(decode(""));
      return 1;
    }
  }

  /**
   * Full-state platforms get one header text and all others get another; both are followed by an
   * empty line.
   */
  private void writeHeader(BufferedWriter output) throws IOException {
    if (isPrimary()) {
      output.write(decode(""));
      output.newLine();
      output.newLine();
      return;
    }
    output.write(decode(""));
    output.newLine();
    output.newLine();
  }

  /**
   * The limited state is tested before the full state, so it wins if both report true; if neither
   * does, the exception stops run before any file is opened.
   */
  private StringBuffer buildOutputPath() throws IOException {
    StringBuffer buff = new StringBuffer(this.getHomeDir() + "" + decode(""));
    if (isSecondary()) {
      buff.append(decode(""));
      return buff;
    }
    if (isPrimary()) {
      buff.append(decode(""));
      return buff;
    }
    throw new IllegalStateException(decode(""));
  }

  /**
   * Every key and value is cast to String, so a non-String entry fails with ClassCastException
   * before the file is touched.
   */
  private void writeProperties(PropertyMap map) throws IOException {
    Properties props = new Properties();
    Collection s;
    if ((s = map.getValues().entrySet()).size() > 0) {
      for (Iterator i = s.iterator(); i.hasNext();) {
        Map.Entry me = (Map.Entry) i.next();
        props.setProperty((String) me.getKey(), (String) me.getValue());
      }
    }
    File f = new File(this.getHomeDir() + File.separator + decode(""));
    //an existing file must be writable; a missing one is created
    if (f.exists()) {
      boolean allow = f.canWrite();
      if (!allow) {
        throw new IllegalStateException(decode("") + f.getAbsolutePath());
      }
    }
    FileOutputStream fos = new FileOutputStream(f.getAbsolutePath());
    props.store(fos, decode("") + BannerText.buildTitle());
    fos.close();
  }

  /**
   * Writes one key=value line per setting, with an extra prefix on limited platforms; writeComment
   * adds a line only on full-state platforms, and an empty map writes nothing.
   */
  private void writeEntries(ConfigMap settings, BufferedWriter output) throws IOException {
    Collection e;
    if ((e = settings.getEntries().entrySet()).size() <= 0) {
      return;
    }

    for (Iterator i = e.iterator(); i.hasNext();) {
      Map.Entry me = (Map.Entry) i.next();
      if (isSecondary()) {
        output.write(decode(""));
      }
      output.write((String) me.getKey());
      output.write('=');
      output.write((String) me.getValue());
      output.newLine();
      writeComment((String) me.getKey(), output);
    }
  }

  /**
   * Condenses FileSetSpec items in a single entry.
   *
   * @param items collected items.
   * @param output writer to write the entry to.
   */
  private void writeItems(ItemList items, BufferedWriter output) throws IOException {
    // value is still null in the else branch, so an empty item list returns without writing
    // anything.
    String value = null;
    List l;
    if ((l = items.getItems()).size() > 0) {
      value = PathUtils.joinPaths(l).toString();
    } else if (value == null) {
      return;
    }
    // The second lookup is used only when the first returns null.
    String jdkPath = PlatformInfo.lookup(decode(""));
    if (jdkPath == null) {
      jdkPath = PlatformInfo.lookup(decode(""));
    }
    String value_expanded = null;
    String java_home_expanded = null;
    if (mode == 3) {
      value_expanded = PlatformInfo.readOutput(value);
      java_home_expanded = PlatformInfo.readOutput(jdkPath);
    } else {
      value_expanded = value;
      java_home_expanded = jdkPath;
    }
    // appendPart returns the JDK path alone if it already starts with the joined items; otherwise
    // it appends it. For example, base "/a:/b:" and part "/opt/jdk" give "/a:/b:/opt/jdk".
    writeKeyValue(output, decode(""), PathUtils.appendPart(value_expanded, java_home_expanded));
    output.newLine();
  }

  private void writeSection(ElementList list, BufferedWriter output) throws IOException {
    if (list.getItems().size() <= 0) {
      return;
    }
    // joinPathsWith joins the element names with path separators and applies the same starts-with
    // rule to the looked-up suffix.
    writeKeyValue(output, decode(""), PathUtils.joinPathsWith(list.getItems(), PlatformInfo.lookup(decode(""))));
    output.newLine();
    writeComment(decode(""), output);
  }

  /**
   * On limited platforms a prefix is written first; term is placed on both sides of the value.
   */
  private void writeKeyValue(BufferedWriter output, String key, String value) throws IOException {
    String term;
    if (isPrimary()) {
      term = "";
    } else if (isSecondary()) {
      output.write(decode(""));
      term = "";
    } else {
      term = "";
    }
    output.write(key + "" + term + value + term);
  }

  private void writeComment(String comment, BufferedWriter output) throws IOException {
    if (isPrimary()) {
      output.write(decode(""));
      output.write(comment);
      output.newLine();
    }
  }

  private boolean isPrimary() {
    return PlatformInfo.isFullState();
  }

  private boolean isSecondary() {
    return PlatformInfo.isLimited();
  }

  /**
   * Each call re-reads and re-validates the property, so run checks the home directory several
   * times; the result is canonical, with symbolic links and relative parts resolved.
   */
  private String getHomeDir() throws IOException {
    String s = System.getProperty(decode(""));
    if (s == null) {
      StringBuffer buff = new StringBuffer();
      buff.append(decode(""));
      buff.append(decode(""));
      buff.append(decode(""));
      buff.append(decode(""));
      buff.append(decode(""));
      buff.append(decode(""));
      buff.append(decode(""));
      throw new IllegalArgumentException(buff.toString());
    }
    File f = new File(s);
    if (!f.exists()) {
      throw new IllegalArgumentException(decode("") + s + decode(""));
    }
    if (!f.isDirectory()) {
      throw new IllegalArgumentException(decode("") + s + decode(""));
    }
    return f.getCanonicalPath();
  }

  private String getConfigFile() throws IOException {
    String s = System.getProperty(decode(""));
    if (s == null) {
      StringBuffer buff = new StringBuffer();
      buff.append(decode(""));
      buff.append(decode(""));
      buff.append(decode(""));
      buff.append(decode(""));
      buff.append(decode(""));
      buff.append(decode(""));
      buff.append(decode(""));
      buff.append(decode(""));
      buff.append(decode(""));
      buff.append(decode(""));
      buff.append(decode(""));
      buff.append(decode(""));
      throw new IllegalArgumentException(buff.toString());
    }
    String t = getHomeDir() + File.separator + s;
    File f = new File(t);
    if (!f.exists()) {
      throw new IllegalArgumentException(decode("") + t + decode(""));
    }
    if (!f.isFile()) {
      throw new IllegalArgumentException(decode("") + t + decode(""));
    }
    return f.getCanonicalPath();
  }

  /**
   * A null message is skipped without output.
   */
  private void printMessage(String msg) {
    if (msg != null) {
      System.out.println(decode("") + msg);
    }
  }

  private void printError(String msg) {
    if (msg != null) {
      System.out.println(decode("") + msg);
    }
  }

  /**
   * Writes the given text line to standard output with a prefix.
   *
   * @param msg line to print.
   */
  public static void printLine(String msg) {
    if (msg != null) {
      System.out.println(decode("") + msg);
    }
  }

  /**
   * PathUtils.exceptionMessage returns only the text after its marker when the exception's string
   * form contains one.
   */
  private void printException(Exception ex) {
    printError(PathUtils.exceptionMessage(ex));
  }

  /**
   * Restores an obfuscated string constant by XOR with a repeating five-value key.
   */
  private static String decode(String s) {
    // Position i uses the key for i % 5, so index 7 uses the third key, 45. XOR is its own
    // inverse, so applying this twice returns the input.
    char[] chars = s.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 121;
          break;
        case 1:
          key = 44;
          break;
        case 2:
          key = 45;
          break;
        case 3:
          key = 124;
          break;
        default:
          key = 31;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars);
  }
  /**
   * The variable that holds the OS type that this instance was created for.
   */
  private int mode = 0;
}

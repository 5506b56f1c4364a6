/*
 * Builds a developer environment from a list file. run() resolves a home directory and a list file
 * from system properties, parses the file with ListReader, and lets each parsed ResourceSpec fill
 * four collectors: include items, template elements, config entries and properties. It then writes
 * an output file at a platform-specific path under the home directory, in the order header,
 * variables, items, template. It also stores the collected properties in a separate file in that
 * directory. Platform tests go through PlatformInfo, and most methods branch on the shared
 * ResourceSpec.flag, taking their normal path when it is zero.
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

public class DevEnvBuilder {

    /**
     * Captures the platform state once; writeItems compares it with 3 to decide whether paths pass
     * through PlatformInfo.readOutput.
     */
    public DevEnvBuilder() throws Exception {
        mode = PlatformInfo.getState();
    }

    /**
     * Returns 0 on success when the flag is zero and 2 when the flag is nonzero; any exception
     * thrown along the way is logged and gives 1.
     */
    public int run() {
        int state = ResourceSpec.flag;
        ListReader lReader = new ListReader();

        ItemList includeList;
        ElementList template;
        ConfigMap config;
        PropertyMap props;

        try {
            logMessage(BannerText.buildTitle());
            logMessage(decodeString(""));

            logMessage(decodeString(""));

            // The list file path comes from resolveFile, which also needs the home-directory
            // property, so a missing or invalid property throws here and run returns 1.
            lReader.parse2(new FileReader(resolveFile()));
            logMessage(decodeString(""));

            List elements = lReader.getResults();

            // The home directory is registered before the parsed elements.
            ItemRegistry itemRegistry = new ItemRegistry();
            itemRegistry.register(resolveHomeDir());
            itemRegistry.registerAll(elements);

            includeList = new ItemList();
            template = new ElementList();
            config = new ConfigMap();
            props = new PropertyMap();

            // Seeds the properties collector with the canonical home directory, so it reaches the
            // properties file even if no element adds entries.
            props.getValues().put(decodeString(""), resolveHomeDir());

            // a nonzero state takes the first element without a bounds check
            boolean skipCheck = state != 0;
            // Each element is offered to all four collectors in the order the reader returned
            // them; an element that is not a ResourceSpec fails the cast and ends the run with
            // result 1.
            for (int i = 0; skipCheck || i < elements.size(); i++) {
                skipCheck = false;
                ResourceSpec st = (ResourceSpec) elements.get(i);
                st.accept(includeList);
                st.accept(template);
                st.accept(config);
                st.accept(props);
            }

            int debug = Integer.parseInt("");
            if (2 == debug) {
                // Only this branch changes the static status field, replacing its initial 1 with
                // the Checker result.
                status = new Checker().check();
            }

            logMessage(decodeString(""));
            StringBuffer target = this.buildOutputPath();

            // FileWriter creates or truncates the target file; the four writers below append to
            // the same stream, so their order is the order of sections in the file.
            BufferedWriter out = new BufferedWriter(new FileWriter(target.toString()));
            this.writeHeader(out);
            this.writeVariables(config, out);
            this.writeItems(includeList, out);
            this.writeTemplate(template, out);

            logMessage(decodeString(""));
            // The properties file is stored before the output writer is closed, and both must
            // succeed for run to reach its result code.
            this.writeEnvironment(props);
            out.close();

            int result = 2;
            // Only a zero flag gives the success code; the optional startup check runs before the
            // closing message.
            if (state == 0) {
                if (2 == Integer.parseInt("")) {
                    lReader.runStartupCheck();
                }
                logMessage(decodeString(""));
                result = 0;
            }
            return result;
        } catch (Exception x) {
            this.logException(x);
            System.out.println();
            this.logError(decodeString(""));
            return 1;
        }
    }

    /**
     * On a primary platform with the flag at zero, only the first header line is written;
     * otherwise the second header line is written. A blank line follows each header line.
     */
    private final void writeHeader(BufferedWriter out) throws IOException {
        if (this.isPrimary()) {
            out.write(decodeString(""));
            out.newLine();
            out.newLine();
            if (ResourceSpec.flag == 0) {
                return;
            }
        }
        out.write(decodeString(""));
        out.newLine();
        out.newLine();
    }

    /**
     * Forms the path from the home directory, a fixed part and a suffix chosen by platform. With
     * the flag at zero the secondary test comes first, so when both tests hold the secondary
     * suffix wins; when neither holds an IllegalStateException is thrown.
     */
    private final StringBuffer buildOutputPath() throws IOException {
        int state = ResourceSpec.flag;
        StringBuffer buf = new StringBuffer(new StringBuffer().append(resolveHomeDir()).append("")
                .append(decodeString("")).toString());

        boolean matched = this.isSecondary();
        if (state == 0) {
            if (matched) {
                buf.append(decodeString(""));
                return buf;
            }
            matched = this.isPrimary();
        }
        if (matched) {
            buf.append(decodeString(""));
            if (state == 0) {
                return buf;
            }
        }
        throw new IllegalStateException(decodeString(""));
    }

    /**
     * Copies every collected property into a java.util.Properties and stores it in a file in the
     * home directory, with the banner title in the header comment. Keys and values must be Strings
     * or the casts throw ClassCastException. An existing file that cannot be written raises
     * IllegalStateException naming its path; a missing file is created by FileOutputStream.
     */
    private final void writeEnvironment(PropertyMap pMap) throws IOException {
        int state = ResourceSpec.flag;
        Properties propFile = new Properties();

        Collection keys = pMap.getValues().entrySet();
        if (state != 0 || keys.size() > 0) {
            Iterator iter = keys.iterator();
            boolean skipCheck = state != 0;
            while (skipCheck || iter.hasNext()) {
                skipCheck = false;
                Map.Entry e = (Map.Entry) iter.next();
                propFile.setProperty((String) e.getKey(), (String) e.getValue());
            }
        }
        File propertiesFile = new File(resolveHomeDir() + File.separator + decodeString(""));
        boolean usable = propertiesFile.exists();
        if (state != 0 || usable) {
            if (state == 0) {
                usable = propertiesFile.canWrite();
            }
            if (!usable) {
                throw new IllegalStateException(decodeString("") + propertiesFile.getAbsolutePath());
            }
        }
        FileOutputStream out = new FileOutputStream(propertiesFile.getAbsolutePath());
        propFile.store(out, decodeString("") + BannerText.buildTitle());
        out.close();
    }

    /**
     * Writes one line per config entry as key=value, with a prefix on secondary platforms; an
     * empty map writes nothing, not even a blank line.
     */
    private final void writeVariables(ConfigMap ccMap, BufferedWriter out) throws IOException {
        int state = ResourceSpec.flag;
        Collection keys = ccMap.getEntries().entrySet();
        if (state == 0 && keys.size() <= 0) {
            return;
        }

        Iterator iter = keys.iterator();
        boolean skipCheck = state != 0;
        while (skipCheck || iter.hasNext()) {
            skipCheck = false;
            Map.Entry entry = (Map.Entry) iter.next();
            if (state == 0) {
                if (this.isSecondary()) {
                    out.write(decodeString(""));
                }
                out.write((String) entry.getKey());
                out.write('=');
                out.write((String) entry.getValue());
            }
            out.newLine();
        }
    }

    /**
     * Writes one line that joins the include paths with a path looked up from PlatformInfo.
     * Example with separator ':': items /a and /b join to /a:/b:; a looked-up /a:/b:/c already
     * starts with that and is written as is, while /x gives /a:/b:/x.
     */
    private final void writeItems(ItemList list, BufferedWriter out) throws IOException {
        List includeList;
        int state = ResourceSpec.flag;
        String value = null;

        includeList = list.getItems();
        if (state == 0) {
            if (includeList.size() > 0) {
                includeList = list.getItems();
                value = Strings.joinPaths(includeList).toString();
            }
        } else {
            value = Strings.joinPaths(includeList).toString();
        }

        String jdkPath = value;
        if (state == 0) {
            // No items means no line and no blank line.
            if (value == null) {
                return;
            }
            // The second lookup key is tried only when the first gives null; if both are null,
            // appendIfMissing writes the joined items alone.
            jdkPath = PlatformInfo.lookup(decodeString(""));
            if (jdkPath == null) {
                jdkPath = PlatformInfo.lookup(decodeString(""));
            }
        }

        // Mode 3, captured in the constructor, runs both values through PlatformInfo.readOutput
        // before they are combined.
        if (mode == 3) {
            value = PlatformInfo.readOutput(value);
            jdkPath = PlatformInfo.readOutput(jdkPath);
        }
        this.writeLine(out, decodeString(""), Strings.appendIfMissing(value, jdkPath));

        out.newLine();
    }

    /**
     * Writes the template line only when there are template elements. The element paths are
     * joined, and the looked-up value is appended unless it already starts with them.
     */
    private final void writeTemplate(ElementList list, BufferedWriter out) throws IOException {
        if (list.getItems().size() > 0) {
            this.writeLine(out, decodeString(""),
                    Strings.joinWith(list.getItems(), PlatformInfo.lookup(decodeString(""))));
            out.newLine();
        }
    }

    /**
     * Writes the key, a separator and the value wrapped in quoteChar without a line break, so
     * callers add the newline. On a primary platform with the flag at zero, quoteChar is
     * reassigned; otherwise a prefix is written first on secondary platforms.
     */
    private final void writeLine(BufferedWriter out, String key, String value) throws IOException {
        int state = ResourceSpec.flag;

        String quoteChar = "";
        boolean inRange = this.isPrimary();

        if (state == 0 && inRange) {
            quoteChar = "";
        } else {
            if (state == 0) {
                inRange = this.isSecondary();
            }
            if (inRange) {
                out.write(decodeString(""));
            }
        }

        out.write(new StringBuffer().append(key).append("").append(quoteChar).append(value)
                .append(quoteChar).toString());
    }

    private final boolean isPrimary() {
        return PlatformInfo.isFullState();
    }

    private final boolean isSecondary() {
        return PlatformInfo.isLimited();
    }

    /**
     * Reads the home directory from a system property and returns its canonical path. A missing
     * property, a path that does not exist and a path that is not a directory each throw
     * IllegalArgumentException with its own message. Each call reads the property again.
     */
    private final String resolveHomeDir() throws IOException {
        int state = ResourceSpec.flag;

        String prop = System.getProperty(decodeString(""));
        if (prop == null) {
            StringBuffer buf = new StringBuffer();
            buf.append(decodeString(""));
            buf.append(decodeString(""));
            buf.append(decodeString(""));
            buf.append(decodeString(""));
            buf.append(decodeString(""));
            buf.append(decodeString(""));
            buf.append(decodeString(""));
            throw new IllegalArgumentException(buf.toString());
        }

        File dir = new File(prop);
        boolean valid = dir.exists();
        if (state == 0) {
            if (!valid) {
                throw new IllegalArgumentException(decodeString("") + prop + decodeString(""));
            }
            valid = dir.isDirectory();
        }
        if (!valid) {
            throw new IllegalArgumentException(decodeString("") + prop + decodeString(""));
        }
        return dir.getCanonicalPath();
    }

    /**
     * Resolves the list file named by a system property. With the flag at zero the name is taken
     * relative to the home directory, so resolveHomeDir must succeed too. The result must exist
     * and be a regular file or IllegalArgumentException is thrown; the canonical path is returned.
     */
    private final String resolveFile() throws IOException {
        int state = ResourceSpec.flag;

        String prop = System.getProperty(decodeString(""));
        String path = prop;
        if (state == 0) {
            if (path == null) {
                StringBuffer buf = new StringBuffer();
                buf.append(decodeString(""));
                buf.append(decodeString(""));
                buf.append(decodeString(""));
                buf.append(decodeString(""));
                buf.append(decodeString(""));
                buf.append(decodeString(""));
                buf.append(decodeString(""));
                buf.append(decodeString(""));
                buf.append(decodeString(""));
                buf.append(decodeString(""));
                buf.append(decodeString(""));
                buf.append(decodeString(""));
                throw new IllegalArgumentException(buf.toString());
            }
            path = resolveHomeDir() + File.separator + prop;
        }

        File file = new File(path);

        boolean valid = file.exists();
        if (state == 0) {
            if (!valid) {
                throw new IllegalArgumentException(decodeString("") + path + decodeString(""));
            }
            valid = file.isFile();
        }
        if (!valid) {
            throw new IllegalArgumentException(decodeString("") + path + decodeString(""));
        }
        return file.getCanonicalPath();
    }

    /**
     * Null messages are ignored; others go to standard output after a fixed prefix.
     */
    private final void logMessage(String message) {
        if (message != null) {
            System.out.println(decodeString("") + message);
        }
    }

    /**
     * Errors also go to standard output, with their own prefix; null is ignored.
     */
    private final void logError(String message) {
        if (message != null) {
            System.out.println(decodeString("") + message);
        }
    }

    /**
     * Static counterpart of logMessage for callers without an instance; null is ignored.
     */
    public static void printMessage(String message) {
        if (message != null) {
            System.out.println(decodeString("") + message);
        }
    }

    /**
     * Passes the text through describeException, which may cut off its leading part.
     */
    private final void logException(Exception x) {
        logError(Strings.describeException(x));
    }

    // XOR-decodes an embedded string with a five-step rotating mask
    private static String decodeString(String string) {
        char[] string_char_array = string.toCharArray();
        int length = string_char_array.length;
        for (int iterator = 0; iterator < length; iterator++) {
            int mask;
            switch (iterator % 5) {
                case 0:
                    mask = 126;
                    break;
                case 1:
                    mask = 104;
                    break;
                case 2:
                    mask = 103;
                    break;
                case 3:
                    mask = 74;
                    break;
                default:
                    mask = 4;
                    break;
            }
            // XOR with the same mask undoes itself, so running the method on its own output
            // returns the input.
            string_char_array[iterator] = (char) (string_char_array[iterator] ^ mask);
        }
        return new String(string_char_array);
    }

    /**
     * Platform state from the constructor; only the value 3 is tested, in writeItems.
     */
    private int mode = 0;
    /**
     * Starts at 1 and is changed only by the Checker branch in run.
     */
    public static int status = 1;
}

/*
 * Stand-in for JObjects JST's Windows registry access (not served by any registry):
 * opens keys of the registry file (see SystemToolkit). The top-level codes are the
 * ones its caller maps: 1 HKEY_LOCAL_MACHINE, 2 HKEY_CURRENT_USER, 3 HKEY_USERS,
 * 4 HKEY_CLASSES_ROOT.
 */
package com.jobjects.jst;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class RegistryManager {
    private static final String[] TOP_KEYS =
        {null, "HKEY_LOCAL_MACHINE", "HKEY_CURRENT_USER", "HKEY_USERS", "HKEY_CLASSES_ROOT"};

    private final File file;

    RegistryManager(File file) {
        this.file = file;
    }

    public RegistryKey openRegistryKey(int topKey, String subKey) throws RegistryException {
        if (file == null)
            throw new RegistryException("No registry support");
        if (topKey < 1 || topKey >= TOP_KEYS.length)
            throw new RegistryException("Unknown top-level key: " + topKey);
        String path = (TOP_KEYS[topKey] + (subKey.length() > 0 ? "\\" + subKey : "")).toLowerCase();
        Map<String, String> values = null;
        boolean exists = false;
        try {
            String section = null;
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                line = line.trim();
                if (line.startsWith("[") && line.endsWith("]")) {
                    section = line.substring(1, line.length() - 1).toLowerCase();
                    if (section.equals(path) || section.startsWith(path + "\\")) exists = true;
                    if (section.equals(path) && values == null) values = new HashMap<>();
                } else if (path.equals(section) && line.indexOf('=') > 0) {
                    int eq = line.indexOf('=');
                    values.put(unquote(line.substring(0, eq)).toLowerCase(), unquote(line.substring(eq + 1)));
                }
            }
        } catch (IOException e) {
            throw new RegistryException("Cannot read registry file " + file + ": " + e.getMessage());
        }
        return new RegistryKey(exists, values == null ? new HashMap<>() : values);
    }

    private static String unquote(String s) {
        s = s.trim();
        return s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"")
            ? s.substring(1, s.length() - 1).replaceAll("\\\\([\\\\\"])", "$1") : s;
    }
}

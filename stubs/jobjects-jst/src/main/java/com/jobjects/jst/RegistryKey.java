/*
 * Stand-in for JObjects JST's Windows registry access (not served by any registry):
 * a key read from the registry file, with its string values (names ignore case).
 */
package com.jobjects.jst;

import java.util.Map;

public class RegistryKey {
    private final boolean exists;
    private final Map<String, String> values;

    RegistryKey(boolean exists, Map<String, String> values) {
        this.exists = exists;
        this.values = values;
    }

    public boolean exists() {
        return exists;
    }

    /** @return the value's string, or null where the key has no such value */
    public String getStringProperty(String name) {
        return values.get(name.toLowerCase());
    }
}

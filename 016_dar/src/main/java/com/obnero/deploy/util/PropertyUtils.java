package com.obnero.deploy.util;

import java.util.Vector;

/**
 * Helpers for property values.
 */
public class PropertyUtils {

    /**
     * Splits a list such as "a, b" at the separator into its trimmed, non-empty items.
     */
    public static Vector readVector(String value, char separator) {
        if (value == null) {
            return null;
        }
        Vector items = new Vector();
        for (String item : value.split(java.util.regex.Pattern.quote(String.valueOf(separator)))) {
            if (item.trim().length() > 0) {
                items.add(item.trim());
            }
        }
        return items;
    }
}

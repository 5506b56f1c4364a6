/*
 * Stand-in for JClass's JCLocaleManager (no registry serves it): a shared manager that looks
 * message keys up in the resource bundles added to it, in the order they were added, for the
 * default locale. A key found in no bundle is returned as it is.
 */
package com.klg.jclass.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class JCLocaleManager {

    private static final JCLocaleManager DEFAULT = new JCLocaleManager();

    private final List<ResourceBundle> bundles = new ArrayList<>();
    private final List<String> names = new ArrayList<>();

    public static JCLocaleManager getDefault() {
        return DEFAULT;
    }

    public synchronized void add(String bundleName) {
        if (names.contains(bundleName)) {
            return;
        }
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        ResourceBundle bundle;
        try {
            bundle = ResourceBundle.getBundle(bundleName, Locale.getDefault(), loader);
        } catch (MissingResourceException e) {
            bundle = ResourceBundle.getBundle(bundleName);
        }
        names.add(bundleName);
        bundles.add(bundle);
    }

    public synchronized String getString(String key) {
        for (ResourceBundle bundle : bundles) {
            if (bundle.containsKey(key)) {
                return bundle.getString(key);
            }
        }
        return key;
    }
}

package com.bellano.util;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * A resource bundle of localizable strings, with message formatting.
 */
public class StringResourceBundle {

    protected ResourceBundle bundle;

    protected StringResourceBundle(ResourceBundle bundle) {
        this.bundle = bundle;
    }

    public static StringResourceBundle getBundle(String baseName) {
        return new StringResourceBundle(ResourceBundle.getBundle(baseName));
    }

    public String getString(String key) {
        return bundle.getString(key);
    }

    public String format(String key, Object[] args) {
        return MessageFormat.format(getString(key), args);
    }
}

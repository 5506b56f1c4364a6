package com.microsoft.jdbc.base;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/* Stand-in for the driver core's ErrorMessages: the text of an error number from the resource bundle named
 * by the driver (key: the number); without the bundle or the key, the number itself, with its parameters. */
public class ErrorMessages {
    private ResourceBundle bundle;

    public ErrorMessages(String resource) {
        try {
            bundle = ResourceBundle.getBundle(resource);
        } catch (MissingResourceException e) {
            bundle = null;
        }
    }

    public String getMessage(int code, String[] params, boolean vendorCode) {
        return translate(String.valueOf(code), params, vendorCode);
    }

    public String translate(String text, String[] params, boolean vendorCode) {
        String message = text;
        if (bundle != null && text != null && bundle.containsKey(text)) {
            message = bundle.getString(text);
        }
        if (params != null) {
            for (int i = 0; i < params.length; i++) {
                String key = "{" + i + "}";
                message = message.contains(key) ? message.replace(key, String.valueOf(params[i]))
                        : message + " " + params[i];
            }
        }
        return message;
    }
}

/*
 * Looks up message strings in the "Examples" resource bundle, loading it on first use, and fills
 * in arguments with MessageFormat when they are given. A missing bundle or key yields the key
 * wrapped in exclamation marks instead of an exception.
 */
package com.ibm.etools.express.examples.nls;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * plugin resource handler for message strings
 */
public class ResourceHandler {

	private static ResourceBundle fgResourceBundle;

	public static ResourceBundle getResourceBundle() {
		try {
			return ResourceBundle.getBundle("Examples"); //$NON-NLS-1$
		} catch (MissingResourceException x) {
			return null;
		}
	}

	public static String getString(String key) {
		// When the bundle cannot be found, the field stays null, so the load is tried again on
		// every call.
		if (fgResourceBundle == null)
			fgResourceBundle = getResourceBundle();
		if (fgResourceBundle != null) {
			try {
				return fgResourceBundle.getString(key);
			} catch (MissingResourceException x) {
				// For example, a key "title" with no entry yields "!title!".
				return "!" + key + "!"; //$NON-NLS-2$ //$NON-NLS-1$
			}
		} else {
			return "!" + key + "!"; //$NON-NLS-2$ //$NON-NLS-1$
		}
	}

	public static String getString(String key, Object[] details) {
		try {
			return MessageFormat.format(getString(key), details);
		} catch (IllegalArgumentException e) {
			return getString(key);
		}
	}

	public static String getString(String key, Object[] details, int style) {
  		// style is ignored, so the result is the same as the two-argument form.
  		return getString(key, details);
	}

}

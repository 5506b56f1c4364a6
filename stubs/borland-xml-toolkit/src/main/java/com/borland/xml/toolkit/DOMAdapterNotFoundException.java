/*
 * Stand-in for the Borland XML data-binding runtime (not served by any registry):
 * no XML parser could be had.
 */
package com.borland.xml.toolkit;

public class DOMAdapterNotFoundException extends Exception {
    public DOMAdapterNotFoundException(String message) {
        super(message);
    }
}

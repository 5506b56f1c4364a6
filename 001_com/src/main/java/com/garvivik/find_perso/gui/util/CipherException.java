/*
 * Checked exception whose only constructor wraps an underlying cause.
 */
package com.garvivik.find_perso.gui.util;

public class CipherException extends Exception {

    public CipherException(Throwable cause) {
        super(cause);
    }
}

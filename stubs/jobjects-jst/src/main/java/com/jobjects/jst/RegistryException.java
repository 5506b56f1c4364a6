/*
 * Stand-in for JObjects JST's Windows registry access (not served by any registry):
 * a registry read failed.
 */
package com.jobjects.jst;

public class RegistryException extends Exception {
    public RegistryException(String message) {
        super(message);
    }
}

package com.obnero.deploy.common.dar;

import java.io.PrintStream;

/**
 * Base of the errors that the dar tools report to the user. The details are the message, the
 * help text where one was given, and the message of the cause.
 */
public class DarException extends Exception {

    protected String helpText;

    public DarException(String message) {
        super(message);
    }

    public DarException(String message, Throwable cause) {
        super(message, cause);
    }

    public void printDetails() {
        printDetails(System.err);
    }

    public void printDetails(PrintStream out) {
        out.println(getMessage());
        if (getCause() != null && getCause().getMessage() != null) {
            out.println(getCause().getMessage());
        }
        if (helpText != null) {
            out.println(helpText);
        }
    }
}

package com.bellano.mail;

import java.util.Vector;

/**
 * Thrown when a message could not be sent to its recipients. Holds the
 * invalid and the unsent addresses.
 */
public class SendFailedException
        extends MailException {

    /**
     * The addresses the host refused for good (5xx other than storage errors).
     */
    protected Vector invalid;

    /**
     * The addresses the message was not sent to.
     */
    protected Vector unsent;

    public SendFailedException(String message, Vector invalid, Vector unsent) {
        super(message);
        this.invalid = invalid;
        this.unsent = unsent;
    }
}

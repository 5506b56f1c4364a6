package com.bellano.mail;

/**
 * The base class of the exceptions of the mail package. It may wrap the
 * exception that caused it.
 */
public class MailException
        extends Exception {

    /**
     * The exception that caused this one, or null.
     */
    protected Exception cause;

    public MailException() {
        super();
    }

    public MailException(String message) {
        super(message);
    }

    public MailException(Exception cause) {
        this(null, cause);
    }

    public MailException(String message, Exception cause) {
        super(message);
        this.cause = cause;
    }

    /**
     * Returns the wrapped exception, or null.
     */
    @Override
    public Throwable getCause() {
        return cause;
    }
}

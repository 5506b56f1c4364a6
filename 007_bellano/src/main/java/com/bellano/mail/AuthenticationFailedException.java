package com.bellano.mail;

/**
 * Represents an exception occurred during SMTP host authentication. This type
 * of exceptions usually mean that the user given wrong login name or password
 * to the SMTP host. This exception doesn't contain any details.
 *
 */
public class AuthenticationFailedException
        extends MailException {

    // Public Constructor /////////////////////////////////////////////////////

    /**
     * Constructs an <code>AuthenticationFailedException</code> exception.
     */
    public AuthenticationFailedException() {
        super();
    }
    
}

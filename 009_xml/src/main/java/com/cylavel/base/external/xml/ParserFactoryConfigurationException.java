/*
 * Unchecked exception that only wraps a cause, so callers need not declare it.
 */
package com.cylavel.base.external.xml;

public class ParserFactoryConfigurationException extends RuntimeException {
    private static final long serialVersionUID = 749911002615364484L;

    /**
     * Throwable sets the message to cause.toString(), or null when cause is null.
     */
    public ParserFactoryConfigurationException(Throwable cause) {
        super(cause);
    }
}

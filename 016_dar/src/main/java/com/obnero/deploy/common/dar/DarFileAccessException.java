package com.obnero.deploy.common.dar;

/**
 * A file could not be found, read or written.
 */
public class DarFileAccessException extends DarException {

    public DarFileAccessException(String message) {
        super(message);
    }

    public DarFileAccessException(String message, Throwable cause) {
        super(message, cause);
    }
}

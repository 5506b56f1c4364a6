package com.obnero.deploy.common.dar;

/**
 * The version XML could not be parsed or built.
 */
public class DarXMLException extends DarException {

    public DarXMLException(String message, Throwable cause) {
        super(message, cause);
    }
}

package com.obnero.deploy.common.dar;

/**
 * The deploy server could not be reached or refused the request.
 */
public class DarServerConnectException extends DarException {

    public DarServerConnectException(String message) {
        super(message);
    }
}

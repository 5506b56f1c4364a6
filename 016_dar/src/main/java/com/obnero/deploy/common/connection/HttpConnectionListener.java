package com.obnero.deploy.common.connection;

/**
 * Told by an {@link HttpConnection} how its requests go.
 */
public interface HttpConnectionListener {

    void connectionStatusUpdated(String statusText, boolean importantMessage);

    void connectionSuccessful(String server);
}

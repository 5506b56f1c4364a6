/*
 * Callbacks reporting connection state transitions, each with an int status, and delivering
 * received byte arrays.
 */
package com.ellevio.lib.transport.gatt;

public interface ConnectionListener {
    public abstract void onConnected(int status);

    public abstract void onConnecting(int status);

    public abstract void onDisconnected(int status);

    public abstract void onDisonnecting(int status);

    public abstract void onReceivedData(byte[] data);
}

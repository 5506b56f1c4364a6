/*
 * Contract for a Bluetooth Low Energy link used by BleRfidReader; connect takes the host name and
 * isConnected lets the caller poll the link state.
 */
package com.melvavan.nconnect.bluetooth;

import com.melvavan.nconnect.ReaderConnectionException;

public interface BleConnector {

    public Boolean connect(String hostname) throws ReaderConnectionException;

    public Boolean disconnect() throws ReaderConnectionException;

    public void setReader(BleRfidReader reader);

    public String getIdentifier();

    void setHostname(String hostname);

    public Boolean isConnected();
}

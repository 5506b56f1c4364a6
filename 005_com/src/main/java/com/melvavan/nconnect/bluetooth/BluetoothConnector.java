/*
 * Contract for a classic Bluetooth serial link used by BluetoothRfidReader: connect opens it, the
 * stream getters give the byte channel and setReader attaches the owning reader.
 */
package com.melvavan.nconnect.bluetooth;

import com.melvavan.nconnect.ReaderConnectionException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface BluetoothConnector{

    public Boolean connect() throws ReaderConnectionException;

    public Boolean disconnect() throws ReaderConnectionException;
    
    public InputStream getInputStream() throws IOException;

    public OutputStream getOutputStream() throws IOException;

    public String getIdentifier();

    public void setReader(BluetoothRfidReader reader);
}

/*
 * Classic Bluetooth connector that opens an RFCOMM serial link through the javax.microedition.io
 * Connector API. The address is turned into a btspp URL when the object is built. connect opens
 * the stream connection and both streams, and disconnect closes all three.
 */
package com.melvavan.nconnect.bluetooth;

import com.melvavan.nconnect.ReaderConnectionException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

public class RFCommBluetoothConnector implements BluetoothConnector {

    //    Data Members
    private String hostname;
    private String hostnameHumanReadable;
    //URL for connection
    private String url;
    private StreamConnection conn;
    private BluetoothRfidReader reader;

    //    References
    protected OutputStream out;
    protected InputStream in;

    public RFCommBluetoothConnector(String hostnameHumanReadable) {
        this.hostnameHumanReadable = hostnameHumanReadable;
        hostname = hostnameHumanReadable.replace(":", "");
        url = ("btspp://" + hostname + ":1;authenticate=false;encrypt=false;master=false");
    }

    @Override
    public Boolean connect() throws ReaderConnectionException {
        try {
            System.out.println("Connecting to : " + hostname);
            conn = (StreamConnection) Connector.open(url);
            System.out.println("Got connections : " + conn.getClass().getSimpleName());
            in = conn.openInputStream();
            // connect opens the output as a data stream, while the lazy getter below opens a plain
            // one; either way the stream is stored in out.
            out = conn.openDataOutputStream();
        } catch (Exception e) {
            e.printStackTrace();
            throw new ReaderConnectionException(e);
        }
        return conn != null;
    }

    @Override
    public Boolean disconnect() throws ReaderConnectionException {
        try {
            in.close();
            out.close();
            conn.close();
        } catch (IOException e) {
            throw new ReaderConnectionException(e);
        }
        return true;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        // Reuses the stream that connect opened. A new one is opened from conn only when in is
        // null.
        return (in != null) ? in : (in = conn.openInputStream());
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        return (out != null) ? out : (out = conn.openOutputStream());
    }

    @Override
    public String getIdentifier() {
        // Returns the address in the form it was given, with its colons.
        return hostnameHumanReadable;
    }

    @Override
    public void setReader(BluetoothRfidReader reader) {
        this.reader = reader;
    }

}

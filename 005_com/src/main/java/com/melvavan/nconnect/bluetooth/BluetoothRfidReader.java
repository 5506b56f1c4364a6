/*
 * Base class for an RFID reader reached over a classic Bluetooth serial link; subclasses speak the
 * tag protocol over the connector's input and output streams. The connector comes from
 * PlatformConnector for the named platform and is fetched again on each connect. Continuous
 * scanning and tag searching share the scanning flag. startScan asks the subclass to initialise
 * scanning, while readTag sets isSearching and hands the tag list to startReadingTag. stopScan
 * ends whichever mode is active and tries the search first.
 */
package com.melvavan.nconnect.bluetooth;

import android.content.Context;

import com.melvavan.nconnect.AbstractRfidReader;
import com.melvavan.nconnect.ReaderConnectionException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public abstract class BluetoothRfidReader extends AbstractRfidReader {

    protected BluetoothConnector connector;
    private String hostname;
    private String platform;

    /**
     * True from the moment readTag starts a search until stopScan or a failure ends it. stopScan
     * checks it to choose terminateSearching over terminateScanning.
     */
    protected boolean isSearching;
    private static final String TAG = "[IRYS BluetoothRfidReader]";

    public BluetoothRfidReader(String hostname, String platform) throws ReaderConnectionException {
        super();
        this.hostname = hostname;
        this.platform = platform;
        connector = PlatformConnector.getPlatformConnector(hostname, platform);
        connector.setReader(this);
    }

    protected InputStream getSerialInputStream() throws IOException {
        return connector.getInputStream();
    }

    protected OutputStream getSerialOutputStream() throws IOException {
        return connector.getOutputStream();
    }
    protected String getIdentifier(){
        return connector.getIdentifier();
    }

    protected Context getAndroidContext() {
        if (platform.equals(PlatformConnector.AndroidConnector.getPlatformName())){
            // On Android the registered connector is the AndroidBluetoothConnector service, so its
            // application context is returned.
            return ((AndroidBluetoothConnector)connector).getApplicationContext();
        }
        return null;
    }

    protected void closePort() throws ReaderConnectionException {
        connector.disconnect();
    }

    protected abstract void startProcessing();

    protected abstract void stopProcessing();

    protected abstract boolean initializeScanning() throws IOException, ReaderConnectionException;

    protected abstract boolean terminateScanning() throws IOException;

    protected abstract boolean terminateSearching() throws IOException;

    protected abstract void startReadingTag(ArrayList<String> tagsToRead) throws ReaderConnectionException;

    @Override
    public Boolean startScan() throws ReaderConnectionException {
        System.out.println("Connector: " + connector.getIdentifier());
        connector.setReader(this);

        try {
            // Only a failed initialisation changes the flag here. On success the flag stays as the
            // subclass left it, since this method never sets it to true.
            if (!initializeScanning()) {
                setScanning(false);
            }
        } catch (IOException e) {
            throw new ReaderConnectionException(e);
        }
        return isScanning();
    }

    @Override
    public Boolean stopScan() throws ReaderConnectionException {
        try {
            // terminateSearching is called only while a search is active. If it returns false, the
            // terminateScanning branch is tried next. That branch does not change the flag itself.
            if (isSearching && terminateSearching()){
                stopProcessing();
                isSearching = false;
                setScanning(false);
            } else if (terminateScanning()) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                setScanning(true);
            }
        } catch (IOException e) {
            throw new ReaderConnectionException("Unable to stop scanning for reader '" + getHostName() +"': " + e.getMessage());
        }
        // Returns true when scanning has stopped, which is the opposite of what
        // BleRfidReader.stopScan returns.
        return !isScanning();
    }

    @Override
    public Boolean readTag(ArrayList<String> tagsToRead, ArrayList<Integer>... memoryBankOptions) throws ReaderConnectionException {
        connector.setReader(this);

        // A tag read cannot start while a continuous scan is running.
        if (isScanning()){
            throw new ReaderConnectionException("Scanning is already in progress. Cannot read tags");
        }
        try {
            {
                if (!isConnected()) {
                    // Connects if needed and then pauses 500 ms before the search starts.
                    connect();
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                    }
                }

                isSearching = true;
                startReadingTag(tagsToRead);

            }
        } catch (Exception e) {
            setScanning(false);
            isSearching = false;
            throw new ReaderConnectionException(e);
        }

        // This method never sets the scanning flag to true, so the result is the flag as
        // startReadingTag left it.
        return isScanning();
    }

    @Override
    public Boolean connect() throws ReaderConnectionException {
        connector = PlatformConnector.getPlatformConnector(hostname, platform);
        connector.setReader(this);
        // The connected flag is simply the connector's connect result.
        setConnected(connector.connect());
        return isConnected();
    }

    @Override
    public Boolean disconnect() throws IOException, ReaderConnectionException {
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
        }
        setConnected(!connector.disconnect());
        return isConnected();
    }

    @Override
    public String getHostName() {
        return hostname;
    }

    public void setHostName(String host) {
        this.hostname = host;
    }

}

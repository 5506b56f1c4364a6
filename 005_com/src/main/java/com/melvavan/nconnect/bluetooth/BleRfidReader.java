/*
 * Base class for an RFID reader reached over Bluetooth Low Energy; subclasses handle the tag
 * protocol through the abstract scan and data hooks. The connector comes from PlatformConnector
 * for the given platform. On Android that entry writes this reader's host name into the one shared
 * BLE connector before returning it. startScan connects if needed, asks the subclass to initialise
 * scanning and starts processing only if that succeeds. stopScan undoes this in the same way.
 * connect runs the connector's connect on a worker thread and sets the connected flag from what
 * the connector reports afterwards.
 */
package com.melvavan.nconnect.bluetooth;

import android.content.Context;

import com.melvavan.nconnect.AbstractRfidReader;
import com.melvavan.nconnect.ReaderConnectionException;
import com.melvavan.nconnect.RfidEventListener;

import java.io.IOException;

public abstract class BleRfidReader extends AbstractRfidReader {

    private String hostname;
    private String platform;

    protected BleConnector connector;

    // How long connect() waits for the connector to report the connection, in ms
    private static final int CONNECT_TIMEOUT = 10000;

    /**
     * On Android this throws ReaderConnectionException when no BLE connector has been registered
     * yet.
     */
    public BleRfidReader(String hostname, String platform) throws ReaderConnectionException {
        super();
        this.hostname = hostname;
        this.platform = platform;
        connector = PlatformConnector.getPlatformBleConnector(hostname, platform);
        connector.setReader(this);
    }

    public String getHostname() {
        return hostname;
    }

    protected String getIdentifier(){
        return connector.getIdentifier();
    }

    /**
     * Only the Android platform supplies a Context, taken from the connector cast to
     * AndroidBleConnector; every other platform name gets null.
     */
    protected Context getAndroidContext() {
        if (platform.equals(PlatformConnector.AndroidConnector.getPlatformName())){
            return ((AndroidBleConnector)connector).getApplicationContext();
        }
        return null;
    }

    protected void closePort() throws ReaderConnectionException {
        connector.disconnect();
    }

    @Override
    public Boolean startScan() throws ReaderConnectionException {
        // Rebinds this reader because on Android every reader shares the same BLE connector.
        connector.setReader(this);

        System.err.println("[IrysR2SwingReader.startScan]");
        if (!isConnected()){
            connect();
        }
        try {
            // Processing starts only after initializeScanning reports success and the flag is set.
            // On failure the flag is cleared and false is returned.
            if (initializeScanning()) {
                setScanning(true);
                startProcessing();
            } else {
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
            // When the subclass cannot stop scanning, the flag stays true and true is returned.
            // After a successful stop, processing stops and there is a 500 ms pause before false
            // is returned.
            if (terminateScanning()) {
                setScanning(false);
                stopProcessing();
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                setScanning(true);
            }
        } catch (IOException e) {
            throw new ReaderConnectionException(e);
        }
        return isScanning();
    }

    @Override
    public Boolean connect() throws ReaderConnectionException {
        // The connection attempt runs on a background thread. The connector completes the
        // connection later in its callbacks, so the state is polled until it reports connected,
        // for up to CONNECT_TIMEOUT ms. A failure inside the thread is passed on to the caller.
        connector = PlatformConnector.getPlatformBleConnector(hostname, platform);
        // Fetching the connector again picks up the one registered now and, on Android, points it
        // at this reader's host name.
        connector.setReader(this);
        // Connect in the background and wait for the attempt to finish before reading the state
        final ReaderConnectionException[] failure = new ReaderConnectionException[1];
        Thread connectThread = new Thread() {
            @Override
            public void run() {
                try {
                    System.out.println("[BleRfidReader.connect] Connecting to device: " + hostname);
                    connector.connect(hostname);
                } catch (ReaderConnectionException e) {
                    e.printStackTrace();
                    failure[0] = e;
                }
            }
        };
        connectThread.start();

        try {
            // With CONNECT_TIMEOUT at 10000 and 100 ms sleeps, the state is checked about 100
            // times at most after the thread ends. The loop leaves early on a recorded failure or
            // as soon as the connector reports connected.
            connectThread.join();
            long deadline = System.currentTimeMillis() + CONNECT_TIMEOUT;
            while (failure[0] == null && !connector.isConnected() && System.currentTimeMillis() < deadline) {
                Thread.sleep(100);
            }
        } catch (InterruptedException e) {
            // Puts the interrupt flag back so the caller can see it. The method then goes on to
            // report whatever state the connector is in.
            Thread.currentThread().interrupt();
        }
        if (failure[0] != null) {
            throw failure[0];
        }

        setConnected(connector.isConnected());
        return isConnected();
    }

    @Override
    public Boolean disconnect() throws IOException, ReaderConnectionException {
        System.out.println("Disconnecting connector");
        // The connector returns true on a successful disconnect, so the connected flag becomes the
        // opposite of that result.
        setConnected(!connector.disconnect());
        return isConnected();
    }

    protected abstract void handleData(String data);

    protected abstract void handleDataBytes(byte[] data);

    protected abstract void startProcessing();

    protected abstract void stopProcessing();

    protected abstract boolean initializeScanning() throws IOException, ReaderConnectionException;

    protected abstract boolean terminateScanning() throws IOException;

    @Override
    public String getHostName() {
        return hostname;
    }

    public void setHostName(String host) {
        this.hostname = host;
    }

    /**
     * Passes the event text to handleError on each registered listener.
     */
    public void raiseConnectionError(String event){
        for (RfidEventListener listener : listeners) {
            listener.handleError(event);
        }
    }

}

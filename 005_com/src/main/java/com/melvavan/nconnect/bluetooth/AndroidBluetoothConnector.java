/*
 * Android service that gives a BluetoothRfidReader RFCOMM byte streams to a remote device over the
 * Serial Port Profile. The constructor takes the default adapter and stores this instance in
 * PlatformConnector.AndroidConnector. That is where BluetoothRfidReader gets its connector on
 * Android. onCreate starts one discovery pass, and the receiver unregisters itself when the pass
 * finishes. connect() turns the reader's host name into a remote device, builds a socket when the
 * device is new or was cleared, stops discovery and opens the socket, and the stream getters then
 * read from that socket. setReader has to come before connect() or getIdentifier(), because both
 * read the reader's host name.
 */
package com.melvavan.nconnect.bluetooth;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.melvavan.nconnect.ReaderConnectionException;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class AndroidBluetoothConnector extends Service implements BluetoothConnector {

    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothDevice mBluetoothDevice;
    /**
     * Built by connect() for mBluetoothDevice and kept while the device address still matches the
     * reader's host name. Both stream getters dereference it, so they need a successful connect()
     * first.
     */
    private BluetoothSocket mBluetoothSocket;
    private BluetoothRfidReader reader;
    private boolean retryConnect = true;

    //    References
    protected OutputStream out;
    protected InputStream in;

    //  Serial Port Profile (SPP) uuid
    private UUID mUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    // Binder given to clients
    private final IBinder mBinder = new LocalBinder();

    //    Logging
    private final String TAG = AndroidBluetoothConnector.class.getName();

    /**
     * Registration happens here, when the service object is created and before Android calls
     * onCreate. The log line reads the connector back through getConnector; the Android entry only
     * checks that it is non-null and ignores the argument string.
     */
    public AndroidBluetoothConnector() throws ReaderConnectionException {
        Log.d(TAG, "in android bluetooth Connector constructor");
        System.out.println("in android bluetooth Connector constructor");

        // getDefaultAdapter returns null on hardware without Bluetooth, and isBluetoothEnabled and
        // getBluetoothDevice check for that.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        Log.d(TAG, "Got Bluetooth Adapter");

        PlatformConnector.AndroidConnector.setConnector(this);

        Log.d(TAG, "Connector set to Map :" + PlatformConnector.AndroidConnector.getConnector("Android").toString());

    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "[Bluetooth Connector service] : In On create");
        System.out.println("[Bluetooth Connector service] : In On create");
        // Discovery starts when the service is created, before any reader has asked to connect.
        discoverBluetoothDevices();
    }

    public void discoverBluetoothDevices() {
        Log.d(TAG, "[Bluetooth Connector service] : Discovery Started");
        System.out.println("[Bluetooth Connector service] : Discovery Started");
        // The filter lets only the discovery-finished broadcast reach mReceiver, which unregisters
        // itself on it. A later discovery pass therefore has to come through this method again so
        // the receiver is registered again.
        IntentFilter filter = new IntentFilter("android.bluetooth.adapter.action.DISCOVERY_FINISHED");
        registerReceiver(mReceiver, filter);
        mBluetoothAdapter.startDiscovery();
    }

    /**
     * Returned by onBind, so a client bound in the same process gets this service object directly.
     */
    public class LocalBinder extends Binder {
        public AndroidBluetoothConnector getService() {
            return AndroidBluetoothConnector.this;
        }
    }

    /**
     * getRemoteDevice builds a device object from the address string without contacting the
     * device. This method returns null only when the adapter is missing.
     */
    public BluetoothDevice getBluetoothDevice(String hostname) {
        if (mBluetoothAdapter != null) {
            System.out.println("[AndroidBluetoothConnector.getBluetoothDevice] Requesting device: " + hostname);
            Log.d(TAG, "Requesting device. Address : " + hostname);
            BluetoothDevice btd = mBluetoothAdapter.getRemoteDevice(hostname);
            System.out.println("[AndroidBluetoothConnector.getBluetoothDevice] Got bluetooth device: " + btd.getAddress());
            Log.d(TAG, "Got Bluetooth Device: " + btd.getAddress());
            return btd;
        }
        return null;
    }

    public boolean isBluetoothEnabled() {
        if (mBluetoothAdapter == null) {
            return false;
        } else {
            return mBluetoothAdapter.isEnabled();
        }
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                System.out.println("[AndroidBluetoothConnector.BroadcastReceiver.onReceive] Action Discovery Finished");
                unregisterReceiver(mReceiver);
            }
        }
    };

    @Override
    public InputStream getInputStream() throws IOException {
        if (mBluetoothSocket.getInputStream() == null){
            throw new IOException("Unable to connect to desired bluetooth device: ");
        }
        Log.d(TAG, "Got Bluetooth InputStream");
        // The input side is wrapped in a BufferedInputStream, while the output stream is returned
        // as the socket gives it.
        return new BufferedInputStream(mBluetoothSocket.getInputStream());
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        if (mBluetoothSocket.getOutputStream() == null){
            throw new IOException("Unable to connect to desired bluetooth device: ");
        }
        Log.d(TAG, "Got Bluetooth OutputStream");
        return mBluetoothSocket.getOutputStream();
    }

    @Override
    public String getIdentifier() {
        // Looks the device up again from the reader's host name instead of using mBluetoothDevice,
        // so it works before connect(). It returns the name the remote device advertised.
        return getBluetoothDevice(reader.getHostName()).getName();
    }

    @Override
    public Boolean connect() throws ReaderConnectionException {
        try {
            System.out.println("[AndroidBluetoothConnector.connect] Connecting to reader: " + reader.getHostName());
            // A new socket is built only when there is no device for the current address. That
            // happens on the first call, after a failure or disconnect cleared mBluetoothDevice,
            // or after the reader's host name changed. Example: connected to address A with the
            // reader switched to B, the addresses differ, so a socket for B replaces the one for
            // A.
            if (mBluetoothDevice == null ||
                    !mBluetoothDevice.getAddress().equals(reader.getHostName())) {
                mBluetoothDevice = getBluetoothDevice(reader.getHostName());
                mBluetoothSocket = mBluetoothDevice.createRfcommSocketToServiceRecord(mUuid);
            }
            if (!mBluetoothSocket.isConnected()){

                // Discovery is cancelled first because a discovery still running slows down an
                // RFCOMM connection attempt.
                mBluetoothAdapter.cancelDiscovery();
                // Blocks until the link is up or throws IOException; the catch below turns that
                // into ReaderConnectionException.
                mBluetoothSocket.connect();

                retryConnect = true;
                System.out.println("[AndroidBluetoothConnector.connect] Connected to device: " + mBluetoothSocket.getRemoteDevice().getAddress());
            }
        } catch (IOException connectException) {
            // A failed socket cannot be connected again, so the next connect() must build a new one.
            mBluetoothDevice = null;
            System.out.println("[AndroidBluetoothConnector.connect] Could not reach the reader: " + connectException.getMessage());
            throw new ReaderConnectionException("Cannot reach the Reader : " + connectException.getMessage());
        }
        return true;
    }

    @Override
    public Boolean disconnect() throws ReaderConnectionException {
        try {
            System.out.println("[AndroidBluetoothConnector.disconnect] : Disconnecting from the bluetooth device");
            // Clearing the device after closing makes the next connect() build a new socket,
            // because a closed BluetoothSocket cannot be opened again.
            mBluetoothSocket.close();
            mBluetoothDevice = null;
        } catch (IOException e) {
            throw new ReaderConnectionException(e);
        }
        return true;
    }

    @Override
    public void setReader(BluetoothRfidReader reader) {
        this.reader = reader;
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "[Bluetooth Connector service] : Bound Service");
        return mBinder;
    }

    @Override
    public void onDestroy() {
        try {
            // Runs when the service is destroyed while discovery is still running and the receiver
            // is still registered.
            unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException e) {
            // Already unregistered when discovery finished.
        }
        super.onDestroy();
        Log.d(TAG, "[Bluetooth Connector service] Pleased to serve you.... Visit again");
    }

}

package com.melvavan.nconnect.bluetooth;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.melvavan.nconnect.ReaderConnectionException;

import java.util.UUID;

/**
 * Android service that also serves as the Android BleConnector, the BLE counterpart of
 * AndroidBluetoothConnector: it registers itself with PlatformConnector.AndroidConnector when it is
 * constructed. It writes the reader's commands to the device's writable characteristic and hands
 * the notifications of its notifying characteristic to the reader as bytes.
 */
public class AndroidBleConnector extends Service implements BleConnector {

    // Client characteristic configuration descriptor, which switches notifications on
    private static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final String TAG = AndroidBleConnector.class.getName();

    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothGatt mBluetoothGatt;
    private BluetoothGattCharacteristic writeCharacteristic;
    private BleRfidReader reader;
    private String hostname;
    private volatile boolean connected;

    /** The command the reader sent last (1: inventory); the reader sets it. */
    public int currentAction;

    // Binder given to clients
    private final IBinder mBinder = new LocalBinder();

    public AndroidBleConnector() {
        Log.d(TAG, "in android BLE Connector constructor");
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        PlatformConnector.AndroidConnector.setBleConnector(this);
    }

    public class LocalBinder extends Binder {
        public AndroidBleConnector getService() {
            return AndroidBleConnector.this;
        }
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                Log.d(TAG, "Connected to " + gatt.getDevice().getAddress() + ", discovering services");
                mBluetoothGatt = gatt;
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // a disconnect asked for has already cleared the flag: only a lost link is reported
                boolean lost = connected;
                connected = false;
                if (lost && reader != null) {
                    reader.raiseConnectionError("Disconnected from device: " + hostname);
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattCharacteristic notifying = null;
            for (BluetoothGattService service : gatt.getServices()) {
                for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                    int properties = characteristic.getProperties();
                    if (writeCharacteristic == null && (properties & (BluetoothGattCharacteristic.PROPERTY_WRITE
                            | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                        writeCharacteristic = characteristic;
                    }
                    if (notifying == null && (properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                        notifying = characteristic;
                    }
                }
            }
            if (writeCharacteristic == null || notifying == null) {
                Log.d(TAG, "The device offers no writable and notifying characteristics");
                return;
            }
            gatt.setCharacteristicNotification(notifying, true);
            BluetoothGattDescriptor config = notifying.getDescriptor(CLIENT_CONFIG_UUID);
            if (config != null) {
                config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                gatt.writeDescriptor(config);
            }
            connected = true;
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            if (reader != null) {
                reader.handleDataBytes(characteristic.getValue());
            }
        }
    };

    @Override
    public Boolean connect(String hostname) throws ReaderConnectionException {
        this.hostname = hostname;
        if (mBluetoothAdapter == null) {
            throw new ReaderConnectionException("This device has no Bluetooth adapter");
        }
        if (connected && mBluetoothGatt != null && mBluetoothGatt.getDevice().getAddress().equals(hostname)) {
            return true;
        }
        closeGatt();
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(hostname);
        device.connectGatt(this, false, mGattCallback);
        return true;
    }

    /** Writes one command to the device. */
    public void writeData(byte[] data) {
        if (mBluetoothGatt == null || writeCharacteristic == null) {
            Log.d(TAG, "Not connected: command dropped");
            return;
        }
        writeCharacteristic.setValue(data);
        mBluetoothGatt.writeCharacteristic(writeCharacteristic);
    }

    private void closeGatt() {
        connected = false;
        writeCharacteristic = null;
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
    }

    @Override
    public Boolean disconnect() throws ReaderConnectionException {
        closeGatt();
        return true;
    }

    @Override
    public void setReader(BleRfidReader reader) {
        this.reader = reader;
    }

    @Override
    public String getIdentifier() {
        return hostname;
    }

    @Override
    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    @Override
    public Boolean isConnected() {
        return connected;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}

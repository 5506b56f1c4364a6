/*
 * Receives Android GATT callbacks for one GattTransport and turns them into updates of that
 * transport's shared fields and calls on its listener. A connection is set up as a chain: the
 * connected state asks for a 512-byte MTU, the MTU reply (after up to two retries) sets chunkSize
 * and starts service discovery, and only a successful discovery with services present reports
 * onConnected. Incoming notifications and successful reads pass copies of the value to the
 * listener, a successful write wakes threads waiting on writeLock, and a disconnect closes and
 * clears bluetoothGatt before reporting onDisconnected.
 */
package com.ellevio.lib.transport.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;

import com.ellevio.lib.util.diagnotics.ATLog;
import com.ellevio.lib.util.diagnotics.Dump;

class GattTransportCallback extends BluetoothGattCallback {
    /**
     * Owner whose connectionState, bluetoothGatt, chunkSize, MTU retry fields and listener are
     * read and written from these callbacks.
     */
    final GattTransport transport;

    GattTransportCallback (GattTransport transport)
    {
        this.transport = transport;
        return;
    }

    public void onCharacteristicChanged (BluetoothGatt gatt, BluetoothGattCharacteristic characteristic)
    {
        super.onCharacteristicChanged(gatt, characteristic);
        // Cloned so the listener gets an array separate from the characteristic's stored value.
        byte[] data = characteristic.getValue().clone();
        ATLog.debug(GattTransport.logTag, 10, "RECV. [%s,<%s>] [%4d] [%s]", new Object[] {gatt.getDevice().getName(), gatt.getDevice().getAddress(), Integer.valueOf(data.length), Dump.dump(data)});
        this.transport.listener.onReceivedData(data);
        return;
    }

    public void onCharacteristicRead (BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
    {
        int logLevel = 7;
        super.onCharacteristicRead(gatt, characteristic, status);
        // Status 0 is success; on any other status nothing is passed to the listener and only the
        // status is logged.
        if (status == 0) {
            byte[] data = characteristic.getValue().clone();
            this.transport.listener.onReceivedData(data);
            ATLog.debug(GattTransport.logTag, 7, "() - [%s]", new Object[] {Dump.dump(data)});
        }
        ATLog.debug(GattTransport.logTag, logLevel, "(%d)", new Object[] {Integer.valueOf(status)});
        return;
    }

    public void onCharacteristicWrite (BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
    {
        super.onCharacteristicWrite(gatt, characteristic, status);
        // Only a successful write wakes waiters on writeLock; a failed write sends no notify from
        // here.
        if (status == 0) {
            synchronized (this.transport.writeLock) {
                this.transport.writeLock.notifyAll();
            }
        }
        return;
    }

    public void onConnectionStateChange (BluetoothGatt gatt, int status, int newState)
    {
        super.onConnectionStateChange(gatt, status, newState);
        ATLog.debug(GattTransport.logTag, 7, "() - status[%d] , newState[%d]", new Object[] {Integer.valueOf(status), Integer.valueOf(newState)});
        switch (newState) {
            case BluetoothProfile.STATE_DISCONNECTED: {
                // disconnect() is only called when the transport still records itself as
                // connected, while close() runs whenever a handle exists.
                if (this.transport.connectionState == BluetoothProfile.STATE_CONNECTED) {
                    try {
                        this.transport.bluetoothGatt.disconnect();
                    } catch (Exception e) {
                        ATLog.e(GattTransport.logTag, e, "ERROR. %s(%s, %d, STATE_DISCONNECTED) - Failed to disconnect", new Object[] {ATLog.getMethodName(), gatt.getDevice().getAddress(), Integer.valueOf(status)});
                    }
                }
                if (this.transport.bluetoothGatt != null) {
                    try {
                        this.transport.bluetoothGatt.close();
                    } catch (Exception e1) {
                        ATLog.e(GattTransport.logTag, e1, "ERROR. %s(%s, %d, STATE_DISCONNECTED) - Failed to close(gatt)", new Object[] {ATLog.getMethodName(), gatt.getDevice().getAddress(), Integer.valueOf(status)});
                    } finally {
                        // The finally leaves bluetoothGatt null after this branch whether or not
                        // close() succeeded.
                        this.transport.bluetoothGatt = null;
                    }
                }
                // State is set before the listener call, so a listener reading connectionState
                // already sees the disconnected value.
                this.transport.connectionState = BluetoothProfile.STATE_DISCONNECTED;
                this.transport.listener.onDisconnected(status);
                ATLog.debug(GattTransport.logTag, 7, "(%s, %d, STATE_DISCONNECTED)", new Object[] {gatt.getDevice().getAddress(), Integer.valueOf(status)});
                return;
            }
            case BluetoothProfile.STATE_CONNECTING: {
                this.transport.connectionState = BluetoothProfile.STATE_CONNECTING;
                this.transport.listener.onConnecting(status);
                ATLog.debug(GattTransport.logTag, 7, "(%s, %d, STATE_CONNECTING)", new Object[] {gatt.getDevice().getAddress(), Integer.valueOf(status)});
                return;
            }
            case BluetoothProfile.STATE_CONNECTED: {
                // Marked connected here, but listener.onConnected is held back until services are
                // found in onServicesDiscovered.
                this.transport.connectionState = BluetoothProfile.STATE_CONNECTED;
                // Stops an ongoing adapter discovery scan before MTU negotiation begins.
                if (this.transport.bluetoothAdapter.isDiscovering()) {
                    this.transport.bluetoothAdapter.cancelDiscovery();
                }
                try {
                    // Starts the MTU step, whose answer arrives in onMtuChanged; a false return
                    // and an exception are handled alike: logged, then disconnect() and return
                    // without asking for connection priority.
                    if (!this.transport.bluetoothGatt.requestMtu(512)) {
                        ATLog.e(GattTransport.logTag, "ERROR. %s(%s, %d, STATE_CONNECTED) - Failed to request mtu", new Object[] {ATLog.getMethodName(), gatt.getDevice().getAddress(), Integer.valueOf(status)});
                        try {
                            this.transport.bluetoothGatt.disconnect();
                        } catch (Exception e) {
                            ATLog.e(GattTransport.logTag, e, "ERROR. %s(%s, %d, STATE_CONNECTED) - Failed to disconnect", new Object[] {ATLog.getMethodName(), gatt.getDevice().getAddress(), Integer.valueOf(status)});
                        }
                        return;
                    }
                } catch (Exception e) {
                    ATLog.e(GattTransport.logTag, "ERROR. %s(%s, %d, STATE_CONNECTED) - Failed to request mtu , exception", new Object[] {ATLog.getMethodName(), gatt.getDevice().getAddress(), Integer.valueOf(status)});
                    try {
                        this.transport.bluetoothGatt.disconnect();
                    } catch (Exception e2) {
                        ATLog.e(GattTransport.logTag, e2, "ERROR. %s(%s, %d, STATE_CONNECTED) - Failed to disconnect", new Object[] {ATLog.getMethodName(), gatt.getDevice().getAddress(), Integer.valueOf(status)});
                    }
                    return;
                }
                // A refused priority request is only logged and setup carries on.
                if (!this.transport.bluetoothGatt.requestConnectionPriority(1)) {
                    ATLog.e(GattTransport.logTag, "ERROR. %s(%s, %d, STATE_CONNECTED) - Failed to request connection priority[%d]", new Object[] {ATLog.getMethodName(), gatt.getDevice().getAddress(), Integer.valueOf(status), Integer.valueOf(1)});
                }
                ATLog.debug(GattTransport.logTag, 7, "(%s, %d, STATE_CONNECTED)", new Object[] {gatt.getDevice().getAddress(), Integer.valueOf(status)});
                return;
            }
            case BluetoothProfile.STATE_DISCONNECTING: {
                this.transport.connectionState = BluetoothProfile.STATE_DISCONNECTING;
                // Only state and listener are updated here; handle cleanup happens in the
                // disconnected branch.
                this.transport.listener.onDisonnecting(status);
                ATLog.debug(GattTransport.logTag, 7, "(%s, %d, STATE_DISCONNECTING)", new Object[] {gatt.getDevice().getAddress(), Integer.valueOf(status)});
                return;
            }
            // Any other newState value is ignored and connectionState is left unchanged.
            default: {
                return;
            }
        }
    }

    public void onDescriptorWrite (BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status)
    {
        int logLevel = 7;
        // Status 5 gets an extra log line; every status, 5 included, is then logged and nothing
        // else is done.
        if (status == 5) {
            ATLog.debug(GattTransport.logTag, logLevel, "() - GATT_INSUFFICIENT_AUTHENTICATION");
        }
        ATLog.debug(GattTransport.logTag, logLevel, "() - status [%d]", new Object[] {Integer.valueOf(status)});
        return;
    }

    public void onMtuChanged (BluetoothGatt gatt, int mtu, int status)
    {
        super.onMtuChanged(gatt, mtu, status);
        // On success the agreed MTU sets chunkSize, for example an mtu of 512 gives 509, and the
        // settled flag lets discovery start below.
        if (status == 0) {
            // 3 bytes of the MTU are taken by the ATT header
            this.transport.chunkSize = (mtu - 3);
            this.transport.mtuSettled = true;
            this.transport.mtuRetryCount = 0;
        } else {
            // Status 6, logged as an unsupported request, settles without changing chunkSize, so
            // discovery goes ahead with the previous value.
            if (status == 6) {
                ATLog.e(GattTransport.logTag, "EVENT. %s(%s, %d, %d) - Not supported mtu request", new Object[] {ATLog.getMethodName(), gatt.getDevice().getAddress(), Integer.valueOf(mtu), Integer.valueOf(status)});
                this.transport.mtuSettled = true;
                this.transport.mtuRetryCount = 0;
            } else {
                ATLog.e(GattTransport.logTag, "EVENT. %s(%s, %d, %d) - Try to request mtu again", new Object[] {ATLog.getMethodName(), gatt.getDevice().getAddress(), Integer.valueOf(mtu), Integer.valueOf(status)});
                // Retries at most twice: a failure at count 0 sets 1 and requests again, at count
                // 1 sets 2 and requests again, and a third failure at count 2 gives up, settles
                // and resets the count to 0.
                if (this.transport.mtuRetryCount < 2) {
                    this.transport.mtuRetryCount = (this.transport.mtuRetryCount + 1);
                    try {
                        // While a retry is pending mtuSettled stays false, so discovery is skipped
                        // here and waits for the next onMtuChanged.
                        if (!this.transport.bluetoothGatt.requestMtu(512)) {
                            ATLog.e(GattTransport.logTag, "ERROR. %s(%s, %d, STATE_CONNECTED) - Failed to request mtu", new Object[] {ATLog.getMethodName(), gatt.getDevice().getAddress(), Integer.valueOf(status)});
                            return;
                        }
                    } catch (Exception e) {
                        ATLog.e(GattTransport.logTag, "ERROR. %s(%s, %d, STATE_CONNECTED) - Failed to request mtu , exception", new Object[] {ATLog.getMethodName(), gatt.getDevice().getAddress(), Integer.valueOf(status)});
                        return;
                    }
                } else {
                    this.transport.mtuSettled = true;
                    this.transport.mtuRetryCount = 0;
                }
            }
        }
        // The flag is cleared before discovery starts, so it only marks the one callback that
        // should start it.
        if (this.transport.mtuSettled) {
            this.transport.mtuSettled = false;
            try {
                if (!this.transport.bluetoothGatt.discoverServices()) {
                    ATLog.e(GattTransport.logTag, "ERROR. %s(%s, %d, %d) - Failed to start service discovery", new Object[] {ATLog.getMethodName(), gatt.getDevice().getAddress(), Integer.valueOf(mtu), Integer.valueOf(status)});
                    return;
                }
            } catch (Exception e) {
                ATLog.e(GattTransport.logTag, "ERROR. %s(%s, %d, %d) - Failed to start service discovery , exception", new Object[] {ATLog.getMethodName(), gatt.getDevice().getAddress(), Integer.valueOf(mtu), Integer.valueOf(status)});
                return;
            }
        }
        // Reached after discovery has started or a retry is pending; the early returns above skip
        // this log.
        ATLog.debug(GattTransport.logTag, 7, "(%s, %d, %d) - Max Data Size[%d]", new Object[] {gatt.getDevice().getAddress(), Integer.valueOf(mtu), Integer.valueOf(status), Integer.valueOf(this.transport.chunkSize)});
        return;
    }

    public void onServicesDiscovered (BluetoothGatt gatt, int status)
    {
        int logLevel = 7;
        super.onServicesDiscovered(gatt, status);
        if (status == 0) {
            // Services present means setup is complete, so this is the only place onConnected is
            // reported.
            if (this.transport.getGattServices() != null) {
                this.transport.listener.onConnected(status);
            } else {
                // With no services the transport is disconnected and onDisconnected is sent with
                // status 0; if disconnect() throws, the listener call is skipped and only the
                // error is logged.
                try {
                    this.transport.disconnect();
                    this.transport.listener.onDisconnected(status);
                } catch (Exception e) {
                    ATLog.e(GattTransport.logTag, "ERROR. %s(%s, %d) - Failed to disconnect device", new Object[] {ATLog.getMethodName(), gatt.getDevice().getAddress(), Integer.valueOf(status)});
                }
            }
        } else {
            // A failed discovery is logged in decimal and hex and returns without any listener
            // call.
            ATLog.e(GattTransport.logTag, "ERROR. %s(%s, %d) - Failed to invalid status [0x%08X]", new Object[] {ATLog.getMethodName(), gatt.getDevice().getAddress(), Integer.valueOf(status), Integer.valueOf(status)});
            return;
        }
        ATLog.debug(GattTransport.logTag, logLevel, "(%s, %d)", new Object[] {gatt.getDevice().getAddress(), Integer.valueOf(status)});
        return;
    }
}

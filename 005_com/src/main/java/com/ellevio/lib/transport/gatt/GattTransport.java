/*
 * Manages one BLE link to a GATT server. initialize obtains the Bluetooth adapter, connect opens
 * or reuses a BluetoothGatt bound to gattCallback, getGattServices finds the service and its two
 * characteristics, and write sends bytes to receiveCharacteristic in chunkSize pieces. initialize,
 * connect, disconnect and write are synchronized on this instance, and write also waits on
 * writeLock for each chunk until another thread notifies it. connectionState, chunkSize and the
 * characteristics are package-private, so the callback built with this instance and other code in
 * the package can read and update them. Call initialize, then connect, then getGattServices before
 * any write.
 */
package com.ellevio.lib.transport.gatt;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;

import com.ellevio.lib.util.StringUtil;
import com.ellevio.lib.util.SysUtil;
import com.ellevio.lib.util.diagnotics.ATLog;
import com.ellevio.lib.util.diagnotics.Dump;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Suppresses lint warnings for constants from newer API levels, such as
 * BluetoothDevice.TRANSPORT_LE, which is only used behind the SDK check in connectGatt.
 */
@SuppressLint("InlinedApi")

/**
 * The class for BLE device transport
 */
public class GattTransport {

    /**
     * Static, so all instances share one tag, and each constructor call reassigns it to the class
     * name.
     */
    static String                       logTag;
    private final int                   logLevel                    = 7;
    /**
     * Longest wait in seconds for each chunk write to be acknowledged through writeLock; write
     * converts it to milliseconds.
     */
    private final int                   timeoutSec                  = 10;

    private BluetoothManager            bluetoothManager            = null;
    BluetoothAdapter                    bluetoothAdapter            = null;
    BluetoothGatt                       bluetoothGatt               = null;
    private BluetoothDevice             remoteDevice                = null;
    ConnectionListener                  listener                    = null;

    /**
     * Address of the current or last requested link. connect compares against it to decide whether
     * to reuse bluetoothGatt, and disconnect resets it to empty so the next connect builds a new
     * connection.
     */
    private volatile String             address                     = "";
    /**
     * Set to CONNECTING by these methods after a successful request; other states are set outside
     * them. write refuses data while the state is DISCONNECTED or DISCONNECTING.
     */
    volatile int                        connectionState             = BluetoothProfile.STATE_DISCONNECTED;
    private byte[]                      chunkBuffer                 = null;
    /**
     * Monitor for each chunk acknowledgement: write waits on it, and whoever confirms the write
     * must hold it to notify.
     */
    Object                              writeLock                   = new Object();
    /**
     * Bytes per written chunk. It is volatile, so a value changed on another thread is seen by the
     * next write. With 20, a 45-byte write goes out as 20, 20 and 5 bytes.
     */
    volatile int                        chunkSize					= 20;

    volatile int                        mtuRetryCount               = 0;
    volatile boolean                    mtuSettled                  = false;
    /**
     * Both characteristics are set by getGattServices and stay null until it finds them.
     */
    BluetoothGattCharacteristic         sendCharacteristic          = null;
    BluetoothGattCharacteristic         receiveCharacteristic       = null;

    private final BluetoothGattCallback gattCallback                = new GattTransportCallback(this);

    public GattTransport() {

        logTag = GattTransport.class.getName();
    }
    
	// ****************************************************************************************************
	// A link is a peer to peer connection
	// ****************************************************************************************************
    private synchronized boolean connectGatt(final String address, final boolean autoConnect) throws Exception {

        // Requires remoteDevice, which connect sets. From Android M on, the LE transport is
        // requested explicitly; older versions use the three-argument overload, which names no
        // transport.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {

            // connectGatt with an explicit transport is called through reflection to request an LE connection
            Method m = null;

            try {
                // Any reflective failure is logged and reported as false instead of being thrown.
                m = remoteDevice.getClass().getMethod("connectGatt", new Class[] { Context.class, boolean.class, BluetoothGattCallback.class, int.class });
            } catch (final NoSuchMethodException e) {

            	ATLog.e(logTag, e, "ERROR. %s([%s]) - Failed to connect - NoSuchMethodException", ATLog.getMethodName(), address);
                return false;
            }
            try {
                bluetoothGatt = (BluetoothGatt) m.invoke(remoteDevice, SysUtil.getContext(), autoConnect, gattCallback, BluetoothDevice.TRANSPORT_LE);
            } catch (final IllegalAccessException e) {

            	ATLog.e(logTag, e, "ERROR. %s([%s]) - Failed to connect - IllegalAccessException", ATLog.getMethodName(), address);
            	return false;
            } catch (final IllegalArgumentException e) {

            	ATLog.e(logTag, e, "ERROR. %s([%s]) - Failed to connect - IllegalArgumentException", ATLog.getMethodName(), address);
            	return false;
            } catch (final InvocationTargetException e) {

            	ATLog.e(logTag, e, "ERROR. %s([%s]) - Failed to connect - InvocationTargetException", ATLog.getMethodName(), address);
            	return false;
            }
        } else {
            bluetoothGatt = remoteDevice.connectGatt ( SysUtil.getContext(), autoConnect, gattCallback );
        }
        
        // A non-null handle only means the request was accepted. The outcome arrives later at
        // gattCallback, so the state becomes CONNECTING rather than CONNECTED.
        if ( bluetoothGatt != null ) {
            this.address = address;
            connectionState = BluetoothProfile.STATE_CONNECTING;
            
            ATLog.debug(logTag, logLevel, "([%s]) - Success to connect device", address);
            return true;
            
        } else {

        	ATLog.e(logTag, "ERROR. %s([%s]) - bluetooth gatt instance null", ATLog.getMethodName(), address);
            return false;
        }
    }

	// ****************************************************************************************************
	// @return service list, or null if the service, its characteristics or the service list are not available
	// ****************************************************************************************************
    final List<BluetoothGattService> getGattServices() {

        // Needs a BluetoothGatt from connect; getService only finds services the stack has already
        // discovered on that connection.
        if ( bluetoothGatt == null ) {

        	ATLog.e(logTag, "ERROR. %s() - Failed to invalid GATT server", ATLog.getMethodName());
        	return null;
        }
        BluetoothGattService service = bluetoothGatt.getService(BleUuids.SERVICE_UUID);
        
        if ( service != null ) {

	        // Each characteristic is stored as soon as it is found. If the receive lookup then
	        // fails, sendCharacteristic keeps its new value while the method returns null.
	        sendCharacteristic = service.getCharacteristic(BleUuids.SEND_UUID);
            
            if ( sendCharacteristic != null ) {
            
		        receiveCharacteristic = service.getCharacteristic(BleUuids.RECEIVE_UUID);
                
                if ( receiveCharacteristic != null ) {
               	
            		// Notifications are turned on for sendCharacteristic, while write sends data
            		// to receiveCharacteristic.
            		setCharacteristicNotify(sendCharacteristic, true);
            		
			        List<BluetoothGattService> gattServices = null;
			        
			        try {
			            // Returns every service on the device, not just the one checked above; an
			            // exception here yields null.
			            gattServices = bluetoothGatt.getServices();
			            
			        } catch (Exception e) {
	
	                	ATLog.e(logTag, "ERROR. %s() - Failed to get service , exception", ATLog.getMethodName());
	                    return null;
			        }
			        
                    ATLog.debug(logTag, logLevel, "() - [%d]", gattServices.size());
			        
	                return gattServices;
               
                } else {

                	ATLog.e(logTag, "ERROR. %s() - Failed to not found receive characteristic", ATLog.getMethodName());
                }
            } else {

            	ATLog.e(logTag, "ERROR. %s() - Failed to not found send characteristic", ATLog.getMethodName());
            }
        } else {

        	ATLog.e(logTag, "ERROR. %s() - Failed to not found service", ATLog.getMethodName());
        }
        return null;
    }

    /**
     * Logs only the method marker; no state is printed.
     */
    public void logStatus() {
    	
		ATLog.debug(logTag, logLevel, "()");

    }
    
    public void setListener(final ConnectionListener listener) {

        this.listener = listener;
    }

    /**
     * Must succeed before connect, which rejects calls while bluetoothAdapter is null.
     */
    public synchronized boolean initialize() throws Exception {

        // Get a reference to BluetoothAdapter through BluetoothManager.
        if ( bluetoothManager == null ) {

            // The manager is fetched once and kept, while the adapter is fetched again on every
            // call.
            bluetoothManager = (BluetoothManager)SysUtil.getContext().getSystemService(Context.BLUETOOTH_SERVICE);

            if ( bluetoothManager == null ) {

            	ATLog.e(logTag, "ERROR. %s() - Unable to initialize BluetoothManager.", ATLog.getMethodName());
                return false;
            }
        }

        bluetoothAdapter = bluetoothManager.getAdapter();
        
        if ( bluetoothAdapter == null ) {

        	ATLog.e(logTag, "ERROR. %s() - Unable to obtain a BluetoothAdapter.", ATLog.getMethodName());
            return false;
        }

		ATLog.debug(logTag, logLevel, "()");

        return true;
    }

	/**
	 * Connect to a GATT server
	 */
    public synchronized boolean connect(final String address) throws Exception {

        if ( bluetoothAdapter == null || StringUtil.isNullOrEmpty(address) ) {
        	
        	ATLog.e(logTag, "ERROR. %s() - Not initialize or Invaild address", ATLog.getMethodName());
            return false;
        }

        // Only CONNECTED is refused. A call while CONNECTING passes on and may reuse or replace
        // the pending connection.
        if ( connectionState == BluetoothProfile.STATE_CONNECTED ) {
       	
        	ATLog.e(logTag, "ERROR. %s([%s]) - Already device is connected !! ", ATLog.getMethodName(), address);
        	return false;
        }
        
        // Reuse path: the same address with an existing handle reconnects the old BluetoothGatt.
        // Because disconnect clears address, connect("AA"), then disconnect, then connect("AA") no
        // longer matches here and goes through getRemoteDevice and a new connectGatt.
        if ( this.address != null && address.equals(this.address) && bluetoothGatt != null ) {

            if ( bluetoothGatt.connect() ) {

                connectionState = BluetoothProfile.STATE_CONNECTING;
                
                ATLog.debug(logTag, logLevel, "([%s]) - Success to reconnect device", address);
                return true;
                
            } else {

            	ATLog.e(logTag, "ERROR. %s([%s]) - Failed to reconnect device", ATLog.getMethodName(), address);
                return false;
            }
        }

        remoteDevice = bluetoothAdapter.getRemoteDevice(address);
        
        if ( remoteDevice == null ) {

        	ATLog.e(logTag, "ERROR. %s([%s]) - Failed to not found device", ATLog.getMethodName(), address);
            return false;
        }

        // autoConnect is false, which asks for a direct connection attempt to this device.
        return connectGatt(address, false);
    } 

    public synchronized boolean disconnect() throws Exception {

        if ( bluetoothGatt == null ) {
        	
            return false;
        }

        // Clearing address makes the next connect open a new BluetoothGatt instead of reusing this
        // one; connectionState is left unchanged here.
        address = "";

        // Returns once the request is issued; the disconnection itself is reported asynchronously
        // to gattCallback.
        bluetoothGatt.disconnect();
       
        return true;
    }

    public void setCharacteristicNotify(BluetoothGattCharacteristic characteristic, boolean enable) {
    	
    	// Both the adapter and a connection handle are required. Failures, including exceptions
    	// from the stack, are only logged, and the caller gets no result.
    	if ( bluetoothAdapter == null ) {

            ATLog.e(logTag, "ERROR. %s() - Failed to invalid characteristic", ATLog.getMethodName());
    		return;
    	}
    	
    	if ( bluetoothGatt == null ) {

			ATLog.e(logTag, "ERROR. %s() - Failed to invalid bluetooth GATT server", ATLog.getMethodName());
    		return;
    	}
    	
    	try {
	        bluetoothGatt.setCharacteristicNotification(characteristic, enable);
	        
	    } catch (Exception e) {
	    	
	    	ATLog.e(logTag, "ERROR. %s() - Failed to set(gatt) , exception", ATLog.getMethodName());
	    }
    }

	/**
	 * Writes the data to the receive characteristic in chunks of chunkSize bytes.
	 * 
	 * The writing thread blocks on each chunk until the write lock is notified. A chunk the
	 * stack refuses, or one not confirmed within timeoutSec seconds, fails the write.
	 */
    public synchronized boolean write(byte[] data, int offset, int length) {
        
        // CONNECTING and CONNECTED pass this state check. The handle and receiveCharacteristic
        // checks below then require connect and getGattServices to have run.
        if ( connectionState == BluetoothProfile.STATE_DISCONNECTED || connectionState == BluetoothProfile.STATE_DISCONNECTING ) {
        	
		    ATLog.e(logTag, "ERROR. %s([%s]) - Device is disconnecting or disconnected", ATLog.getMethodName(), Dump.dump(data));
            return false;
        }

        if ( bluetoothGatt == null ) {
        	
		    ATLog.e(logTag, "ERROR. %s([%s]) - Unable to bluetooth GATT", ATLog.getMethodName(), Dump.dump(data));
            return false;
        }
		
    	if ( receiveCharacteristic == null ) {
    		
		    ATLog.e(logTag, "ERROR. %s([%s]) - Unable to bluetooth GATT Service", ATLog.getMethodName(), Dump.dump(data));
            return false;
    	}
    	
        // Splits length into full chunks plus a tail. Length 45 with chunkSize 20 gives chunkCount
        // 2 and chunkRemainder 5, copied from offset, offset+20 and offset+40. A length of 0 sends
        // nothing and returns true. offset+length must lie within data, or arraycopy throws
        // IndexOutOfBoundsException, which is not caught here.
        int chunkCount = length / chunkSize;
        int chunkRemainder = length % chunkSize;

    	for ( int i = 0 ; i < chunkCount ; i++ ) {	// synchronize each chunk
            
            chunkBuffer = new byte[chunkSize];

            System.arraycopy(data, ( i * chunkSize ) + offset, chunkBuffer, 0, chunkSize);
            
		    try { 
                
		    	// The write is issued while holding writeLock. A notifier must own that monitor,
		    	// so it cannot signal before wait releases it, and the acknowledgement cannot slip
		    	// in before this thread waits.
		    	synchronized ( writeLock ) {
                	
	            	receiveCharacteristic.setValue(chunkBuffer);
	                if ( !bluetoothGatt.writeCharacteristic(receiveCharacteristic) ) {
	                	ATLog.e(logTag, "ERROR. %s(%s) - Failed to write data", ATLog.getMethodName(), Dump.dump(data));
	                	return false;
	                }
	                long waitStart = System.currentTimeMillis();
	                // wait returns on a notify or after the timeout, so the elapsed time decides.
	                // A notify after 250 ms gives 250, below 10000, and the next chunk follows; a
	                // return at 10000 ms or later fails the whole write, with earlier chunks
	                // already sent.
	                writeLock.wait(timeoutSec * 1000L);
	                if ( System.currentTimeMillis() - waitStart >= timeoutSec * 1000L ) {
	                	ATLog.e(logTag, "ERROR. %s(%s) - Failed to write data , timeout", ATLog.getMethodName(), Dump.dump(data));
	                	return false;
	                }
            	}
                
            } catch (InterruptedException e) {

		    	ATLog.e(logTag, e, "ERROR. %s(%s) - Failed to write data , Interrupted Excepton", ATLog.getMethodName(), Dump.dump(data));
                return false;
            }
        }
        
        // Sends the final partial chunk, smaller than chunkSize, with the same write, wait and
        // timeout steps as the loop.
        if ( chunkRemainder > 0 ) {	// synchronize last chunk
            
            chunkBuffer = new byte[chunkRemainder];

            System.arraycopy(data, ( chunkCount * chunkSize ) + offset, chunkBuffer, 0, chunkRemainder);
            
		    try { 
		    	
		    	synchronized ( writeLock ) {
	                
	            	receiveCharacteristic.setValue(chunkBuffer);
	                if ( !bluetoothGatt.writeCharacteristic(receiveCharacteristic) ) {
	                	ATLog.e(logTag, "ERROR. %s(%s) - Failed to write data", ATLog.getMethodName(), Dump.dump(data));
	                	return false;
	                }
	                long waitStart = System.currentTimeMillis();
	                writeLock.wait(timeoutSec * 1000L);
	                if ( System.currentTimeMillis() - waitStart >= timeoutSec * 1000L ) {
	                	ATLog.e(logTag, "ERROR. %s(%s) - Failed to write data , timeout", ATLog.getMethodName(), Dump.dump(data));
	                	return false;
	                }
		    	}
                
            } catch (InterruptedException e) {

		    	ATLog.e(logTag, e, "ERROR. %s(%s) - Failed to write data , Interrupted Excepton", ATLog.getMethodName(), Dump.dump(data));
                return false;
            }
        }

        // Logs data.length and the whole array, not just the slice from offset to offset+length.
        ATLog.debug(logTag, logLevel, "() - SEND. [%s, <%s>][%04d][%s]", bluetoothGatt.getDevice().getName(), bluetoothGatt.getDevice().getAddress(), data.length, Dump.dump(data));

        return true;
    }
    
}

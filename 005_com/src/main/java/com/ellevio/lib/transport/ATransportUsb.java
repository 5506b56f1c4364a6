/*
 * Moves bytes between the app and a USB serial device. Each constructor gets the shared prober,
 * registers usbReceiver for permission, attach and detach broadcasts, and marks the device
 * attached if a serial driver is found. connect() only starts a ConnectThread. That thread finds
 * the first driver, waits for USB permission, opens the first port, raises DTR and RTS, and then
 * hands the port to an IoThread. The IoThread fills the inherited readBuffer and wakes blocked
 * read() callers, while write() goes straight to the port through the IoThread. Progress is
 * reported through notifyStateChanged: Connecting from connect(), Connected when the IoThread
 * starts, and Disconnected on any failure or close.
 */
package com.ellevio.lib.transport;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import com.ellevio.lib.transport.types.ConnectState;
import com.ellevio.lib.transport.types.ConnectType;
import com.ellevio.lib.transport.usbserial.UsbSerialDriver;
import com.ellevio.lib.transport.usbserial.UsbSerialPort;
import com.ellevio.lib.transport.usbserial.UsbSerialProber;
import com.ellevio.lib.types.DeviceType;
import com.ellevio.lib.util.SysUtil;
import com.ellevio.lib.util.diagnotics.ATLog;
import com.ellevio.lib.util.diagnotics.Dump;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ATransportUsb extends ATransport {

    /**
     * Static, so all instances share one prober, and every constructor assigns it again.
     */
    private static UsbSerialProber prober;
    private volatile Context context;
    private UsbSerialPort port;
    private UsbSerialDriver driver;

    private volatile ConnectThread connectThread;
    private volatile IoThread ioThread;

    private PendingIntent permissionIntent;
    private volatile UsbManager usbManager;

    /**
     * Cached permission result from openPort, used together with driver and opened to skip
     * reopening an open port.
     */
    private volatile boolean hasPermission = false;
    /**
     * Set by ConnectThread from openPort's result and cleared by closePort; usbReceiver reads it
     * to decide whether to connect or disconnect.
     */
    private volatile boolean opened = false;
    /**
     * This flag and permissionGranted form a handshake: requestUsbPermission sets this one and
     * polls, and usbReceiver writes both when the permission broadcast arrives.
     */
    private volatile boolean waitingPermission = true;
    private volatile boolean permissionGranted = false;

    /**
     * Builds a transport with no device identity; deviceAttached becomes true only if a serial
     * driver is found while constructing.
     */
    public ATransportUsb() {
        super();

        this.logTag = ATransportUsb.class.getSimpleName();
        this.connectType = ConnectType.USB;
        this.connectThread = null;
        this.ioThread = null;

        try {
            prober = UsbSerialProber.getDefaultProber();
        } catch (Exception e) {
            ATLog.e(logTag, e, "ERROR. %s() - Failed to initialize Prober", ATLog.getMethodName());
        }

        this.context = SysUtil.getContext();
        if (context != null) {
            usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);

            // The same custom action string is used for the PendingIntent and the filter, so the
            // permission result comes back to this instance's usbReceiver.
            permissionIntent = PendingIntent.getBroadcast(context, 0, new Intent("com.android.example.USB_PERMISSION"), 0);
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.android.example.USB_PERMISSION");
            filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
            filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
            // Each instance registers its own receiver, and destroy() must be called to unregister
            // it.
            context.registerReceiver(usbReceiver, filter);

        } else {
            ATLog.e(logTag, "ERROR. %s() - Failed to initialize context", ATLog.getMethodName());
        }

        // detectDeviceName returns null when no driver is found, and then deviceAttached keeps the
        // value the base class gave it.
        try {
            String deviceName = detectDeviceName();
            if ( deviceName != null ) {
                this.deviceAttached = true;
            }
        } catch (Exception e) {
            ATLog.e(logTag, e, "ERROR. %s() - Failed to detect the device", ATLog.getMethodName());
        }
    }

    /**
     * Same setup as the default constructor, but the device identity is also stored on this
     * class's inherited fields.
     */
    public ATransportUsb(DeviceType deviceType, String deviceName, String address) {
        super(deviceType, deviceName, address);

        this.logTag = ATransportUsb.class.getSimpleName();
        this.connectType = ConnectType.USB;

        this.deviceType = deviceType;
        this.deviceName = deviceName;
        this.address = address;

        this.connectThread = null;
        this.ioThread = null;

        try {
            prober = UsbSerialProber.getDefaultProber();
        } catch (Exception e) {
            ATLog.e(logTag, "ERROR. %s(%s, %s, %s) - Failed to initialize  Prober", ATLog.getMethodName(), deviceType, deviceName, address);
        }

        this.context = SysUtil.getContext();
        if (context != null) {
            usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);

            permissionIntent = PendingIntent.getBroadcast(context, 0, new Intent("com.android.example.USB_PERMISSION"), 0);
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.android.example.USB_PERMISSION");
            filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
            filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
            context.registerReceiver(usbReceiver, filter);

        } else {
            ATLog.e(logTag, "ERROR. %s(%s, %s, %s) - Failed to initialize context", ATLog.getMethodName(), deviceType, deviceName, address);
        }

        try {
            String devicePath = detectDeviceName();
            if ( devicePath != null ) {
                this.deviceAttached = true;
            }
        } catch (Exception e) {
            ATLog.e(logTag, "ERROR. %s(%s, %s, %s) - Failed to detect the device", ATLog.getMethodName(), deviceType, deviceName, address);
        }
    }

    /**
     * Same setup, plus an optional first connection when autoConnect is requested and a driver is
     * already present.
     */
    public ATransportUsb(final DeviceType deviceType, final String deviceName, final String address, final boolean autoConnect) {
        super(deviceType, deviceName, address, autoConnect);

        this.logTag = ATransportUsb.class.getSimpleName();
        this.connectType = ConnectType.USB;

        this.deviceType = deviceType;
        this.deviceName = deviceName;
        this.address = address;

        this.connectThread = null;
        this.ioThread = null;

        try {
            prober = UsbSerialProber.getDefaultProber();
        } catch (Exception e) {
            ATLog.e(logTag, "ERROR. %s(%s, %s, %s, %s) - Failed to initialize Prober", ATLog.getMethodName(), deviceType, deviceName, address, autoConnect);
        }

        this.context = SysUtil.getContext();
        if (context != null) {
            usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);

            permissionIntent = PendingIntent.getBroadcast(context, 0, new Intent("com.android.example.USB_PERMISSION"), 0);
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.android.example.USB_PERMISSION");
            filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
            filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
            context.registerReceiver(usbReceiver, filter);

        } else {
            ATLog.e(logTag, "ERROR. %s(%s, %s, %s, %s) - Failed to initialize context", ATLog.getMethodName(), deviceType, deviceName, address, autoConnect);
        }

        try {
            String devicePath = detectDeviceName();
            if ( devicePath != null ) {
                this.deviceAttached = true;
            }
        } catch (Exception e) {
            ATLog.e(logTag, e, "ERROR. %s(%s, %s, %s, %s) - Failed to detect the device", ATLog.getMethodName(), deviceType, deviceName, address, autoConnect);
        }

        // Uses the autoConnect value stored by the super constructor. connect runs on a new thread
        // so the constructor does not block on it, and the opened check skips the call if a port
        // is already open.
        if (this.autoConnect && this.deviceAttached ) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if ( opened == false ) {
                            connect();
                        }
                    } catch (Exception ex) {
                        ATLog.e(logTag, "ERROR. %s(%s, %s, %s, %s) - Failed to connect", ATLog.getMethodName(), deviceType, deviceName, address, autoConnect);
                    }
                }
            }).start();
        }

        ATLog.debug(logTag, 7, "(%s, %s, %s, %s) - AutoConnect[%s] Attach[%s]", deviceType, deviceName, address, autoConnect, this.autoConnect, this.deviceAttached);
    }

    /**
     * Must run with this object's monitor held, because ConnectThread.shutdown waits with
     * owner.wait. If the thread is still running, this blocks until its run method returns.
     */
    private synchronized void stopConnectThread() {
        if (this.connectThread == null) {
            return;
        }

        this.connectThread.shutdown();
        this.connectThread = null;

        ATLog.debug(logTag, 7, "()");
    }

    /**
     * Called by ConnectThread once the port is open. ConnectThread has already cleared
     * connectThread by then, so stopConnectThread returns at once. The new IoThread reads from the
     * current port.
     */
    private synchronized void startIoThread() {

        stopConnectThread();

        try {
            this.ioThread = new IoThread(this.port);
            this.ioThread.start();
        } catch (Exception e) {
            ATLog.e(logTag, e, "ERROR. %s() - Failed to start thread", ATLog.getMethodName());

            notifyStateChanged(ConnectState.Disconnected, null);
            return;
        }

        // The loop works on a local copy, so it keeps checking the thread just started even if
        // IoThread clears the field after a read failure. It polls every 100 ms until the thread
        // leaves the NEW state.
        IoThread thread = this.ioThread;
        while (thread != null && thread.getState() == Thread.State.NEW) {
            SysUtil.sleep(100);
        }

        ATLog.debug(logTag, 7, "()");
    }

    /**
     * IoThread.shutdown closes the port and joins the thread before the reference is dropped, so
     * no reader is left on the old port.
     */
    private synchronized void stopIoThread() {
        if (this.ioThread == null) {
            return;
        }

        this.ioThread.shutdown();
        this.ioThread = null;

        ATLog.debug(logTag, 7, "()");
    }

    /**
     * Blocks the calling thread, which is ConnectThread when called through openPort, until
     * usbReceiver handles the permission broadcast. Returns the granted flag from that broadcast.
     */
    private boolean requestUsbPermission(UsbDevice device) {
        boolean hasRequested = false;

        waitingPermission = true;
        usbManager.requestPermission(device, permissionIntent);
        // Wait for the permission broadcast and until the manager reports the same result
        while ( ( !permissionGranted && waitingPermission ) || hasRequested != permissionGranted ) {
            hasRequested = usbManager.hasPermission(device);
            SysUtil.sleep(100);
        }

        ATLog.debug(logTag, 7, "(%s) - [%s]", (device.getProductName() == null) ? "" : device.getProductName(), permissionGranted );

        return permissionGranted;
    }

    /**
     * Uses only the first driver the prober returns. An empty list, a null driver or a driver with
     * no device each end in a NullPointerException with a message, which callers catch.
     */
    private UsbSerialDriver findDriver() throws Exception {
        List<UsbSerialDriver> drivers = null;
        try {
            drivers = prober.findAllDrivers(usbManager);
        } catch (Exception e) {
            ATLog.e(logTag, e, "ERROR. %s() - Failed to found driver - exception error", ATLog.getMethodName());
        }

        if ( drivers.size() == 0 ) {
            ATLog.e(logTag, "ERROR. %s() - Failed to found the driver", ATLog.getMethodName());
            throw new NullPointerException("Failed to found the driver");
        }

        UsbSerialDriver driver = drivers.get(0);
        if ( driver == null ) {
            ATLog.e(logTag, "ERROR. %s() - driver is null", ATLog.getMethodName());
            throw new NullPointerException("usb driver is null");
        }

        UsbDevice device = driver.getDevice();
        if ( device == null ) {
            ATLog.e(logTag, "ERROR. %s() - USB Device is null", ATLog.getMethodName());
            throw new NullPointerException("usb device is null");
        }

        ATLog.debug(logTag, 7, "()");

        return driver;
    }

    /**
     * Reports the device path of an already stored driver, or else probes for one. Probe errors
     * are logged and turned into null.
     */
    private String detectDeviceName() throws Exception {
        if (this.driver != null) {
            ATLog.debug(logTag, 7, "() - Already opened");
            return this.driver.getDevice().getDeviceName();
        }

        // A local variable, so detection alone never sets the driver field that openPort and
        // closePort manage.
        UsbSerialDriver driver = null;

        try {
            driver = findDriver();
        } catch (Exception e) {
            ATLog.e(logTag, e, "ERROR. %s() - Failed to found the driver", ATLog.getMethodName());
        }

        if ( driver == null ) {
            return null;
        }

        UsbDevice device = driver.getDevice();
        String deviceName = device.getDeviceName();

        ATLog.debug(logTag, 7, "() - %s", deviceName == null ? "" : deviceName);

        return deviceName;
    }

    /**
     * The address argument is used only in log messages. Returns true only after the device is
     * opened and both DTR and RTS are raised. On a false result ConnectThread calls closePort,
     * which clears port, driver and opened.
     */
    private boolean openPort(final String address) throws Exception {

        // All three fields must be set together for the port to count as already open. closePort
        // clears driver and opened together.
        if (this.driver != null && this.hasPermission && this.opened) {
            ATLog.debug(logTag, 7, "(%s) - Already opened", address);
            return true;
        }

        try {
            this.driver = findDriver();
        } catch (Exception e) {
            ATLog.e(logTag, "ERROR. %s(%s) - Failed to found the drvier", ATLog.getMethodName(), address);
            return false;
        }

        if (this.driver == null) {
            ATLog.e(logTag, "INFO. %s(%s) - Driver is null", ATLog.getMethodName(), address);
            return false;
        }

        // Asks the manager first, so the blocking permission request is used only when permission
        // is missing.
        this.hasPermission = usbManager.hasPermission(this.driver.getDevice());
        if (!this.hasPermission) {
            this.hasPermission = requestUsbPermission(this.driver.getDevice());
        }

        if (!this.hasPermission) {
            this.driver = null;
            ATLog.e(logTag, "ERROR. %s(%s) - Don't get permission", ATLog.getMethodName(), address);
            return false;
        }

        // Only the first port of a multi-port driver is used.
        this.port = this.driver.getPorts().get(0);

        if (this.port == null) {
            ATLog.e(logTag, "ERROR. %s(%s) - Port is null", ATLog.getMethodName(), address);
            return false;
        }

        // openDevice returns null when the device cannot be opened, for example after it has been
        // detached.
        UsbDeviceConnection conn = usbManager.openDevice(this.driver.getDevice());
        if (conn == null) {
            ATLog.e(logTag, "ERROR. %s(%s) - Connection is null", ATLog.getMethodName(), address);
            return false;
        }

        try {
            port.open(conn);
        } catch (IOException e) {
            ATLog.e(logTag, e, "ERROR. %s(%s) - Failed to open ", ATLog.getMethodName(), address);

            this.driver = null;
            conn.close();
            return false;
        }

        // The driver reports control-line results as an int. A negative value is treated the same
        // as an exception: the driver is dropped and the connection closed.
        int dtrValue = -1;
        try {
            dtrValue = this.port.setDtr(true);
        } catch (IOException e) {
            ATLog.e(logTag, e, "ERROR. %s(%s) - Failed to set DTR - Exception", ATLog.getMethodName(), address);

            this.driver = null;
            conn.close();
            return false;
        }

        if (dtrValue < 0) {
            ATLog.e(logTag, "ERROR. %s(%s) - Failed to set DTR [%d]", ATLog.getMethodName(), address, dtrValue);

            this.driver = null;
            conn.close();
            return false;
        }

        int rtsValue = -1;
        try {
            rtsValue = this.port.setRts(true);
        } catch (IOException e) {
            ATLog.e(logTag, e, "ERROR. %s(%s) - Failed to set RTS", ATLog.getMethodName(), address);

            this.driver = null;
            conn.close();
            return false;
        }

        if (rtsValue < 0) {
            ATLog.e(logTag, "ERROR. %s(%s) - Failed to set RTS[%d]", ATLog.getMethodName(), address, rtsValue);

            this.driver = null;
            conn.close();
            return false;
        }

        ATLog.debug(logTag, 7, "(%s)", address);
        return true;
    }

    /**
     * Lowers RTS, then DTR, then closes the port. Each step has its own try block, so one failure
     * does not skip the rest. opened and driver are cleared even if closing fails, which lets the
     * next openPort probe again.
     */
    private void closePort() throws Exception {

        int value = -1;

        try {
            if (this.port != null) {
                value = this.port.setRts(false);
                if (value < 0) {
                    ATLog.e(logTag, "ERROR. %s() - Failed to clear RTS[%d]", ATLog.getMethodName(), value);
                }
            }
        } catch (IOException e) {
            ATLog.e(logTag, e, "ERROR. %s() - Failed to clear RTS - IOException", ATLog.getMethodName());
        }

        try {
            if (this.port != null) {

                value = this.port.setDtr(false);
                if (value < 0) {
                    ATLog.e(logTag, "ERROR. %s() - Failed to clear DTR[%d]", ATLog.getMethodName(), value);
                }
            }
        } catch (IOException e) {
            ATLog.e(logTag, e, "ERROR. %s() - Failed to clear DTR - IOException", ATLog.getMethodName());
        }

        try {
            if (this.port != null) {
                this.port.close();
                this.port = null;
            }
        } catch (IOException e) {
            ATLog.e(logTag, e, "ERROR. %s() - Failed to close the Port", ATLog.getMethodName());
        }

        this.opened = false;
        this.driver = null;

        ATLog.debug(logTag, 7, "()");
    }

    /**
     * Only unregisters the broadcast receiver. It does not stop the threads or close the port.
     */
    @Override
    public void destroy() {
        if ( usbReceiver != null && context != null ) {
            context.unregisterReceiver(usbReceiver);
        }

        ATLog.debug(logTag, 7, "()");
    }

    @Override
    public void setAutoConnect(final boolean autoConnect) {
        this.autoConnect = autoConnect;
        ATLog.debug(logTag, 7, "(%s)", this.autoConnect);
    }

    @Override
    public boolean getAutoConnect() {
        return this.autoConnect;
    }

    @Override
    public boolean getDeviceAttached() {
        return this.deviceAttached;
    }

    /**
     * A true result means an attempt is running or done, not that the port is open. The real
     * outcome arrives later through state changes from ConnectThread and IoThread. The Connected
     * and Connecting checks keep a second call from starting a second thread.
     */
    @Override
    public synchronized boolean connect() {

        if (this.state == ConnectState.Connected) {
            ATLog.debug(logTag, 9, "() - Already device is connected");
            return true;
        }

        if (this.state == ConnectState.Connecting) {
            ATLog.debug(logTag, 9, "() - Already device is connecting");
            return true;
        }

        // Drops any previous reader and closes its port before a new open attempt.
        stopIoThread();

        notifyStateChanged(ConnectState.Connecting, null);

        try {
            connectThread = new ConnectThread();
            connectThread.start();
        } catch (Exception e) {
            ATLog.e(logTag, e, "ERROR. %s() - Fail", ATLog.getMethodName());
            notifyStateChanged(ConnectState.Disconnected, null);
            connectThread = null;
            return false;
        }

        // ConnectThread has to take this same monitor before it clears connectThread, so the field
        // stays set while this method polls isAlive every 100 ms.
        while (!connectThread.isAlive()) {
            SysUtil.sleep(100);
        }

        ATLog.debug(logTag, 7, "()");
        return true;
    }

    @Override
    public synchronized void listen() {
        // N/A
    }

    /**
     * The connect thread is stopped first so it cannot start a new IoThread after the reader is
     * gone. Stopping the IoThread closes the port.
     */
    @Override
    public synchronized void disconnect() {

        stopConnectThread();
        stopIoThread();

        notifyStateChanged(ConnectState.Disconnected, null);

        ATLog.debug(logTag, 7, "()");
    }

    /**
     * Returns 0 when no IoThread exists, meaning not connected. Otherwise it returns the IoThread
     * result: len, -1 or -2. Being synchronized, it cannot overlap stopIoThread, which swaps the
     * thread.
     */
    @Override
    public synchronized int write(byte[] data, int offset, int len) {

        IoThread thread = ioThread;
        if ( thread == null ) {
            ATLog.e(logTag, "ERROR. %s(%s) - Failed to invalid receive", ATLog.getMethodName(), Dump.dump(data, offset, len));
            return 0;
        }

        return thread.write(data, offset, len);
    }

    @Override
    public synchronized int write(byte[] data, int offset, int len, int timeout) {

        IoThread thread = ioThread;
        if ( thread == null ) {
            ATLog.e(logTag, "ERROR. %s(%s) - Failed to invalid receive", ATLog.getMethodName(), Dump.dump(data, offset, len));
            return 0;
        }

        return thread.write(data, offset, len, timeout);
    }

    /**
     * The count of received bytes not yet read, taken without locking readBuffer.
     */
    @Override
    public int available() {
        return readBuffer.getSize();
    }

    /**
     * Blocks with no time limit until IoThread enqueues data and calls notifyAll. It then dequeues
     * up to len bytes outside the monitor. Returns the number dequeued, -2 if interrupted while
     * waiting, or -1 if dequeue throws.
     */
    @Override
    public int read(byte[] data, int offset, int len) {

        synchronized (readBuffer) {
            while (readBuffer.getSize() == 0) {
                try {
                    readBuffer.wait();
                } catch (InterruptedException e) {
                    ATLog.e(logTag, e, "ERROR. %s(%d) - Interrupted Excepton", ATLog.getMethodName(), len);
                    return -2;
                }
            }
        }

        int dequeueLength = 0;

        if (readBuffer.getSize() > 0) {
            try {
                dequeueLength = readBuffer.dequeue(data, offset, len);
            } catch (Exception ex) {
                ATLog.e(logTag, ex, "ERROR. %s(%d) - Exception", ATLog.getMethodName(), len);
                return -1;
            }
        }

        return dequeueLength;
    }

    /**
     * Collects exactly len bytes unless time runs out. Each pass waits up to timeout ms for data
     * while the buffer is empty. When a wait ends with nothing buffered and the total time since
     * the start is at least timeout, it returns the partial count.
     */
    @Override
    public int read(byte[] data, int offset, int len, int timeout) {
        int dequeueLength = 0;
        int receiveLength = 0;
        long startTime = System.currentTimeMillis();

        // Example with len 10 and timeout 500: 4 bytes arrive at 100 ms and are dequeued, giving
        // receiveLength 4. The next wait ends about 600 ms after the start with the buffer empty,
        // so 4 is returned. With timeout 0, Object.wait(0) waits until notified.
        while (receiveLength < len) {

            synchronized (readBuffer) {
                if (readBuffer.getSize() == 0) {
                    try {
                        readBuffer.wait(timeout);
                    } catch (InterruptedException e) {
                        ATLog.e(logTag, e, "ERROR. %s(%d) - Interrupted Excepton", ATLog.getMethodName(), len);
                        return -2;
                    }
                }
            }

            try {
                if (readBuffer.getSize() > 0) {
                    dequeueLength = readBuffer.dequeue(data, offset + receiveLength, (len - receiveLength));
                    receiveLength += dequeueLength;
                } else {
                    if ((System.currentTimeMillis() - startTime) >= timeout) {
                        ATLog.e(logTag, "ERROR. %s(%d) - timeout[%d]", ATLog.getMethodName(), len, timeout);
                        return receiveLength;
                    }
                }
            } catch (Exception ex) {
                ATLog.e(logTag, ex, "ERROR. %s(%d) - Exception", ATLog.getMethodName(), len);
                return -1;
            }
        }

        return receiveLength;
    }
    /**
     * The filter matches actions only, so attach and detach events from any USB device reach this
     * receiver.
     */
    private final BroadcastReceiver usbReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            ATLog.debug(logTag, 7, "() - action [%s] AutoConnect[%s] Attach[%s] Open[%s]", action, autoConnect, deviceAttached, opened);

            // Stores the result and clears waitingPermission, which releases the polling loop in
            // requestUsbPermission.
            if ( "com.android.example.USB_PERMISSION".equals(action) ) {

                permissionGranted = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
                waitingPermission = false;

                if ( permissionGranted == false ) {
                    ATLog.e(logTag, "ERROR. %s() - Failed to obtain permission", ATLog.getMethodName());
                }

            } else if ( UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action) ) {
                // Disconnects only when auto-connect is on and a port is open. deviceAttached is
                // set false in every detach case.
                if ( autoConnect ) {
                    try {
                        if ( deviceAttached && opened ) {
                            disconnect();
                        }
                    } catch (Exception e) {
                        ATLog.e(logTag, "ERROR. %s() - Failed to disconnect", ATLog.getMethodName());
                        deviceAttached = false;
                    }
                }

                deviceAttached = false;

            } else if ( UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action) ) {

                deviceAttached = true;
                // connect only starts ConnectThread, so the permission wait inside openPort does
                // not run on the thread that delivers these broadcasts.
                if ( autoConnect ) {
                    try {
                        if ( deviceAttached && opened == false) {
                            connect();
                        }
                    } catch (Exception ex) {
                        ATLog.e(logTag, "ERROR. %s() - Failed to connect", ATLog.getMethodName());
                    }
                }
            }
        }
    };

    /**
     * Performs one open attempt off the caller's thread. On success it passes the port to a new
     * IoThread. On failure or exception it closes what was opened and reports Disconnected.
     */
    private class ConnectThread extends Thread {

        private String tag = ConnectThread.class.getName();
        private final ATransportUsb owner = ATransportUsb.this;

        public ConnectThread()  throws Exception {}

        @Override
        public void run() {

            ATLog.debug(tag, 7, "() +++");

            try {
                // An empty address is passed because openPort uses it only for logging.
                owner.opened = owner.openPort("");
            } catch (Exception e) {
                ATLog.e(tag, e, "ERROR. %s() - Failed to open", ATLog.getMethodName());
                try {
                    owner.closePort();
                } catch (Exception ex) {
                    ATLog.e(tag, ex, "ERROR. %s() - Failed to close - open", ATLog.getMethodName());
                }

                owner.notifyStateChanged(ConnectState.Disconnected, null);
                return;
            }

            // Waits until connect() releases the monitor. The field is cleared before
            // startIoThread, because stopConnectThread there would otherwise call shutdown on this
            // running thread and wait for itself to end.
            synchronized (owner) {
                owner.connectThread = null;
            }

            if (owner.opened == true) {

                owner.startIoThread();

            } else {
                try {
                    owner.closePort();
                } catch (Exception e) {
                    ATLog.e(tag, e, "ERROR. %s() - Failed to close ( not opened ) - Exception", ATLog.getMethodName());
                }

                owner.notifyStateChanged(ConnectState.Disconnected, null);
            }

            ATLog.debug(tag, 7, "() ---");
        }

        /**
         * Callers must hold the owner's monitor, since owner.wait throws
         * IllegalMonitorStateException without it. stopConnectThread, which is synchronized, is
         * the only caller.
         */
        public void shutdown() {
            if ( isAlive() ) {
                try {
                    // Release the owner's monitor while waiting, the thread needs it to finish
                    while ( isAlive() ) {
                        owner.wait(100);
                    }
                } catch (InterruptedException e) {
                    ATLog.e(tag, e, "ERROR. %s() - Failed to wait thread", ATLog.getMethodName());
                }
            }

            ATLog.debug(tag, 7, "()");
        }
    }

    /**
     * Reads the port in a loop into a 4096-byte buffer and appends what it reads to readBuffer.
     * The closing flag makes sure closePort runs only once, whether from a read failure or from
     * shutdown.
     */
    private class IoThread extends Thread {

        private String tag = IoThread.class.getName();
        private final ATransportUsb owner = ATransportUsb.this;
        private final UsbSerialPort port;
        private final AtomicBoolean closing = new AtomicBoolean(false);

        public IoThread(UsbSerialPort port)  {
            this.port = port;

        }

        @Override
        public void run() {
            byte[] buffer = new byte[4096];

            ATLog.debug(tag, 7, "() +++");

            // Connected is reported from the reader thread itself, after connect() has already
            // reported Connecting.
            owner.notifyStateChanged(ConnectState.Connected, null);

            // The loop has no normal exit. run returns only through the read exception branch.
            while (true) {
                int len = 0;
                try {
                    len = port.read(buffer);
                    if ( ATLog.isLogging(9) ){
                        ATLog.debug(tag, 9, "() - RECV. [%4d] [%s]", len, Dump.dump(buffer, len));
                    }
                } catch (Exception e) {

                    // If the flag was already set, shutdown closed the port and the exception came
                    // from that close, so the thread exits without reporting. Otherwise the
                    // failure was unexpected: the port is closed, Disconnected is reported and the
                    // owner's reference is cleared.
                    if ( !closing.compareAndSet(false, true) ) {
                        ATLog.debug(tag, 7, "() ---");
                        return;
                    }

                    try {
                        owner.closePort();
                    } catch (Exception e2) {
                        ATLog.e(tag, e, "ERROR. %s() - Failed to close the usb port", ATLog.getMethodName());
                    }

                    owner.notifyStateChanged(ConnectState.Disconnected, null);
                    owner.ioThread = null;

                    ATLog.debug(tag, 7, "() ---");
                    return;
                }

                // Reads that return zero or a negative count add nothing to the buffer and just
                // loop again.
                if (len <= 0) {
                    continue;
                }

                try {
                    int queueCount;
                    // Enqueue and notifyAll share one monitor with the wait calls in read, so a
                    // waiting reader cannot miss the wake-up.
                    synchronized (readBuffer) {
                        queueCount = readBuffer.enqueue(buffer, 0, len);
                        readBuffer.notifyAll();
                    }

                    checkBufferLevel(queueCount);

                } catch (Exception ex) {
                    ATLog.e(tag, ex, "ERROR. %s() - Failed to set data - Exception", ATLog.getMethodName());
                }
            }
        }

        /**
         * Sets closing before closing the port, so run takes the quiet exit with no lock needed,
         * and join can finish even while stopIoThread holds the owner's monitor.
         */
        public void shutdown() {
            try {
                if ( closing.compareAndSet(false, true) ) {
                    owner.closePort();
                }
            } catch (Exception e) {
                ATLog.e(tag, e, "ERROR. %s() - Failed to close", ATLog.getMethodName());
            }

            if ( isAlive() ) {
                try {
                    join();
                } catch (InterruptedException e) {
                    ATLog.e(tag, e, "ERROR. %s() - Failed to wait thread", ATLog.getMethodName());
                }
            }

            ATLog.debug(tag, 7, "()");
        }

        /**
         * Returns 0 for null data, -1 with no port, -2 if the port write throws, and otherwise len
         * as passed in. The return of port.write is not used as a count.
         */
        public int write(byte[] data, int offset, int len) {
            if (data == null) {
                ATLog.e(tag, "ERROR. %s() - Data is null", ATLog.getMethodName());
                return 0;
            }

            if ( this.port == null )
            {
                ATLog.e(tag, "ERROR. %s(%s, %d, %d) - Failed to initialize the port", ATLog.getMethodName(), Dump.dump(data, offset, len), offset, len);
                return -1;
            }

            try {
                port.write(data, offset, len);
            } catch (Exception ex) {
                ATLog.e(tag, ex, "ERROR. %s(%s, %d, %d) - Fail", ATLog.getMethodName(), Dump.dump(data, offset, len), offset, len);
                return -2;
            }

            if ( ATLog.isLogging(9) ){
                ATLog.debug(tag, 9, "() - SEND. [%s<%s>] [%04d][%s]", owner.getDeviceType(), owner.getAddress(), len, Dump.dump(data, offset, len));
            }

            return len;
        }

        /**
         * Same return codes as the untimed write. The timeout is passed unchanged to
         * writeWithTimeout.
         */
        public int write(byte[] data, int offset, int len, int timeout) {

            if (data == null) {
                ATLog.e(tag, "ERROR. %s() - Data is null", ATLog.getMethodName());
                return 0;
            }

            if ( this.port == null )
            {
                ATLog.e(tag, "ERROR. %s(%s, %d, %d, %d) - Failed to initialize the port", ATLog.getMethodName(), Dump.dump(data, offset, len), offset, len, timeout);
                return -1;
            }

            try {
                port.writeWithTimeout(data, offset, len, timeout);
            } catch (Exception ex) {
                ATLog.e(tag, ex, "ERROR. %s(%s, %d, %d, %d) - Fail", ATLog.getMethodName(), Dump.dump(data, offset, len), offset, len, timeout);
                return -2;
            }

            if ( ATLog.isLogging(9) ){
                ATLog.debug(tag, 9, "() - SEND. [%s<%s>] [%04d][%s]", owner.getDeviceType(), owner.getAddress(), len, Dump.dump(data, offset, len));
            }

            return len;
        }
    }
}

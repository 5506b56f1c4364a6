/*
 * Abstract base for a reader bound to one ATransport; identity, address, auto-connect and live
 * connection state are delegated to the transport, while subclasses supply mDevice and the device
 * commands declared abstract here. The constructors register the reader as the transport's state
 * listener, so transport changes arrive in onStateChanged, and subclasses forward them to the
 * protected onReader* methods that update cached fields and notify listeners through the event
 * manager. connect, listen and disconnect do nothing but record InvalidModule until mDevice is
 * set. wakeUp and sleep keep a reference count of active clients.
 */
package com.ellevio.lib.reader;

import com.ellevio.lib.device.IReader;
import com.ellevio.lib.diagnostics.ATException;
import com.ellevio.lib.module.barcode.ATBarcode;
import com.ellevio.lib.module.rfid.hf.ATRfidHf;
import com.ellevio.lib.module.rfid.uhf.ATRfidUhf;
import com.ellevio.lib.protocol.IProtocol;
import com.ellevio.lib.reader.device.ATDevice;
import com.ellevio.lib.reader.event.ATEAReaderEventManager;
import com.ellevio.lib.reader.event.IATEAReaderEventListener;
import com.ellevio.lib.reader.params.NotifyMethod;
import com.ellevio.lib.reader.params.StoredDataList;
import com.ellevio.lib.reader.types.BuzzerState;
import com.ellevio.lib.reader.types.KeyState;
import com.ellevio.lib.reader.types.KeyType;
import com.ellevio.lib.reader.types.NotificationState;
import com.ellevio.lib.reader.types.NotifyTimeType;
import com.ellevio.lib.reader.types.OperationMode;
import com.ellevio.lib.reader.types.UsbChargerState;
import com.ellevio.lib.reader.types.UsbChargerType;
import com.ellevio.lib.transport.ATransport;
import com.ellevio.lib.transport.types.ConnectState;
import com.ellevio.lib.transport.types.ConnectType;
import com.ellevio.lib.types.ActionState;
import com.ellevio.lib.types.DeviceType;
import com.ellevio.lib.types.ResultCode;
import com.ellevio.lib.util.Version;
import com.ellevio.lib.util.diagnotics.ATLog;

import java.util.Date;
import java.util.Locale;

public abstract class ATEAReader implements IReader, ATransport.IConnectStateEventListener {

    protected static final int INFO = 6;
    /**
     * checkError disconnects once mFailCount exceeds this, which is the fourth failure with no
     * resetError in between.
     */
    protected static final int RETRY_COUNT = 3;
    /**
     * Holds the same value that both constructors assign to mCheckBatteryInterval;
     * setCheckInterval can replace it later.
     */
    protected static final int DEFALT_BATTERY_CHECK_INTERVAL = 3000;
    protected String TAG = ATEAReader.class.getSimpleName();
    /**
     * Stays 0 when the single-argument constructor is used.
     */
    private int sessionId;
    /**
     * Counts wakeUp calls not yet matched by sleep. sleep clamps it at 0, and isEmptyRef reports
     * when it reaches 0.
     */
    private int refCount;
    protected ATransport mTransport;
    protected ATDevice mDevice;
    protected ATRfidUhf mRfidUhf;
    protected ATRfidHf mRfidHf;
    protected ATBarcode mBarcode;
    /**
     * Holds the last state passed through onReaderStateChanged, which can differ from getState
     * because that method asks the transport directly.
     */
    private volatile ConnectState connectState;
    /**
     * Holds a snapshot of connectState taken on each sleep call, exposed to subclasses through
     * getBackupState.
     */
    private volatile ConnectState backupState;
    private ATEAReaderEventManager eventManager;
    protected volatile ActionState mAction;
    protected Version mDeviceVersion;
    /**
     * connect, listen and disconnect set this on failure, but none of them clear it on success.
     */
    protected ResultCode mLastError;
    protected volatile int mCheckBatteryInterval;
    protected volatile boolean mIsForceBatteryGauging;
    /**
     * Counts consecutive failures reported through checkError; resetError sets it back to 0.
     */
    protected volatile int mFailCount;
    /**
     * Milliseconds since the epoch at the last checkError or resetError call.
     */
    protected volatile long mLastTime;
    /**
     * disconnect sets this after handing off to the transport and a successful connect clears it,
     * so repeated disconnect calls in between only log.
     */
    protected volatile boolean mIsDisconnecting;

    protected ConnectState getBackupState() {
        return this.backupState;
    }

    /**
     * Registers with the transport only after every field is set, so a state callback arriving
     * from then on sees initialised fields. A null transport fails on that call.
     */
    public ATEAReader(ATransport transport) {
        this.sessionId = 0;
        this.refCount = 0;
        this.eventManager = new ATEAReaderEventManager();
        this.mTransport = transport;
        this.mDevice = null;
        this.mRfidUhf = null;
        this.mRfidHf = null;
        this.mBarcode = null;
        this.connectState = ConnectState.Disconnected;
        this.backupState = this.connectState;
        this.mAction = ActionState.Stop;
        this.mDeviceVersion = new Version();
        this.mLastError = ResultCode.NoError;
        this.mCheckBatteryInterval = 3000;
        this.mIsForceBatteryGauging = false;
        this.mFailCount = 0;
        this.mLastTime = 0L;
        this.mIsDisconnecting = false;
        this.mTransport.setStateListener(this);
    }

    /**
     * Unlike the other constructor, this one does not assign mRfidUhf, mRfidHf, mBarcode or
     * mIsForceBatteryGauging. They keep their Java defaults, null and false, which match the
     * values set explicitly there.
     */
    public ATEAReader(int sessionId, ATransport transport) {
        this.sessionId = sessionId;
        this.refCount = 0;
        this.eventManager = new ATEAReaderEventManager();
        this.mTransport = transport;
        this.mDevice = null;
        this.connectState = ConnectState.Disconnected;
        this.backupState = this.connectState;
        this.mAction = ActionState.Stop;
        this.mDeviceVersion = new Version();
        this.mLastError = ResultCode.NoError;
        this.mCheckBatteryInterval = 3000;
        this.mFailCount = 0;
        this.mLastTime = 0L;
        this.mIsDisconnecting = false;
        this.mTransport.setStateListener(this);
    }

    public int getSessionId() {
        return this.sessionId;
    }

    public ATransport getTransport() {
        return this.mTransport;
    }

    @Override
    public DeviceType getDeviceType() {
        return this.mTransport.getDeviceType();
    }

    @Override
    public void setDeviceType(DeviceType deviceType) {
        this.mTransport.setDeviceType(deviceType);
    }

    @Override
    public String getDeviceName() {
        return this.mTransport.getDeviceName();
    }

    @Override
    public void setDeviceName(String deviceName) {
        this.mTransport.setDeviceName(deviceName);
    }

    @Override
    public String getAddress() {
        return this.mTransport.getAddress();
    }

    @Override
    public void setAddress(String address) {
        this.mTransport.setAddress(address);
    }

    public ConnectType getConnectType() {
        return this.mTransport.getConnectType();
    }

    /**
     * Reads the live state from the transport rather than the connectState field that is kept for
     * listeners.
     */
    public ConnectState getState() {
        return this.mTransport.getState();
    }

    public void setAutoConnect(boolean value) {
        this.mTransport.setAutoConnect(value);
    }

    public boolean getAutoConnect() {
        return this.mTransport.getAutoConnect();
    }

    public boolean getDeviceAttached() {
        return this.mTransport.getDeviceAttached();
    }

    @Override
    public String getVersion() {
        return this.mDeviceVersion.getVersionString();
    }

    @Override
    public int getVersionHexa() {
        return this.mDeviceVersion.getVersionHexa();
    }

    @Override
    public int getFullVersionHexa() {
        return this.mDeviceVersion.getFullVersionHexa();
    }

    @Override
    public ActionState getAction() {
        return this.mAction;
    }

    @Override
    public void setAction(ActionState action) {
        this.mAction = action;
    }

    public int getCheckInterval() {
        return this.mCheckBatteryInterval;
    }

    public void setCheckInterval(int checkInterval) {
        this.mCheckBatteryInterval = checkInterval;
    }

    public void setForceBatteryGauging(boolean isForce) {
        this.mIsForceBatteryGauging = isForce;
    }

    @Override
    public void checkError() {
        ++this.mFailCount;
        this.mLastTime = System.currentTimeMillis();
        if (this.mFailCount > RETRY_COUNT) {
            this.disconnect();
        }

    }

    @Override
    public void resetError() {
        this.mFailCount = 0;
        this.mLastTime = System.currentTimeMillis();
    }

    @Override
    public ResultCode getLastError() {
        return this.mLastError;
    }

    @Override
    public void setLastError(ResultCode errorCode) {
        this.mLastError = errorCode;
    }

    @Override
    public IProtocol getProtocol() {
        return this.mDevice.getProtocol();
    }

    public ATRfidUhf getRfidUhf() {
        return this.mRfidUhf;
    }

    public ATRfidHf getRfidHf() {
        return this.mRfidHf;
    }

    public ATBarcode getBarcode() {
        return this.mBarcode;
    }

    /**
     * Destroys each module that exists, then the transport, then the listener registry. The event
     * manager needs no null check because both constructors create it.
     */
    public void destroy() {
        if (this.mRfidUhf != null) {
            this.mRfidUhf.destroy();
        }

        if (this.mRfidHf != null) {
            this.mRfidHf.destroy();
        }

        if (this.mBarcode != null) {
            this.mBarcode.destroy();
        }

        if (this.mTransport != null) {
            this.mTransport.destroy();
        }

        this.eventManager.destroy();
    }

    /**
     * Only counts the reference; it does not connect or otherwise touch the transport.
     */
    public void wakeUp() {
        ++this.refCount;

    }

    /**
     * Adds the listener before raising the count, so sleep(listener) undoes both steps.
     */
    public void wakeUp(IATEAReaderEventListener listener) {
        this.eventManager.addListener(listener);
        this.wakeUp();
    }

    /**
     * Extra sleep calls cannot push the count below 0. Every call, even an unmatched one,
     * overwrites backupState with the current connectState.
     */
    public void sleep() {
        --this.refCount;
        if (this.refCount < 0) {
            this.refCount = 0;
        }

        this.backupState = this.connectState;
    }

    public void sleep(IATEAReaderEventListener listener) {
        this.eventManager.removeListener(listener);
        this.sleep();
    }

    protected boolean isEmptyRef() {
        return this.refCount == 0;
    }

    public void addListener(IATEAReaderEventListener listener) {
        this.eventManager.addListener(listener);
    }

    public void removeListener(IATEAReaderEventListener listener) {
        this.eventManager.removeListener(listener);
    }

    public void clearListener() {
        this.eventManager.clear();
    }

    @Override
    public String toString() {
        // Formats the reader as the device type followed by the address in angle brackets, for
        // example a type and address rendered as Type<address>.
        return String.format(Locale.US, "%s<%s>", this.mTransport.getDeviceType(), this.mTransport.getAddress());
    }

    /**
     * Requires mDevice to be set. A true result only means the transport's connect returned true,
     * and clearing mIsDisconnecting lets the next disconnect reach the transport again. The method
     * is synchronized with listen and disconnect on this reader.
     */
    public synchronized boolean connect() {
        if (this.mDevice == null) {
            ATLog.e(this.TAG, "ERROR. connect() - Failed to invalid module object");
            this.mLastError = ResultCode.InvalidModule;
            return false;
        } else if (!this.mTransport.connect()) {
            ATLog.e(this.TAG, "ERROR. connect() - Failed to connect device");
            this.mLastError = ResultCode.ConnectFail;
            return false;
        } else {
            this.mIsDisconnecting = false;
            ATLog.i(this.TAG, 6, "INFO. connect()");
            return true;
        }
    }

    /**
     * Has the same mDevice precondition as connect but returns nothing, so callers must check
     * getLastError to detect InvalidModule.
     */
    public synchronized void listen() {
        if (this.mDevice == null) {
            ATLog.e(this.TAG, "ERROR. listen() - Failed to invalid module object");
            this.mLastError = ResultCode.InvalidModule;
        } else {
            this.mTransport.listen();
            ATLog.i(this.TAG, 6, "INFO. listen()");
        }
    }

    /**
     * Only the first call after a successful connect reaches the transport. Later calls log until
     * connect clears mIsDisconnecting again.
     */
    public synchronized void disconnect() {
        if (this.mDevice == null) {
            ATLog.e(this.TAG, "ERROR. disconnect() - Failed to invalid module object");
            this.mLastError = ResultCode.InvalidModule;
        } else {
            if (!this.mIsDisconnecting) {
                if (this.mTransport != null) {
                    this.mTransport.disconnect();
                    this.mIsDisconnecting = true;
                }

                ATLog.i(this.TAG, 6, "INFO. disconnect()");
            } else {
                ATLog.i(this.TAG, 6, "INFO. disconnect() - Already disconnect!!!");
            }

        }
    }

    public abstract boolean initReader();

    public abstract ResultCode reset();

    public abstract ResultCode defaultParameter();

    public abstract ResultCode loadStoredData();

    public abstract ResultCode saveStoredData(StoredDataList tags);

    public abstract ResultCode removeAllStoreadData();

    public abstract OperationMode getOperationMode() throws ATException;

    public abstract void setOperationMode(OperationMode mode) throws ATException;

    public abstract BuzzerState getBuzzer() throws ATException;

    public abstract void setBuzzer(BuzzerState buzzerState) throws ATException;

    public abstract boolean getUseActionKey() throws ATException;

    public abstract void setUseActionKey(boolean useActionKey) throws ATException;

    public abstract int getBatteryState() throws ATException;

    public abstract int getAutoOffTime() throws ATException;

    public abstract void setAutoOffTime(int autoOffTime) throws ATException;

    public abstract Date getTime() throws ATException;

    public abstract void setTime(Date time) throws ATException;

    public abstract void setSerialNo(String serialNo) throws ATException;

    /**
     * Implemented here rather than by subclasses: it returns whatever serial is currently stored
     * in mDeviceVersion.
     */
    public String getSerialNo() throws ATException {
        return this.mDeviceVersion.getSerialNo();
    }

    public abstract int getStoredTagCount() throws ATException;

    public abstract NotifyTimeType getButtonNotifyTime() throws ATException;

    public abstract void setButtonNotifyTime(NotifyTimeType notifyTimeType) throws ATException;

    public abstract NotifyMethod getButtonNotify() throws ATException;

    public abstract void setButtonNotify(NotifyMethod notifyMethod) throws ATException;

    public abstract NotifyMethod getAlertNotify() throws ATException;

    public abstract void setAlertNotify(NotifyMethod notifyMethod) throws ATException;

    @Override
    public abstract void onStateChanged(ConnectState state, Object userState);

    /**
     * Stores the state before firing the event, so a sleep call made after the event snapshots the
     * value listeners were just given.
     */
    protected void onReaderStateChanged(ConnectState state, Object userState) {
        this.connectState = state;
        this.eventManager.generateReaderStateChanged(this, state, userState);
    }

    /**
     * Updates mAction before listeners run, so a listener calling getAction sees the new state.
     */
    protected void onReaderActionChanged(ResultCode result, ActionState state, Object userState) {
        this.mAction = state;
        this.eventManager.generateReaderActionChanged(this, result, state, userState);
    }

    /**
     * Passes events straight through: operation mode, battery, key, USB charger and notification
     * events keep no cached copy in this class, unlike connection state and action.
     */
    protected void onReaderOperationModeChanged(OperationMode mode, Object userState) {
        this.eventManager.generateReaderOperationModeChanged(this, mode, userState);
    }

    protected void onReaderBatteryState(int value, Object userState) {
        this.eventManager.generateReaderBatteryState(this, value, userState);
    }

    protected void onReaderKeyChanged(KeyType type, KeyState state, Object userState) {
        this.eventManager.generateReaderKeyChanged(this, type, state, userState);
    }

    protected void onReaderUsbChargerChanged(UsbChargerType type, UsbChargerState state, Object userState) {
        this.eventManager.generateReaderUsbChargerChanged(this, type, state, userState);
    }

    protected void onReaderNotificationState(NotificationState state, Object userState) {
        this.eventManager.generateReaderNotificationState(this, state, userState);
    }
}

/*
 * Queues reader events raised on any thread and delivers them on the Android main thread to the
 * listener that was registered last. Each generate method checks, under the instance lock, that
 * the listener list exists and is not empty. It then wraps its arguments in a small immutable
 * event object and posts it as a Message to a Handler bound to the main Looper. The Handler
 * callback routes by message code to a dispatch method, which looks up the current listener at
 * delivery time and calls it, logging any exception instead of letting it escape. The listener
 * list is shared state guarded by synchronized methods, and destroy sets it to null, after which
 * every public method returns without effect.
 */
package com.ellevio.lib.reader.event;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ellevio.lib.reader.ATEAReader;
import com.ellevio.lib.reader.types.KeyState;
import com.ellevio.lib.reader.types.KeyType;
import com.ellevio.lib.reader.types.NotificationState;
import com.ellevio.lib.reader.types.OperationMode;
import com.ellevio.lib.reader.types.UsbChargerState;
import com.ellevio.lib.reader.types.UsbChargerType;
import com.ellevio.lib.transport.types.ConnectState;
import com.ellevio.lib.types.ActionState;
import com.ellevio.lib.types.ResultCode;
import com.ellevio.lib.util.diagnotics.ATLog;

import java.util.ArrayList;
import java.util.Locale;

public class ATEAReaderEventManager {

    private static final String TAG = "ATEAReaderEventManager";

    /*****************************************************************************************************
     * Definition(s) 
     * 
     ****************************************************************************************************/

    private final static int MSG_READER_STATE_CHANGE        = 1000;
    /**
     * Message codes start at 1000 and are used as Message.what. Each generate method posts with
     * one code and the callback switches on the same values, so a new event kind needs a matching
     * constant, case and dispatch method.
     */
    private final static int MSG_READER_ACTION_CHANGE       = 1001;

    private final static int MSG_OPERATION_MODE_CHANGE      = 1002;
    private final static int MSG_BATTERY_STATE_CHANGE       = 1003;
    private final static int MSG_KEY_STATE_CHANGE           = 1004;
    private final static int MSG_USB_CHARGER_STATE_CHANGE   = 1005;
    private final static int MSG_NOTIFICATION_STATE_CHANGE  = 1006;

    /*****************************************************************************************************
     * Class(es)
     * 
     ****************************************************************************************************/

    private class ReaderStateEvent {

        /**
         * The event fields capture the arguments at generate time; data is an opaque payload
         * passed through to the listener unchanged.
         */
        private final ATEAReader reader;
        private final ConnectState state;
        private final Object data;

        protected ReaderStateEvent(ATEAReader reader, ConnectState state, Object data) {
            this.reader = reader;
            this.state = state;
            this.data = data;
        }

        @Override
        public String toString() {
            // toString is used only by the error logs in the dispatch methods; unlike the
            // operation mode and battery events, this one leaves the payload out.
            return String.format(Locale.US, "[%s], %s", reader, state);
        }
    }

    private class ActionEvent {

        private final ATEAReader reader;
        private final ResultCode code;
        private final ActionState state;
        private final Object data;

        protected ActionEvent(ATEAReader reader, ResultCode code, ActionState state, Object data) {
            this.reader = reader;
            this.code = code;
            this.state = state;
            this.data = data;
        }

        @Override
        public String toString() {
            return String.format(Locale.US, "[%s], %s, %s", reader, code, state);
        }
    }

    private class OperationModeEvent {

        private final ATEAReader reader;
        private final OperationMode mode;
        private final Object data;

        protected OperationModeEvent(ATEAReader reader, OperationMode mode, Object data) {
            this.reader = reader;
            this.mode = mode;
            this.data = data;
        }

        @Override
        public String toString() {
            // A null payload prints as NULL so the log line still shows where the payload would
            // be.
            return String.format(Locale.US, "[%s], %s, [%s]", reader, mode, (data == null) ? "NULL" : data);
        }
    }

    private class BatteryEvent {

        private final ATEAReader reader;
        private final int level;
        private final Object data;

        protected BatteryEvent(ATEAReader reader, int level, Object data) {
            this.reader = reader;
            this.level = level;
            this.data = data;
        }

        @Override
        public String toString() {
            return String.format(Locale.US, "[%s], %d, [%s]", reader, level, (data == null) ? "NULL" : data);
        }
    }

    /**
     * KeyEvent, UsbChargerEvent and NotificationEvent define no toString, so error logs for them
     * show the default Object form.
     */
    private class KeyEvent {

        private final ATEAReader reader;
        private final KeyType keyType;
        private final KeyState keyState;
        private final Object data;

        protected KeyEvent(ATEAReader reader, KeyType keyType, KeyState keyState, Object data) {
            this.reader = reader;
            this.keyType = keyType;
            this.keyState = keyState;
            this.data = data;
        }
    }

    private class UsbChargerEvent {

        private final ATEAReader reader;
        private final UsbChargerType type;
        private final UsbChargerState state;
        private final Object data;

        protected UsbChargerEvent(ATEAReader reader, UsbChargerType type, UsbChargerState state, Object data) {
            this.reader = reader;
            this.type = type;
            this.state = state;
            this.data = data;
        }
    }

    private class NotificationEvent {

        private final ATEAReader reader;
        private final NotificationState state;
        private final Object data;

        protected NotificationEvent(ATEAReader reader, NotificationState state, Object data) {
            this.reader = reader;
            this.state = state;
            this.data = data;
        }
    }

    /*****************************************************************************************************
     * Variable(s) 
     * 
     ****************************************************************************************************/

    private ArrayList<IATEAReaderEventListener> listeners;

    /**
     * Created in the constructor on the main Looper, so every dispatch runs on the UI thread, in
     * the order the messages were posted.
     */
    private Handler handler;
    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The cast of msg.obj depends on each code being posted only with its own event type
            // by the matching generate method.
            switch (msg.what) {
                case MSG_READER_STATE_CHANGE:
                    dispatchReaderState((ReaderStateEvent) msg.obj);
                    return true;
                case MSG_READER_ACTION_CHANGE:
                    dispatchReaderAction((ActionEvent) msg.obj);
                    return true;
                case MSG_OPERATION_MODE_CHANGE:
                    dispatchOperationMode((OperationModeEvent) msg.obj);
                    return true;
                case MSG_BATTERY_STATE_CHANGE:
                    dispatchBatteryState((BatteryEvent) msg.obj);
                    return true;
                case MSG_KEY_STATE_CHANGE:
                    dispatchKeyEvent((KeyEvent) msg.obj);
                    return true;
                case MSG_USB_CHARGER_STATE_CHANGE:
                    dispatchUsbCharger((UsbChargerEvent) msg.obj);
                    return true;
                case MSG_NOTIFICATION_STATE_CHANGE:
                    dispatchNotification((NotificationEvent) msg.obj);
                    return true;
            }
            // Unknown codes return false, leaving the message to the Handler's own handleMessage.
            return false;
        }
    };

    /*****************************************************************************************************
     * Methods
     * 
     ****************************************************************************************************/

    public ATEAReaderEventManager() {
        listeners = new ArrayList<IATEAReaderEventListener>();
        // Using the main Looper rather than the caller's means the manager can be built on a
        // background thread and still deliver on the UI thread.
        handler = new Handler(Looper.getMainLooper(), callback);
    }

    /**
     * Treats the list as a stack: only the most recently added listener receives events. For
     * example, after adding A then B, B receives; after removing B, A receives again. Returns null
     * when the manager is destroyed or the list is empty. It is synchronized because it runs on
     * the main thread while generate and add/remove calls may come from other threads.
     */
    private synchronized IATEAReaderEventListener currentListener() {
        if (listeners == null) {
            return null;
        }

        int index = listeners.size() - 1;
        if (index < 0) {
            return null;
        }

        return listeners.get(index);
    }

    private void dispatchReaderState(ReaderStateEvent evt) {
        // The listener is resolved at delivery, not at posting. An event posted while A was
        // current goes to B if B was added before the message ran, and it is dropped silently if
        // the list was cleared or destroyed in between.
        IATEAReaderEventListener listener = currentListener();
        if (listener == null) {
            return;
        }

        // Catching Exception keeps a throwing listener from propagating into the main Looper; the
        // event is logged with its toString and not retried.
        try {
            listener.onReaderStateChanged(evt.reader, evt.state, evt.data);
        }
        catch (Exception e) {
            ATLog.e(TAG, e, "ERROR. onReaderStateChange([%s])", evt);
        }
    }

    private void dispatchReaderAction(ActionEvent evt) {
        IATEAReaderEventListener listener = currentListener();
        if (listener == null) {
            return;
        }

        try {
            listener.onReaderActionChanged(evt.reader, evt.code, evt.state, evt.data);
        }
        catch (Exception e) {
            ATLog.e(TAG, e, "ERROR. onReaderActionChanged([%s])", evt);
        }
    }

    private void dispatchOperationMode(OperationModeEvent evt) {
        IATEAReaderEventListener listener = currentListener();
        if (listener == null) {
            return;
        }

        try {
            listener.onReaderOperationModeChanged(evt.reader, evt.mode, evt.data);
        }
        catch (Exception e) {
            ATLog.e(TAG, e, "ERROR. onOperationModeChanged([%s])", evt);
        }
    }

    private void dispatchBatteryState(BatteryEvent evt) {
        IATEAReaderEventListener listener = currentListener();
        if (listener == null) {
            return;
        }

        try {
            listener.onReaderBatteryState(evt.reader, evt.level, evt.data);
        }
        catch (Exception e) {
            ATLog.e(TAG, e, "ERROR. onBatteryState([%s])", evt);
        }
    }

    private void dispatchKeyEvent(KeyEvent evt) {
        IATEAReaderEventListener listener = currentListener();
        if (listener == null) {
            return;
        }

        try {
            listener.onReaderKeyChanged(evt.reader, evt.keyType, evt.keyState, evt.data);
        }
        catch (Exception e) {
            ATLog.e(TAG, e, "ERROR. onKeyChanged([%s])", evt);
        }
    }

    private void dispatchUsbCharger(UsbChargerEvent evt) {
        IATEAReaderEventListener listener = currentListener();
        if (listener == null) {
            return;
        }

        try {
            listener.onReaderUsbChargerChanged(evt.reader, evt.type, evt.state, evt.data);
        }
        catch (Exception e) {
            ATLog.e(TAG, e, "ERROR. onKeyChanged([%s])", evt);
        }
    }

    private void dispatchNotification(NotificationEvent evt) {
        // NOP
    }

    /**
     * Pending messages stay queued in the Handler after this; when they run, currentListener
     * returns null and they are dropped. The manager cannot be reused, because addListener then
     * returns early.
     */
    public synchronized void destroy() {
        if (listeners == null) {
            return;
        }

        if (listeners != null) {
            listeners.clear();
            listeners = null;
        }
    }

    public synchronized void addListener(IATEAReaderEventListener listener) {
        if (listeners == null) {
            return;
        }

        // Duplicates are allowed, and no null check is made; a null entry on top would be returned
        // as the current listener and skipped by the dispatch null check.
        listeners.add(listener);
    }

    public synchronized void removeListener(IATEAReaderEventListener listener) {
        if (listeners == null) {
            return;
        }

        // ArrayList.remove drops only the first equal entry, so a listener added twice keeps one
        // slot. Removing a listener that is not last does not change who receives events.
        listeners.remove(listener);
    }

    public synchronized void clear() {
        if (listeners == null) {
            return;
        }

        // Unlike destroy, this keeps the list non-null, so addListener works again afterwards.
        listeners.clear();
    }

    public synchronized void generateReaderStateChanged(final ATEAReader reader, final ConnectState state, final Object data) {
        if (listeners == null) {
            return;
        }

        // With no listener at posting time, the event is discarded rather than queued. A listener
        // added later never sees events skipped here.
        if (listeners.isEmpty()) {
            return;
        }

        ReaderStateEvent evt = new ReaderStateEvent(reader, state, data);

        // obtainMessage takes a pooled Message carrying the code and the event as obj. sendMessage
        // enqueues it without waiting, so the caller returns before any listener runs.
        handler.sendMessage(handler.obtainMessage(MSG_READER_STATE_CHANGE, evt));
    }

    public synchronized void generateReaderActionChanged(final ATEAReader reader, final ResultCode code, final ActionState state, final Object data) {
        if (listeners == null) {
            return;
        }

        if (listeners.isEmpty()) {
            return;
        }

        ActionEvent evt = new ActionEvent(reader, code, state, data);

        handler.sendMessage(handler.obtainMessage(MSG_READER_ACTION_CHANGE, evt));
    }

    public synchronized void generateReaderOperationModeChanged(final ATEAReader reader, final OperationMode mode, final Object data) {
        if (listeners == null) {
            return;
        }

        if (listeners.isEmpty()) {
            return;
        }

        // Normal mode events are dropped when the reader has no UHF RFID module, and Barcode mode
        // events when it has no barcode module; other modes pass without touching reader. For
        // Normal or Barcode, reader must not be null, since it is dereferenced here.
        if (mode == OperationMode.Normal && reader.getRfidUhf() == null) {
            return;
        }

        if (mode == OperationMode.Barcode && reader.getBarcode() == null) {
            return;
        }

        OperationModeEvent evt = new OperationModeEvent(reader, mode, data);

        handler.sendMessage(handler.obtainMessage(MSG_OPERATION_MODE_CHANGE, evt));
    }

    /**
     * The level is forwarded as given, with no range check.
     */
    public synchronized void generateReaderBatteryState(final ATEAReader reader, final int level, final Object data) {
        if (listeners == null) {
            return;
        }

        if (listeners.isEmpty()) {
            return;
        }

        BatteryEvent evt = new BatteryEvent(reader, level, data);

        handler.sendMessage(handler.obtainMessage(MSG_BATTERY_STATE_CHANGE, evt));
    }

    public synchronized void generateReaderKeyChanged(final ATEAReader reader, final KeyType type, final KeyState state, final Object data) {
        if (listeners == null) {
            return;
        }

        if (listeners.isEmpty()) {
            return;
        }

        KeyEvent evt = new KeyEvent(reader, type, state, data);

        handler.sendMessage(handler.obtainMessage(MSG_KEY_STATE_CHANGE, evt));
    }

    public synchronized void generateReaderUsbChargerChanged(final ATEAReader reader, final UsbChargerType type, final UsbChargerState state, final Object data) {
        if (listeners == null) {
            return;
        }

        if (listeners.isEmpty()) {
            return;
        }

        // The type and state reach onReaderUsbChargerChanged unchanged; the event's error log
        // reuses the key-change label.
        UsbChargerEvent evt = new UsbChargerEvent(reader, type, state, data);

        handler.sendMessage(handler.obtainMessage(MSG_USB_CHARGER_STATE_CHANGE, evt));
    }

    public synchronized void generateReaderNotificationState(final ATEAReader reader, final NotificationState state, final Object data) {
        if (listeners == null) {
            return;
        }

        if (listeners.isEmpty()) {
            return;
        }

        // The event is still posted and consumed by the callback even though its dispatch method
        // calls no listener.
        NotificationEvent evt = new NotificationEvent(reader, state, data);

        handler.sendMessage(handler.obtainMessage(MSG_NOTIFICATION_STATE_CHANGE, evt));
    }
}

/*
 * Delivers UHF reader events to listeners on the Android main thread. Each post method wraps its
 * arguments in an immutable event object and sends it to a main-looper Handler under a fixed
 * message code. The Handler callback matches the code, casts msg.obj back to its event class, and
 * calls the matching listener method. Only the newest listener is called, and any exception it
 * throws is logged rather than passed on. Listener list access is synchronized; release empties
 * the list and sets it to null.
 */
package com.ellevio.lib.module.rfid.uhf.event;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ellevio.lib.module.rfid.uhf.ATRfidUhf;
import com.ellevio.lib.types.ActionState;
import com.ellevio.lib.types.ResultCode;
import com.ellevio.lib.util.diagnotics.ATLog;

import java.util.ArrayList;
import java.util.Locale;

public class RfidUhfEventDispatcher {
    /***********************************************************************************************
     * Fields
     ***********************************************************************************************/

    private static String className = RfidUhfEventDispatcher.class.getName();

    /**
     * Kept in registration order; the last element is the one that receives events. Set to null by
     * release.
     */
    private ArrayList<IATRfidUhfEventListener> listeners;
    /**
     * Bound to the main looper, so listener callbacks run on the main thread whichever thread
     * posted.
     */
    private Handler handler;

    /***********************************************************************************************
     * Constructor & Destructor
     ***********************************************************************************************/

    public RfidUhfEventDispatcher()
    {
        this.listeners = new ArrayList<>();
        // The callback field is declared below, but field initializers run before the constructor
        // body, so it is already set here.
        this.handler = new Handler(Looper.getMainLooper(), this.callback);
    }

    /***********************************************************************************************
     * Callback Methods
     ***********************************************************************************************/
    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The codes must match those used in postReadTag, postAccess and postPowerGain. An
            // unknown code returns false, so Handler falls back to its own handleMessage.
            switch (msg.what) {
                case 4000:
                {
                    dispatchReadTag((ReadTagEvent)msg.obj);
                    return true;
                }
                case 4001:
                {
                    dispatchAccess((AccessEvent)msg.obj);
                    return true;
                }
                case 4002:
                {
                    dispatchPowerGain((PowerGainEvent)msg.obj);
                    return true;
                }
            }
            return false;
        }
    };
    /***********************************************************************************************
     * Internal Methods
     ***********************************************************************************************/
    // Events are delivered only to the most recently added listener
    private synchronized IATRfidUhfEventListener currentListener()
    {
        // After release the list is null, so queued events are dropped.
        if (this.listeners == null) {
            return null;
        }
        // With three listeners the index is 2, the newest one; an empty list gives -1 and so null.
        int index = this.listeners.size() - 1;
        return index < 0 ? null: this.listeners.get(index);
    }
    private void dispatchReadTag(ReadTagEvent event)
    {
        // The listener is chosen at delivery time, not post time, so a listener added after the
        // post still receives the event.
        IATRfidUhfEventListener listener = this.currentListener();

        if (listener == null) {
            return;
        }

        // Catching here keeps a failing listener from throwing out of the main-thread Handler.
        try {
            listener.onRfidUhfReadTag(event.uhf, event.epc, event.userData);
        } catch (Exception e) {
            ATLog.e(className, e, "ERROR. %s([%s])", ATLog.getMethodName(), event);
        }
    }

    private void dispatchAccess(AccessEvent event)
    {
        IATRfidUhfEventListener listener = this.currentListener();

        if (listener == null) {
            return;
        }

        try {
            listener.onRfidUhfAccessResult(event.uhf, event.resultCode, event.actionState,
                                            event.epc, event.data, event.userData);
        } catch (Exception e) {
            ATLog.e(className, e, "ERROR. %s([%s])", ATLog.getMethodName(), event);
        }
    }

    private void dispatchPowerGain(PowerGainEvent event)
    {
        IATRfidUhfEventListener listener = this.currentListener();

        if (listener == null) {
            return;
        }

        try {
            listener.onRfidUhfPowerGainChanged(event.uhf, event.gain, event.userData);
        } catch (Exception e) {
            ATLog.e(className, e, "ERROR. %s([%s])", ATLog.getMethodName(), event);
        }
    }

    /***********************************************************************************************
     * Public Methods
     ***********************************************************************************************/
    public synchronized void release()
    {
        // A second call to release returns here, because the list is already null.
        if(listeners == null){
            return;
        }

        if (this.listeners != null) {
            this.listeners.clear();
            this.listeners = null;
        }
    }

    public synchronized void addListener(IATRfidUhfEventListener listener)
    {
        // ArrayList allows duplicates, so the same listener added twice appears twice.
        this.listeners.add(listener);
    }

    public synchronized void removeListener(IATRfidUhfEventListener listener)
    {
        // Removes the first equal entry only. If that entry was the last one, the previous
        // listener becomes current.
        this.listeners.remove(listener);
    }

    public synchronized void clearListeners()
    {
        this.listeners.clear();
    }

    public void postReadTag(ATRfidUhf uhf, String epc, Object userData)
    {
        // Skips building and queueing the event when nobody listens. The list can still change
        // before delivery, and dispatch then checks again.
        if (this.listeners.isEmpty()) {
            return;
        }
        ReadTagEvent event = new ReadTagEvent(uhf, epc, userData);
        // obtainMessage reuses a pooled Message, and sendMessage appends to the queue, so events
        // arrive in the order they were posted.
        this.handler.sendMessage(this.handler.obtainMessage(4000, event));
    }

    public void postAccess(ATRfidUhf uhf, ResultCode resultCode, ActionState actionState,
                           String epc, String data, Object userData)
    {
        if (this.listeners.isEmpty()) {
            return;
        }
        AccessEvent event = new AccessEvent(uhf, resultCode, actionState,
                                            epc, data, userData);
        // Access results use code 4001, which the callback routes to dispatchAccess.
        this.handler.sendMessage(this.handler.obtainMessage(4001, event));
    }

    public void postPowerGain(ATRfidUhf uhf, int gain, Object userData)
    {
        if (this.listeners.isEmpty()) {
            return;
        }
        PowerGainEvent event = new PowerGainEvent(uhf, gain, userData);
        // Power gain changes use code 4002, which the callback routes to dispatchPowerGain.
        this.handler.sendMessage(this.handler.obtainMessage(4002, event));
    }

    /***********************************************************************************************
     * Inner Classes
     ***********************************************************************************************/
    private class ReadTagEvent {
        private final ATRfidUhf uhf;
        private final String epc;
        private final Object userData;

        /**
         * The fields are final, so the event is a fixed snapshot of the values at post time.
         */
        protected ReadTagEvent(ATRfidUhf uhf, String epc, Object userData) {
            this.uhf = uhf;
            this.epc = epc;
            this.userData = userData;
        }

        @Override
        public String toString() {
            // Used only in the error log; a null userData prints as NULL.
            return String.format(Locale.US, "[%s], [%s], [%s]", uhf, epc,
                    (this.userData == null) ? "NULL":this.userData);
        }
    }

    private class AccessEvent {
        private final ATRfidUhf uhf;
        private final ResultCode resultCode;
        private final ActionState actionState;
        private final String epc;
        private final String data;
        private final Object userData;

        /**
         * Carries the outcome of a tag access: result code, action state, EPC and data, plus
         * userData.
         */
        protected AccessEvent(ATRfidUhf uhf, ResultCode resultCode, ActionState actionState,
                              String epc, String data, Object userData) {
            this.uhf = uhf;
            this.resultCode = resultCode;
            this.actionState = actionState;
            this.epc = epc;
            this.data = data;
            this.userData = userData;
        }

        @Override
        public String toString() {
            return String.format(Locale.US, "[%s], %s, %s, [%s], [%s], [%s]",
                    uhf, resultCode, actionState, epc, data,
                    (this.userData == null) ? "NULL":this.userData);
        }
    }

    private class PowerGainEvent {
        private final ATRfidUhf uhf;
        private final int gain;
        private final Object userData;

        /**
         * The gain is stored as a plain int copied at post time.
         */
        protected PowerGainEvent(ATRfidUhf uhf, int gain, Object userData) {
            this.uhf = uhf;
            this.gain = gain;
            this.userData = userData;
        }

        @Override
        public String toString() {
            return String.format(Locale.US, "[%s], %d, [%s]", uhf, gain,
                    (this.userData == null) ? "NULL":this.userData);
        }
    }
}

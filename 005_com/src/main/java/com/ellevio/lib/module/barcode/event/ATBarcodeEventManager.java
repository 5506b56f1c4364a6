/*
 * Queues barcode reads onto the main thread and delivers each one to the most recently added
 * listener. generateBarcodeReadData packs its arguments into a BarcodeReadData and posts it to a
 * main-looper Handler under message code 2000. The handler callback then unpacks it and calls
 * onBarcodeReadData on whichever listener is last in the list at delivery time. Listener
 * registration is synchronized on the manager. destroy drops pending messages and nulls the list,
 * after which generateBarcodeReadData does nothing.
 */
package com.ellevio.lib.module.barcode.event;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ellevio.lib.module.barcode.ATBarcode;
import com.ellevio.lib.module.barcode.types.BarcodeType;
import com.ellevio.lib.util.diagnotics.ATLog;

import java.util.ArrayList;
import java.util.Locale;

public class ATBarcodeEventManager {

    private static final String TAG = "ATBarcodeEventManager";

    //////////////////////////////////////////////////////////
    //
    // Constructor
    //
    //////////////////////////////////////////////////////////

    public ATBarcodeEventManager() {
        listeners = new ArrayList<>();

        // Binding to the main looper means every listener callback runs on the UI thread, whatever
        // thread called generateBarcodeReadData.
        handler = new Handler(Looper.getMainLooper(), callback);
    }

    //////////////////////////////////////////////////////////
    //
    // Properties
    //
    //////////////////////////////////////////////////////////

    private ArrayList<IATBarcodeEventListener> listeners;

    private Handler handler;

    /**
     * Only message code 2000 is handled; returning false for any other code lets the Handler fall
     * back to its own handleMessage.
     */
    private Handler.Callback callback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case 2000:
                    dispatchReadData((BarcodeReadData) msg.obj);
                    return true;
            }

            return false;
        }
    };

    //////////////////////////////////////////////////////////
    //
    // Private methods
    //
    //////////////////////////////////////////////////////////

    private IATBarcodeEventListener getLastListener() {
        // Only the last element is notified, so a newly added listener takes over delivery from
        // earlier ones until it is removed; an empty list yields null and the read is dropped.
        int count = listeners.size();

        if (count - 1 < 0) {
            return null;
        }

        return listeners.get(count - 1);
    }

    private void dispatchReadData(BarcodeReadData data) {
        IATBarcodeEventListener listener = getLastListener();

        if (listener == null) {
            return;
        }

        // An exception thrown by the listener is logged with the read data's toString and
        // swallowed, so it cannot escape into the main looper.
        try {
            listener.onBarcodeReadData(data.barcode, data.type, data.data, data.extra, data.payload);
        } catch (Exception e) {
            ATLog.e(TAG, e, "ERROR. onReaderReadBarcode([%s])", data);
        }
    }

    //////////////////////////////////////////////////////////
    //
    // Public methods
    //
    //////////////////////////////////////////////////////////

    public void destroy() {

        // Queued reads are removed before the list is released, so none of them is delivered after
        // destroy.
        handler.removeMessages(2000);

        if (listeners == null) {
            return;
        }

        if (listeners != null) {
            listeners.clear();
            // With listeners null, generateBarcodeReadData returns at once.
            listeners = null;
        }
    }

    public synchronized void addListener(IATBarcodeEventListener listener) {
        listeners.add(listener);
    }

    public synchronized void removeListener(IATBarcodeEventListener listener) {
        listeners.remove(listener);
    }

    public synchronized void clear() {
        listeners.clear();
    }

    public void generateBarcodeReadData(ATBarcode barcode, BarcodeType type, String barcodeData, String postfix, Object payload) {
        // Nothing is queued when no listener is registered; the listener that finally receives the
        // read is chosen later, on the main thread.
        if (listeners == null || listeners.isEmpty()) {
            return;
        }

        //
        // 리스너가 있으면 메시지 전송
        //
        BarcodeReadData data = new BarcodeReadData(barcode, type, barcodeData, postfix, payload);

        // obtainMessage takes a pooled Message carrying data as obj, which the callback casts back
        // to BarcodeReadData.
        handler.sendMessage(handler.obtainMessage(2000, data));
    }

    /**
     * Immutable snapshot of one read; the postfix argument is stored as extra and reaches the
     * listener in that slot.
     */
    private class BarcodeReadData {

        // 바코드 핸들러
        private final ATBarcode barcode;

        // 바코드 타입
        private final BarcodeType type;

        // 바코드 데이터
        private final String data;

        // 접미사
        private final String extra;

        // 페이러드 데이터
        private final Object payload;

        protected BarcodeReadData(ATBarcode barcode, BarcodeType type, String data, String extra, Object payload) {
            this.barcode = barcode;
            this.type = type;
            this.data = data;
            this.extra = extra;
            this.payload = payload;
        }

        @Override
        public String toString() {
            // A null payload prints as NULL; this text is what the error log in dispatchReadData
            // records.
            return String.format(Locale.US, "[%s], %s, [%s], [%s], [%s]",
                    this.barcode,
                    this.type,
                    this.data,
                    this.extra,
                    this.payload == null ? "NULL" : this.payload);
        }
    }

}

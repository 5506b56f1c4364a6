/*
 * Drives a 2D barcode engine through the EVL library and reports each decode, or a timeout, to one
 * DecodeCallback. open() creates the EVL session with this object as observer, then makes the
 * result and event managers and takes the command manager. startScan() turns the reader phase on
 * and posts a delayed timeout message. The library calls NotificationCallback, which only posts
 * messages to a main-looper Handler, so results and events are read and delivered on that thread.
 * stopScan() turns the phase off and marks the reader idle again, and close() destroys the session
 * and frees the scan LED.
 */
package com.rscja.barcode.barcode2d;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.datalogic.iptech.evl.EvlManager;
import com.datalogic.iptech.evl.IEvlObserver;
import com.datalogic.iptech.evl.command.EvlCommandManager;
import com.datalogic.iptech.evl.command.EvlProperty;
import com.datalogic.iptech.evl.event.EvlEventManager;
import com.datalogic.iptech.evl.event.EvlEventRegistrationParams;
import com.datalogic.iptech.evl.result.EvlResult;
import com.datalogic.iptech.evl.result.EvlResultManager;
import com.datalogic.iptech.evl.result.EvlResultRegistrationParams;
import com.datalogic.iptech.evl.utils.EVLException;
import com.mobydata.NativeLib;
import com.rscja.barcode.BarcodeDecoder;
import com.rscja.deviceapi.DeviceConfiguration;
import com.rscja.deviceapi.entity.BarcodeEntity;
import com.rscja.scanner.led.ScanLed;
import com.rscja.scanner.led.ScanLedManage;
import com.rscja.utility.FileUtility;
import com.rscja.utility.LogUtility;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class EvlBarcodeDecoder extends BarcodeDecoder implements IEvlObserver {

    static String TAG = "MobyDataDecoder";
    private static EvlBarcodeDecoder instance;
    /**
     * Holds the most recent non-zero, non-14 event code read by the event-check message; startScan
     * resets it to -1.
     */
    private int lastEvent = -1;

    NativeLib nativeLib = new NativeLib();

    /**
     * Set to the clock at each successful start of startScan; both the decode and the timeout
     * messages subtract it to report the decode time in milliseconds.
     */
    private long decodeStartTime = System.currentTimeMillis();


    /**
     * Delay of the timeout message in milliseconds; defaults to 10 seconds and is changed only by
     * setTimeOut.
     */
    private int timeoutMs = 10 * 1000;



    private EvlResultManager resultManager = null;
    private EvlCommandManager commandManager = null;
    private EvlEventManager eventManager = null;
    private EvlManager evlManager = EvlManager.getEvlInstance();

    /**
     * 扫描的回调函数
     */
    private DecodeCallback decodeCallback = null;

    /**
     * 用于触发事件
     */
    private ScanHandler handler = null;
    /**
     * 扫描是否空闲,保证每次只做一次扫描
     */
    private AtomicBoolean scanIdle = new AtomicBoolean(true);
    /**
     * 扫描到得条码缓存
     */
    protected LinkedBlockingQueue<BarcodeEntity> barcodeQueue = new LinkedBlockingQueue<>(1024);
    Context context = null;
    ScanLed scanLed = null;

    static {
        // The native library is loaded only when the device configuration flag asks for it;
        // otherwise it just logs that nothing is loaded.
        if (DeviceConfiguration.isLoadLibrary) {
            LogUtility.myLogInfo(TAG, "System.loadLibrary(hwtoevl) being");
            System.loadLibrary("hwtoevl");
            LogUtility.myLogInfo(TAG, "System.loadLibrary(hwtoevl) end");
        } else {
            LogUtility.myLogInfo(TAG, "不加载so");
        }
        // The single instance is built eagerly here, so getInstance returns it from the moment the
        // class is loaded.
        instance = new EvlBarcodeDecoder();
    }

    private EvlBarcodeDecoder() {
    }

    /**
     * Package-private accessor; callers outside this package reach the decoder some other way.
     */
    static EvlBarcodeDecoder getInstance() {
        return instance;
    }

    /**
     * Removes any pending timeout message (4081), so a scan that ends early does not also report a
     * timeout.
     */
    private void cancelTimeout() {
        if (handler != null) {
            handler.removeMessages(4081);
        }
    }

    /**
     * Posts message 4081 after timeoutMs; if it is not cancelled first, the handler reports a
     * failed decode with result code 0.
     */
    private void scheduleTimeout() {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(4081, timeoutMs);
        }
    }

    /**
     * Asks the handler to drain the result manager on the main looper (message 4080).
     */
    private void postDecodeComplete() {
        if (handler != null) {
            handler.sendEmptyMessage(4080);
        }
    }

    /**
     * Asks the handler to drain the event manager on the main looper (message 1).
     */
    private void postEventCheck() {
        if (handler != null) {
            handler.sendEmptyMessage(1);
        }
    }

    /*==============父类方法=====================*/

    @Override
    public synchronized boolean open(Context context) {
        // The queue is emptied on every call, even when the context is null or the reader is
        // already open.
        barcodeQueue.clear();
        this.context = context;
        if (context == null) {
            return false;
        }
        // A second open on an open reader returns true without creating a new session or managers.
        if (this.isOpen()) {
            LogUtility.myLogInfo(TAG, "open() 扫描头已经打开!");
            return true;
        }
        try {
            // Passing this registers the decoder as the observer, which is how
            // NotificationCallback later receives manager ids; any return other than 1 is treated
            // as failure.
            int nRet = evlManager.EVLCreate(this);
            if (nRet != 1) {
                LogUtility.myLogErr(TAG, "EVLCreate returned: " + nRet);
                return false;
            }
            // The handler is bound to the context's main looper and is reused across later opens,
            // so decode callbacks always run on that thread.
            if (handler == null) {
                LogUtility.myLogInfo(TAG, " mHandler = new ScanHandler())");
                handler = new ScanHandler(context.getMainLooper());
            }

            // The result and event managers must exist before notifications arrive, because
            // NotificationCallback compares ids against both of them.
            EvlResultRegistrationParams evResultPar = new EvlResultRegistrationParams();
            resultManager = evlManager.CreateResultManager(evResultPar);
            LogUtility.myLogInfo(TAG, "ResultManager id is: " + resultManager.GetID());

            EvlEventRegistrationParams evEventPar = new EvlEventRegistrationParams();
            evEventPar.eventType = 224;
            eventManager = evlManager.CreateEventManager(evEventPar);
            LogUtility.myLogInfo(TAG, "EventManager id is " + eventManager.GetID());

            // The two property reads below only log values (labelled as EVL and decoder library
            // versions); their results do not affect success.
            commandManager = evlManager.GetCommandManager();
            EvlProperty prop = new EvlProperty(152);
            commandManager.GetProperty(prop);
            LogUtility.myLogInfo(TAG, "EVL Version: " + prop.toString());

            prop = new EvlProperty(17011);
            commandManager.GetProperty(prop);
            LogUtility.myLogInfo(TAG, "Dec lib Version: " + prop.toString());

            // The LED object is fetched once and kept, but init is called on every successful
            // open.
            if (scanLed == null) {
                scanLed = ScanLedManage.getInstance().getScanLed();
            }
            if (scanLed != null) {
                scanLed.init(context);
            }
            // The open flag is set only after every step above has succeeded, so a failure part
            // way leaves the reader reported as closed.
            this.setOpen(true);

            LogUtility.myLogInfo(TAG, "open() 成功!");
            return true;
        } catch (EVLException e) {
            // On a library error the session just created is destroyed again; a failure in that
            // destroy is ignored so open still returns false.
            LogUtility.myLogErr(TAG, "open EVL exception: " + e.toString());
            try {
                evlManager.EVLDestroy();
            } catch (EVLException it) {

            }
        } catch (Exception e) {
            LogUtility.myLogErr(TAG, "open Exception: " + e.toString());
        }
        LogUtility.myLogErr(TAG, "open() 失败!");
        return false;
    }

    @Override
    public synchronized void close() {
        int nRet = -1;
        LogUtility.myLogInfo(TAG, "close()");
        try {
            if (evlManager != null) {
                // The session is destroyed whenever the manager exists, even if the reader was
                // never opened; the managers keep their references afterwards, so later calls
                // depend on the isOpen checks.
                nRet = evlManager.EVLDestroy();
                LogUtility.myLogInfo(TAG, "close nRet= " + nRet);
            }
        } catch (EVLException e) {
            LogUtility.myLogErr(TAG, "close EVLException: " + e.toString());
        }
        // Dropping the pending timeout and marking the reader idle keeps a later open and
        // startScan from seeing a stale scan.
        cancelTimeout();
        scanIdle.set(true);
        this.setOpen(false);
        if (scanLed != null) {
            scanLed.free();
        }
    }


    @Override
    public synchronized boolean startScan() {
        int nRet = -1;
        try {
            if (commandManager != null) {
                // commandManager stays set after close, so this flag, not the null check, is what
                // rejects scanning on a closed reader.
                if (!this.isOpen()) {
                    LogUtility.myLogInfo(TAG, "startScan()   isOpen==false");
                    return false;
                }
                // scanIdle is set back to true only by stopScan, close or a failed start, not by a
                // decode or a timeout, so a caller must call stopScan before another startScan can
                // begin a scan.
                if (scanIdle.get()) {    // 空闲，才能够进行扫码操作
                    scanIdle.set(false);
                    decodeStartTime = System.currentTimeMillis();
                    LogUtility.myLogDebug(TAG, "scanner.doStart()  decodeStartTime=" + decodeStartTime);

                    lastEvent = -1;
                    LogUtility.myLogInfo(TAG, "startScan()  PhaseOn begin ");
                    // Only a return of 1 starts the timeout and reports success; any other value
                    // releases the idle flag so the next start can try again.
                    nRet = commandManager.PhaseOn();
                    LogUtility.myLogDebug(TAG, "startScan() PhaseOn end nRet: " + nRet);
                    if (nRet == 1) {
                        scheduleTimeout();
                        return true;
                    } else {
                        LogUtility.myLogDebug(TAG, "idata startScan() fail");
                        scanIdle.set(true);
                    }
                } else {
                    LogUtility.myLogDebug(TAG, "还在扫描中,startScan不执行!");
                }
            } else {
                LogUtility.myLogErr(TAG, "commandManager==null");
            }
        } catch (EVLException e) {
            LogUtility.myLogErr(TAG, "startScan() EVLException: " + e.toString());
            // On a library error the idle flag is released and the whole session is closed, so the
            // caller must open again before scanning.
            scanIdle.set(true);
            close();
        }
        return false;
    }

    @Override
    public synchronized void stopScan() {
        int nRet = -1;
        try {
            // A closed reader returns here without touching scanIdle.
            if (!this.isOpen()) {
                LogUtility.myLogDebug(TAG, "stopScan()   isOpen==false");
                return;
            }
            if (commandManager != null) {
                // The timeout is cancelled even when no scan is running, before deciding whether
                // PhaseOff is needed.
                cancelTimeout();
                // PhaseOff is sent only while a scan is in progress; its return value is logged
                // but not checked.
                if (!scanIdle.get()) {
                    LogUtility.myLogDebug(TAG, "stopScan() PhaseOff  begin ");
                    nRet = commandManager.PhaseOff();
                    LogUtility.myLogDebug(TAG, "stopScan() PhaseOff nRet: " + nRet);
                } else {
                    LogUtility.myLogDebug(TAG, "没有扫描所以stopScan()不执行");
                }
            } else {
                LogUtility.myLogErr(TAG, "commandManager==null");
            }
        } catch (EVLException e) {
            LogUtility.myLogErr(TAG, "stopScan EVLException: " + e.toString());
            close();
        }
        // Reached after both the normal path and an exception, so an open reader is always idle
        // after this call.
        scanIdle.set(true);
    }

    @Override
    public void setDecodeCallback(DecodeCallback l) {
        this.decodeCallback = l;
    }

    @Override
    public void setTimeOut(int timeoutSec) {
        // Converts seconds to milliseconds, for example 5 becomes 5000; it affects only timeouts
        // scheduled after this call, not one already posted.
        timeoutMs = timeoutSec * 1000;
    }

    /**
     * Runs on the looper given by open, so every callback delivery and manager read below happens
     * on that single thread in message order.
     */
    class ScanHandler extends Handler {

        public ScanHandler(Looper looper) {
            super(looper);
        }

        public void handleMessage(Message msg) {

            // Messages other than 1, 4080 and 4081 are ignored.
            switch (msg.what) {

                case 1://mEventCheckfunc
                    try {
                        // Reads events until the manager returns 0, so one notification can drain
                        // several queued events.
                        int evCode = eventManager.GetEvent();
                        while (true) {
                            if (evCode != 0) {

                                LogUtility.myLogDebug(TAG, "handleMessage ==>evEventManager Event received: " + evCode);
                                // Code 14 is only logged and, unlike other codes, is not stored in
                                // lastEvent.
                                if (evCode == 14) {
                                    LogUtility.myLogDebug(TAG, "handleMessage ==>evEventManager Hardware failure");

                                } else {
                                    LogUtility.myLogDebug(TAG, "handleMessage ==>evEventManager lastEvent=" + lastEvent);
                                    if (evCode == 18) {
                                        int temp = lastEvent;
                                    }
                                    lastEvent = evCode;
                                }
                            } else {
                                break;
                            }
                            evCode = eventManager.GetEvent();
                        }
                    } catch (EVLException ex) {
                        LogUtility.myLogErr(TAG, "handleMessage ==>evEventManager   EVLException  ex=" + ex.toString());
                    }

                    break;
                case 4080://DECODE_COMPLETE
                    LogUtility.myLogDebug(TAG, "handleMessage DECODE_COMPLETE ");
                    // A decode arriving first cancels the pending timeout, so the caller gets the
                    // barcode and not a timeout as well.
                    cancelTimeout();

                    try {
                        // Reads results until the manager returns null; each result becomes a
                        // separate callback, all sharing the same decodeStartTime.
                        EvlResult result = resultManager.GetResult();
                        while (true) {

                            if (result != null) {
                                // Only the first stringLength elements of stringValue form the
                                // text, while the bytes field below receives the whole array.
                                String barcode = new String(result.stringValue, 0, result.stringLength);
                                LogUtility.myLogDebug(TAG, "handleMessage DECODE_COMPLETE barcode=" + barcode);

                                // With no callback set, results are still read and discarded and
                                // the LED does not blink.
                                if (decodeCallback != null) {
                                    // Elapsed time since startScan; for example a start at 1000 ms
                                    // and a result at 1250 ms gives 250.
                                    int decodeTime = (int) (System.currentTimeMillis() - decodeStartTime);
                                    if (scanLed != null) {
                                        scanLed.blink();
                                    }


                                    BarcodeEntity sendEntity = new BarcodeEntity();
                                    sendEntity.setBarcodeBytesData(result.stringValue);
                                    sendEntity.setBarcodeData(barcode);
                                    sendEntity.setDecodeTime(decodeTime);
                                    // Result code 1 marks a successful decode, as opposed to the 0
                                    // sent on timeout.
                                    sendEntity.setResultCode(1);
                                    sendEntity.setBarcodeSymbology(result.symbology);

                                    decodeCallback.onDecodeComplete(sendEntity);
                                } else {
                                    LogUtility.myLogDebug(TAG, "scanCallbackListener == null");
                                }
                            } else {
                                break;
                            }
                            result = resultManager.GetResult();
                        }
                    } catch (EVLException ex) {
                        ex.printStackTrace();
                    }
                    break;

                case 4081://DECODE_TIMEOUT
                    LogUtility.myLogDebug(TAG, "handleMessage timeout ");
                    if (decodeCallback != null) {
                        int decodeTime = (int) (System.currentTimeMillis() - decodeStartTime);
                        // A timeout is reported through the same onDecodeComplete method with
                        // result code 0 and the elapsed time, for example 10000 ms with the
                        // default timeout.
                        BarcodeEntity sendEntity = new BarcodeEntity(0, decodeTime);
                        decodeCallback.onDecodeComplete(sendEntity);

                    } else {
                        LogUtility.myLogDebug(TAG, "scanCallbackListener == null");
                    }

                    break;
            }

        }

    }

    @Override
    public void NotificationCallback(long id) {
        // Only posts a message and does no decoding itself, so the library's calling thread is not
        // held; an id matching neither manager is just logged.
        if (id == resultManager.GetID()) {
            postDecodeComplete();
        } else if (id == eventManager.GetID()) {
            postEventCheck();
        } else {
            LogUtility.myLogErr(TAG, "Arrived unmanaged event");
        }
    }


    /**
     * set AIM
     *
     * @param enable true to start aiming, false to stop
     * @return true on success
     */
    public boolean setAim(boolean enable) {
        // Checks only that the command manager exists, not that the reader is open; a return of 1
        // from AimStart or AimStop means success.
        int nRet = -1;
        LogUtility.myLogDebug(TAG, "setAIM() enable=" + enable);
        try {
            if (commandManager != null) {
                if (enable) {
                    // 开始
                    nRet = commandManager.AimStart();
                    return 1 == nRet;
                } else {
                    // 停止
                    nRet = commandManager.AimStop();
                    return 1 == nRet;
                }
            } else {
                LogUtility.myLogErr(TAG, "commandManager==null");
            }
        } catch (EVLException e) {
            LogUtility.myLogErr(TAG, "Catched exception " + e.getMessage());
        }
        return false;
    }

    /**
     * set Pick List
     *
     * @param enable true to enable pick list mode
     * @return true on success
     */
    public boolean setPickList(boolean enable) {
        int nRet = -1;
        LogUtility.myLogDebug(TAG, "setPickListConfig() enable=" + enable);
        try {
            if (commandManager != null) {
                // Property 19010 is written as 1 or 0 inside an OpenConfig and CloseConfig pair,
                // the same bracket the other property setters use.
                commandManager.OpenConfig();
                EvlProperty setProps = new EvlProperty(19010, (enable ? 1 : 0));
                nRet = commandManager.SetProperty(setProps);
                commandManager.CloseConfig();

            } else {
                LogUtility.myLogErr(TAG, "commandManager==null");
                return false;
            }
        } catch (EVLException e) {
            LogUtility.myLogErr(TAG, "SetPickListConfig EVLException: " + e.toString());
            return false;
        }
        // Success means the SetProperty return was 1; CloseConfig's return is not checked.
        if (nRet == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * set light level
     *
     * @param level light level written to the scan control device
     * @return true if the value was written
     */
    public boolean setLightLevel(int level) {
        // Writes the level as decimal text to the scan control device file, for example 3 is
        // written as "3"; the result is whatever FileUtility reports.
        File file = new File("sys/devices/platform/scancontrol/lightlevel");
        return FileUtility.WriteFile(file, level + "", false);
    }

    /**
     * set Illumination
     *
     * @param enable true to enable illumination
     * @return true on success
     */
    public boolean setIllumination2(boolean enable) {
        // Same pattern as setPickList but writing property 7014 as 1 or 0; success is a
        // SetProperty return of 1.
        int nRet = -1;
        LogUtility.myLogDebug(TAG, "setIllumination() enable=" + enable);
        try {
            if (commandManager != null) {
                commandManager.OpenConfig();
                EvlProperty setProps = new EvlProperty(7014, (enable ? 1 : 0));
                nRet = commandManager.SetProperty(setProps);
                commandManager.CloseConfig();

            } else {
                LogUtility.myLogErr(TAG, "commandManager==null");
                return false;
            }
        } catch (EVLException e) {
            LogUtility.myLogErr(TAG, "setIllumination EVLException: " + e.toString());
            return false;
        }

        if (nRet == 1) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * set multiple properties
     *
     * @param property properties to set
     * @return true on success
     */
    public boolean setBarcodeProperties(EvlProperty[] property) {
        // All properties go to the library in one SetProperties call inside a single config
        // bracket; success is a return of 1, and a false result does not show which property
        // failed.
        int nRet = -1;
        LogUtility.myLogDebug(TAG, "setBarcodeConfig() Props=" + property);
        try {
            if (commandManager != null) {
                commandManager.OpenConfig();
                nRet = commandManager.SetProperties(property);
                commandManager.CloseConfig();
                return 1 == nRet;
            } else {
                LogUtility.myLogErr(TAG, "commandManager==null");
            }
        } catch (EVLException e) {
            LogUtility.myLogErr(TAG, "setConfig EVLException: " + e.toString());
        }
        return false;
    }

    /**
     * set single property
     *
     * @param property property to set
     * @return true on success
     */
    public boolean setBarcodeProperty(EvlProperty property) {
        // Writes one caller-built property inside its own config bracket; success is a return of
        // 1.
        int nRet = -1;
        LogUtility.myLogDebug(TAG, "setBarcodeConfig() Props=" + property);
        try {
            if (commandManager != null) {
                commandManager.OpenConfig();
                nRet = commandManager.SetProperty(property);
                commandManager.CloseConfig();
                return 1 == nRet;
            } else {
                LogUtility.myLogErr(TAG, "commandManager==null");
            }
        } catch (EVLException e) {
            LogUtility.myLogErr(TAG, "setConfig EVLException: " + e.toString());
        }
        return false;
    }


    /**
     * get single property
     *
     * @param property property to read into
     * @return true on success
     */
    public boolean getBarcodeProperty(EvlProperty property) {
        // Reads without opening a config session; the library fills the passed property in place,
        // which is how the caller receives the value.
        int nRet = -1;
        LogUtility.myLogDebug(TAG, "getBarcodeConfig()");
        try {
            if (commandManager != null) {
                nRet = commandManager.GetProperty(property);
                return 1 == nRet;
            } else {
                LogUtility.myLogErr(TAG, "commandManager==null");
            }
        } catch (EVLException e) {
            LogUtility.myLogErr(TAG, "setConfig EVLException: " + e.toString());
        }
        return false;
    }


    /**
     * get multiple properties
     *
     * @param property properties to read into
     * @return true on success
     */
    public boolean getBarcodeProperties(EvlProperty[] property) {
        // Fills every element of the passed array in one GetProperties call; a return of 1 is
        // success.
        int nRet = -1;
        LogUtility.myLogDebug(TAG, "getBarcodeConfig()");
        try {
            if (commandManager != null) {
                nRet = commandManager.GetProperties(property);
                return 1 == nRet;
            } else {
                LogUtility.myLogErr(TAG, "commandManager==null");
            }
        } catch (EVLException e) {
            LogUtility.myLogErr(TAG, "getBarcodeConfig EVLException: " + e.toString());
        }
        return false;
    }


    /*======================================================*/


    public boolean setLowLevelResources(Context context, String path1, String path2) {

        // Passes the context and both paths to the native layer with no isOpen check; a return of
        // 1 is success.
        int nRet = nativeLib.SetLowLevelResourcesToEVL(context, path1, path2);
        LogUtility.myLogInfo(TAG, "SetLowLevelResourcesToEVL path1=" + path1 + "  ,path2=" + path2 + "  nRet=" + nRet);
        return nRet == 1;
    }


    public boolean scanEnable() {
        // Goes through the native library rather than the EVL command manager, and requires an
        // open reader; 1 from the native call is success.
        int nRet = -1;

        if (!this.isOpen()) {
            LogUtility.myLogInfo(TAG, "scanEnable()   isOpen()=false");
            return false;
        }
        LogUtility.myLogInfo(TAG, "scanEnable() begin ");

        nRet = nativeLib.scanEnable();
        LogUtility.myLogInfo(TAG, "scanEnable() end nRet: " + nRet);
        return nRet == 1;
    }


    public boolean scanDisable() {
        // Mirror of scanEnable: needs an open reader and treats a native return of 1 as success.
        int nRet = -1;

        if (!this.isOpen()) {
            LogUtility.myLogInfo(TAG, "scanDisable()   isOpen()=false");
            return false;
        }
        LogUtility.myLogInfo(TAG, "scanDisable() begin ");

        nRet = nativeLib.scanDisable();
        LogUtility.myLogInfo(TAG, "scanDisable() end nRet: " + nRet);
        return nRet == 1;
    }


    public String getSymbologyName(int symbology) {
        // Maps a symbology code from an EvlResult to a fixed name, for example 9930 gives "QR" and
        // 9904 gives "CODE128"; the name is not stored in the BarcodeEntity.
        switch (symbology) {
            case 9700:
                return "DIGIMARC_GENERIC_PAYLOAD_DATA";
            case 9702:
                return "USER_SCRIPT_CUSTOM_PAYLOAD";
            case 9896:
                return "ISBT";
            case 9898:
                return "UCC_COMPOSITE";
            case 9900:
                return "DATAMATRIX";
            case 9902:
                return "PDF";
            case 9904:
                return "CODE128";
            case 9906:
                return "CODE39";
            case 9908:
                return "CODE93";
            case 9910:
                return "CODABAR";
            case 9912:
                return "I25";
            case 9914:
                return "EAN";
            case 9916:
                return "POSTAL_CANADIAN";
            case 9918:
                return "POSTAL_AUSTRALIAN";
            case 9920:
                return "POSTAL_JAPANESE";
            case 9922:
                return "POSTAL_PLANET";
            case 9924:
                return "POSTAL_POSTNET";
            case 9926:
                return "POSTAL_RM4SCC";
            case 9928:
                return "POSTAL_KIX";
            case 9930:
                return "QR";
            case 9932:
                return "RSS_14";
            case 9934:
                return "RSS_14_STACKED";
            case 9936:
                return "RSS_LIMITED";
            case 9938:
                return "RSS_EXPANDED";
            case 9940:
                return "RSS_EXPANDED_STACKED";
            case 9942:
                return "MICROPDF";
            case 9944:
                return "MAXICODE";
            case 9946:
                return "PHARMACODE";
            case 9948:
                return "AZTEC";
            case 9950:
                return "POSTAL_INTELLIGENT_MAIL";
            case 9952:
                return "POSTAL_SWEDISH";
            case 9954:
                return "CHINA_SENSIBLE";
            case 9956:
                return "POSTAL_PORTUGAL";
            case 9960:
                return "MSI";
            case 9962:
                return "25STD";
            case 9964:
                return "25MATRIX";
            case 9966:
                return "25IND";
            case 9968:
                return "DATALOGIC25";
            case 9970:
                return "CODE11";
            case 9972:
                return "CODE4";
            case 9974:
                return "CODE5";
            case 9976:
                return "PLESSEY";
            case 9978:
                return "";
            case 9980:
                return "TRIOPTIC";
            case 9982:
                return "OCR";
            case 9983:
                return "CODABLOCK_F";
            case 9988:
                return "TELEPEN";
            case 9990:
                return "CODE128_TASSIMO";
            case 9994:
                return "DOTCODE";


        }
        // Any code without a case here, including odd values between listed ones, falls through to
        // this default.
        return "UNKNOWN";
    }


}

package com.zebra.rfid.api3;

import llrpdevice.ControlServer;
import llrpdevice.LlrpReaderDevice;
import org.junit.After;
import org.junit.Before;

/** An FX reader stand-in on 127.0.0.1 holding three tags, and the SDK connected to it. */
public abstract class ReaderStandIn {
    static final String TAG1 = "300833B2DDD9014000000001";
    static final String TAG2 = "300833B2DDD9014000000002";
    static final String TAG3 = "E2801105200000000000AB12";
    static final long ACCESS_PASSWORD = 0x11223344L;
    static final long KILL_PASSWORD = 0x55667788L;

    LlrpReaderDevice device;
    ControlServer control;
    RFIDReader rfidReader;
    ReaderBase reader;

    @Before
    public void connect() throws Exception {
        device = new LlrpReaderDevice("127.0.0.1", LlrpReaderDevice.LLRP_PORT, 4);
        device.addTag(TAG1, 0, KILL_PASSWORD, 1);
        device.addTag(TAG2, ACCESS_PASSWORD, KILL_PASSWORD, 1);
        device.addTag(TAG3, 0, 0, 1);
        device.start();
        control = new ControlServer(device, "127.0.0.1", "admin", "change");
        LlrpReader.tagReportQueue.clear();
        LlrpReader.tagDataQueue.clear();
        LlrpReader.pendingTagReportQueue.clear();
        // the back end's queues and access flags are static: a failed access of an earlier test leaves a flag set
        LlrpReader.inventoryRunning = LlrpReader.isInventoryRunning = LlrpReader.antennaSwitching = false;
        LlrpReader.isAccessRunning = LlrpReader.accessSpecStarted = false;
        rfidReader = new RFIDReader("127.0.0.1");
        RFIDResults result = rfidReader.connect();
        if (result != RFIDResults.RFID_API_SUCCESS) {
            throw new IllegalStateException("connect: " + result);
        }
        reader = rfidReader.getReaderBase();
    }

    @After
    public void disconnect() {
        if (rfidReader.getReaderBase() != null) {
            rfidReader.disconnect();
        }
        control.stop();
        device.close();
    }
}

package com.ellevio.lib.atx88;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Environment;

import com.ellevio.lib.diagnostics.ATException;
import com.ellevio.lib.module.barcode.ssi.ATBarcodeSsiSE4710;
import com.ellevio.lib.module.rfid.uhf.atm.ATRfidUhfATM;
import com.ellevio.lib.reader.types.BuzzerState;
import com.ellevio.lib.reader.types.OperationMode;
import com.ellevio.lib.transport.types.ConnectState;
import com.ellevio.lib.types.ResultCode;
import com.ellevio.lib.util.diagnotics.ATLog;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AT388ReaderTest {

    private AT388Link link;

    @Before
    public void connect() throws Exception {
        link = new AT388Link().connect();
    }

    @After
    public void close() throws Exception {
        link.close();
    }

    @Test
    public void connectReadsTheReaderAndFindsItsModules() {
        assertEquals("bd-2.3.1", link.reader.getVersion());
        assertEquals(0x020301, link.reader.getVersionHexa());
        assertTrue(link.reader.getRfidUhf() instanceof ATRfidUhfATM);
        assertTrue(link.reader.getBarcode() instanceof ATBarcodeSsiSE4710);
    }

    @Test
    public void buzzerIsReadAndSet() throws ATException {
        assertEquals(BuzzerState.Low, link.reader.getBuzzer());
        link.reader.setBuzzer(BuzzerState.High);
        assertEquals(BuzzerState.High, link.reader.getBuzzer());
    }

    @Test
    public void settingsAreLoggedToAFileAfterStartUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ATLog.startUp(ATLog.INFO, "atlog", "at388");
        link.reader.setBuzzer(BuzzerState.High);
        ATLog.shutdown();
        File[] logs = new File(Environment.getExternalStorageDirectory(), "atlog").listFiles();
        assertTrue(Files.readString(logs[0].toPath()).contains("INFO. setBuzzer(High)"));
    }

    @Test
    public void operationModeIsReadAndSet() throws ATException {
        assertEquals(OperationMode.Normal, link.reader.getOperationMode());
        link.reader.setOperationMode(OperationMode.Barcode);
        assertEquals(OperationMode.Barcode, link.reader.getOperationMode());
    }

    @Test
    public void keyEventOnlyModeIsRefusedOnAnAT388() throws ATException {
        try {
            link.reader.setOperationMode(OperationMode.KeyEventOnly);
            fail();
        } catch (ATException e) {
            assertEquals(ResultCode.NotSupportedKeyMode, e.getCode());
        }
        assertEquals(OperationMode.Normal, link.reader.getOperationMode());
    }

    @Test
    public void batteryLevelComesFromTheReader() throws ATException {
        AT388Link.await(() -> link.battery >= 0);
        assertEquals(75, link.reader.getBatteryState());
    }

    @Test
    public void timeIsSetAndKeepsRunning() throws ATException {
        Date set = new Date(1700000000000L);
        link.reader.setTime(set);
        long ahead = link.reader.getTime().getTime() - set.getTime();
        assertTrue("" + ahead, ahead >= 0 && ahead <= 2000);
    }

    @Test
    public void disconnectEndsTheLink() {
        link.reader.disconnect();
        AT388Link.await(() -> link.state == ConnectState.Disconnected);
        assertEquals(ConnectState.Disconnected, link.reader.getState());
    }
}

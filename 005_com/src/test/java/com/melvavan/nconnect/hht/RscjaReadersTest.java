package com.melvavan.nconnect.hht;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melvavan.nconnect.RfidReader;
import com.melvavan.nconnect.RfidSession;
import com.melvavan.nconnect.TagCollector;
import com.melvavan.nconnect.bluetooth.AndroidBleConnector;
import com.melvavan.nconnect.bluetooth.irys.swing.IrysR2SwingReader;
import com.melvavan.nconnect.bluetooth.irys.swing.IrysR3SurfaceReader;
import com.rscja.deviceapi.RFIDWithUHFUART;

import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The readers on the Chainway (rscja) SDK, over its simulated UHF module with two tags in its field (set in the pom). */
@RunWith(RobolectricTestRunner.class)
public class RscjaReadersTest {
    static final String EPC = "300833B2DDD9014000000001";
    static final String TE_EPC = "0004E2801105200000000000AB12";
    static final String MAC = "00:11:22:33:44:77";

    static Set<String> scan(RfidReader reader) throws Exception {
        Set<String> tags = TagCollector.scan(reader);
        reader.disconnect();
        return tags;
    }

    @Test
    public void handheldReaderScansOverTheUart() throws Exception {
        assertEquals(Set.of(EPC, TE_EPC.substring(4)), scan(new AiHtT4RfidReader()));
    }

    @Test
    public void handheldReaderDisconnectedWhileScanningStopsItsProcessor() throws Exception {
        AiHtT4RfidReader reader = new AiHtT4RfidReader();
        TagCollector collector = new TagCollector();
        reader.registerListener(collector);
        reader.startScan();
        TagCollector.await(() -> collector.tags.size() >= 2);
        reader.disconnect();
        TagCollector.await(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().equals("AI-HT-T4-processor")));
    }

    @Test
    public void handheldReaderTakesTheSessionTheModuleReports() throws Exception {
        RFIDWithUHFUART.getInstance().setGen2(0, 0, 0, 4, 4, 0, 15, 0, 0, 0, 0, 2, 0, 0);
        AiHtT4RfidReader reader = new AiHtT4RfidReader();
        try {
            reader.connect();
            assertEquals(RfidSession.TWO, reader.getSession());
        } finally {
            reader.disconnect();
            RFIDWithUHFUART.getInstance().setGen2(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        }
    }

    @Test
    public void swingReaderScansOverBle() throws Exception {
        Robolectric.setupService(AndroidBleConnector.class);
        // the R2 reader cuts four characters at each end of a long EPC
        assertEquals(Set.of(EPC.substring(4, 20), TE_EPC.substring(4, TE_EPC.length() - 4)), scan(new IrysR2SwingReader(MAC, "android")));
    }

    @Test
    public void swingReaderWaitingForItsConnectionCanBeInterrupted() throws Exception {
        Robolectric.setupService(AndroidBleConnector.class);
        var reader = new IrysR2SwingReader(MAC, "android") {
            @Override
            protected void startProcessing() {
                super.startProcessing();
            }
        };
        Thread waiting = new Thread(reader::startProcessing);
        waiting.start();
        Thread.sleep(300);
        waiting.interrupt();
        waiting.join(3000);
        assertFalse(waiting.isAlive());
    }

    @Test
    public void surfaceReaderScansOverBle() throws Exception {
        Robolectric.setupService(AndroidBleConnector.class);
        assertEquals(Set.of(EPC, TE_EPC.substring(4)), scan(new IrysR3SurfaceReader(MAC, "android")));
    }
}

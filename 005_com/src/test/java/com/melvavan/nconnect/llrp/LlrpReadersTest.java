package com.melvavan.nconnect.llrp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.melvavan.nconnect.ReaderConnectionException;
import com.melvavan.nconnect.RfidReader;
import com.melvavan.nconnect.TagCollector;
import com.melvavan.nconnect.llrp.impinj.ImpinjRfidReader;
import com.melvavan.nconnect.llrp.impinj.OctaneRfidReader;
import com.melvavan.nconnect.llrp.motorola.MotorolaRfidReader;
import com.melvavan.nconnect.zebra.RFD8500Reader;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import llrpdevice.LlrpReaderDevice;
import org.junit.Test;

/** The LLRP Motorola reader and the RFD8500 (through Zebra's SDK) against the LLRP reader stand-in, the Impinj reader through the Octane SDK. */
public class LlrpReadersTest {
    static final String TAG1 = "300833B2DDD9014000000001";
    static final String TAG2 = "E2801105200000000000AB12";

    static TagCollector scan(RfidReader reader) throws Exception {
        TagCollector collector = new TagCollector();
        reader.registerListener(collector);
        assertTrue(reader.startScan());
        TagCollector.await(() -> collector.tags.size() >= 2);
        assertTrue(reader.stopScan());
        return collector;
    }

    /** An LLRP reader stand-in with TAG1 on antenna 1 and TAG2 on antenna 2. */
    private static LlrpReaderDevice startDevice() throws Exception {
        LlrpReaderDevice device = new LlrpReaderDevice("127.0.0.1", LlrpReaderDevice.LLRP_PORT, 2);
        device.addTag(TAG1, 0, 0, 1);
        device.addTag(TAG2, 0, 0, 2);
        device.start();
        return device;
    }

    @Test
    public void motorolaReaderScansTheTagsOfAnLlrpReader() throws Exception {
        LlrpReaderDevice device = startDevice();
        try {
            TagCollector collector = scan(new MotorolaRfidReader("127.0.0.1"));
            assertEquals(Set.of(TAG1, TAG2), collector.tags);
            assertEquals("ANTENNA_CONNECTION [1, 2]", collector.events.get(0));
        } finally {
            device.close();
        }
    }

    @Test(timeout = 60000)
    public void impinjReaderWriteEndsWithoutATagInTheField() throws Exception {
        LlrpReaderDevice device = new LlrpReaderDevice("127.0.0.1", LlrpReaderDevice.LLRP_PORT, 2);
        device.start();
        try {
            assertNotEquals(0, new ImpinjRfidReader("127.0.0.1").writeToTag(TAG1));
        } finally {
            device.close();
        }
    }

    @Test
    public void motorolaReaderWriteThatFailsReleasesTheReader() throws Exception {
        LlrpReaderDevice device = startDevice();
        MotorolaRfidReader reader = new MotorolaRfidReader("127.0.0.1");
        try {
            reader.writeToTag(TAG1);
        } catch (ReaderConnectionException e) {
            // the Motorola reader builds no write access spec
        } finally {
            device.close();
        }
        assertFalse(reader.isConnected());
    }

    @Test
    public void octaneReaderScansTheTagsOfAnImpinjReader() throws Exception {
        System.setProperty("octane.antennas", "1,3");
        System.setProperty("octane.tags", TAG1 + "," + TAG2);
        OctaneRfidReader reader = new OctaneRfidReader("127.0.0.1");
        TagCollector collector = scan(reader);
        assertEquals(Set.of(TAG1, TAG2), collector.tags);
        assertEquals("ANTENNA_CONNECTION [1, 3]", collector.events.get(0));
        assertTrue(reader.disconnect());
    }

    @Test
    public void rfd8500ReaderScansReadsAndWritesTheTagsOfAnLlrpReader() throws Exception {
        LlrpReaderDevice device = startDevice();
        RFD8500Reader reader = new RFD8500Reader("127.0.0.1", "android");
        try {
            TagCollector collector = scan(reader);
            assertEquals(Set.of(TAG1, TAG2), collector.tags);
            assertEquals("CONNECTED 127.0.0.1", collector.events.get(0));
            ArrayList<String> read = new ArrayList<>();
            assertTrue(reader.readTag(read, new ArrayList<>(List.of(2))));
            assertEquals(List.of(TAG2.toLowerCase()), read);
            assertTrue(reader.readTag(read));
            assertEquals(Set.of(TAG1.toLowerCase(), TAG2.toLowerCase()), Set.copyOf(read));
            String epc = "300833B2DDD90140000000AA";
            assertEquals(0, reader.writeToTag(epc));
            assertNotNull(device.tag(epc));
        } finally {
            reader.disconnect();
            device.close();
        }
    }
}

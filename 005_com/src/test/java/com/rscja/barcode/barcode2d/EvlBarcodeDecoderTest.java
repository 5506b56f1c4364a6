package com.rscja.barcode.barcode2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import com.rscja.deviceapi.entity.BarcodeEntity;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** EvlBarcodeDecoder driving the EVL engine stand-in, which decodes the symbol a file shows it. */
@RunWith(RobolectricTestRunner.class)
public class EvlBarcodeDecoderTest {
    private final EvlBarcodeDecoder decoder = EvlBarcodeDecoder.getInstance();
    private final List<BarcodeEntity> results = new ArrayList<>();

    @After
    public void close() {
        decoder.close();
        System.clearProperty("evl.scene");
    }

    private void open() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(decoder.open(context));
        decoder.setDecodeCallback(results::add);
    }

    @Test
    public void aSymbolInFrontOfTheEngineIsDecoded() throws Exception {
        File scene = File.createTempFile("scene", ".txt");
        scene.deleteOnExit();
        Files.write(scene.toPath(), "9904\nABC-123".getBytes(StandardCharsets.US_ASCII));
        System.setProperty("evl.scene", scene.getPath());
        assertFalse(decoder.open(null));
        open();

        assertTrue(decoder.startScan());
        long end = System.currentTimeMillis() + 3000;
        while (results.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, results.size());
        BarcodeEntity barcode = results.get(0);
        assertEquals(1, barcode.getResultCode());
        assertEquals("ABC-123", barcode.getBarcodeData());
        assertEquals("CODE128", decoder.getSymbologyName(barcode.getBarcodeSymbology()));

        // one scan at a time: the next starts only after stopScan
        assertFalse(decoder.startScan());
        decoder.stopScan();
        assertTrue(decoder.startScan());
        decoder.stopScan();
    }

    @Test
    public void withNothingToDecodeTheScanTimesOut() {
        open();
        decoder.setTimeOut(2);
        assertTrue(decoder.startScan());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertTrue(results.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, results.size());
        assertEquals(0, results.get(0).getResultCode());
        decoder.stopScan();
    }

    @Test
    public void aScanCutOffByCloseReportsNoTimeout() {
        open();
        decoder.setTimeOut(2);
        assertTrue(decoder.startScan());
        decoder.close();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertTrue(results.isEmpty());
    }
}

package com.zebra.adc.decoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

/**
 * Scanner detection. The engine files it reads lie under /proc and /sys, which no test can lay out:
 * here none exists, so detection keeps its defaults; the reading it rests on runs on files laid out.
 */
@RunWith(RobolectricTestRunner.class)
public class Barcode2DSoftCommonTest {

    @Test
    public void withoutEngineFilesTheDefaultsStay() {
        ShadowBuild.setHardware("qcom");
        Barcode2DSoftCommon.detectHardware();
        assertFalse(Barcode2DSoftCommon.isMtkPlatform);
        assertEquals(Barcode2DSoftCommon.HARDWARE_TYPE.MOTOROLA_4500, Barcode2DSoftCommon.currentHardwareType);

        ShadowBuild.setHardware("mt6765");
        Barcode2DSoftCommon.isMtkPlatform = true;
        Barcode2DSoftCommon.detectHardware();
        assertTrue(Barcode2DSoftCommon.isMtkPlatform);
        assertEquals(Barcode2DSoftCommon.SCANNER_TYPE.MOTOROLA_4500, Barcode2DSoftCommon.currentScannerType);
    }

    @Test
    public void theFirstLineOfAnEngineFileIsRead() throws Exception {
        File name = File.createTempFile("name", "");
        name.deleteOnExit();
        Files.write(name.toPath(), "hsm_imager\nsecond".getBytes(StandardCharsets.US_ASCII));
        assertEquals("hsm_imager", Barcode2DSoftCommon.readFirstLine(name.getPath()));
        assertNull(Barcode2DSoftCommon.readFirstLine(name.getPath() + ".missing"));
    }
}

package com.melvavan.nconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.os.Environment;

import com.melvavan.nconnect.bluetooth.AndroidBleConnector;
import com.melvavan.nconnect.bluetooth.irys.ChafonICardReader;
import com.melvavan.nconnect.hht.AiHtT4RfidReader;
import com.melvavan.nconnect.llrp.impinj.OctaneRfidReader;
import com.melvavan.nconnect.llrp.motorola.MotorolaRfidReader;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.security.InvalidKeyException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Readers by make, through the factory and its licence check, on the android platform. */
@RunWith(RobolectricTestRunner.class)
public class RfidFactoryTest {
    static final String MAC = "00:11:22:33:44:66";

    @Test
    public void eachMakeGivesItsReaderOnce() throws Exception {
        Robolectric.setupService(AndroidBleConnector.class);
        RfidFactory factory = RfidFactory.getInstance();
        assertEquals(AiHtT4RfidReader.class, factory.getRfidReader("irys_hht", "hht-1", "android", null).getClass());
        assertEquals(AiHtT4RfidReader.class, factory.getRfidReader("Sledge", "hht-2", "android").getClass());
        assertEquals(OctaneRfidReader.class, factory.getRfidReader("tunnel", "127.0.0.1", "android").getClass());
        assertEquals(ChafonICardReader.class, factory.getRfidReader("icard", MAC, "android").getClass());
        RfidReader motorola = factory.getRfidReader("motorola", " 127.0.0.2 ", "android");
        assertEquals(MotorolaRfidReader.class, motorola.getClass());
        assertSame(motorola, factory.getRfidReader("motorola", "127.0.0.2", "android"));
    }

    @Test
    public void refusesAnUnknownMake() {
        assertThrows(ReaderConnectionException.class,
                () -> RfidFactory.getInstance().getRfidReader("acme", MAC, "android", null));
    }

    /** No licence file is refused; a licence file does not decrypt without the product's key. */
    @Test
    public void refusesALicensedMakeWithoutALicence() throws Exception {
        RfidFactory factory = RfidFactory.getInstance();
        assertThrows(FileNotFoundException.class, () -> factory.getRfidReader("irys", MAC, "android", null));
        File licence = new File(Environment.getExternalStorageDirectory(), "Irys/config/lic.txt");
        licence.getParentFile().mkdirs();
        Files.writeString(licence.toPath(), "MDA6MTE6MjI6MzM6NDQ6NjY=");
        assertThrows(InvalidKeyException.class, () -> factory.getRfidReader("baton", MAC, "android"));
    }
}

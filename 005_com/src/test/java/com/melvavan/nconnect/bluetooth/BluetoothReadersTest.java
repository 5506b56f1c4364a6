package com.melvavan.nconnect.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import atx88device.AT388Device;
import com.melvavan.nconnect.TagCollector;
import com.melvavan.nconnect.atid.AtidAT388Reader;
import com.melvavan.nconnect.atid.IrysAT388Reader;
import com.melvavan.nconnect.bluetooth.irys.IrysBatonReader;
import com.melvavan.nconnect.bluetooth.irys.IrysBluetoothRfidReader;
import com.melvavan.nconnect.bluetooth.vanch.VanchBluetoothReader;

import irysdevice.IrysReaderDevice;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Set;
import java.util.UUID;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import vanchdevice.VanchReaderDevice;

/**
 * The Bluetooth serial readers over AndroidBluetoothConnector, joined by Robolectric's Bluetooth
 * socket to a reader stand-in that holds two tags.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothReadersTest {
    static final String MAC = "00:11:22:33:44:88";
    static final String EPC1 = "300833B2DDD9014000000001";
    static final String EPC2 = "E2801105200000000000AB12";

    InputStream fromReader;
    OutputStream toReader;

    @Before
    public void startConnector() throws Exception {
        Robolectric.setupService(AndroidBluetoothConnector.class);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC);
        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        // Robolectric's socket has no remote device, which a real socket gives
        ReflectionHelpers.setField(socket, "mDevice", device);
        fromReader = shadowOf(socket).getOutputStreamSink();
        toReader = shadowOf(socket).getInputStreamFeeder();
    }

    Set<String> scanIrys(IrysBluetoothRfidReader reader, boolean baton) throws Exception {
        IrysReaderDevice device = new IrysReaderDevice(fromReader, toReader, baton);
        device.addTag(EPC1);
        device.addTag(EPC2);
        device.start();
        try {
            Set<String> tags = TagCollector.scan(reader);
            assertTrue(device.getCommands().toString(), device.getCommands().contains("s"));
            return tags;
        } finally {
            reader.disconnect();
            device.stop();
        }
    }

    @Test
    public void irysReaderScans() throws Exception {
        assertEquals(Set.of(EPC1, EPC2), scanIrys(new IrysBluetoothRfidReader(MAC, "android"), false));
    }

    @Test
    public void batonReaderScans() throws Exception {
        assertEquals(Set.of(EPC1, EPC2), scanIrys(new IrysBatonReader(MAC, "android"), true));
    }

    @Test
    public void irysReaderReportsALostLink() throws Exception {
        IrysReaderDevice device = new IrysReaderDevice(fromReader, toReader, false);
        device.addTag(EPC1);
        device.start();
        IrysBluetoothRfidReader reader = new IrysBluetoothRfidReader(MAC, "android");
        TagCollector collector = new TagCollector();
        reader.registerListener(collector);
        try {
            reader.startScan();
            TagCollector.await(() -> !collector.tags.isEmpty());
            device.stop();
            toReader.close();
            TagCollector.await(() -> !collector.errors.isEmpty());
        } finally {
            device.stop();
        }
    }

    @Test
    public void vanchReaderScans() throws Exception {
        VanchReaderDevice device = new VanchReaderDevice(fromReader, toReader);
        device.addTag(EPC1);
        device.addTag(EPC2);
        device.start();
        try {
            VanchBluetoothReader reader = new VanchBluetoothReader(MAC, "android");
            reader.setPower(20);
            assertEquals(Set.of(EPC1, EPC2), TagCollector.scan(reader));
            assertEquals(20, device.getSettings()[7]);
        } finally {
            device.stop();
        }
    }

    @Test
    public void at388AsciiReaderScans() throws Exception {
        AT388Device device = new AT388Device(fromReader, toReader);
        device.addTag(new AT388Device.Tag("3000" + EPC1, "E2003412DC030119", "0000", "00000000", "00000000"));
        device.addTag(new AT388Device.Tag("3000" + EPC2, "E2003412DC030120", "0000", "00000000", "00000000"));
        device.start();
        IrysAT388Reader reader = new IrysAT388Reader(MAC, "android");
        try {
            assertEquals(Set.of(EPC1, EPC2), TagCollector.scan(reader));
        } finally {
            reader.disconnect();
            device.stop();
        }
    }

    @Test
    public void at388ReaderThatNeverConnectedDisconnects() throws Exception {
        assertTrue(new AtidAT388Reader(MAC, "android").disconnect());
    }

    @Test
    public void at388AsciiReaderReportsTheStartAndStopOfAScan() throws Exception {
        AT388Device device = new AT388Device(fromReader, toReader);
        device.start();
        IrysAT388Reader reader = new IrysAT388Reader(MAC, "android");
        TagCollector collector = new TagCollector();
        reader.registerListener(collector);
        try {
            reader.startScan();
            TagCollector.await(() -> collector.events.contains("START_SCAN"));
            reader.stopScan();
            TagCollector.await(() -> collector.events.contains("STOP_SCAN"));
        } finally {
            reader.disconnect();
            device.stop();
        }
    }
}

package com.ellevio.lib.atx88;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;

import atx88device.AT388Device;
import com.ellevio.lib.module.barcode.ATBarcode;
import com.ellevio.lib.module.barcode.event.IATBarcodeEventListener;
import com.ellevio.lib.module.barcode.types.BarcodeType;
import com.ellevio.lib.module.rfid.uhf.ATRfidUhf;
import com.ellevio.lib.module.rfid.uhf.event.IATRfidUhfEventListener;
import com.ellevio.lib.reader.ATEAReader;
import com.ellevio.lib.reader.event.IATEAReaderEventListener;
import com.ellevio.lib.reader.types.KeyState;
import com.ellevio.lib.reader.types.KeyType;
import com.ellevio.lib.reader.types.OperationMode;
import com.ellevio.lib.reader.types.UsbChargerState;
import com.ellevio.lib.reader.types.UsbChargerType;
import com.ellevio.lib.transport.ATransportBluetooth;
import com.ellevio.lib.transport.types.ConnectState;
import com.ellevio.lib.types.ActionState;
import com.ellevio.lib.types.DeviceType;
import com.ellevio.lib.types.ResultCode;

import java.io.IOException;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * An AT388Reader on its Bluetooth transport, joined through Robolectric's Bluetooth socket to the
 * stand-in reader, which holds two tags and shows a Code 128 barcode. The listeners record what
 * the reader reports.
 */
public class AT388Link implements IATEAReaderEventListener, IATRfidUhfEventListener, IATBarcodeEventListener {

    public static final String EPC1 = "3000E2003412DC03011925001234";
    public static final String EPC2 = "3000E2003412DC03011925005678";
    public static final String TID1 = "E2003412DC030119";
    static final String ADDRESS = "00:11:22:33:44:55";

    public final AT388Device device;
    public final AT388Reader reader;
    public volatile ConnectState state = ConnectState.Disconnected;
    public volatile int battery = -1;
    public final List<String> tags = new CopyOnWriteArrayList<>();
    public final List<String> accessResults = new CopyOnWriteArrayList<>();
    public final List<String> barcodes = new CopyOnWriteArrayList<>();

    public AT388Link() throws IOException {
        BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS)
                .createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        device = new AT388Device(shadowOf(socket).getOutputStreamSink(), shadowOf(socket).getInputStreamFeeder());
        device.addTag(new AT388Device.Tag(EPC1, TID1, "0000000000000000", "12345678", "87654321"));
        device.addTag(new AT388Device.Tag(EPC2, "E2003412DC030120", "0000000000000000", "00000000", "00000000"));
        device.showBarcode(AT388Device.Symbology.CODE128, "SYS-0042");
        device.start();
        reader = new AT388Reader(new ATransportBluetooth(DeviceType.AT388, "AT388", ADDRESS));
        reader.addListener(this);
    }

    public AT388Link connect() {
        assertTrue(reader.connect());
        await(() -> state == ConnectState.Connected);
        reader.getRfidUhf().addListener(this);
        reader.getBarcode().addListener(this);
        return this;
    }

    public void close() throws InterruptedException {
        if (state == ConnectState.Connected) {
            reader.disconnect();
            await(() -> state == ConnectState.Disconnected);
        }
        device.stop();
    }

    /** Runs the main looper, where the reader's listeners are called, until the condition holds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        for (shadowOf(Looper.getMainLooper()).idle(); !condition.getAsBoolean(); shadowOf(Looper.getMainLooper()).idle()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the reader's access result, then for the end of the action. */
    public String awaitAccessResult() {
        await(() -> !accessResults.isEmpty() && reader.getAction() == ActionState.Stop);
        return accessResults.remove(0);
    }

    @Override
    public void onReaderStateChanged(ATEAReader r, ConnectState s, Object data) {
        state = s;
    }

    @Override
    public void onReaderBatteryState(ATEAReader r, int level, Object data) {
        battery = level;
    }

    @Override
    public void onRfidUhfReadTag(ATRfidUhf uhf, String epc, Object userData) {
        if (!tags.contains(epc)) tags.add(epc);
    }

    @Override
    public void onRfidUhfAccessResult(ATRfidUhf uhf, ResultCode code, ActionState action, String epc, String data, Object userData) {
        accessResults.add(code.name() + " " + action.name() + " " + epc + " " + data);
    }

    @Override
    public void onBarcodeReadData(ATBarcode barcode, BarcodeType type, String data, String extra, Object payload) {
        barcodes.add(type.name() + " " + data + " " + extra);
    }

    @Override public void onReaderActionChanged(ATEAReader r, ResultCode code, ActionState s, Object data) { }
    @Override public void onReaderOperationModeChanged(ATEAReader r, OperationMode mode, Object data) { }
    @Override public void onReaderKeyChanged(ATEAReader r, KeyType type, KeyState s, Object data) { }
    @Override public void onReaderUsbChargerChanged(ATEAReader r, UsbChargerType type, UsbChargerState s, Object data) { }
    @Override public void onRfidUhfPowerGainChanged(ATRfidUhf uhf, int gain, Object userData) { }
}

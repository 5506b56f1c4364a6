package com.melvavan.nconnect.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import chafondevice.ChafonReaderDevice;
import com.melvavan.nconnect.TagCollector;
import com.melvavan.nconnect.bluetooth.irys.ChafonICardReader;
import com.melvavan.nconnect.bluetooth.irys.SRRU700Reader;

import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothGatt;
import srru700device.Srru700ReaderDevice;

/**
 * The BLE readers over AndroidBleConnector, joined by Robolectric's GATT shadows to a reader
 * stand-in that holds two tags: the connector's writes go to the stand-in, whose replies come back
 * as notifications.
 */
@RunWith(RobolectricTestRunner.class)
public class BleReadersTest {
    static final String MAC = "00:11:22:33:44:99";
    static final String EPC1 = "300833B2DDD9014000000001";
    static final String EPC2 = "E2801105200000000000AB12";

    /** Gives the device at MAC one service with a writable and a notifying characteristic, joined to the stand-in. */
    static void join(Consumer<byte[]>[] device) {
        join(device, 0);
    }

    /** As join, with the connection reported connectDelay ms after the app asks for it. */
    static void join(Consumer<byte[]>[] device, long connectDelay) {
        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC)).setGattConnectionInterceptor(gatt -> {
            ShadowBluetoothGatt shadow = shadowOf(gatt);
            BluetoothGattService service = new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
            BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(UUID.randomUUID(),
                    BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
            BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(UUID.randomUUID(),
                    BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
            service.addCharacteristic(write);
            service.addCharacteristic(notify);
            shadow.addDiscoverableService(service);
            BluetoothGattCallback app = shadow.getGattCallback();
            device[1] = bytes -> {
                synchronized (notify) {
                    notify.setValue(bytes);
                    app.onCharacteristicChanged(gatt, notify);
                }
            };
            shadow.setGattCallback(new BluetoothGattCallback() {
                @Override public void onConnectionStateChange(BluetoothGatt g, int status, int state) { app.onConnectionStateChange(g, status, state); }
                @Override public void onServicesDiscovered(BluetoothGatt g, int status) { app.onServicesDiscovered(g, status); }
                @Override public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) { device[0].accept(c.getValue()); }
            });
            if (connectDelay == 0) {
                shadow.notifyConnection(MAC);
                return;
            }
            new Thread(() -> {
                try {
                    Thread.sleep(connectDelay);
                } catch (InterruptedException e) {
                    return;
                }
                shadow.notifyConnection(MAC);
            }).start();
        });
    }

    static Set<String> scan(BleRfidReader reader) throws Exception {
        TagCollector collector = new TagCollector();
        reader.registerListener(collector);
        assertTrue(reader.startScan());
        TagCollector.await(() -> collector.tags.size() >= 2);
        assertFalse(reader.stopScan());
        reader.disconnect();
        return collector.tags;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void chafonReaderScans() throws Exception {
        Robolectric.setupService(AndroidBleConnector.class);
        Consumer<byte[]>[] link = new Consumer[2];
        ChafonReaderDevice device = new ChafonReaderDevice(bytes -> link[1].accept(bytes));
        device.addTag(EPC1);
        device.addTag(EPC2);
        link[0] = device::receive;
        join(link);
        assertEquals(Set.of(EPC1, EPC2), scan(new ChafonICardReader(MAC, "android")));
        assertTrue(device.getInventories() > 0);
    }

    /** A connection that takes longer than two seconds is waited for. */
    @Test
    @SuppressWarnings("unchecked")
    public void slowConnectionIsAwaited() throws Exception {
        Robolectric.setupService(AndroidBleConnector.class);
        Consumer<byte[]>[] link = new Consumer[2];
        ChafonReaderDevice device = new ChafonReaderDevice(bytes -> link[1].accept(bytes));
        device.addTag(EPC1);
        device.addTag(EPC2);
        link[0] = device::receive;
        join(link, 2500);
        ChafonICardReader reader = new ChafonICardReader(MAC, "android");
        assertTrue(reader.connect());
        assertEquals(Set.of(EPC1, EPC2), scan(reader));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void srru700ReaderScans() throws Exception {
        Robolectric.setupService(AndroidBleConnector.class);
        Consumer<byte[]>[] link = new Consumer[2];
        Srru700ReaderDevice device = new Srru700ReaderDevice(bytes -> link[1].accept(bytes));
        device.addTag(EPC1);
        device.addTag("0004" + EPC2);
        link[0] = device::receive;
        join(link);
        assertEquals(Set.of(EPC1, EPC2), scan(new SRRU700Reader(MAC, "android")));
        assertEquals("30.0", device.getParameter("p"));
    }
}

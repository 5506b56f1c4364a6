package com.ellevio.lib.atx88.device;

import static org.junit.Assert.assertEquals;

import com.ellevio.lib.atx88.AT388Link;
import com.ellevio.lib.transport.ATransport;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ATDeviceATx88Test {

    /** A reader at the far end of the link: it answers '~rv' with its firmware version. */
    static class ReaderLink extends ATransport {
        final LinkedBlockingQueue<byte[]> incoming = new LinkedBlockingQueue<>();
        String lastRequest;

        @Override public int write(byte[] data, int offset, int length) {
            lastRequest = new String(data, offset, length, StandardCharsets.US_ASCII);
            if (lastRequest.equals("~rv\r\n")) {
                incoming.add("~Rv00001.2.3\r\n".getBytes(StandardCharsets.US_ASCII));
            }
            return length;
        }
        @Override public int read(byte[] data, int offset, int length) {
            try {
                byte[] packet = incoming.take();
                System.arraycopy(packet, 0, data, offset, packet.length);
                return packet.length;
            } catch (InterruptedException e) {
                return -2;
            }
        }
        @Override public int write(byte[] data, int offset, int length, int timeout) { return write(data, offset, length); }
        @Override public int read(byte[] data, int offset, int length, int timeout) { return read(data, offset, length); }
        @Override public int available() { return incoming.size(); }
        @Override public void destroy() { }
        @Override public void setAutoConnect(boolean autoConnect) { }
        @Override public boolean getAutoConnect() { return false; }
        @Override public boolean getDeviceAttached() { return true; }
        @Override public boolean connect() { return true; }
        @Override public void listen() { }
        @Override public void disconnect() { }
    }

    @Test
    public void versionRequestIsFramedAndItsReplyMatched() {
        ReaderLink link = new ReaderLink();
        ATDeviceATx88 device = new ATDeviceATx88(link, null);
        device.start();
        try {
            assertEquals("1.2.3", device.getVersion());
            assertEquals("~rv\r\n", link.lastRequest);
        } finally {
            device.stop();
        }
    }

    @Test
    public void barcodeEventSplitOverTwoReadsIsDelivered() {
        ReaderLink link = new ReaderLink();
        List<String> events = new CopyOnWriteArrayList<>();
        ATDeviceATx88.IDeviceEventListener listener = (ATDeviceATx88.IDeviceEventListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] { ATDeviceATx88.IDeviceEventListener.class },
                (proxy, method, args) -> {
                    if (method.getName().equals("onEvent")) {
                        events.add((char) (int) args[0] + new String((byte[]) args[1], StandardCharsets.US_ASCII));
                    }
                    return null;
                });
        ATDeviceATx88 device = new ATDeviceATx88(link, listener);
        device.start();
        try {
            link.incoming.add("~eCa]C0".getBytes(StandardCharsets.US_ASCII));
            link.incoming.add("12345\r\n".getBytes(StandardCharsets.US_ASCII));
            AT388Link.await(() -> !events.isEmpty());
            assertEquals("Ca]C012345", events.get(0));
        } finally {
            device.stop();
        }
    }
}

/*
 * Stand-in for a Vanch handheld UHF reader at the far end of 005_com's Bluetooth serial link. A
 * device is not rebuilt; this plays its side of the binary frame protocol over a pair of byte
 * streams. A command frame is 0x40, a length (the bytes that follow it), the command code, its data
 * and a checksum (the two's complement of the sum of the bytes before it); replies are framed the
 * same way with 0xF0 (done) or 0xF4 (failed). It answers:
 *   0x09 write reader settings   keeps the settings (tag type, output mode, frequencies, power...)
 *   0xEE list tags               the tags in the field: their count (at most 8), then for each its
 *                                length in words and its EPC
 * and fails any other command, and any frame whose checksum does not match.
 */
package vanchdevice;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VanchReaderDevice implements Runnable {
    static final int SEND = 0x40, RECEIVE_OK = 0xF0, RECEIVE_FAIL = 0xF4;
    static final int WRITE_READER_SETTINGS = 0x09, LIST_TAGS = 0xEE;

    private final InputStream in;
    private final OutputStream out;
    private final List<byte[]> tags = new CopyOnWriteArrayList<>();
    private volatile byte[] settings;
    private volatile boolean running;
    private Thread thread;

    public VanchReaderDevice(InputStream fromHost, OutputStream toHost) {
        in = fromHost;
        out = toHost;
    }

    /** Puts a tag with this EPC (hex, whole words) in the reader's field. */
    public void addTag(String epc) {
        byte[] bytes = new byte[epc.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(epc.substring(2 * i, 2 * i + 2), 16);
        }
        tags.add(bytes);
    }

    /** The settings last written, or null. */
    public byte[] getSettings() {
        return settings;
    }

    public void start() {
        running = true;
        thread = new Thread(this, "VanchReaderDevice");
        thread.start();
    }

    public void stop() throws InterruptedException {
        running = false;
        thread.join();
    }

    @Override
    public void run() {
        try {
            for (int head; (head = next()) >= 0; ) {
                if (head != SEND) continue;
                int length = next();
                byte[] frame = new byte[2 + length];
                frame[0] = (byte) head;
                frame[1] = (byte) length;
                for (int i = 2; i < frame.length; i++) {
                    frame[i] = (byte) next();
                }
                handle(frame);
            }
        } catch (IOException | InterruptedException e) {
            running = false;    // the link ended
        }
    }

    // Reads only what is there, so a pipe whose writer thread ended still counts as open.
    private int next() throws IOException, InterruptedException {
        while (running) {
            if (in.available() > 0) return in.read();
            Thread.sleep(2);
        }
        return -1;
    }

    private void handle(byte[] frame) throws IOException {
        int command = frame[2] & 0xFF;
        if (checksum(frame, frame.length - 1) != frame[frame.length - 1]) {
            reply(RECEIVE_FAIL, command, new byte[0]);
        } else if (command == WRITE_READER_SETTINGS) {
            byte[] data = new byte[frame.length - 4];
            System.arraycopy(frame, 3, data, 0, data.length);
            settings = data;
            reply(RECEIVE_OK, command, new byte[0]);
        } else if (command == LIST_TAGS) {
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            int count = Math.min(tags.size(), 8);
            data.write(count);
            for (byte[] epc : tags.subList(0, count)) {
                data.write(epc.length / 2);
                data.write(epc);
            }
            reply(RECEIVE_OK, command, data.toByteArray());
        } else {
            reply(RECEIVE_FAIL, command, new byte[0]);
        }
    }

    private void reply(int head, int command, byte[] data) throws IOException {
        byte[] frame = new byte[4 + data.length];
        frame[0] = (byte) head;
        frame[1] = (byte) (2 + data.length);
        frame[2] = (byte) command;
        System.arraycopy(data, 0, frame, 3, data.length);
        frame[frame.length - 1] = checksum(frame, frame.length - 1);
        synchronized (this) {
            out.write(frame);
            out.flush();
        }
    }

    static byte checksum(byte[] frame, int length) {
        byte sum = 0;
        for (int i = 0; i < length; i++) {
            sum += frame[i];
        }
        return (byte) -sum;
    }
}

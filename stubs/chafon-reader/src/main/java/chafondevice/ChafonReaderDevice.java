/*
 * Stand-in for a Chafon UHF reader reached over Bluetooth LE (005_com's ChafonICardReader). A device
 * is not rebuilt; this plays its side of the binary frame protocol: the host writes a command frame
 * to the device's writable characteristic and the reply comes back as a notification. A frame is
 * its length (the bytes that follow), the reader address, the command, its data and a CRC-16 (poly
 * 0x8408, preset 0xFFFF, low byte first); bytes after the frame are ignored. It answers:
 *   0x01 Gen2 inventory   length, address, 0x01, status 0x01 (round done), antenna 0x80, the tag
 *                         count, then for each tag its EPC length in bytes, its EPC and its RSSI
 * and status 0xFE (unknown command) to any other command, 0xFF to a frame whose CRC does not match.
 */
package chafondevice;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class ChafonReaderDevice {
    static final int INVENTORY_G2 = 0x01;

    private final Consumer<byte[]> notifier;
    private final List<byte[]> tags = new CopyOnWriteArrayList<>();
    private volatile int inventories;

    /** The notifier carries each reply to the host. */
    public ChafonReaderDevice(Consumer<byte[]> notifier) {
        this.notifier = notifier;
    }

    /** Puts a tag with this EPC (hex) in the reader's field. */
    public void addTag(String epc) {
        byte[] bytes = new byte[epc.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(epc.substring(2 * i, 2 * i + 2), 16);
        }
        tags.add(bytes);
    }

    /** The inventory rounds run so far. */
    public int getInventories() {
        return inventories;
    }

    /** A write of the host to the device's writable characteristic. */
    public void receive(byte[] written) {
        if (written.length < 5 || (written[0] & 0xFF) + 1 > written.length) {
            return;
        }
        int length = written[0] & 0xFF;
        int address = written[1] & 0xFF, command = written[2] & 0xFF;
        int crc = crc(written, length - 1);
        if ((written[length - 1] & 0xFF) != (crc & 0xFF) || (written[length] & 0xFF) != (crc >> 8)) {
            reply(address, command, 0xFF, new byte[0]);
        } else if (command == INVENTORY_G2) {
            inventories++;
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            data.write(0x80);
            data.write(tags.size());
            for (byte[] epc : tags) {
                data.write(epc.length);
                data.write(epc, 0, epc.length);
                data.write(0x40);
            }
            reply(address, command, 0x01, data.toByteArray());
        } else {
            reply(address, command, 0xFE, new byte[0]);
        }
    }

    private void reply(int address, int command, int status, byte[] data) {
        byte[] frame = new byte[6 + data.length];
        frame[0] = (byte) (frame.length - 1);
        frame[1] = (byte) address;
        frame[2] = (byte) command;
        frame[3] = (byte) status;
        System.arraycopy(data, 0, frame, 4, data.length);
        int crc = crc(frame, frame.length - 2);
        frame[frame.length - 2] = (byte) crc;
        frame[frame.length - 1] = (byte) (crc >> 8);
        notifier.accept(frame);
    }

    static int crc(byte[] data, int length) {
        int crc = 0xFFFF;
        for (int i = 0; i < length; i++) {
            crc ^= data[i] & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 1) != 0 ? (crc >> 1) ^ 0x8408 : crc >> 1;
            }
        }
        return crc;
    }
}

/*
 * Stand-in for an Irys handheld UHF reader (Irys, Sling, Slate, and the Baton) at the far end of
 * 005_com's Bluetooth serial link. A device is not rebuilt; this plays its side of the text protocol
 * over a pair of byte streams. Commands end in CR (empty lines open the interface):
 *   Ireport, Br.vol, Br.autooff, Txp, Txc, iparam   settings, each answered "ok"
 *   I,...       starts an inventory: every 100 ms each tag in the field is reported as
 *               "<PC><EPC><CRC>" (the Baton adds "<antenna>,<RSSI>"), each report ending in CR
 *   s           stops the inventory, answered "end"
 *   Br.batt     answered "batt,<level>"
 *   bye         closes the interface, answered "ok"
 * Anything else is answered "error".
 */
package irysdevice;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IrysReaderDevice implements Runnable {
    private final InputStream in;
    private final OutputStream out;
    private final boolean baton;
    private final List<String> tags = new CopyOnWriteArrayList<>();
    private final List<String> commands = new CopyOnWriteArrayList<>();
    private volatile boolean running;
    private boolean inventory;
    private long nextRound;
    private int battery = 80;
    private Thread thread;

    public IrysReaderDevice(InputStream fromHost, OutputStream toHost, boolean baton) {
        in = fromHost;
        out = toHost;
        this.baton = baton;
    }

    /** Puts a tag with this EPC (hex, whole words) in the reader's field. */
    public void addTag(String epc) {
        tags.add(epc.toUpperCase());
    }

    /** The commands received so far. */
    public List<String> getCommands() {
        return commands;
    }

    public void start() {
        running = true;
        thread = new Thread(this, "IrysReaderDevice");
        thread.start();
    }

    public void stop() throws InterruptedException {
        running = false;
        thread.join();
    }

    @Override
    public void run() {
        try {
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            while (running) {
                if (in.available() > 0) {
                    int b = in.read();
                    if (b != '\r') {
                        line.write(b);
                    } else if (line.size() > 0) {
                        handle(line.toString(StandardCharsets.US_ASCII));
                        line.reset();
                    }
                } else if (inventory && System.currentTimeMillis() >= nextRound) {
                    for (String epc : tags) {
                        report(epc);
                    }
                    nextRound = System.currentTimeMillis() + 100;
                } else {
                    Thread.sleep(2);
                }
            }
        } catch (IOException | InterruptedException e) {
            running = false;    // the link ended
        }
    }

    private void handle(String command) throws IOException {
        commands.add(command);
        String name = command.split(",")[0];
        switch (name) {
            case "I":
                inventory = true;
                nextRound = 0;
                break;
            case "s":
                inventory = false;
                send("end");
                break;
            case "Br.batt":
                send("batt," + battery);
                break;
            case "Ireport": case "Br.vol": case "Br.autooff": case "Txp": case "Txc": case "iparam": case "bye":
                send("ok");
                break;
            default:
                send("error");
                break;
        }
    }

    private void report(String epc) throws IOException {
        String pcEpc = String.format("%04X", (epc.length() / 4) << 11) + epc;
        String report = pcEpc + String.format("%04X", crc(pcEpc));
        send(baton ? report + "1,-60" : report);
    }

    private synchronized void send(String message) throws IOException {
        out.write((message + "\r").getBytes(StandardCharsets.US_ASCII));
        out.flush();
    }

    // Gen2 CRC-16 over the PC and EPC
    static int crc(String hex) {
        int crc = 0xFFFF;
        for (int i = 0; i < hex.length(); i += 2) {
            int b = Integer.parseInt(hex.substring(i, i + 2), 16);
            for (int bit = 7; bit >= 0; bit--) {
                boolean flip = (((b >> bit) ^ (crc >> 15)) & 1) != 0;
                crc = ((crc << 1) & 0xFFFF) ^ (flip ? 0x1021 : 0);
            }
        }
        return ~crc & 0xFFFF;
    }
}

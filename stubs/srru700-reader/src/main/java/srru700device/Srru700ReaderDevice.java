/*
 * Stand-in for an SRRU700 UHF reader reached over Bluetooth LE (005_com's SRRU700Reader). A device
 * is not rebuilt; this plays its side of the text protocol: the host writes commands to the device's
 * writable characteristic, ">" and the command, its parameters after spaces, CR at the end:
 *   >x <parameter> <values>   sets a parameter (power p, speed e, buzzer s, real-time mode B,
 *                             inventory mode m with the bank, word offset and count)
 *   >f                        starts an inventory: every 100 ms each tag in the field is notified
 *                             as ">R<EPC>M<times seen>" and CR
 *   3 (no ">")                stops the inventory
 *   >c                        clears the tags seen
 */
package srru700device;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;
import java.util.function.Consumer;

public class Srru700ReaderDevice implements Runnable {
    private final Consumer<byte[]> notifier;
    private final List<String> tags = new CopyOnWriteArrayList<>();
    private final Map<String, Integer> seen = new ConcurrentHashMap<>();
    private final Map<String, String> parameters = new ConcurrentHashMap<>();
    private volatile Thread inventory;

    /** The notifier carries each notification to the host. */
    public Srru700ReaderDevice(Consumer<byte[]> notifier) {
        this.notifier = notifier;
    }

    /** Puts a tag with this EPC (hex) in the reader's field. */
    public void addTag(String epc) {
        tags.add(epc.toUpperCase());
    }

    /** The value of a parameter as last set, e.g. "p" for the power. */
    public String getParameter(String name) {
        return parameters.get(name);
    }

    /** A write of the host to the device's writable characteristic. */
    public synchronized void receive(byte[] written) {
        for (String command : new String(written, StandardCharsets.US_ASCII).split("\r")) {
            command = command.startsWith(">") ? command.substring(1) : command;
            String[] fields = command.trim().split(" ", 3);
            switch (fields[0]) {
                case "x":
                    if (fields.length == 3) parameters.put(fields[1], fields[2]);
                    break;
                case "f":
                    if (inventory == null) {
                        inventory = new Thread(this, "Srru700ReaderDevice");
                        inventory.start();
                    }
                    break;
                case "3":
                    inventory = null;
                    break;
                case "c":
                    seen.clear();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void run() {
        while (inventory == Thread.currentThread()) {
            for (String epc : tags) {
                int times = seen.merge(epc, 1, Integer::sum);
                notifier.accept((">R" + epc + "M" + times + "\r").getBytes(StandardCharsets.US_ASCII));
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}

/*
 * Stand-in for the AT388 handheld reader: the device at the far end of the ellevio SDK's ATx88 link
 * (005_com, com.ellevio.lib.atx88). A device is not rebuilt; this plays its part over a pair of
 * byte streams (a Bluetooth serial socket, a TCP socket or a pipe). It answers the frames that the
 * SDK's protocol classes send ('~', command, sub command, payload, CR LF) with the replies and
 * events their parsers read. Result codes are four hex digits, the SDK's ResultCode numbers.
 *   r/w + key   read or write a setting: "~R<key><code><value>", "~W<key><code>"
 *   rH/wH       barcode engine parameters: a length byte, then parameter numbers (and values)
 *   re          battery request, answered by "~Re<level in quarters>"
 *   d1, dF      "config <option>=?" (module fitted, hex) and "FactoryGetCrc": "~D<sub><code><data>"
 *   a + action  acknowledged by "~A<action><code>"; tags ("~eT<epc>"), access results
 *               ("~eA<code>,<action>,<epc>,<data>") and barcodes ("~eC<type><code id><data>")
 *               follow as events, and "~As<code>" when the action ends.
 * It holds Gen2 tags with their four memory banks and applies reads, writes, locks and kills to the
 * first live tag in its field, and decodes the barcode in view when its symbology is enabled.
 */
package atx88device;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.CRC32;

public class AT388Device implements Runnable {

    // the SDK's ResultCode numbers
    static final int NO_ERROR = 0x0000, NOT_SUPPORTED = 0x0001, INVALID_PARAMETER = 0x0002,
            OUT_OF_RANGE = 0x0008, NOT_FOUND = 0x000A, FAILED = 0x000B;

    /** A Gen2 tag: reserved (kill, access password), EPC (CRC, PC, EPC), TID and user banks in words. */
    public static class Tag {
        final int[][] banks = new int[4][];
        int lockBits;   // kill password, access password, EPC, TID, user: bits 4..0
        boolean killed;

        public Tag(String epc, String tid, String user, String accessPassword, String killPassword) {
            banks[0] = words(killPassword + accessPassword);
            int[] e = words(epc);
            banks[1] = new int[e.length + 2];
            banks[1][1] = e.length << 11;
            System.arraycopy(e, 0, banks[1], 2, e.length);
            banks[1][0] = crc(banks[1]);
            banks[2] = words(tid);
            banks[3] = words(user);
        }

        String epc() {
            return hex(banks[1], 2, Math.min(banks[1][1] >>> 11, banks[1].length - 2));
        }

        long password(int word) {
            return ((long) banks[0][word] << 16) | banks[0][word + 1];
        }

        // the lock bit that covers a word of a bank
        int lockBit(int bank, int word) {
            return bank == 0 ? (word < 2 ? 0x10 : 0x08) : 0x04 >> (bank - 1);
        }
    }

    /** Symbologies the engine decodes: decode type code, enabling engine parameter, code ID character. */
    public enum Symbology {
        CODE39(0x01, 0x00, 'B'), CODE128(0x03, 0x08, 'D'), UPCA(0x08, 0x01, 'A'), EAN13(0x0B, 0x03, 'A');

        final int type, param;
        final char codeId;

        Symbology(int type, int param, char codeId) {
            this.type = type;
            this.param = param;
            this.codeId = codeId;
        }
    }

    private final InputStream in;
    private final OutputStream out;
    private final List<Tag> tags = new CopyOnWriteArrayList<>();
    private final Map<Character, String> settings = new HashMap<>();
    private final Map<String, Integer> options = new HashMap<>();
    private final Map<Integer, Integer> engine = new TreeMap<>();
    private final SimpleDateFormat clock = new SimpleDateFormat("yyyyMMddHHmmss");
    private volatile Symbology symbology;
    private volatile String barcode;
    private volatile int battery = 75;
    private long clockOffset;
    private boolean inventory;
    private long nextRound;
    private volatile boolean running;
    private Thread thread;

    public AT388Device(InputStream fromHost, OutputStream toHost) {
        in = fromHost;
        out = toHost;
        settings.put('v', "bd-2.3.1");      // firmware version (an AT388)
        settings.put('S', "AT388-00017");   // serial number
        settings.put('b', "1");             // buzzer
        settings.put('o', "0");             // operation mode
        settings.put('t', "10");            // auto off time
        settings.put('k', "1");             // action key
        settings.put('C', "0");             // stored tag count
        settings.put('a', "50,300");        // UHF power range
        settings.put('p', "300");           // UHF power
        settings.put('c', "1");             // continuous inventory
        settings.put('g', "1");             // global band
        settings.put('8', "0");             // tag extras (RSSI) in reports
        settings.put('2', "200");           // inventory time, ms
        settings.put('0', "100");           // idle time, ms
        settings.put('f', "0");             // session flag
        settings.put('5', "0");             // session target
        settings.put('w', "");              // access password for the next access
        options.put("uhfrfid", 2);
        options.put("br2d", 0x0B);
        for (Symbology s : Symbology.values()) {
            engine.put(s.param, 1);
        }
    }

    public void addTag(Tag tag) {
        tags.add(tag);
    }

    public void showBarcode(Symbology symbology, String data) {
        this.symbology = symbology;
        this.barcode = data;
    }

    public void start() {
        running = true;
        thread = new Thread(this, "AT388Device");
        thread.start();
    }

    public void stop() throws InterruptedException {
        running = false;
        thread.join();
    }

    @Override
    public void run() {
        try {
            for (int b; (b = next()) >= 0; ) {
                if (b != '~') continue;
                int command = next(), sub = next();
                byte[] payload = sub == 'H' && (command == 'r' || command == 'w') ? counted() : line();
                if (payload != null) handle(command, sub, payload);
            }
        } catch (IOException e) {
            running = false;    // the link ended
        }
    }

    // Reads only what is there, so a pipe whose last writer thread ended still counts as open.
    // While waiting, a running inventory reports its next round.
    private int next() throws IOException {
        while (running) {
            if (in.available() > 0) return in.read();
            if (inventory && System.currentTimeMillis() >= nextRound) {
                inventoryRound();
            } else {
                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    return -1;
                }
            }
        }
        return -1;
    }

    private byte[] line() throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        for (int b, last = -1; (b = next()) >= 0; last = b) {
            if (last == '\r' && b == '\n') {
                byte[] bytes = data.toByteArray();
                return Arrays.copyOf(bytes, bytes.length - 1);
            }
            data.write(b);
        }
        return null;
    }

    private byte[] counted() throws IOException {
        int length = next();
        byte[] data = new byte[Math.max(length, 0)];
        for (int i = 0; i < data.length; i++) data[i] = (byte) next();
        return line() == null ? null : data;
    }

    private void handle(int command, int sub, byte[] payload) throws IOException {
        String text = new String(payload, StandardCharsets.ISO_8859_1);
        switch (command) {
            case 'r':
                if (sub == 'H') engineRead(payload);
                else if (sub == 'e') send('R', 'e', String.format("%04d", battery / 25));
                else read(sub);
                break;
            case 'w':
                if (sub == 'H') engineWrite(payload);
                else write(sub, text);
                break;
            case 'd':
                data(sub, text);
                break;
            case 'a':
                action(sub, text);
                break;
            default:
                break;  // flow control (~xoff, ~xon): nothing to answer
        }
    }

    private void read(int key) throws IOException {
        String value = key == 'r' ? clock.format(new Date(System.currentTimeMillis() + clockOffset))
                : settings.get((char) key);
        reply('R', key, value == null ? NOT_SUPPORTED : NO_ERROR, value);
    }

    private void write(int key, String value) throws IOException {
        int code = NO_ERROR;
        if (key == 'r') {
            try {
                clockOffset = clock.parse(value).getTime() - System.currentTimeMillis();
            } catch (ParseException e) {
                code = INVALID_PARAMETER;
            }
        } else if (!settings.containsKey((char) key) || key == 'v' || key == 'a') {
            code = NOT_SUPPORTED;
        } else if (key == 'p' && !inPowerRange(value)) {
            code = OUT_OF_RANGE;
        } else {
            settings.put((char) key, value);
        }
        reply('W', key, code, null);
    }

    private boolean inPowerRange(String value) {
        String[] range = settings.get('a').split(",");
        try {
            int power = Integer.parseInt(value);
            return power >= Integer.parseInt(range[0]) && power <= Integer.parseInt(range[1]);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private void data(int sub, String text) throws IOException {
        if (sub == '1' && text.startsWith("config ") && text.endsWith("=?")) {
            Integer option = options.get(text.substring(7, text.length() - 2));
            reply('D', sub, NO_ERROR, Integer.toHexString(option == null ? 0 : option));
        } else if (sub == 'F' && text.equals("actoryGetCrc")) {
            CRC32 crc = new CRC32();
            crc.update(settings.get('v').getBytes(StandardCharsets.US_ASCII));
            reply('D', sub, NO_ERROR, String.format("%08X", crc.getValue()));
        } else {
            reply('D', sub, NOT_SUPPORTED, null);
        }
    }

    private void action(int action, String text) throws IOException {
        switch (action) {
            case 'f':   // inventory
                reply('A', action, NO_ERROR, null);
                inventory = true;
                inventoryRound();
                break;
            case 'd':   // decode
                reply('A', action, NO_ERROR, null);
                Symbology s = symbology;
                if (s != null && engine.getOrDefault(s.param, 0) != 0) {
                    send('e', 'C', String.format("%02X", s.type) + s.codeId + barcode);
                }
                reply('A', 's', NO_ERROR, null);
                break;
            case 'r':
            case 'w':
            case 'l':
            case 'k':
                reply('A', action, NO_ERROR, null);
                send('e', 'A', access(action, text.split(",", -1)));
                reply('A', 's', NO_ERROR, null);
                break;
            case 's':   // stop
                inventory = false;
                reply('A', action, NO_ERROR, null);
                break;
            default:
                reply('A', action, NOT_SUPPORTED, null);
                break;
        }
    }

    private void inventoryRound() throws IOException {
        for (Tag tag : tags) {
            if (!tag.killed) send('e', 'T', tag.epc());
        }
        if ("0".equals(settings.get('c'))) {
            inventory = false;
            reply('A', 's', NO_ERROR, null);
        } else {
            nextRound = System.currentTimeMillis() + Integer.parseInt(settings.get('2'));
        }
    }

    // Reads, writes, locks or kills the first live tag; answers "<code>,<action>,<epc>[,<data>]".
    private String access(int action, String[] fields) {
        Tag tag = tags.stream().filter(t -> !t.killed).findFirst().orElse(null);
        if (tag == null) return String.format("%04X,%c,", NOT_FOUND, action);
        String epc = tag.epc();
        String data = "";
        int code = NO_ERROR;
        long access = parseHex(settings.get('w'));
        boolean secured = tag.password(2) == 0 || tag.password(2) == access;
        try {
            if (action == 'l') {
                int lock = Integer.parseInt(fields[0], 16), mask = Integer.parseInt(fields[1], 16);
                if (secured) tag.lockBits = (tag.lockBits & ~mask) | (lock & mask);
                else code = FAILED;
            } else if (action == 'k') {
                long kill = parseHex(fields[0]);
                if (tag.password(0) != 0 && tag.password(0) == kill) tag.killed = true;
                else code = FAILED;
            } else {
                int bank = Integer.parseInt(fields[0]), start = Integer.parseInt(fields[1], 16);
                int count = Integer.parseInt(fields[2], 16);
                int[] words = tag.banks[bank];
                if (action == 'w' && fields.length != 3 + count) {
                    code = INVALID_PARAMETER;
                } else if (count == 0 || start + count > words.length) {
                    code = OUT_OF_RANGE;
                } else {
                    for (int i = start; i < start + count; i++) {
                        // locked passwords neither read nor write, other locked banks do not write,
                        // unless the access password has secured the tag
                        if ((tag.lockBits & tag.lockBit(bank, i)) != 0 && !secured && (action == 'w' || bank == 0)) {
                            code = FAILED;
                        }
                    }
                    if (code == NO_ERROR && action == 'r') {
                        data = hex(words, start, count);
                    } else if (code == NO_ERROR) {
                        for (int i = 0; i < count; i++) words[start + i] = Integer.parseInt(fields[3 + i], 16);
                        if (bank == 1) words[0] = crc(words);
                    }
                }
            }
        } catch (RuntimeException e) {
            code = INVALID_PARAMETER;
        }
        return String.format("%04X,%c,%s", code, action, epc) + (data.isEmpty() ? "" : "," + data);
    }

    // The engine's parameters: a one-byte number, or 0xF0-0xF2 and a byte for 0x100-0x3FF, or 0xF8
    // and two bytes; each set takes a one-byte value.
    private void engineWrite(byte[] params) throws IOException {
        int code = NO_ERROR;
        for (int[] p = {0}; p[0] < params.length; ) {
            int number = paramNumber(params, p);
            if (p[0] >= params.length) {
                code = INVALID_PARAMETER;
                break;
            }
            engine.put(number, params[p[0]++] & 0xFF);
        }
        reply('W', 'H', code, null);
    }

    private void engineRead(byte[] params) throws IOException {
        ByteArrayOutputStream values = new ByteArrayOutputStream();
        for (int[] p = {0}; p[0] < params.length; ) {
            int number = paramNumber(params, p);
            Integer value = engine.get(number);
            if (value == null) continue;
            if (number < 0xF0) values.write(number);
            else if (number < 0x400) values.write(new byte[] {(byte) (0xEF + (number >> 8)), (byte) number}, 0, 2);
            else values.write(new byte[] {(byte) 0xF8, (byte) (number >> 8), (byte) number}, 0, 3);
            values.write(value);
        }
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(new byte[] {'~', 'R', 'H', '0', '0', '0', '0', (byte) values.size()}, 0, 8);
        values.writeTo(frame);
        frame.write('\r');
        frame.write('\n');
        send(frame.toByteArray());
    }

    private static int paramNumber(byte[] params, int[] p) {
        int b = params[p[0]++] & 0xFF;
        if (b >= 0xF0 && b <= 0xF2 && p[0] < params.length) return ((b - 0xEF) << 8) | (params[p[0]++] & 0xFF);
        if (b == 0xF8 && p[0] + 1 < params.length) {
            int number = ((params[p[0]] & 0xFF) << 8) | (params[p[0] + 1] & 0xFF);
            p[0] += 2;
            return number;
        }
        return b;
    }

    private void reply(int type, int sub, int code, String data) throws IOException {
        send(type, sub, String.format("%04X", code) + (data == null ? "" : data));
    }

    private void send(int type, int sub, String body) throws IOException {
        send(("~" + (char) type + (char) sub + body + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
    }

    private synchronized void send(byte[] frame) throws IOException {
        out.write(frame);
        out.flush();
    }

    static int[] words(String hex) {
        int[] words = new int[hex.length() / 4];
        for (int i = 0; i < words.length; i++) words[i] = Integer.parseInt(hex.substring(i * 4, i * 4 + 4), 16);
        return words;
    }

    static String hex(int[] words, int start, int count) {
        StringBuilder text = new StringBuilder();
        for (int i = start; i < start + count; i++) text.append(String.format("%04X", words[i]));
        return text.toString();
    }

    static long parseHex(String text) {
        return text == null || text.isEmpty() ? 0 : Long.parseLong(text, 16);
    }

    // Gen2 CRC-16 over the PC and EPC words
    static int crc(int[] epcBank) {
        int crc = 0xFFFF;
        for (int i = 1; i < epcBank.length; i++) {
            for (int bit = 15; bit >= 0; bit--) {
                boolean flip = (((epcBank[i] >> bit) ^ (crc >> 15)) & 1) != 0;
                crc = ((crc << 1) & 0xFFFF) ^ (flip ? 0x1021 : 0);
            }
        }
        return ~crc & 0xFFFF;
    }
}

// Stand-in for the Octane SDK's ImpinjReader (Impinj, served by no registry): a plain simulated Impinj
// reader. The reader at any address has four ports, antennas on the ports listed in -Doctane.antennas
// (default 1), the model named by -Doctane.model (default R420) and in its field the tags whose EPCs
// (hex) -Doctane.tags lists. Each tag has a reserved bank of 4 zero words, an EPC bank of CRC, PC and
// EPC words, no TID and a user bank of 8 zero words. Once started it reports every 100 ms each tag on
// each applied port that has an antenna, one tag a report at -60 dBm, and runs the active operation
// sequences on the tags they target.
package com.impinj.octane;

import java.util.ArrayList;
import java.util.List;

public class ImpinjReader {
    private static final int PORTS = 4;

    private String address;
    private Settings settings;
    private final List<TagOpSequence> sequences = new ArrayList<>();
    private final List<int[]> executions = new ArrayList<>();
    private TagReportListener tagReportListener;
    private TagOpCompleteListener tagOpCompleteListener;
    private Thread inventory;
    private volatile boolean running;

    public void connect(String address) throws OctaneSdkException {
        if (address == null || address.trim().isEmpty()) {
            throw new OctaneSdkException("No reader address given");
        }
        this.address = address;
    }

    public boolean isConnected() {
        return address != null;
    }

    public void disconnect() {
        running = false;
        address = null;
    }

    private void checkConnected() throws OctaneSdkException {
        if (address == null) {
            throw new OctaneSdkException("Not connected to a reader");
        }
    }

    private static List<String> listed(String property, String fallback) {
        List<String> items = new ArrayList<>();
        for (String item : System.getProperty(property, fallback).split(",")) {
            if (!item.trim().isEmpty()) {
                items.add(item.trim());
            }
        }
        return items;
    }

    public Status queryStatus() throws OctaneSdkException {
        checkConnected();
        List<String> antennas = listed("octane.antennas", "1");
        Status status = new Status();
        for (short port = 1; port <= PORTS; port++) {
            status.getAntennaStatusGroup().getAntennaList().add(new AntennaStatus(port, antennas.contains("" + port)));
        }
        return status;
    }

    public FeatureSet queryFeatureSet() throws OctaneSdkException {
        checkConnected();
        return new FeatureSet(ReaderModel.valueOf(System.getProperty("octane.model", "R420")));
    }

    public Settings queryDefaultSettings() throws OctaneSdkException {
        checkConnected();
        Settings defaults = new Settings();
        for (int port = 1; port <= PORTS; port++) {
            defaults.getAntennas().getAntennaConfigs().add(new AntennaConfig(port));
        }
        return defaults;
    }

    public void applySettings(Settings settings) throws OctaneSdkException {
        checkConnected();
        this.settings = settings;
    }

    public synchronized void addOpSequence(TagOpSequence sequence) throws OctaneSdkException {
        checkConnected();
        sequences.add(sequence);
        executions.add(new int[1]);
    }

    public void setTagReportListener(TagReportListener listener) {
        this.tagReportListener = listener;
    }

    public void removeTagReportListener() {
        this.tagReportListener = null;
    }

    public void setTagOpCompleteListener(TagOpCompleteListener listener) {
        this.tagOpCompleteListener = listener;
    }

    public void removeTagOpCompleteListener() {
        this.tagOpCompleteListener = null;
    }

    public synchronized void start() throws OctaneSdkException {
        checkConnected();
        if (settings == null) {
            settings = queryDefaultSettings();
        }
        if (running) {
            return;
        }
        running = true;
        inventory = new Thread(this::inventory, "octane-inventory");
        inventory.start();
    }

    public void stop() throws OctaneSdkException {
        checkConnected();
        running = false;
        if (inventory != null && inventory != Thread.currentThread()) {
            try {
                inventory.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private void inventory() {
        List<String> antennas = listed("octane.antennas", "1");
        List<String[]> field = new ArrayList<>();
        for (String epc : listed("octane.tags", "")) {
            String e = epc.toUpperCase();
            field.add(new String[] {"0000000000000000", "0000" + String.format("%04X", (e.length() / 4) << 11) + e, "",
                    "00000000000000000000000000000000"});
        }
        while (running) {
            for (AntennaConfig antenna : settings.getAntennas().getAntennaConfigs()) {
                if (!antennas.contains("" + antenna.getPortNumber())) {
                    continue;
                }
                short port = (short) (settings.getReport().getIncludeAntennaPortNumber() ? antenna.getPortNumber() : 0);
                for (String[] memory : field) {
                    Tag tag = new Tag(new TagData(memory[1].substring(8)), port, -60.0);
                    TagReportListener reports = tagReportListener;
                    if (reports != null && running) {
                        TagReport report = new TagReport();
                        report.getTags().add(tag);
                        reports.onTagReported(this, report);
                    }
                    runSequences(tag, memory);
                }
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private synchronized void runSequences(Tag tag, String[] memory) {
        TagOpCompleteListener listener = tagOpCompleteListener;
        for (int i = 0; i < sequences.size(); i++) {
            TagOpSequence sequence = sequences.get(i);
            int[] done = executions.get(i);
            if (listener == null || !running || sequence.getState() != SequenceState.Active
                    || (sequence.getExecutionCount() > 0 && done[0] >= sequence.getExecutionCount())
                    || !targets(sequence.getTargetTag(), memory)) {
                continue;
            }
            TagOpReport report = new TagOpReport();
            for (TagOp op : sequence.getOps()) {
                TagReadOp read = (TagReadOp) op;
                String bank = memory[read.getMemoryBank().ordinal()];
                int from = 4 * read.getWordPointer();
                int to = from + 4 * read.getWordCount();
                report.getResults().add(new TagOpResult(tag, to <= bank.length() ? new TagData(bank.substring(from, to)) : null));
            }
            done[0]++;
            listener.onTagOpComplete(this, report);
        }
    }

    private static boolean targets(TargetTag target, String[] memory) {
        if (target == null || target.getData() == null) {
            return true;
        }
        String bank = bits(memory[target.getMemoryBank().ordinal()]);
        String want = bits(target.getData());
        int from = target.getBitPointer();
        return from + want.length() <= bank.length() && bank.substring(from, from + want.length()).equals(want);
    }

    private static String bits(String hex) {
        StringBuilder bits = new StringBuilder();
        for (char c : hex.toCharArray()) {
            String b = Integer.toBinaryString(Character.digit(c, 16));
            bits.append("0000".substring(b.length())).append(b);
        }
        return bits.toString();
    }
}

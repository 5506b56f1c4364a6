package com.melvavan.nconnect;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** A listener that records the tags and events a reader reports. */
public class TagCollector implements RfidEventListener {
    public final Set<String> tags = new ConcurrentSkipListSet<>();
    public final List<String> events = new CopyOnWriteArrayList<>();
    public final List<String> errors = new CopyOnWriteArrayList<>();

    @Override public void handleData(String data, int offset, int count) { tags.add(data.toUpperCase()); }
    @Override public void handleError(String error) { errors.add(error); }
    @Override public void handleReaderEvent(ReaderEvent event) { events.add(event.name()); }
    @Override public void handleReaderEvent(ReaderEvent event, String message) { events.add(event.name() + " " + message); }
    @Override public void setEnabled(boolean enabled) { }
    @Override public boolean isEnabled() { return true; }

    /** Scans until the reader reported two tags, then stops; the reader says it scans meanwhile. */
    public static Set<String> scan(RfidReader reader) throws Exception {
        TagCollector collector = new TagCollector();
        reader.registerListener(collector);
        reader.startScan();
        if (!reader.isScanning()) throw new AssertionError("not scanning");
        await(() -> collector.tags.size() >= 2);
        reader.stopScan();
        return collector.tags;
    }

    /** Waits up to ten seconds for the condition. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }
}

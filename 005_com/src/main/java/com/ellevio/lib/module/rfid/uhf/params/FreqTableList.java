/*
 * Turns a pair of 64-bit slot masks into an indexed list of frequency entries that can be
 * labelled, toggled and reassembled into a mask. The constructor keeps one entry for each
 * available slot among slots 0 to 49. Frequencies start at 0 and are filled in with setFrequency.
 * Accessors take a list position, not a slot number, and getTable folds the used flags back into a
 * bit mask by slot.
 */
package com.ellevio.lib.module.rfid.uhf.params;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class FreqTableList {

    private class FreqEntry {
        protected final int slot;
        protected int frequency;
        protected boolean used;

        private FreqEntry(int slot, boolean used) {
            this.slot = slot;
            this.frequency = 0;
            this.used = used;
        }

        public String formatFrequency() {
            String frequency;

            // Thresholds are strict, so exactly 1000000 prints as "1000.00 KHz", while 917100000
            // prints as "917.10 MHz".
            if (this.frequency > 1000000000) {
                frequency = String.format(Locale.US, "%.2f GHz", this.frequency / 1000000000.0);

            } else if (this.frequency > 1000000) {
                frequency = String.format(Locale.US, "%.2f MHz", this.frequency / 1000000.0);

            } else if (this.frequency > 1000) {
                frequency = String.format(Locale.US, "%.2f KHz", this.frequency / 1000.0);

            } else {
                frequency = String.format(Locale.US, "%d Hz", this.frequency);
            }

            return frequency;
        }

        @Override
        public String toString() {
            return String.format(Locale.US, "%d, %d, %s",
                    slot, frequency, used);
        }
    }

    private long availableMask;
    private ArrayList<FreqEntry> entries;

    public FreqTableList(long table, long availableMask) {
        this.availableMask = availableMask;
        this.entries = new ArrayList<FreqEntry>();

        // Only bits 0 to 49 are examined. With availableMask 0b1010 and table 0b1000, the list
        // holds slot 1 unused and then slot 3 used, so getSlot(1) returns 3.
        for (int index = 0; index < 50; index++) {
            long mask = (1L << index);

            if ((this.availableMask & mask) > 0) {
                entries.add(new FreqEntry(index, (table & mask) > 0));
            }
        }
    }

    public int getCount() {
        return entries.size();
    }

    public int getSlot(int index) {
        return entries.get(index).slot;
    }

    public int getFrequency(int index) {
        return entries.get(index).frequency;
    }

    public String getFreqName(int index) {
        return entries.get(index).formatFrequency();
    }

    public String[] getFreqNames() {
        String[] freqs = new String[entries.size()];
        for (int index = 0; index < entries.size(); index++) {
            freqs[index] = entries.get(index).formatFrequency();
        }
        return freqs;
    }

    public void setFrequency(int index, int frequency) {
        entries.get(index).frequency = frequency;
    }

    public boolean isUsed(int index) {
        return entries.get(index).used;
    }

    public void setUsed(int index, boolean used) {
        entries.get(index).used = used;
    }

    public long getTable() {

        long table = 0;

        for (FreqEntry entry : entries) {
            if (entry.used) {
                // Built from each entry's slot, so the result is the same after sort. Table bits
                // outside availableMask were dropped at construction and stay cleared.
                table = (table | (1L << entry.slot));
            }
        }

        return table;

    }

    /**
     * Reorders entries by ascending frequency, which changes which slot each index refers to.
     */
    public void sort() {

        Collections.sort(entries, new Comparator<FreqEntry>() {
            @Override
            public int compare(FreqEntry lhs, FreqEntry rhs) {
                return lhs.frequency - rhs.frequency;
            }
        });

    }

    @Override
    public String toString() {
        return String.format(Locale.US, "0x%016X, 0x%016X",
                getTable(), availableMask);
    }

}

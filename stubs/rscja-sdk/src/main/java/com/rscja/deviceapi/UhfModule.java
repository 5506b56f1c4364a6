// Part of the Chainway (rscja) SDK stand-in (served by no registry): the simulated UHF module behind
// RFIDWithUHFUART and RFIDWithUHFBLE. The tags in its field are the EPCs (hex) listed, comma
// separated, in the system property rscja.uhf.tags; each has a reserved bank of 4 zero words, an EPC
// bank of CRC, PC and EPC words, no TID and a user bank of 8 zero words. An inventory reports each
// tag once a round, a round every 100 ms.
package com.rscja.deviceapi;

import com.rscja.deviceapi.entity.UHFTAGInfo;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

class UhfModule {
    private final List<String[]> tags = new ArrayList<>();
    private final LinkedList<UHFTAGInfo> buffer = new LinkedList<>();
    private final char[] gen2 = new char[14];
    private int power = 30;
    private boolean inventory;
    private long lastRound;

    UhfModule() {
        String list = System.getProperty("rscja.uhf.tags", "");
        for (String epc : list.split(",")) {
            if (!epc.trim().isEmpty()) {
                String e = epc.trim().toUpperCase();
                String pc = String.format("%04X", (e.length() / 4) << 11);
                tags.add(new String[] {"0000000000000000", "0000" + pc + e, "", "00000000000000000000000000000000"});
            }
        }
    }

    synchronized boolean setPower(int power) {
        if (power < 5 || power > 30) {
            return false;
        }
        this.power = power;
        return true;
    }

    synchronized int getPower() {
        return power;
    }

    synchronized char[] getGen2() {
        return gen2.clone();
    }

    synchronized boolean setGen2(int... values) {
        for (int i = 0; i < gen2.length; i++) {
            gen2[i] = (char) values[i];
        }
        return true;
    }

    synchronized boolean startInventory() {
        inventory = true;
        lastRound = 0;
        return true;
    }

    synchronized boolean stopInventory() {
        inventory = false;
        buffer.clear();
        return true;
    }

    /** The tags of the rounds run since the last call, while an inventory runs. */
    synchronized List<UHFTAGInfo> readBuffer() {
        if (inventory && buffer.isEmpty() && System.currentTimeMillis() - lastRound >= 100) {
            lastRound = System.currentTimeMillis();
            for (String[] tag : tags) {
                buffer.add(new UHFTAGInfo(tag[1].substring(8)));
            }
        }
        List<UHFTAGInfo> read = new ArrayList<>(buffer);
        buffer.clear();
        return read;
    }

    synchronized UHFTAGInfo readOne() {
        if (buffer.isEmpty()) {
            buffer.addAll(readBuffer());
        }
        return buffer.poll();
    }

    /** The words of a bank of the first tag that matches the filter (bit pointer and count). */
    synchronized String read(int filterBank, int filterPtr, int filterCnt, String filterData, int bank, int ptr,
            int cnt) {
        String[] tag = find(filterBank, filterPtr, filterCnt, filterData);
        if (tag == null || bank < 0 || bank > 3 || 4 * (ptr + cnt) > tag[bank].length()) {
            return null;
        }
        return tag[bank].substring(4 * ptr, 4 * (ptr + cnt));
    }

    synchronized boolean write(int filterBank, int filterPtr, int filterCnt, String filterData, int bank, int ptr,
            int cnt, String data) {
        String[] tag = find(filterBank, filterPtr, filterCnt, filterData);
        if (tag == null || bank < 0 || bank > 3 || data.length() < 4 * cnt || 4 * (ptr + cnt) > tag[bank].length()) {
            return false;
        }
        tag[bank] = tag[bank].substring(0, 4 * ptr) + data.substring(0, 4 * cnt).toUpperCase()
                + tag[bank].substring(4 * (ptr + cnt));
        return true;
    }

    private String[] find(int filterBank, int filterPtr, int filterCnt, String filterData) {
        for (String[] tag : tags) {
            if (filterCnt == 0 || filterData == null || filterData.isEmpty()) {
                return tag;
            }
            String bits = bits(tag[filterBank]);
            String want = bits(filterData);
            if (filterPtr + filterCnt <= bits.length() && want.length() >= filterCnt
                    && bits.substring(filterPtr, filterPtr + filterCnt).equals(want.substring(0, filterCnt))) {
                return tag;
            }
        }
        return null;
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

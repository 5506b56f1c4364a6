// Stand-in for TagPatternBase of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public class TagPatternBase {
    private int bitOffset;
    private MEMORY_BANK memoryBank;
    private byte[] tagMask;
    private int tagMaskBitCount;
    private int tagPatternBitCount;

    public int getBitOffset() {
        return bitOffset;
    }

    public void setBitOffset(int bitOffset) {
        this.bitOffset = bitOffset;
    }

    public MEMORY_BANK getMemoryBank() {
        return memoryBank;
    }

    public void setMemoryBank(MEMORY_BANK memoryBank) {
        this.memoryBank = memoryBank;
    }

    public byte[] getTagMask() {
        return tagMask;
    }

    public void setTagMask(byte[] tagMask) {
        this.tagMask = tagMask;
    }

    public int getTagMaskBitCount() {
        return tagMaskBitCount;
    }

    public void setTagMaskBitCount(int tagMaskBitCount) {
        this.tagMaskBitCount = tagMaskBitCount;
    }

    public int getTagPatternBitCount() {
        return tagPatternBitCount;
    }

    public void setTagPatternBitCount(int tagPatternBitCount) {
        this.tagPatternBitCount = tagPatternBitCount;
    }

    private String stringTagPattern;

    /** The pattern as hex text; getTagPattern gives its bytes. */
    public void setTagPattern(String tagPattern) {
        this.stringTagPattern = tagPattern;
    }

    public String getStringTagPattern() {
        return stringTagPattern;
    }

    public byte[] getTagPattern() {
        if (stringTagPattern == null) {
            return null;
        }
        byte[] bytes = new byte[stringTagPattern.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(stringTagPattern.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}

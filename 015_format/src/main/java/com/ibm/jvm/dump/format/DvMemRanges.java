package com.ibm.jvm.dump.format;

/**
 * A range of memory held in a dump: its start address and its bytes.
 */
public class DvMemRanges {

    protected long start;
    protected byte[] bytes;

    public DvMemRanges(long start, byte[] bytes) {
        this.start = start;
        this.bytes = bytes;
    }

    public DvAddress addressStart() {
        return new DvAddress(start);
    }

    public long length() {
        return bytes.length;
    }
}

package com.ibm.jvm.dump.format;

/**
 * An address space of a dump over the bytes of its memory ranges, read in the byte order and
 * pointer size of the dump's architecture.
 */
public class DvAddressSpace {

    protected String id;
    protected int architecture;
    protected DvMemRanges[] ranges;
    protected DvProcess[] processes;

    /**
     * @param id the address space id in hex
     */
    public DvAddressSpace(String id, int architecture, DvMemRanges[] ranges, DvProcess[] processes) {
        this.id = id;
        this.architecture = architecture;
        this.ranges = ranges;
        this.processes = processes;
    }

    public String id() {
        return id;
    }

    public DvMemRanges[] getMemRanges() {
        return ranges;
    }

    public DvProcess[] getProcesses() {
        return processes;
    }

    public DvAddress createAddress(long address) {
        return new DvAddress(address);
    }

    /**
     * Up to length bytes from the address, fewer where its range ends.
     */
    public byte[] readBytes(long address, int length) throws DvAddressException {
        for (DvMemRanges range : ranges) {
            long offset = address - range.start;
            if (offset >= 0 && offset < range.bytes.length) {
                int n = (int) Math.min(length, range.bytes.length - offset);
                byte[] out = new byte[n];
                System.arraycopy(range.bytes, (int) offset, out, 0, n);
                return out;
            }
        }
        throw new DvAddressException("0x" + Long.toHexString(address) + " is not in the dump");
    }

    public byte[] readBytes(DvAddress address, long length) throws DvAddressException {
        return readBytes(address.getAddressAsLong(), (int) Math.min(length, Integer.MAX_VALUE));
    }

    public byte readByte(DvAddress address) throws DvAddressException {
        return readBytes(address, 1)[0];
    }

    public int readInt(DvAddress address) throws DvAddressException {
        return (int) readNumber(address, 4);
    }

    public long readLong(DvAddress address) throws DvAddressException {
        return readNumber(address, 8);
    }

    public DvAddress readPointer(DvAddress address) throws DvAddressException {
        long value = DvUtils.is64BitSystem(architecture) ? readLong(address) : readInt(address) & 0xffffffffL;
        return createAddress(value);
    }

    protected long readNumber(DvAddress address, int size) throws DvAddressException {
        byte[] bytes = readBytes(address, size);
        if (bytes.length < size) {
            throw new DvAddressException("0x" + Long.toHexString(address.getAddressAsLong()) + " + " + size
                    + " runs past the end of its range");
        }
        boolean big = DvUtils.isBigEndian(architecture);
        long value = 0;
        for (int i = 0; i < size; i++) {
            value = (value << 8) | (bytes[big ? i : size - 1 - i] & 0xff);
        }
        return value;
    }
}

package com.ibm.jvm.dump.format;

/**
 * An address in a dump's address space, read as an unsigned 64-bit number.
 */
public class DvAddress {

    protected long address;

    public DvAddress(long address) {
        this.address = address;
    }

    public long getAddressAsLong() {
        return address;
    }

    /**
     * Moves this address by the offset; an offset that would wrap past either end of the address
     * range leaves it as it is and throws.
     */
    public void offsetBy(long offset) throws DvAddressException {
        long moved = address + offset;
        if (offset > 0 ? Long.compareUnsigned(moved, address) < 0 : Long.compareUnsigned(moved, address) > 0) {
            throw new DvAddressException("0x" + Long.toHexString(address) + " cannot move by " + offset);
        }
        address = moved;
    }

    /**
     * 1 when the other address lies above this one, -1 when it lies below, 0 when equal.
     */
    public int compare(DvAddress other) {
        return Integer.signum(Long.compareUnsigned(other.address, address));
    }
}

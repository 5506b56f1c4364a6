// Stand-in for the Octane SDK's TargetTag (Impinj, served by no registry): the tags a sequence applies to, by a bank's bits from a bit pointer.
package com.impinj.octane;

public class TargetTag {
    private short bitPointer;
    private MemoryBank memoryBank;
    private String data;

    public short getBitPointer() {
        return bitPointer;
    }

    public void setBitPointer(short bitPointer) {
        this.bitPointer = bitPointer;
    }

    public MemoryBank getMemoryBank() {
        return memoryBank;
    }

    public void setMemoryBank(MemoryBank memoryBank) {
        this.memoryBank = memoryBank;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}

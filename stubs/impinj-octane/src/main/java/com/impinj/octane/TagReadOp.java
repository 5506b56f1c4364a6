// Stand-in for the Octane SDK's TagReadOp (Impinj, served by no registry): reads words of a memory bank.
package com.impinj.octane;

public class TagReadOp extends TagOp {
    private MemoryBank memoryBank;
    private short wordPointer;
    private short wordCount;

    public MemoryBank getMemoryBank() {
        return memoryBank;
    }

    public void setMemoryBank(MemoryBank memoryBank) {
        this.memoryBank = memoryBank;
    }

    public short getWordPointer() {
        return wordPointer;
    }

    public void setWordPointer(short wordPointer) {
        this.wordPointer = wordPointer;
    }

    public short getWordCount() {
        return wordCount;
    }

    public void setWordCount(short wordCount) {
        this.wordCount = wordCount;
    }
}

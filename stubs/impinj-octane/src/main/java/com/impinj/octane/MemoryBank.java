// Stand-in for the Octane SDK's MemoryBank (Impinj, served by no registry): a tag's memory banks.
package com.impinj.octane;

public enum MemoryBank {
    Reserved, Epc, Tid, User;

    /** The bank of the given number, 0 to 3. */
    public static MemoryBank valueOf(int bank) {
        return values()[bank];
    }
}

// Stand-in for MEMORY_BANK of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public enum MEMORY_BANK {
    MEMORY_BANK_RESERVED(0),
    MEMORY_BANK_EPC(1),
    MEMORY_BANK_TID(2),
    MEMORY_BANK_USER(3);

    private final int value;

    MEMORY_BANK(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

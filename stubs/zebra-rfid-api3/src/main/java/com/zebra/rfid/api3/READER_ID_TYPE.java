// Stand-in for READER_ID_TYPE of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public enum READER_ID_TYPE {
    EPC_ID(0),
    MAC_ADDRESS(1);

    private final int value;

    READER_ID_TYPE(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

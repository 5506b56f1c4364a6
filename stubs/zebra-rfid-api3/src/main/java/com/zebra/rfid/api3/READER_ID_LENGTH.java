// Stand-in for READER_ID_LENGTH of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public enum READER_ID_LENGTH {
    MAC_LENGTH(8);

    private final int value;

    READER_ID_LENGTH(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

// Stand-in for READER_TYPE of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public enum READER_TYPE {
    ;

    private final int value;

    READER_TYPE(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

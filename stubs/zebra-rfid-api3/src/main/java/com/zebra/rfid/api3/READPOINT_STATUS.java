// Stand-in for READPOINT_STATUS of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public enum READPOINT_STATUS {
    DISABLE(0),
    ENABLE(1);

    private final int value;

    READPOINT_STATUS(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

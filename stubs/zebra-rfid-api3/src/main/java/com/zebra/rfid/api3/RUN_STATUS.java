// Stand-in for RUN_STATUS of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public enum RUN_STATUS {
    ;

    private final int value;

    RUN_STATUS(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

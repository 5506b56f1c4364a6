// Stand-in for HEALTH_STATUS of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public enum HEALTH_STATUS {
    DOWN(0),
    UP(1);

    private final int value;

    HEALTH_STATUS(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

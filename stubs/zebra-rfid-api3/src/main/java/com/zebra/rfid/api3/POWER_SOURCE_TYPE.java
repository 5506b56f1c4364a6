// Stand-in for POWER_SOURCE_TYPE of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public enum POWER_SOURCE_TYPE {
    FULL(0),
    POE(1),
    POE_PLUS(2);

    private final int value;

    POWER_SOURCE_TYPE(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

// Stand-in for ANTENNA_EVENT_TYPE of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public enum ANTENNA_EVENT_TYPE {
    ANTENNA_DISCONNECTED(0),
    ANTENNA_CONNECTED(1);

    private final int value;

    ANTENNA_EVENT_TYPE(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

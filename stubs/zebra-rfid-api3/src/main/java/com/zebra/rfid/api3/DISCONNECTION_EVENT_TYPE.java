// Stand-in for DISCONNECTION_EVENT_TYPE of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public enum DISCONNECTION_EVENT_TYPE {
    READER_INITIATED_DISCONNECTION(0);

    private final int value;

    DISCONNECTION_EVENT_TYPE(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

// Stand-in for CONNECTION_STATE of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public enum CONNECTION_STATE {
    CONNECTING(0),
    CONNECTION_IDLE(1);

    private final int value;

    CONNECTION_STATE(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

// Stand-in for ConnectionState of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public enum ConnectionState {
    DEFAULT(0),
    FULL(1);

    private final int value;

    ConnectionState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public int getLevel() {
        return value;
    }
}

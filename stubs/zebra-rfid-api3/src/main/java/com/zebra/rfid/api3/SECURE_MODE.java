// Stand-in for SECURE_MODE of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public enum SECURE_MODE {
    HTTP(0),
    HTTPS(1);

    private final int value;

    SECURE_MODE(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

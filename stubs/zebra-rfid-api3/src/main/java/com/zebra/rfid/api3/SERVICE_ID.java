// Stand-in for SERVICE_ID of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public enum SERVICE_ID {
    ;

    private final int value;

    SERVICE_ID(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

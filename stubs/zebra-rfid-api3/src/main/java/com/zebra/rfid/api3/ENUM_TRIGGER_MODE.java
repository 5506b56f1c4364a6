// Stand-in for ENUM_TRIGGER_MODE of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public enum ENUM_TRIGGER_MODE {
    ;

    private final int value;

    ENUM_TRIGGER_MODE(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

// Stand-in for START_TRIGGER_TYPE of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public enum START_TRIGGER_TYPE {
    START_TRIGGER_TYPE_GPI(0),
    START_TRIGGER_TYPE_HANDHELD(1),
    START_TRIGGER_TYPE_IMMEDIATE(2),
    START_TRIGGER_TYPE_PERIODIC(3);

    private final int value;

    START_TRIGGER_TYPE(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

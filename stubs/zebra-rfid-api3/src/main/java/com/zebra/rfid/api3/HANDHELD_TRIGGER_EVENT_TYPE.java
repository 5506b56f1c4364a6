// Stand-in for HANDHELD_TRIGGER_EVENT_TYPE of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public enum HANDHELD_TRIGGER_EVENT_TYPE {
    HANDHELD_TRIGGER_PRESSED(0),
    HANDHELD_TRIGGER_RELEASED(1);

    private final int value;

    HANDHELD_TRIGGER_EVENT_TYPE(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

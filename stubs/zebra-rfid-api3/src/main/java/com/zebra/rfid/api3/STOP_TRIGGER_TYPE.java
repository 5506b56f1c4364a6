// Stand-in for STOP_TRIGGER_TYPE of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public enum STOP_TRIGGER_TYPE {
    STOP_TRIGGER_TYPE_DURATION(0),
    STOP_TRIGGER_TYPE_GPI_WITH_TIMEOUT(1),
    STOP_TRIGGER_TYPE_HANDHELD_WITH_TIMEOUT(2),
    STOP_TRIGGER_TYPE_IMMEDIATE(3),
    STOP_TRIGGER_TYPE_N_ATTEMPTS_WITH_TIMEOUT(4),
    STOP_TRIGGER_TYPE_TAG_OBSERVATION_WITH_TIMEOUT(5);

    private final int value;

    STOP_TRIGGER_TYPE(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

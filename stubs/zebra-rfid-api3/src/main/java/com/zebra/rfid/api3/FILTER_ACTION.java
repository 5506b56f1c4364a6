// Stand-in for FILTER_ACTION of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public enum FILTER_ACTION {
    FILTER_ACTION_DEFAULT(0),
    FILTER_ACTION_STATE_AWARE(1),
    FILTER_ACTION_STATE_UNAWARE(2);

    private final int value;

    FILTER_ACTION(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

// Stand-in for TRUNCATE_ACTION of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public enum TRUNCATE_ACTION {
    TRUNCATE_ACTION_UNSPECIFIED(0),
    TRUNCATE_ACTION_DO_NOT_TRUNCATE(1),
    TRUNCATE_ACTION_TRUNCATE(2);

    private final int value;

    TRUNCATE_ACTION(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

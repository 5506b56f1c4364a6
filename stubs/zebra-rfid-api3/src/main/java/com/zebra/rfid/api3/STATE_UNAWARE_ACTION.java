// Stand-in for STATE_UNAWARE_ACTION of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public enum STATE_UNAWARE_ACTION {
    STATE_UNAWARE_ACTION_SELECT_NOT_UNSELECT(0),
    STATE_UNAWARE_ACTION_SELECT(1),
    STATE_UNAWARE_ACTION_NOT_UNSELECT(2),
    STATE_UNAWARE_ACTION_UNSELECT(3),
    STATE_UNAWARE_ACTION_UNSELECT_NOT_SELECT(4),
    STATE_UNAWARE_ACTION_NOT_SELECT(5);

    private final int value;

    STATE_UNAWARE_ACTION(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

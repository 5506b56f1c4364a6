// Stand-in for STATE_AWARE_ACTION of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public enum STATE_AWARE_ACTION {
    STATE_AWARE_ACTION_INV_A_NOT_INV_B(0),
    STATE_AWARE_ACTION_INV_A(1),
    STATE_AWARE_ACTION_NOT_INV_B(2),
    STATE_AWARE_ACTION_INV_A2BB2A_NOT_INV_A(3),
    STATE_AWARE_ACTION_INV_B_NOT_INV_A(4),
    STATE_AWARE_ACTION_INV_B(5),
    STATE_AWARE_ACTION_NOT_INV_A(6),
    STATE_AWARE_ACTION_NOT_INV_A2BB2A(7);

    private final int value;

    STATE_AWARE_ACTION(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

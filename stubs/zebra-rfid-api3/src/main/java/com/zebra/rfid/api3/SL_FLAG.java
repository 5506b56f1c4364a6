// Stand-in for SL_FLAG of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public enum SL_FLAG {
    SL_ALL(0),
    SL_FLAG_ASSERTED(1),
    SL_FLAG_DEASSERTED(2);

    private final int value;

    SL_FLAG(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

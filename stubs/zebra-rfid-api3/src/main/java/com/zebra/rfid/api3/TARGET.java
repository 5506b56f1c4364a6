// Stand-in for TARGET of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public enum TARGET {
    TARGET_SL(0),
    TARGET_INVENTORIED_STATE_FOR_SESSION_S0(1),
    TARGET_INVENTORIED_STATE_FOR_SESSION_S1(2),
    TARGET_INVENTORIED_STATE_FOR_SESSION_S2(3),
    TARGET_INVENTORIED_STATE_FOR_SESSION_S3(4);

    private final int value;

    TARGET(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

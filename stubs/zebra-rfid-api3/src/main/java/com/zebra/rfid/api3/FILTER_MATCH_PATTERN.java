// Stand-in for FILTER_MATCH_PATTERN of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public enum FILTER_MATCH_PATTERN {
    A(0),
    A_AND_B(1),
    A_AND_NOTB(2),
    NOTA_AND_B(3),
    NOTA_AND_NOTB(4);

    private final int value;

    FILTER_MATCH_PATTERN(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

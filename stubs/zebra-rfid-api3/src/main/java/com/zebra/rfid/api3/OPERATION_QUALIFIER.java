// Stand-in for OPERATION_QUALIFIER of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public enum OPERATION_QUALIFIER {
    ;

    private final int value;

    OPERATION_QUALIFIER(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

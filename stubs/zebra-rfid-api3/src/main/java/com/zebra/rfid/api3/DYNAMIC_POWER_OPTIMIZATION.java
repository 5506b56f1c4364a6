// Stand-in for DYNAMIC_POWER_OPTIMIZATION of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public enum DYNAMIC_POWER_OPTIMIZATION {
    ;

    private final int value;

    DYNAMIC_POWER_OPTIMIZATION(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

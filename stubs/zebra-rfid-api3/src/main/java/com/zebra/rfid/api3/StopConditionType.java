// Stand-in for StopConditionType of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public enum StopConditionType {
    DURATION(0),
    DURATION_MILLISECONDS(1),
    DURATION_SECONDS(2),
    NONE(3),
    N_ATTEMPTS(4);

    private final int value;

    StopConditionType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

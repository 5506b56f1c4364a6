// Stand-in for OperationState of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public enum OperationState {
    ACCESS(0),
    ACCESS_SEQUENCE(1),
    CONTINUOUS(2),
    CONTINUOUS_PERIODIC(3),
    CONTINUOUS_TRIGGERED(4),
    EPC_READ(5),
    ERROR(6),
    INVENTORY(7),
    MULTI_TAG(8),
    SINGLE_TAG(9);

    private final int value;

    OperationState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

// Stand-in for ACCESS_OPERATION_STATUS of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public enum ACCESS_OPERATION_STATUS {
    ACCESS_CAUSE_UNKNOWN_ERROR(0),
    ACCESS_INSUFFICIENT_POWER(1),
    ACCESS_NO_RESPONSE_FROM_TAG(2),
    ACCESS_SUCCESS(3),
    ACCESS_TAG_MEMORY_LOCKED_ERROR(4),
    ACCESS_TAG_MEMORY_OVERRUN_ERROR(5),
    ACCESS_TAG_UNSPECIFIED_ERROR(6),
    ACCESS_ZERO_KILL_PASSWORD_ERROR(7);

    private final int value;

    ACCESS_OPERATION_STATUS(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

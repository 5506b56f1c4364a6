// Stand-in for LOCK_DATA_FIELD of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public enum LOCK_DATA_FIELD {
    LOCK_KILL_PASSWORD(0),
    LOCK_ACCESS_PASSWORD(1),
    LOCK_EPC_MEMORY(2),
    LOCK_TID_MEMORY(3),
    LOCK_USER_MEMORY(4);

    private final int value;

    LOCK_DATA_FIELD(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

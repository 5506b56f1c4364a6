// Stand-in for WRITE_FIELD_CODE of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public enum WRITE_FIELD_CODE {
    WRITE_FIELD_ACCESSPASSWORD(0),
    WRITE_FIELD_KILLPASSWORD(1),
    WRITE_FIELD_TAGID(2);

    private final int value;

    WRITE_FIELD_CODE(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

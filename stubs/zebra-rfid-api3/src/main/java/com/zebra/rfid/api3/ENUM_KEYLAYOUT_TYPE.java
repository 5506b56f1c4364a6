// Stand-in for ENUM_KEYLAYOUT_TYPE of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public enum ENUM_KEYLAYOUT_TYPE {
    ;

    private final int value;

    ENUM_KEYLAYOUT_TYPE(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

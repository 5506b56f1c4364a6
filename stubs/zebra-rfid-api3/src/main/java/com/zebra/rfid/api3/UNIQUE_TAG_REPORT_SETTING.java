// Stand-in for UNIQUE_TAG_REPORT_SETTING of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public enum UNIQUE_TAG_REPORT_SETTING {
    ;

    private final int value;

    UNIQUE_TAG_REPORT_SETTING(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

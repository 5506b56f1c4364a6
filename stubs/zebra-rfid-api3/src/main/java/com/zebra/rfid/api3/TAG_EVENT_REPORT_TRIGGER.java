// Stand-in for TAG_EVENT_REPORT_TRIGGER of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public enum TAG_EVENT_REPORT_TRIGGER {
    NEVER(0),
    IMMEDIATE(1),
    MODERATED(2);

    private final int value;

    TAG_EVENT_REPORT_TRIGGER(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

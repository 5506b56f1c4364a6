// Stand-in for RFID_EVENT_TYPE of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public enum RFID_EVENT_TYPE {
    GPI_EVENT(0),
    TAG_READ_EVENT(1),
    BUFFER_FULL_WARNING_EVENT(2),
    ANTENNA_EVENT(3),
    INVENTORY_START_EVENT(4),
    INVENTORY_STOP_EVENT(5),
    BUFFER_FULL_EVENT(6),
    TAG_REPORT_EVENT(7),
    DISCONNECTION_EVENT(8),
    READER_EXCEPTION_EVENT(9),
    UNHANDLED_EVENT(10);

    private final int value;

    RFID_EVENT_TYPE(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

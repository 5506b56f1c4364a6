// Stand-in for TAG_FIELD of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public enum TAG_FIELD {
    ALL_TAG_FIELDS(0),
    ANTENNA_ID(1),
    CHANNEL_INDEX(2),
    CRC(3),
    FIRST_SEEN_TIME_STAMP(4),
    LAST_SEEN_TIME_STAMP(5),
    PC(6),
    PEAK_RSSI(7),
    PHASE_INFO(8),
    TAG_SEEN_COUNT(9);

    private final int value;

    TAG_FIELD(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

// Stand-in for AccessPhase of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public enum AccessPhase {
    IDLE(0),
    INVENTORY(1),
    ACCESS_SEQUENCE(2),
    TAG_ACCESS(3),
    ALL_TAGS_ACCESS(4),
    STARTED(5),
    STOPPING(6),
    STOPPED(7),
    AWAITING_REPORT(9),
    PROCESSING_REPORT(10);

    /** The access has started and runs: one phase under two names. */
    public static final AccessPhase ACTIVE = STARTED;

    private final int value;

    AccessPhase(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public int value() {
        return value;
    }
}

// Stand-in for AccessSequenceType of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public enum AccessSequenceType {
    INVENTORY(1),
    ACCESS_SEQUENCE(2),
    ACCESS(3),
    SEQUENCE(4);

    private final int value;

    AccessSequenceType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public int getCode() {
        return value;
    }

    public int value() {
        return value;
    }
}

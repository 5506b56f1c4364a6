// Stand-in for GPI_PORT_STATE of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public enum GPI_PORT_STATE {
    GPI_PORT_STATE_HIGH(0),
    GPI_PORT_STATE_LOW(1),
    GPI_PORT_STATE_UNKNOWN(2);

    private final int value;

    GPI_PORT_STATE(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

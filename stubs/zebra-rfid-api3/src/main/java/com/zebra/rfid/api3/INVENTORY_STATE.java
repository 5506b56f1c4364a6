// Stand-in for INVENTORY_STATE of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public enum INVENTORY_STATE {
    INVENTORY_STATE_A(0),
    INVENTORY_STATE_B(1),
    INVENTORY_STATE_AB_FLIP(2);

    private final int value;

    INVENTORY_STATE(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The constant whose value is the given one, or null. */
    public static INVENTORY_STATE GetInventoryState(int value) {
        for (INVENTORY_STATE e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}

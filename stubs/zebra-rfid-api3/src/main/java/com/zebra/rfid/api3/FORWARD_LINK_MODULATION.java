// Stand-in for FORWARD_LINK_MODULATION of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public enum FORWARD_LINK_MODULATION {
    PR_ASK(0),
    SSB_ASK(1),
    DSB_ASK(2);

    private final int value;

    FORWARD_LINK_MODULATION(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The constant whose value is the given one, or null. */
    public static FORWARD_LINK_MODULATION GetForwardLinkModulationMapValue(int value) {
        for (FORWARD_LINK_MODULATION e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}

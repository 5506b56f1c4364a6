// Stand-in for MODULATION of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public enum MODULATION {
    FM0(0),
    MV_2(1),
    MV_4(2),
    MV_8(3);

    private final int value;

    MODULATION(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The constant whose value is the given one, or null. */
    public static MODULATION GetModulationValue(int value) {
        for (MODULATION e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}

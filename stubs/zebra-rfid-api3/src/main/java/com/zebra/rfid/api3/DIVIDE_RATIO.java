// Stand-in for DIVIDE_RATIO of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public enum DIVIDE_RATIO {
    DR_8(0),
    DR_64_3(1);

    private final int value;

    DIVIDE_RATIO(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The constant whose value is the given one, or null. */
    public static DIVIDE_RATIO GetDivideRatioValue(int value) {
        for (DIVIDE_RATIO e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}

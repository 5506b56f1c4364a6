// Stand-in for SESSION of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public enum SESSION {
    SESSION_S0(0),
    SESSION_S1(1),
    SESSION_S2(2),
    SESSION_S3(3);

    private final int value;

    SESSION(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The constant whose value is the given one, or null. */
    public static SESSION GetSession(int value) {
        for (SESSION e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}

// Stand-in for SPECTRAL_MASK_INDICATOR of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public enum SPECTRAL_MASK_INDICATOR {
    UNKNOWN(0),
    SI(1),
    MI(2),
    DI(3);

    private final int value;

    SPECTRAL_MASK_INDICATOR(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The constant whose value is the given one, or null. */
    public static SPECTRAL_MASK_INDICATOR GetSpectralMaskIndicatorValue(int value) {
        for (SPECTRAL_MASK_INDICATOR e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}

/*
 * Lists quiet-zone levels 0 to 3, each code equal to its level number. valueOf(int) matches a code
 * by scanning values(), and toString returns the label text.
 */
package com.ellevio.lib.module.barcode.ssi.type;

import com.ellevio.lib.types.IEnumType;

/**
 * Quiet Zone (1D) Type.
 */
public enum QuietZoneLevel1D implements IEnumType {
    Level0(0, "Level 0"),
    Level1(1, "Level 1"),
    Level2(2, "Level 2"),
    Level3(3, "Level 3");

    private final int code;
    private final String label;

    private QuietZoneLevel1D(int value, String label) {
        this.code = value;
        this.label = label;
    }

    /**
     * Convert to Selected Option Enum.
     *
     * @param code Target Code
     * @return QuietZoneLevel1D Enum
     */
    public static QuietZoneLevel1D valueOf(final int code) {
        for (QuietZoneLevel1D item : QuietZoneLevel1D.values()) {
            if (item.getCode() == code) {
                return item;
            }
        }

        // Out-of-range codes fall back to Level1, not Level0, so valueOf(4) and valueOf(-1) both
        // return the code-1 constant.
        return QuietZoneLevel1D.Level1;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return label;
    }
}

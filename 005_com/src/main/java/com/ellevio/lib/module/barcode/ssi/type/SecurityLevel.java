/*
 * Lists security levels 0 to 3, each code equal to its level number. valueOf(int) scans for a code
 * match, and toString returns the label.
 */
package com.ellevio.lib.module.barcode.ssi.type;

import com.ellevio.lib.types.IEnumType;

/**
 * Security Level Type.
 */
public enum SecurityLevel implements IEnumType {
    Level0(0, "Level 0"),
    Level1(1, "Level 1"),
    Level2(2, "Level 2"),
    Level3(3, "Level 3");

    private final int code;
    private final String label;

    private SecurityLevel(int value, String label) {
        this.code = value;
        this.label = label;
    }

    /**
     * Convert to Selected Option Enum.
     *
     * @param code Target Code
     * @return SecurityLevel Enum
     */
    public static SecurityLevel valueOf(final int code) {
        for (SecurityLevel item : SecurityLevel.values()) {
            if (item.getCode() == code) {
                return item;
            }
        }

        // Unknown codes default to Level1 rather than Level0, so valueOf(-1) and valueOf(4) both
        // return the code-1 constant.
        return SecurityLevel.Level1;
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

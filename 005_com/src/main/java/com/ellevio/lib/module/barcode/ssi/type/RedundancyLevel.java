/*
 * Lists redundancy levels whose codes run from 1 to 4, with no code 0. valueOf(int) scans values()
 * for the matching code, and toString returns the label.
 */
package com.ellevio.lib.module.barcode.ssi.type;

import com.ellevio.lib.types.IEnumType;

/**
 * Redundancy Level Type.
 */
public enum RedundancyLevel implements IEnumType {
    Level1(1, "Level 1"),
    Level2(2, "Level 2"),
    Level3(3, "Level 3"),
    Level4(4, "Level 4");

    private final int code;
    private final String label;

    private RedundancyLevel(int value, String label) {
        this.code = value;
        this.label = label;
    }

    /**
     * Convert to Selected Option Enum.
     *
     * @param code Target Code
     * @return RedundancyLevel Enum
     */
    public static RedundancyLevel valueOf(final int code) {
        for (RedundancyLevel item : RedundancyLevel.values()) {
            if (item.getCode() == code) {
                return item;
            }
        }

        // A code of 0, or any code above 4, falls back to Level1, the lowest defined level.
        return RedundancyLevel.Level1;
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

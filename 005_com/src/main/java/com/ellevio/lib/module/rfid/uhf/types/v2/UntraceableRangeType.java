/*
 * Maps integer codes 0 to 2 to three range settings, each with a display label that toString
 * returns in place of the constant name.
 */
package com.ellevio.lib.module.rfid.uhf.types.v2;

import com.ellevio.lib.types.IEnumType;

public enum UntraceableRangeType implements IEnumType {
    Normal(0, "Normal"),
    ToggleTemporarily(1, "Toggle Temporarily"),
    Reduced(2, "Reduced");


    private static UntraceableRangeType[] cachedValues = UntraceableRangeType.values();

    private final int code;
    private final String label;

    private UntraceableRangeType(int code, String label) {
        this.code = code;
        this.label = label;
    }

    /**
     * Scans the cached array for a matching code. An unmatched code such as 7 returns Normal,
     * never null or an exception.
     */
    public static UntraceableRangeType valueOf(int code) {
        for (UntraceableRangeType value : cachedValues) {
            if (value.getCode() == code) {
                return value;
            }
        }
        return UntraceableRangeType.Normal;
    }

    @Override
    public int getCode() {
        return this.code;
    }

    @Override
    public String toString() {
        return this.label;
    }
}

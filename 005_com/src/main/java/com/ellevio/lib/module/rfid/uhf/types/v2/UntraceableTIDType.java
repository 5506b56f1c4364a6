/*
 * Maps integer codes 0 to 2 to three TID hiding settings, each with a label that toString returns
 * in place of the constant name.
 */
package com.ellevio.lib.module.rfid.uhf.types.v2;

import com.ellevio.lib.types.IEnumType;

public enum UntraceableTIDType implements IEnumType {
    HideNone(0, "Hide None"),
    HideSome(1, "Hide Some"),
    HideAll(2, "Hide All");


    private static UntraceableTIDType[] cachedValues = UntraceableTIDType.values();

    private final int code;
    private final String label;

    private UntraceableTIDType(int code, String label) {
        this.code = code;
        this.label = label;
    }

    /**
     * Scans the cached array for a matching code. Any code without a match, such as -1, falls back
     * to HideNone rather than null.
     */
    public static UntraceableTIDType valueOf(int code) {
        for (UntraceableTIDType value : cachedValues) {
            if (value.getCode() == code) {
                return value;
            }
        }
        return UntraceableTIDType.HideNone;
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

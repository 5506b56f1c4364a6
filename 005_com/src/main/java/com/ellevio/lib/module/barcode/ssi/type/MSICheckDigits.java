/*
 * Maps the integer codes 0 and 1 to the two MSI check-digit options, each with a display label.
 * valueOf(int) scans the constants for a matching code, and getCode and toString return the code
 * and the label.
 */
package com.ellevio.lib.module.barcode.ssi.type;

import com.ellevio.lib.types.IEnumType;

/**
 * MSI Check Digits Type.
 */
public enum MSICheckDigits implements IEnumType {
    OneCheckDigit(0, "One"),
    TwoCheckDigit(1, "Two");

    private final int code;
    private final String label;

    private MSICheckDigits(int value, String label) {
        this.code = value;
        this.label = label;
    }

    /**
     * Convert to Selected Option Enum.
     *
     * @param code Target Code
     * @return MSICheckDigits Enum
     */
    public static MSICheckDigits valueOf(final int code) {
        for (MSICheckDigits item : MSICheckDigits.values()) {
            if (item.getCode() == code) {
                return item;
            }
        }

        // Any code other than 0 or 1, such as 5 or -1, falls back to OneCheckDigit rather than
        // returning null.
        return MSICheckDigits.OneCheckDigit;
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

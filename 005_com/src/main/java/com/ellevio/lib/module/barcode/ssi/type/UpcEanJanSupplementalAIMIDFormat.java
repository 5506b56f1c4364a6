/*
 * Encodes three supplemental AIM ID output formats as codes 0 to 2 with labels. valueOf(int)
 * resolves a code by a linear scan, and toString returns the label instead of the constant name.
 */
package com.ellevio.lib.module.barcode.ssi.type;

import com.ellevio.lib.types.IEnumType;

/**
 * UPC/EAN/JAN Supplemental AIMID Format Type.
 */
public enum UpcEanJanSupplementalAIMIDFormat implements IEnumType {
    Separate(0, "Separate"),
    Combined(1, "Combined"),
    SeparateTransmissions(2, "Separate Transmissions");

    private final int code;
    private final String label;

    private UpcEanJanSupplementalAIMIDFormat(int value, String label) {
        code = value;
        this.label = label;
    }

    /**
     * Convert to Selected Option Enum.
     *
     * @param code Target Code
     * @return UpcEanJanSupplementalAIMIDFormat Enum
     */
    public static UpcEanJanSupplementalAIMIDFormat valueOf(final int code) {
        for (UpcEanJanSupplementalAIMIDFormat item : UpcEanJanSupplementalAIMIDFormat.values()) {
            if (item.getCode() == code) {
                return item;
            }
        }

        // Codes with no match fall back to Combined (code 1), so valueOf(3) returns Combined
        // rather than Separate.
        return UpcEanJanSupplementalAIMIDFormat.Combined;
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

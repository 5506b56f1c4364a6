/*
 * Encodes the three UPC composite handling modes as codes 0 to 2 with labels. valueOf(int)
 * recovers a constant from a stored code by scanning values(), and toString returns the label.
 */
package com.ellevio.lib.module.barcode.ssi.type;

import com.ellevio.lib.types.IEnumType;

/**
 * UPC Composite Mode Type.
 */
public enum UpcCompositeMode implements IEnumType {
    UPCNeverLinked(0, "UPC Never Linked"),
    UPCAlwaysLinked(1, "UPC Always Linked"),
    AutodiscriminateUpcComposites(2, "Autodiscriminate UPC Composites");

    private final int code;
    private final String label;

    private UpcCompositeMode(int value, String label) {
        this.code = value;
        this.label = label;
    }

    /**
     * Convert to Selected Option Enum.
     *
     * @param code Target Code
     * @return UpcCompositeMode Enum
     */
    public static UpcCompositeMode valueOf(final int code) {
        for (UpcCompositeMode item : UpcCompositeMode.values()) {
            if (item.getCode() == code) {
                return item;
            }
        }

        // An unmatched code returns UPCAlwaysLinked (code 1), the middle option, rather than the
        // code-0 UPCNeverLinked.
        return UpcCompositeMode.UPCAlwaysLinked;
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

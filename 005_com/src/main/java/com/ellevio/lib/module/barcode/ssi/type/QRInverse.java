/*
 * Lists the three QR inverse-reading options as codes 0 to 2 with display labels, and converts a
 * code back to a constant through valueOf(int).
 */
package com.ellevio.lib.module.barcode.ssi.type;

import com.ellevio.lib.types.IEnumType;

/**
 * QR Inverse Type.
 */
public enum QRInverse implements IEnumType {
    Regular(0, "Regular Only"),
    Inverse(1, "Inverse Only"),
    InverseAutodetect(2, "Inverse Autodetect");

    private final int code;
    private final String label;

    private QRInverse(int value, String label) {
        this.code = value;
        this.label = label;
    }

    /**
     * Convert to Selected Option Enum.
     *
     * @param code Target Code
     * @return QRInverse Enum
     */
    public static QRInverse valueOf(final int code) {
        for (QRInverse item : QRInverse.values()) {
            if (item.getCode() == code) {
                return item;
            }
        }

        // Codes outside 0 to 2 resolve to Regular, the code-0 option, so a bad value never yields
        // null.
        return QRInverse.Regular;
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

package com.ellevio.lib.module.barcode.ssi.type;

import com.ellevio.lib.types.IEnumType;

/**
 * Aztec Inverse
 */
public enum AztecInverse implements IEnumType {
    Regular(0, "Regular Only"),
    Inverse(1, "Inverse Only"),
    InverseAutodetect(2, "Inverse Autodetect"),
    ;

    private final String description;
    private final int code;

    /**
     * Constructor of AztecInverse
     *
     * @param code        Specifies the code
     * @param description Specifies the description
     */
    AztecInverse(final int code, final String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * Return the AztecInverse object that has the code
     *
     * @param code Specifies the code
     * @return The matching AztecInverse object or InverseAutodetect if no object has that code
     */
    public static AztecInverse valueOf(final int code) {
        for (AztecInverse f : AztecInverse.values()) {
            if (f.getCode() == code) return f;
        }

        return AztecInverse.InverseAutodetect;
    }

    /**
     * Get the code
     */
    @Override
    public int getCode() {
        return this.code;
    }

    /**
     * Get the text for the code
     */
    @Override
    public String toString() {
        return this.description;
    }
}

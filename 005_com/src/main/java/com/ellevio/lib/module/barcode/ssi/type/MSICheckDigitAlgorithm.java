package com.ellevio.lib.module.barcode.ssi.type;

import com.ellevio.lib.types.IEnumType;

/**
 * MSI Check Digit Algorithm
 */
public enum MSICheckDigitAlgorithm implements IEnumType {
    Mod11(0, "MOD 10/MOD 11"),
    Mod10(1, "MOD 10/MOD 10"),;

    private final String description;
    private final int code;

    /**
     * Constructor of MSICheckDigitAlgorithm
     *
     * @param code        Specifies the code
     * @param description Specifies the description
     */
    MSICheckDigitAlgorithm(final int code, final String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * Return the MSICheckDigitAlgorithm object that has the code
     *
     * @param code Specifies the code
     * @return The matching MSICheckDigitAlgorithm object or Mod10 if no object has that code
     */
    public static MSICheckDigitAlgorithm valueOf(final int code) {
        for (MSICheckDigitAlgorithm f : MSICheckDigitAlgorithm.values()) {
            if (f.getCode() == code) return f;
        }

        return MSICheckDigitAlgorithm.Mod10;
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

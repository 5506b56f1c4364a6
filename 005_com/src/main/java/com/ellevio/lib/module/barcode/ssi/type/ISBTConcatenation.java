package com.ellevio.lib.module.barcode.ssi.type;

import com.ellevio.lib.types.IEnumType;

/**
 * ISBT Concatenation
 */
public enum ISBTConcatenation implements IEnumType {
    Disable(0, "Disable"),
    Enable(1, "Enable"),
    Autodiscriminate(2, "Autodiscriminate"),;

    private final String description;
    private final int code;

    /**
     * Constructor of ISBTConcatenation
     *
     * @param code        Specifies the code
     * @param description Specifies the description
     */
    ISBTConcatenation(final int code, final String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * Return the ISBTConcatenation object that has the code
     *
     * @param code Specifies the code
     * @return The matching ISBTConcatenation object or Disable if no object has that code
     */
    public static ISBTConcatenation valueOf(final int code) {
        for (ISBTConcatenation f : ISBTConcatenation.values()) {
            if (f.getCode() == code) return f;
        }

        return ISBTConcatenation.Disable;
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

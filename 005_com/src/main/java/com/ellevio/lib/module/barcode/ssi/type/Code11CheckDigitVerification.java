package com.ellevio.lib.module.barcode.ssi.type;

import com.ellevio.lib.types.IEnumType;

/**
 * Code 11 Check Digit Verification
 */
public enum Code11CheckDigitVerification implements IEnumType {
    Disable(0, "Diable"),
    OneCheckDigit(1, "One Check Digit"),
    TwoCheckDigit(2, "Two Check Digits"),;

    private final String description;
    private final int code;

    /**
     * Constructor of Code11CheckDigitVerification
     *
     * @param code        Specifies the code
     * @param description Specifies the description
     */
    Code11CheckDigitVerification(final int code, final String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * Return the Code11CheckDigitVerification object that has the code
     *
     * @param code Specifies the code
     * @return The matching Code11CheckDigitVerification object or Disable if no object has that code
     */
    public static Code11CheckDigitVerification valueOf(final int code) {
        for (Code11CheckDigitVerification f : Code11CheckDigitVerification.values()) {
            if (f.getCode() == code) return f;
        }

        return Code11CheckDigitVerification.Disable;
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

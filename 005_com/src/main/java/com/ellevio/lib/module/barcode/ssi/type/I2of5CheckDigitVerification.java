package com.ellevio.lib.module.barcode.ssi.type;

import com.ellevio.lib.types.IEnumType;

/**
 * I2of5 Check Digit Verification
 */
public enum I2of5CheckDigitVerification implements IEnumType {
    Disable(0, "Disable"),
    USSCheckDigit(1, "USS Check Digit"),
    OPCCCheckDigit(2, "OPCC Check Digit"),;

    private final String description;
    private final int code;

    /**
     * Constructor of I2of5CheckDigitVerification
     *
     * @param code        Specifies the code
     * @param description Specifies the description
     */
    I2of5CheckDigitVerification(final int code, final String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * Return the I2of5CheckDigitVerification object that has the code
     *
     * @param code Specifies the code
     * @return The matching I2of5CheckDigitVerification object or Disable if no object has that code
     */
    public static I2of5CheckDigitVerification valueOf(final int code) {
        for (I2of5CheckDigitVerification f : I2of5CheckDigitVerification.values()) {
            if (f.getCode() == code) return f;
        }

        return I2of5CheckDigitVerification.Disable;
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

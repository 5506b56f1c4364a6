package com.ellevio.lib.module.barcode.ssi.type;

import com.ellevio.lib.types.IEnumType;

/**
 * Australia Post Format
 */
public enum AustraliaPostFormat implements IEnumType {
    Autodiscriminate(0, "Autodiscriminate (or Smart mode)"),
    RawFormat(1, "Raw Format"),

    AlphanumericEncoding(2, "Alphanumeric Encoding"),
    NumericEncoding(3, "Numeric Encoding"),;

    private final String description;
    private final int code;

    /**
     * Constructor of AustraliaPostFormat
     *
     * @param code        Specifies the code
     * @param description Specifies the description
     */
    AustraliaPostFormat(final int code, final String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * Return the AustraliaPostFormat object that has the code
     *
     * @param code Specifies the code
     * @return The matching AustraliaPostFormat object or Autodiscriminate if no object has that code
     */
    public static AustraliaPostFormat valueOf(final int code) {
        for (AustraliaPostFormat f : AustraliaPostFormat.values()) {
            if (f.getCode() == code) return f;
        }

        return AustraliaPostFormat.Autodiscriminate;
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

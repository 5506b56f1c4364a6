package com.ellevio.lib.module.barcode.ssi.type;

import com.ellevio.lib.types.IEnumType;

/**
 * Intercharacter Gap Size
 */
public enum IntercharacterGapSize implements IEnumType {
    Normal(6, "Normal"),
    Large(10, "Large"),;

    private final String description;
    private final int code;

    /**
     * Constructor of IntercharacterGapSize
     *
     * @param code        Specifies the code
     * @param description Specifies the description
     */
    IntercharacterGapSize(final int code, final String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * Return the IntercharacterGapSize object that has the code
     *
     * @param code Specifies the code
     * @return The matching IntercharacterGapSize object or Normal if no object has that code
     */
    public static IntercharacterGapSize valueOf(final int code) {
        for (IntercharacterGapSize f : IntercharacterGapSize.values()) {
            if (f.getCode() == code) return f;
        }

        return IntercharacterGapSize.Normal;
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

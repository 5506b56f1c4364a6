package com.ellevio.lib.module.barcode.ssi.type;

import com.ellevio.lib.types.IEnumType;

/**
 * I2of5 Security Level
 */
public enum I2of5SecurityLevel implements IEnumType {
    Level0(0, "Level 0"),
    Level1(1, "Level 1"),
    Level2(2, "Level 2"),
    Level3(3, "Level 3"),;

    private final String description;
    private final int code;

    /**
     * Constructor of I2of5SecurityLevel
     *
     * @param code        Specifies the code
     * @param description Specifies the description
     */
    I2of5SecurityLevel(final int code, final String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * Return the I2of5SecurityLevel object that has the code
     *
     * @param code Specifies the code
     * @return The matching I2of5SecurityLevel object or Level1 if no object has that code
     */
    public static I2of5SecurityLevel valueOf(final int code) {
        for (I2of5SecurityLevel f : I2of5SecurityLevel.values()) {
            if (f.getCode() == code) return f;
        }

        return I2of5SecurityLevel.Level1;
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

package com.ellevio.lib.module.barcode.ssi.type;

import com.ellevio.lib.types.IEnumType;

/**
 * Linear Security Level
 */
public enum LinearSecurityLevel implements IEnumType {
    Level1(1, "Level 1"),
    Level2(2, "Level 2"),
    Level3(3, "Level 3"),
    Level4(4, "Level 4"),
    ;

    private final String description;
    private final int code;

    /**
     * Constructor of LinearSecurityLevel
     *
     * @param code        Specifies the code
     * @param description Specifies the description
     */
    LinearSecurityLevel(final int code, final String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * Return the LinearSecurityLevel object that has the code
     *
     * @param code Specifies the code
     * @return The matching LinearSecurityLevel object or Level1 if no object has that code
     */
    public static LinearSecurityLevel valueOf(final int code) {
        for (LinearSecurityLevel f : LinearSecurityLevel.values()) {
            if (f.getCode() == code) return f;
        }

        return LinearSecurityLevel.Level1;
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

package com.ellevio.lib.module.barcode.ssi.type;

import com.ellevio.lib.types.IEnumType;

/**
 * GS1 DataBar Limited Security Level
 */
public enum GS1DataBarLimitedSecurityLevel implements IEnumType {
    Level1(1, "Security Level 1"),
    Level2(2, "Security Level 2"),
    Level3(3, "Security Level 3"),
    Level4(4, "Security Level 4"),;

    private final String description;
    private final int code;

    /**
     * Constructor of GS1DataBarLimitedSecurityLevel
     *
     * @param code        Specifies the code
     * @param description Specifies the description
     */
    GS1DataBarLimitedSecurityLevel(final int code, final String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * Return the GS1DataBarLimitedSecurityLevel object that has the code
     *
     * @param code Specifies the code
     * @return The matching GS1DataBarLimitedSecurityLevel object or Level3 if no object has that code
     */
    public static GS1DataBarLimitedSecurityLevel valueOf(final int code) {
        for (GS1DataBarLimitedSecurityLevel f : GS1DataBarLimitedSecurityLevel.values()) {
            if (f.getCode() == code) return f;
        }

        return GS1DataBarLimitedSecurityLevel.Level3;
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

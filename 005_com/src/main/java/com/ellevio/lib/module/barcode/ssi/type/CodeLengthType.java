package com.ellevio.lib.module.barcode.ssi.type;

import com.ellevio.lib.types.IEnumType;

/**
 * Code Length Type
 */
public enum CodeLengthType implements IEnumType {
    AnyLength(0, "Any Length"),
    OneLength(1, "One discrete Length"),
    TwoLength(2, "Two discrete Length"),
    Range(3, "Length Within Range"),;

    private final String description;
    private final int code;

    /**
     * Constructor of CodeLengthType
     *
     * @param code        Specifies the code
     * @param description Specifies the description
     */
    CodeLengthType(final int code, final String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * Return the CodeLengthType object that has the code
     *
     * @param code Specifies the code
     * @return The matching CodeLengthType object or AnyLength if no object has that code
     */
    public static CodeLengthType valueOf(final int code) {
        for (CodeLengthType f : CodeLengthType.values()) {
            if (f.getCode() == code) return f;
        }

        return CodeLengthType.AnyLength;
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

package com.ellevio.lib.module.barcode.ssi.type;

import com.ellevio.lib.types.IEnumType;

/**
 * DataMatrix Inverse
 */
public enum DataMatrixInverse implements IEnumType {
    Regular(0, "Regular Only"),
    Inverse(1, "Inverse Only"),
    InverseAutodetect(2, "Inverse Autodetect"),;

    private final String description;
    private final int code;

    /**
     * Constructor of DataMatrixInverse
     *
     * @param code        Specifies the code
     * @param description Specifies the description
     */
    DataMatrixInverse(final int code, final String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * Return the DataMatrixInverse object that has the code
     *
     * @param code Specifies the code
     * @return The matching DataMatrixInverse object or Regular if no object has that code
     */
    public static DataMatrixInverse valueOf(final int code) {
        for (DataMatrixInverse f : DataMatrixInverse.values()) {
            if (f.getCode() == code) return f;
        }

        return DataMatrixInverse.Regular;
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

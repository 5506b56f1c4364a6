package com.ellevio.lib.module.barcode.ssi.type;

import com.ellevio.lib.types.IEnumType;

/**
 * 1D Inverse
 */
public enum Inverse1D implements IEnumType {
    Regular(0, "Regular Only"),
    Inverse(1, "Inverse Only"),
    InverseAutodetect(2, "Inverse Autodetect"),;

    private final String description;
    private final int code;

    /**
     * Constructor of Inverse1D
     *
     * @param code        Specifies the code
     * @param description Specifies the description
     */
    Inverse1D(final int code, final String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * Return the Inverse1D object that has the code
     *
     * @param code Specifies the code
     * @return The matching Inverse1D object or Regular if no object has that code
     */
    public static Inverse1D valueOf(final int code) {
        for (Inverse1D f : Inverse1D.values()) {
            if (f.getCode() == code) return f;
        }

        return Inverse1D.Regular;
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

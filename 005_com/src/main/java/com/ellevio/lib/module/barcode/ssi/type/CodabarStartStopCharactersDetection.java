package com.ellevio.lib.module.barcode.ssi.type;

import com.ellevio.lib.types.IEnumType;

/**
 * Codabar Start/Stop Characters Detection
 */
public enum CodabarStartStopCharactersDetection implements IEnumType {
    UpperCase(0, "Upper Case"),
    LowerCase(1, "Lower Case"),;

    private final String description;
    private final int code;

    /**
     * Constructor of CodabarStartStopCharactersDetection
     *
     * @param code        Specifies the code
     * @param description Specifies the description
     */
    CodabarStartStopCharactersDetection(final int code, final String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * Return the CodabarStartStopCharactersDetection object that has the code
     *
     * @param code Specifies the code
     * @return The matching CodabarStartStopCharactersDetection object or UpperCase if no object has that code
     */
    public static CodabarStartStopCharactersDetection valueOf(final int code) {
        for (CodabarStartStopCharactersDetection f : CodabarStartStopCharactersDetection.values()) {
            if (f.getCode() == code) return f;
        }

        return CodabarStartStopCharactersDetection.UpperCase;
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

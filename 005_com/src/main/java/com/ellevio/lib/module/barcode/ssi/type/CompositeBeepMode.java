package com.ellevio.lib.module.barcode.ssi.type;

import com.ellevio.lib.types.IEnumType;

/**
 * Composite Beep Mode
 */
public enum CompositeBeepMode implements IEnumType {
    SingleBeep(0, "Single Beep After Both are Decoded"),
    BeepAsEach(1, "Beep as Each Code Type is Decoded"),
    DoubleBeep(2, "Double Beep After Both are Decoded"),;

    private final String description;
    private final int code;

    /**
     * Constructor of CompositeBeepMode
     *
     * @param code        Specifies the code
     * @param description Specifies the description
     */
    CompositeBeepMode(final int code, final String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * Return the CompositeBeepMode object that has the code
     *
     * @param code Specifies the code
     * @return The matching CompositeBeepMode object or BeepAsEach if no object has that code
     */
    public static CompositeBeepMode valueOf(final int code) {
        for (CompositeBeepMode f : CompositeBeepMode.values()) {
            if (f.getCode() == code) return f;
        }

        return CompositeBeepMode.BeepAsEach;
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

/*
 * Defines the three preamble options with codes 0 to 2 and display labels. valueOf(int) turns a
 * stored code back into a constant by a linear scan, and toString returns the label rather than
 * the constant name.
 */
package com.ellevio.lib.module.barcode.ssi.type;

import com.ellevio.lib.types.IEnumType;

/**
 * Preamble Type.
 */
public enum Preamble implements IEnumType {
    NoPreamble(0, "No Preamble"),
    SystemCharacter(1, "System Character"),
    SystemCharacterCoutryCode(2, "System Character & Country Code");

    private final int code;
    private final String label;

    private Preamble(int value, String label) {
        this.code = value;
        this.label = label;
    }

    /**
     * Convert to Selected Option Enum.
     *
     * @param code Target Code
     * @return Preamble Enum
     */
    public static Preamble valueOf(final int code) {
        for (Preamble item : Preamble.values()) {
            if (item.getCode() == code) {
                return item;
            }
        }

        // Unmatched codes default to SystemCharacter (code 1), not to NoPreamble, so valueOf(9)
        // returns the code-1 option.
        return Preamble.SystemCharacter;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return label;
    }
}

package com.ellevio.lib.module.barcode.ssi.type;

import com.ellevio.lib.types.IEnumType;

/**
 * Han Xin Inverse
 */
public enum HanXinInverse implements IEnumType {
    Regular(0, "Regular Only"),
    Inverse(1, "Inverse Only"),
    InverseAutodetect(2, "Inverse Autodetect"),;

    private final String description;
    private final int code;

    /**
     * Constructor of HanXinInverse
     *
     * @param code        Specifies the code
     * @param description Specifies the description
     */
    HanXinInverse(final int code, final String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * Return the HanXinInverse object that has the code
     *
     * @param code Specifies the code
     * @return The matching HanXinInverse object or Regular if no object has that code
     */
    public static HanXinInverse valueOf(final int code) {
        for (HanXinInverse f : HanXinInverse.values()) {
            if (f.getCode() == code) return f;
        }

        return HanXinInverse.Regular;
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

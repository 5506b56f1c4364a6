package com.ellevio.lib.module.barcode.ssi.type;

import com.ellevio.lib.types.IEnumType;

/**
 * Decode Mirror Images
 */
public enum DecodeMirrorImages implements IEnumType {
    Never(0, "Never"),
    Always(1, "Always"),
    Auto(2, "Auto"),;

    private final String description;
    private final int code;

    /**
     * Constructor of DecodeMirrorImages
     *
     * @param code        Specifies the code
     * @param description Specifies the description
     */
    DecodeMirrorImages(final int code, final String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * Return the DecodeMirrorImages object that has the code
     *
     * @param code Specifies the code
     * @return The matching DecodeMirrorImages object or Auto if no object has that code
     */
    public static DecodeMirrorImages valueOf(final int code) {
        for (DecodeMirrorImages f : DecodeMirrorImages.values()) {
            if (f.getCode() == code) return f;
        }

        return DecodeMirrorImages.Auto;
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

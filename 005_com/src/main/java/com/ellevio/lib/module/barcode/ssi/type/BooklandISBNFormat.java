package com.ellevio.lib.module.barcode.ssi.type;

import com.ellevio.lib.types.IEnumType;

/**
 * Bookland(ISBN) Format
 */
public enum BooklandISBNFormat implements IEnumType {
    ISBN10(0, "ISBN-10"),
    ISBN13(1, "ISBN-13"),;

    private final String description;
    private final int code;

    /**
     * Constructor of BooklandISBNFormat
     *
     * @param code        Specifies the code
     * @param description Specifies the description
     */
    BooklandISBNFormat(final int code, final String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * Return the BooklandISBNFormat object that has the code
     *
     * @param code Specifies the code
     * @return The matching BooklandISBNFormat object or ISBN10 if no object has that code
     */
    public static BooklandISBNFormat valueOf(final int code) {
        for (BooklandISBNFormat f : BooklandISBNFormat.values()) {
            if (f.getCode() == code) return f;
        }

        return BooklandISBNFormat.ISBN10;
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

package com.ellevio.lib.module.barcode.ssi.type;

import java.util.Locale;

/**
 * Code Length
 */
public class CodeLength {

    // Class Member
    private int length1, length2;
    private CodeLengthType lengthType;

    /**
     * Constructor
     */
    public CodeLength() {
        this.lengthType = CodeLengthType.AnyLength;
        this.length1 = 0;
        this.length2 = 0;
    }

    /**
     * Constructor
     *
     * @param length1 Specifies the length1
     * @param length2 Specifies the length2
     */
    public CodeLength(final int length1, final int length2) {
        if (length1 == 0 && length2 == 0) {
            this.lengthType = CodeLengthType.AnyLength;
            this.length1 = 0;
            this.length2 = 0;
        } else if (length1 != 0 && length2 == 0) {
            this.lengthType = CodeLengthType.OneLength;
            this.length1 = length1;
            this.length2 = 0;
        } else if (length1 > length2) {
            this.lengthType = CodeLengthType.TwoLength;
            this.length1 = length1;
            this.length2 = length2;
        } else {
            this.lengthType = CodeLengthType.Range;
            this.length1 = length1;
            this.length2 = length2;
        }
    }


    /**
     * Get the Length Type
     *
     * @return The Length Type
     */
    public CodeLengthType getLengthType() {
        return this.lengthType;
    }

    /**
     * Sets the Length Type
     *
     * @param value Specifies the Length Type
     */
    public void setLengthType(final CodeLengthType value) {
        this.lengthType = value;
    }

    /**
     * Get the Length1
     *
     * @return The Length1
     */
    public int getLength1() {
        return this.length1;
    }

    /**
     * Get the Length2
     *
     * @return The Length2
     */
    public int getLength2() {
        return this.length2;
    }

    /**
     * Sets the Length
     *
     * @param length1 Specifies the length1
     * @param length2 Specifies the length2
     */
    public void setLength(final int length1, final int length2) {
        if (length1 == 0 && length2 == 0) {
            this.lengthType = CodeLengthType.AnyLength;
            this.length1 = 0;
            this.length2 = 0;
        } else if (length1 != 0 && length2 == 0) {
            this.lengthType = CodeLengthType.OneLength;
            this.length1 = length1;
            this.length2 = 0;
        } else if (length1 > length2) {
            this.lengthType = CodeLengthType.TwoLength;
            this.length1 = length1;
            this.length2 = length2;
        } else {
            this.lengthType = CodeLengthType.Range;
            this.length1 = length1;
            this.length2 = length2;
        }
    }

    /**
     * To String
     */
    @Override
    public String toString() {
        switch (lengthType) {
            case AnyLength:
                return String.format(Locale.US, "%s", lengthType);
            case OneLength:
                return String.format(Locale.US, "%s, %d", lengthType, this.length1);
            case TwoLength:
            case Range:
                return String.format(Locale.US, "%s, %d,%d", lengthType, this.length1, this.length2);
            default:
                return String.format(Locale.US, "%s", lengthType);
        }
    }
}

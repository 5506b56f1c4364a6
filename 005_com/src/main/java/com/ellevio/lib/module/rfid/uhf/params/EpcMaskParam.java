/*
 * Mutable holder for an EPC mask made of an offset, a pattern string and a length, with a text
 * form.
 */
package com.ellevio.lib.module.rfid.uhf.params;

import java.util.Locale;

public class EpcMaskParam {

    private int offset;
    private String pattern;
    private int length;

    public EpcMaskParam() {
        this.offset = 0;
        this.pattern = "";
        this.length = 0;
    }

    /**
     * Arguments come as offset, length, pattern. That differs from the field order and from
     * toString, so check call sites before reordering.
     */
    public EpcMaskParam(int offset, int length, String pattern) {
        this.offset = offset;
        this.pattern = pattern;
        this.length = length;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "%d, [%s], %d",
                offset, pattern, length);
    }

}

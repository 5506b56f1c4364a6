/*
 * Mutable pair of a mask pattern string and its length, built from an Android Pair or from
 * separate values, with a bracketed text form.
 */
package com.ellevio.lib.module.rfid.uhf.params;

import android.util.Pair;

import java.util.Locale;

public class Mask6cPattern {

    private String pattern;
    private int length;

    public Mask6cPattern() {
        this.pattern = "";
        this.length = 0;
    }

    /**
     * pair.second is unboxed into an int, so a null length in the Pair throws
     * NullPointerException.
     */
    public Mask6cPattern(Pair<String, Integer> pair) {
        this.pattern = pair.first;
        this.length = pair.second;
    }

    public Mask6cPattern(String pattern, int length) {
        this.pattern = pattern;
        this.length = length;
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
        return String.format(Locale.US, "[%s], %d", pattern, length);
    }

}

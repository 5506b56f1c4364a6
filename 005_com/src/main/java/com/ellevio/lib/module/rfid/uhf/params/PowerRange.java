/*
 * Mutable minimum and maximum power pair. Values are stored as given, with no ordering or range
 * check, and print as "min, max".
 */
package com.ellevio.lib.module.rfid.uhf.params;

import java.util.Locale;

public class PowerRange {

    private int min;
    private int max;

    /**
     * The no-argument form gives a range from 0 to 0.
     */
    public PowerRange() {
        this.min = 0;
        this.max = 0;
    }

    public PowerRange(int min, int max) {

        this.min = min;
        this.max = max;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "%d, %d",
                min, max);
    }

}

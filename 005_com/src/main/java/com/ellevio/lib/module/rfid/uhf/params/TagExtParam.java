/*
 * Immutable per-tag reading extras: raw RSSI, phase and frequency values, plus scaled forms of
 * each kept as both double and float. The constructors derive the scaled values once. The
 * two-argument form sets frequency to zero.
 */
package com.ellevio.lib.module.rfid.uhf.params;

import java.util.Locale;

public class TagExtParam {

    private final float rssi;
    private final double rssiD;
    private final int rssiRaw;
    private final float phase;
    private final double phaseD;
    private final int phaseRaw;
    private final float frequency;
    private final double frequencyD;
    private final int frequencyRaw;

    public TagExtParam(int rssi, int phase) {

        this.rssiRaw = rssi;
        this.phaseRaw = phase;
        this.frequencyRaw = 0;

        // RSSI is the raw value divided by 10, so -655 becomes -65.5.
        this.rssiD = (double)rssi / 10.0;
        // This local shadows the field, which keeps the unmasked argument. Only the low 7 bits are
        // scaled, and values above 64 become negative. So 96 gives -32 and then -90.0, 32 gives
        // 90.0, and 64 gives 180.0.
        int phaseRaw = phase & 0x7F;
        if (phaseRaw > 64) {
            phaseRaw = (0x80 - phaseRaw) * -1;
        }
        this.phaseD = (double)phaseRaw / 64.0 * 180.0;
        this.frequencyD = 0.0;

        this.rssi = (float)rssiD;
        this.phase = (float)phaseD;
        this.frequency = (float)frequencyD;
    }

    public TagExtParam(int rssi, int phase, int frequency) {

        this.rssiRaw = rssi;
        this.phaseRaw = phase;
        this.frequencyRaw = frequency;

        this.rssiD = (double)rssi / 10.0;
        int phaseRaw = phase & 0x7F;
        if (phaseRaw > 64) {
            phaseRaw = (0x80 - phaseRaw) * -1;
        }
        this.phaseD = (double)phaseRaw / 64.0 * 180.0;
        // Raw frequency divided by 1,000,000, so 920250000 becomes 920.25.
        this.frequencyD = (double)frequency / 1000000.0;

        this.rssi = (float)rssiD;
        this.phase = (float)phaseD;
        this.frequency = (float)frequencyD;
    }

    public float getRssi() {
        return rssi;
    }

    public double getRssiD() {
        return rssiD;
    }

    public int getRssiRaw() {
        return rssiRaw;
    }

    public float getPhase() {
        return phase;
    }

    public double getPhaseD() {
        return phaseD;
    }

    public int getPhaseRaw() {
        return phaseRaw;
    }

    public float getFrequency() {
        return frequency;
    }

    public double getFrequencyD() {
        return frequencyD;
    }

    public int getFrequencyRaw() {
        return frequencyRaw;
    }

    @Override
    public String toString() {
        // Prints the float forms: RSSI and phase with two decimals, and frequency with three.
        return String.format(Locale.US, "%.2f, %.2f, %.3f",
                rssi, phase, frequency);
    }

}

// Stand-in for LedInfo of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public class LedInfo {
    private int durationSeconds;
    private LED_COLOR LEDColor;

    public int getDurationSeconds() {
        return durationSeconds;
    }

    public void setDurationSeconds(int durationSeconds) {
        this.durationSeconds = durationSeconds;
    }

    public LED_COLOR getLEDColor() {
        return LEDColor;
    }

    public void setLEDColor(LED_COLOR LEDColor) {
        this.LEDColor = LEDColor;
    }

    private boolean blink;

    public boolean getBlink() {
        return blink;
    }

    public void setBlink(boolean blink) {
        this.blink = blink;
    }
}

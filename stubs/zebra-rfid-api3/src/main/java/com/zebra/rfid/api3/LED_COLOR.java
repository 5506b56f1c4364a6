// Stand-in for LED_COLOR of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public enum LED_COLOR {
    LED_GREEN(0),
    LED_OFF(1),
    LED_RED(2),
    LED_YELLOW(3);

    private final int value;

    LED_COLOR(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

// Stand-in for the Chainway (rscja) SDK's ScanLedManage (served by no registry): hands out the
// device's scan LED.
package com.rscja.scanner.led;

public class ScanLedManage {
    private static final ScanLedManage INSTANCE = new ScanLedManage();
    private final ScanLed scanLed = new ScanLed();

    public static ScanLedManage getInstance() {
        return INSTANCE;
    }

    public ScanLed getScanLed() {
        return scanLed;
    }
}

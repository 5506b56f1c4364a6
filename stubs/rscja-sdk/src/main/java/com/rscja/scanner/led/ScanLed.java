// Stand-in for the Chainway (rscja) SDK's ScanLed (served by no registry): the scan LED, blinked on
// each decode; its switching is logged under the tag "ScanLed".
package com.rscja.scanner.led;

import android.content.Context;
import android.util.Log;

public class ScanLed {
    private boolean ready;

    public void init(Context context) {
        ready = true;
    }

    public void free() {
        ready = false;
    }

    public void blink() {
        if (ready) {
            Log.i("ScanLed", "blink");
        }
    }
}

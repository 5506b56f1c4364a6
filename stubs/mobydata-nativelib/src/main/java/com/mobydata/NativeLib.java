// Stand-in for com.mobydata.NativeLib, the native bridge between the device and the scan engine
// (served by no registry): it hands the engine its resource files and switches the scan trigger.
package com.mobydata;

import android.content.Context;
import java.io.File;

public class NativeLib {
    private boolean enabled;

    /** 1 when both resource files exist, -1 otherwise. */
    public int SetLowLevelResourcesToEVL(Context context, String path1, String path2) {
        return path1 != null && path2 != null && new File(path1).isFile() && new File(path2).isFile() ? 1 : -1;
    }

    public synchronized int scanEnable() {
        enabled = true;
        return 1;
    }

    public synchronized int scanDisable() {
        enabled = false;
        return 1;
    }
}

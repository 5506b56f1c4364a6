// Stand-in for the Chainway (rscja) SDK's DeviceConfiguration (served by no registry): the model and
// platform of the device the program runs on, from android.os.Build, and the UHF module's port.
package com.rscja.deviceapi;

import android.os.Build;

public class DeviceConfiguration {
    public static final String A8_8909 = "A8_8909";
    public static final String A8_8953_90 = "A8_8953_90";
    /** No native decoder library comes with the stand-in. */
    public static boolean isLoadLibrary = false;

    private final String deviceName;
    private final String uart;

    public DeviceConfiguration(String deviceName, String uart) {
        this.deviceName = deviceName;
        this.uart = uart;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /** "mtk" on MediaTek hardware, "qcom" otherwise. */
    public static String getPlatform() {
        return Build.HARDWARE != null && Build.HARDWARE.startsWith("mt") ? "mtk" : "qcom";
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getUart() {
        return uart;
    }
}

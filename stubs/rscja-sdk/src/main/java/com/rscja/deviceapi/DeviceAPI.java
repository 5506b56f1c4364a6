// Stand-in for the Chainway (rscja) SDK's DeviceAPI, the native layer of the device (served by no
// registry): a simulated UHF module with eight antennas, their power and work times, and the LED and
// buzzer lines. Every call to the device is logged under the tag "DeviceAPI".
package com.rscja.deviceapi;

import android.util.Log;

public class DeviceAPI {
    private static final String TAG = "DeviceAPI";
    private static final DeviceAPI INSTANCE = new DeviceAPI();

    private boolean open;
    /** Antenna switches, high byte first: bit 0 of the second byte is antenna 1. */
    private final byte[] antennas = {0, 1};
    private final int[] readPower = new int[16];
    private final int[] writePower = new int[16];
    private final int[] workTime = new int[16];

    public static DeviceAPI getInstance() {
        return INSTANCE;
    }

    public synchronized int UHFInit(String deviceName) {
        Log.i(TAG, "UHFInit " + deviceName);
        return deviceName == null ? -1 : 0;
    }

    public synchronized int UHFOpenAndConnect(String uart) {
        Log.i(TAG, "UHFOpenAndConnect " + uart);
        open = uart != null;
        return open ? 0 : -1;
    }

    public synchronized int UHFFree(String deviceName) {
        Log.i(TAG, "UHFFree " + deviceName);
        open = false;
        return 0;
    }

    /** Switches an LED or the buzzer line of the device on (1) or off (0). */
    public synchronized int UHFLedOnOff(String deviceName, int line, int onOff) {
        Log.i(TAG, "UHFLedOnOff " + deviceName + " line=" + line + " on=" + onOff);
        return 0;
    }

    public synchronized int UHFGetANT(byte[] data) {
        if (!open) {
            return -1;
        }
        data[0] = antennas[0];
        data[1] = antennas[1];
        return 0;
    }

    public synchronized int UHFSetANT(byte saveFlag, byte[] data) {
        if (!open) {
            return -1;
        }
        Log.i(TAG, "UHFSetANT " + (data[0] & 0xFF) + " " + (data[1] & 0xFF));
        antennas[0] = data[0];
        antennas[1] = data[1];
        return 0;
    }

    public synchronized int UHFSetANTWorkTime(byte ant, byte saveFlag, int time) {
        if (!open || ant < 1 || ant > 16) {
            return -1;
        }
        workTime[ant - 1] = time;
        return 0;
    }

    public synchronized int UHFGetANTWorkTime(byte ant, int[] time) {
        if (!open || ant < 1 || ant > 16) {
            return -1;
        }
        time[0] = workTime[ant - 1];
        return 0;
    }

    public synchronized int UHFSetANTPower(int saveFlag, byte ant, int read, int write) {
        if (!open || ant < 1 || ant > 16 || read < 0 || read > 33 || write < 0 || write > 33) {
            return -1;
        }
        readPower[ant - 1] = read;
        writePower[ant - 1] = write;
        return 0;
    }

    /** Three bytes per antenna (number, read power, write power); param[0] is the byte count. */
    public synchronized int UHFGetANTPower(byte[] data, int[] param) {
        if (!open) {
            return -1;
        }
        for (int i = 0; i < 8; i++) {
            data[3 * i] = (byte) (i + 1);
            data[3 * i + 1] = (byte) readPower[i];
            data[3 * i + 2] = (byte) writePower[i];
        }
        param[0] = 24;
        return 0;
    }

    /** Powers the UHF module on or off. */
    public synchronized int UHFPowerOnOff(boolean on) {
        Log.i(TAG, "UHFPowerOnOff " + on);
        return 0;
    }
}

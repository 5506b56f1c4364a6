/*
 * Turns a firmware version string of the form prefix, dash, dotted numbers into a device type and
 * packed integer versions, and holds a serial number that is set separately. setVersion stores the
 * raw string, picks the DeviceType from the prefix, then packs up to four numeric parts one byte
 * each into fullVersionHexa, with the low three bytes copied to versionHexa. Until setVersion
 * succeeds, the getters return Unknown, 0 and a null string. The public constants use the same
 * packing, so a version can be compared numerically against them.
 */
package com.ellevio.lib.util;

import com.ellevio.lib.types.DeviceType;
import com.ellevio.lib.util.diagnotics.ATLog;

public class Version {

    private static final String logTag = "Version";

    /**
     * Each constant packs version parts one byte per part, the way setVersion does. A three-byte
     * value matches getVersionHexa, which drops the first of four parts. A four-byte value can
     * only match getFullVersionHexa.
     */
    public static final int AT388_V_X_2_2_2 = 0x020202;
    public static final int ATS100_V_X_1_0_5 = 0x010005;
    public static final int ATS100_V_X_1_1_9 = 0x010109;
    public static final int ATS100_FULL_V_5_1_1_10 = 0x0501010A;
    public static final int V_5_2_2_28 = 0x0502021C;
    public static final int V_6_0_0_00 = 0x06000000;
    public static final int V_7_2_5_2 = 0x07020502;
    public static final int V_7_2_5_13 = 0x0702050D;

    public static final int V_X_2_2_1 = 0x020201;
    public static final int V_X_2_2_5 = 0x020205;
    public static final int V_X_2_2_18 = 0x020212;
    public static final int V_X_2_2_20 = 0x020214;
    public static final int V_X_2_2_29 = 0x02021D;

    private int versionHexa = 0;
    private int fullVersionHexa = 0;

    private DeviceType deviceType = DeviceType.Unknown;
    private String versionString;
    private String serialNo = "";


    public Version() {}


    public void setVersion(String version) {
        this.versionString = version;
        String v = "";

        // Prefixes map many to one: bd- and sp- both give AT388, and at- and ats- both give
        // ATS100. replace strips every occurrence of the prefix text, not just the leading one.
        if(version.startsWith("bl-")) {
            deviceType = DeviceType.RFPrisma;
            v = version.replace("bl-", "");
        }else if(version.startsWith("df-")) {
            deviceType = DeviceType.AT188N;
            v = version.replace("df-", "");
        }else if(version.startsWith("bd-")) {
            deviceType = DeviceType.AT388;
            v = version.replace("bd-", "");
        }else if(version.startsWith("sp-")) {
            deviceType = DeviceType.AT388;
            v = version.replace("sp-", "");
        }else if(version.startsWith("at-")) {
            deviceType = DeviceType.ATS100;
            v = version.replace("at-", "");
        }else if(version.startsWith("ats-")) {
            deviceType = DeviceType.ATS100;
            v = version.replace("ats-", "");
        }else if(version.startsWith("ar-")) {
            deviceType = DeviceType.ASR250G;
            v = version.replace("ar-", "");
        }else if(version.startsWith("dt-")) {
            deviceType = DeviceType.ATD100;
            v = version.replace("dt-", "");
        }else {
            // With an unknown prefix the raw string is already stored, but both packed versions
            // keep what they held before, which is 0 on a fresh object.
            deviceType = DeviceType.Unknown;
            ATLog.e(logTag, "ERROR. setVersion([%s]) - Failed to not supported device", version);
            return;
        }

        // Parts are split on dots and dashes, so "1.2-3" gives three parts; beyond four parts,
        // only the first four are packed.
        String[] parts = v.split("[.-]");
        int count = parts.length > 4 ? 4 : parts.length;

        int i = 0;
        int temp = 0;

        // Pack up to four version parts into one int, one byte each, most significant first
        for(i = 0; i < count; i++) {

            int r = 0;

            try {
                // A part that is not a number, like "3a", packs as 0.
                r = Integer.parseInt(parts[i]);
            }catch(Exception e) {
                r = 0;
            }

            // The first part lands highest: "at-1.1.9" uses shifts of 16, 8 and 0 and gives
            // 0x010109, equal to ATS100_V_X_1_1_9. Parts are expected to be 0 to 255; wider values
            // are ORed into higher bytes.
            temp |= r << ((count - i - 1) << 3);
        }

        fullVersionHexa = temp;
        versionHexa = (temp & 0x00FFFFFF);
    }


    public DeviceType getDeviceType() {
        return deviceType;
    }


    public int getVersionHexa() {
        return versionHexa;
    }


    public int getFullVersionHexa() {
        return fullVersionHexa;
    }


    public String getVersionString() {
        return versionString;
    }


    public String getSerialNo() {
        return serialNo;
    }


    /**
     * serialNo starts as "" and setVersion never changes it.
     */
    public void setSerialNo(String str) {
        serialNo = str;
    }

}// End class

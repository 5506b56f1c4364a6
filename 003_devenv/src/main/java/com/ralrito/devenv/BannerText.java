/*
 * Assembles the banner title by appending decoded fragments to one buffer. Which fragments are
 * added, and in what order, depends on ResourceSpec.flag and on two startsWith tests between
 * decoded fragments.
 */
package com.ralrito.devenv;

/**
 * Prepares the title string which is used as an application banner.
 */
public final class BannerText {

    /**
     * Builds the title of the application.
     */
    public static final String buildTitle() {

        StringBuffer buf = new StringBuffer(30);
        buf.append(decode("")).append(" ")
           .append(decode(""));
        boolean isNameAddons = decode("").startsWith("");
        if (ResourceSpec.flag == 0) {
            if (!isNameAddons) {
                buf.append(" ").append(decode(""));
            }
            buf.append(decode(""));
            if (ResourceSpec.flag != 0) {
                return buf.toString();
            }
            isNameAddons = decode("").startsWith("");
        }
        if (!isNameAddons) {
            buf.append(decode(""));
            if (ResourceSpec.flag != 0) {
                buf.append(decode(""));
            }
        } else {
            buf.append(decode(""));
        }

        return buf.toString();

    }
    
    private static String decode(String str) {

        char[] result = str.toCharArray();

        int len = result.length;

        for (int idx = 0; idx < len; ++idx) {
            // Each character is XORed with the key byte at its index modulo 5, so index 7 uses
            // key[2], 0x7a; applying decode twice gives back the input.
            result[idx] ^= new byte[] {0x77, 0x43, 0x7a, 0x4e, 0x23}[idx % 5];
        }

        return new String(result);

    }
}

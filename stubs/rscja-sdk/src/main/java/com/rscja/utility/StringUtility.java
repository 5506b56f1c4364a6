// Stand-in for the Chainway (rscja) SDK's StringUtility (served by no registry): the two settings its
// obfuscated names a and b hold for Barcode2DSoftCommon, whether to log and the log tag prefix.
package com.rscja.utility;

public class StringUtility {
    public static boolean a = true;
    public static String b = "";
}

// Stand-in for the Chainway (rscja) SDK's LogUtility (served by no registry): logging through
// android.util.Log.
package com.rscja.utility;

import android.util.Log;

public class LogUtility {
    public static void myLogInfo(String tag, String message) {
        Log.i(tag, message);
    }

    public static void myLogDebug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void myLogErr(String tag, String message) {
        Log.e(tag, message);
    }
}

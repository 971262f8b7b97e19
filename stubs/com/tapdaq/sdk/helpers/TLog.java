/* Stand-in for the host SDK (com.tapdaq.sdk), which cannot be had here: its log, under the tag
   "Tapdaq". Debug lines are written only while debug logging is on. */
package com.tapdaq.sdk.helpers;

import android.util.Log;

public class TLog {

    private static final String TAG = "Tapdaq";

    private static boolean sDebugEnabled;

    public static boolean isDebugEnabled() {
        return sDebugEnabled;
    }

    public static void setDebugEnabled(boolean enabled) {
        sDebugEnabled = enabled;
    }

    public static void debug(String message) {
        if (sDebugEnabled) {
            Log.d(TAG, message);
        }
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void error(Exception e) {
        Log.e(TAG, e.toString(), e);
    }
}

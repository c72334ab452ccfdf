/*
 * Writes error-level messages to the Android log under the caller's tag while the static enabled
 * flag is true.
 */
package com.zalratec.finding.common.util;

import android.util.Log;

public final class LogUtil2 {

    private static String TAG = "Sherlock";

    private static boolean enabled = true;

    public static void logError(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }
}

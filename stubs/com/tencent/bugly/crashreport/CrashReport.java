// Stand-in for Tencent Bugly (com.tencent.bugly.crashreport), which no registry serves: nothing is uploaded;
// an uncaught exception is logged with the app id and user id, then passed on to the previous handler.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

    private static String appId;
    private static String userId;
    private static boolean installed;

    /**
     * context and isDebug go unused here, while Bugly uses them to start its SDK and to turn on
     * its own debug logging.
     */
    public static synchronized void initCrashReport(Context context, String appId, boolean isDebug) {
        CrashReport.appId = appId;
        if (installed) {
            return;
        }
        installed = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                Log.e("CrashReport", "crash, app " + CrashReport.appId + ", user " + userId, e);
                if (previous != null) {
                    previous.uncaughtException(t, e);
                }
            }
        });
    }

    public static void setUserId(String userId) {
        CrashReport.userId = userId;
    }
}

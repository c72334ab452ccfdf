// Stand-in for Baidu mobile statistics (com.baidu.mobstat), which no registry serves: nothing is sent;
// the time each page stays resumed is written to the Android log.
package com.baidu.mobstat;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class StatService {

    private static final Map<String, Long> resumed = new HashMap<String, Long>();

    public static synchronized void onResume(Context context) {
        resumed.put(context.getClass().getName(), SystemClock.elapsedRealtime());
    }

    public static synchronized void onPause(Context context) {
        Long start = resumed.remove(context.getClass().getName());
        if (start != null) {
            Log.d("StatService", context.getClass().getSimpleName() + " " + (SystemClock.elapsedRealtime() - start) + " ms");
        }
    }
}

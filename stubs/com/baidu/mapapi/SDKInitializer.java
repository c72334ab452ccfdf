// Stand-in for the Baidu map SDK's SDKInitializer (no registry serves the SDK). It keeps the
// application context, which BitmapDescriptorFactory.fromResource reads resources through.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context appContext;

    public static void initialize(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return appContext;
    }
}

package com.dortefen.camera;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 相机工具方法
 */
public class Util {
    private static float sPixelDensity = 1;

    public static void initialize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        sPixelDensity = metrics.density;
    }

    public static int dpToPixel(int dp) {
        return Math.round(sPixelDensity * dp);
    }
}

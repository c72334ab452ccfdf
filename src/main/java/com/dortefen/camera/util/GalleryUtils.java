/*
 * Converts dp to pixels using the display density cached by initialize.
 */
package com.dortefen.camera.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class GalleryUtils {
    private static float sPixelDensity = -1f;

    public static void initialize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        sPixelDensity = metrics.density;
    }

    public static int dpToPixel(int dp) {
        // Rounds the product; for example, density 2.0 and 16 dp give 32. Before initialize runs,
        // the density is -1, so positive dp give negative pixels.
        return Math.round(sPixelDensity * dp);
    }
}

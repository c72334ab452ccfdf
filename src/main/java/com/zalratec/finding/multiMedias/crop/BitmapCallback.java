/*
 * Single-method callback that delivers a bitmap along with an integer key.
 */
package com.zalratec.finding.multiMedias.crop;

import android.graphics.Bitmap;

public interface BitmapCallback {
    /**
     * callback with the bitmap
     *
     * @param bitmap the bitmap
     * @param key  the key
     */
    void callback(Bitmap bitmap, int key);
}

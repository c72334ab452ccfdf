/*
 * A single-method callback that receives a finished bitmap.
 */
package com.dortefen.camera.editor;

import android.graphics.Bitmap;

public interface OnDoneBitmapCallback {
    void onDone(Bitmap bitmap);
}

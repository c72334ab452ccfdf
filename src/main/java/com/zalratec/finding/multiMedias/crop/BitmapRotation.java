/*
 * Pairs a bitmap with a rotation angle in degrees and derives from them the on-screen width,
 * height and drawing matrix; width and height swap for quarter turns.
 */
package com.zalratec.finding.multiMedias.crop;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapRotation {

    private Bitmap bitmap;
    private int rotation;

    public BitmapRotation(Bitmap b) {
        bitmap = b;
        rotation = 0;
    }

    public void setRotation(int r) {
        rotation = r;
    }

    public int getRotation() {
        return rotation;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Matrix getRotationMatrix() {
        Matrix matrix = new Matrix();
        if (rotation != 0) {
            int centerX = this.bitmap.getWidth() / 2;
            int centerY = this.bitmap.getHeight() / 2;
            // Moves the bitmap centre to the origin, rotates there, then moves it to the centre of
            // the display box; for a 200x100 bitmap at 90 degrees that final shift is (50, 100).
            matrix.preTranslate(-centerX, -centerY);
            matrix.postRotate(rotation);
            matrix.postTranslate(getDisplayWidth() / 2.0F, getDisplayHeight() / 2.0F);
        }
        return matrix;
    }

    public boolean isSideways() {
        // Integer division drops any remainder, so 90, 270 and -90 count as sideways while 0, 180
        // and 45 do not.
        return rotation / 90 % 2 != 0;
    }

    public int getDisplayHeight() {
        if (isSideways()) {
            return bitmap.getWidth();
        }
        return bitmap.getHeight();
    }

    public int getDisplayWidth() {
        if (isSideways()) {
            return bitmap.getHeight();
        }
        return bitmap.getWidth();
    }
}

/*
 * Holds the pixels of one image being edited as a mutable ARGB_8888 Bitmap that callers can read,
 * replace, resize or swap. The create factories always copy or allocate, so a new Photo never
 * shares its bitmap; swap is the one method that moves bitmaps between Photos. After clear, width
 * and height report 0, and pixels and save need a bitmap again.
 */
package com.dortefen.api.editor;

import android.graphics.Bitmap;

/**
 * 编辑中的一张图, 以 Bitmap 保存像素
 */
public class Photo {
    private Bitmap bitmap;

    private Photo(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static Photo create(Bitmap bitmap) {
        // The mutable ARGB_8888 copy lets setPixels write into it later and leaves the caller's
        // bitmap untouched.
        return new Photo(bitmap.copy(Bitmap.Config.ARGB_8888, true));
    }

    public static Photo create(int width, int height) {
        // Sizes are raised to at least 1, since Bitmap.createBitmap rejects zero; create(0, 5)
        // gives a 1×5 photo.
        return new Photo(Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888));
    }

    /** 复制一份 */
    public static Photo create(Photo photo) {
        return create(photo.bitmap);
    }

    public Bitmap bitmap() {
        return bitmap;
    }

    public int width() {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    public int height() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }

    public int texture() {
        return 0;
    }

    public int[] pixels() {
        // Row-major with a stride equal to the width: pixel (x, y) is at px[y * width + x].
        int[] px = new int[width() * height()];
        bitmap.getPixels(px, 0, width(), 0, 0, width(), height());
        return px;
    }

    /** 换成给定尺寸的像素 */
    public void setPixels(int[] px, int width, int height) {
        // Runs first so the bitmap has exactly width×height pixels; on a size change, or with no
        // bitmap, a fresh blank bitmap replaces the old one.
        changeDimension(width, height);
        bitmap.setPixels(px, 0, width, 0, 0, width, height);
    }

    public boolean matchDimension(Photo photo) {
        return photo.width() == width() && photo.height() == height();
    }

    public void changeDimension(int width, int height) {
        if (bitmap == null || width != width() || height != height()) {
            bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        }
    }

    public void swap(Photo photo) {
        // Only references are exchanged; no pixels are copied.
        Bitmap tmp = bitmap;
        bitmap = photo.bitmap;
        photo.bitmap = tmp;
    }

    /** 取出一份 Bitmap */
    public Bitmap save() {
        // A separate mutable copy, so later edits to this Photo do not reach the returned bitmap.
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    public void clear() {
        bitmap = null;
    }
}

/*
 * Crops to a rectangle given as fractions of the image size by copying each row of the selected
 * region into a new array; with no bounds set, the image passes through unchanged.
 */
package com.dortefen.camera.editor.filters;

import android.graphics.RectF;

import com.dortefen.api.editor.Photo;

/**
 * 裁剪: bounds 为 0..1 的归一化矩形, 为空时原样通过
 */
public class CropFilter extends Filter {
    private RectF mBounds;
    private boolean mAccept = true;

    public void setCropBounds(RectF bounds) {
        // A copy is stored, so later changes to the caller's RectF do not move the crop.
        mBounds = bounds == null ? null : new RectF(bounds);
    }

    public void setAccept(boolean accept) {
        mAccept = accept;
    }

    public RectF getRectF() {
        // Returns the stored instance itself.
        return mBounds;
    }

    @Override
    public void process(Photo input, Photo output) {
        if (mBounds == null) {
            copy(input, output);
            return;
        }
        int sw = input.width(), sh = input.height();
        // Clamping keeps the origin inside the image and the size at least 1x1 and within the
        // remaining area. For example, width 1000 with left 0.25 and width fraction 0.5 gives x
        // 250 and w 500, while left 1.2 clamps to x 999 and w 1.
        int x = Math.max(0, Math.min(sw - 1, (int) (sw * mBounds.left)));
        int y = Math.max(0, Math.min(sh - 1, (int) (sh * mBounds.top)));
        int w = Math.max(1, Math.min(sw - x, (int) (sw * mBounds.width())));
        int h = Math.max(1, Math.min(sh - y, (int) (sh * mBounds.height())));
        int[] src = input.pixels();
        int[] dst = new int[w * h];
        for (int j = 0; j < h; j++) {
            // Row j of the crop starts at (y + j) * sw + x in the source and is w pixels long.
            System.arraycopy(src, (y + j) * sw + x, dst, j * w, w);
        }
        output.setPixels(dst, w, h);
    }
}

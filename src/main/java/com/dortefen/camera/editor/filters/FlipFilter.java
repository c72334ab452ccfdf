/*
 * Mirrors pixels left-right, top-bottom, or both, into a new array of the same size; with neither
 * flag set, the result is a plain copy.
 */
package com.dortefen.camera.editor.filters;

import com.dortefen.api.editor.Photo;

/**
 * 水平/垂直翻转
 */
public class FlipFilter extends Filter {
    private boolean mHorizontal;
    private boolean mVertical;

    public void setFlip(boolean horizontal, boolean vertical) {
        mHorizontal = horizontal;
        mVertical = vertical;
    }

    /** 0 为水平翻转, 1 为垂直翻转 */
    public int getDirection() {
        // Returns 0 whenever horizontal is set, even if vertical is set too, and 1 otherwise,
        // including when neither is set.
        return mHorizontal ? 0 : 1;
    }

    public int isHorizontal() {
        return mHorizontal ? 1 : 0;
    }

    public int isVertical() {
        return mVertical ? 1 : 0;
    }

    @Override
    public void process(Photo input, Photo output) {
        int w = input.width(), h = input.height();
        int[] src = input.pixels();
        int[] dst = new int[w * h];
        for (int y = 0; y < h; y++) {
            int sy = mVertical ? h - 1 - y : y;
            for (int x = 0; x < w; x++) {
                // Each destination pixel reads from the mirrored row and column; for example, with
                // w 4 and horizontal set, x 0 reads source column 3.
                dst[y * w + x] = src[sy * w + (mHorizontal ? w - 1 - x : x)];
            }
        }
        output.setPixels(dst, w, h);
    }
}

/*
 * Rotates by whole quarter turns, writing each source pixel to its new position in a fresh array
 * and swapping width and height for odd turns; zero turns reuse the source array.
 */
package com.dortefen.camera.editor.filters;

import com.dortefen.api.editor.Photo;

/**
 * 旋转 90 度的倍数 (正数为顺时针)
 */
public class RotateFilter extends Filter {
    private int mDegree;

    public void setAngle(int degree) {
        mDegree = degree;
    }

    public int getDegree() {
        return mDegree;
    }

    @Override
    public void process(Photo input, Photo output) {
        // Normalises any degree value, negative ones included, to 0..3 clockwise turns: -90 gives
        // 3 and 450 gives 1. Values between multiples are truncated, so 100 counts as one turn.
        int turns = ((mDegree / 90) % 4 + 4) % 4;
        int w = input.width(), h = input.height();
        int[] src = input.pixels();
        if (turns == 0) {
            output.setPixels(src, w, h);
            return;
        }
        int nw = turns == 2 ? w : h, nh = turns == 2 ? h : w;
        int[] dst = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int nx, ny;
                if (turns == 1) {
                    // One clockwise turn sends source (x, y) to (h - 1 - y, x) in an image h wide;
                    // three turns apply the reverse mapping.
                    nx = h - 1 - y;
                    ny = x;
                } else if (turns == 2) {
                    nx = w - 1 - x;
                    ny = h - 1 - y;
                } else {
                    nx = y;
                    ny = w - 1 - x;
                }
                dst[ny * nw + nx] = src[y * w + x];
            }
        }
        output.setPixels(dst, nw, nh);
    }
}

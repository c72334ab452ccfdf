/*
 * One-click enhancements that rewrite an ARGB pixel array in place, reached either from the
 * editor's Photo path or from a WImage. The type given at construction selects the curve and also
 * serves as the filter id. Any type other than 0, 1 or 4, including 2, uses the default tone
 * matrix.
 */
package com.dortefen.camera.editor.filters;

import android.graphics.Bitmap;

import com.dortefen.api.editor.Photo;
import com.dortefen.api.filter.BaseFilter;
import com.dortefen.api.filter.BaseFilterDes;
import com.dortefen.api.filter.GLFrame;
import com.dortefen.api.filter.WImage;

/**
 * 一键优化: 0 自动增强 (色阶拉伸), 1 补光 (提亮暗部), 4 人像 (柔和提亮), 2 美食 (加饱和偏暖)
 */
public class OptimizeFilter extends Filter {
    private final int mType;
    // 补光/人像附带的素材图, 本实现用内置曲线, 只保存
    private Bitmap mBitmap;

    public OptimizeFilter(int type) {
        mType = type;
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    @Override
    public int getId() {
        return mType;
    }

    @Override
    public void process(Photo input, Photo output) {
        // apply writes into the same array that pixels() returned, and that array is then handed
        // to output with input's size.
        int[] px = input.pixels();
        apply(px);
        output.setPixels(px, input.width(), input.height());
    }

    public void process(WImage image, GLFrame frame) {
        // Images with no pixel array are skipped.
        if (image.getPixels() != null) {
            apply(image.getPixels());
        }
    }

    private void apply(int[] px) {
        switch (mType) {
            case 0:
                autoLevels(px);
                break;
            case 1:
                int[] lut = new int[256];
                for (int i = 0; i < 256; i++) {
                    // A gamma of 0.7 lifts shadows more than highlights: 0 and 255 stay fixed,
                    // while 64 becomes 96.
                    lut[i] = (int) (255 * Math.pow(i / 255.0, 0.7));
                }
                for (int i = 0; i < px.length; i++) {
                    int c = px[i];
                    // The mask keeps alpha, and each colour channel is looked up in the table.
                    px[i] = (c & 0xff000000) | (lut[(c >> 16) & 0xff] << 16) | (lut[(c >> 8) & 0xff] << 8) | lut[c & 0xff];
                }
                break;
            case 4:
                BaseFilter.applyMatrix(px, BaseFilterDes.tone(0.95f, 1.05f, 1.03f, 1.02f, 10));
                break;
            default:
                BaseFilter.applyMatrix(px, BaseFilterDes.tone(1.3f, 1.06f, 1.02f, 0.95f, 0));
                break;
        }
    }

    // 每个通道去掉两端 0.5% 后拉伸到 0..255
    private static void autoLevels(int[] px) {
        int[][] hist = new int[3][256];
        for (int c : px) {
            hist[0][(c >> 16) & 0xff]++;
            hist[1][(c >> 8) & 0xff]++;
            hist[2][c & 0xff]++;
        }
        // px.length / 200 is the 0.5% count trimmed from each end. For example, 40000 pixels give
        // 200, while 199 or fewer give 0, so only empty bins are cut.
        int cut = px.length / 200;
        int[][] lut = new int[3][256];
        for (int ch = 0; ch < 3; ch++) {
            int lo = 0, hi = 255, sum = 0;
            while (lo < 255 && (sum += hist[ch][lo]) <= cut) lo++;
            sum = 0;
            while (hi > 0 && (sum += hist[ch][hi]) <= cut) hi--;
            for (int i = 0; i < 256; i++) {
                // Values at or below lo map to 0 and values at or above hi map to 255; for
                // example, lo 10 and hi 245 map 127 to 126. When hi <= lo, as with a single-colour
                // channel, that channel is left unchanged.
                lut[ch][i] = hi <= lo ? i : Math.max(0, Math.min(255, (i - lo) * 255 / (hi - lo)));
            }
        }
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            px[i] = (c & 0xff000000) | (lut[0][(c >> 16) & 0xff] << 16) | (lut[1][(c >> 8) & 0xff] << 8) | lut[2][c & 0xff];
        }
    }
}

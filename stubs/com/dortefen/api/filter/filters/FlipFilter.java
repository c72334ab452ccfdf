// 替代品: 滤镜 SDK 的翻转 FlipFilter (水平/垂直), 在 CPU 上翻转原图像素
package com.dortefen.api.filter.filters;

import android.os.Parcel;

import com.dortefen.api.filter.BaseFilter;
import com.dortefen.api.filter.BaseFilterDes;
import com.dortefen.api.filter.WImage;

public class FlipFilter extends BaseFilterDes {
    int mH, mV;

    public FlipFilter(int h, int v) {
        super("FlipFilter", null);
        mH = h;
        mV = v;
    }

    public FlipFilter(Parcel in) {
        super(in);
        mH = in.readInt();
        mV = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(mH);
        dest.writeInt(mV);
    }

    @Override
    public BaseFilter newFilter() {
        return new BaseFilter(this, null) {
            @Override
            public void ApplyFilter(WImage image) {
                int w = image.getWidth(), h = image.getHeight();
                int[] src = image.getPixels();
                if (src == null || (mH == 0 && mV == 0)) {
                    return;
                }
                int[] dst = new int[w * h];
                for (int y = 0; y < h; y++) {
                    int sy = mV != 0 ? h - 1 - y : y;
                    for (int x = 0; x < w; x++) {
                        int sx = mH != 0 ? w - 1 - x : x;
                        dst[y * w + x] = src[sy * w + sx];
                    }
                }
                image.setPixels(dst, w, h);
            }
        };
    }
}

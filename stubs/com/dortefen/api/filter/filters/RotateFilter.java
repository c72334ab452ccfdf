// 替代品: 滤镜 SDK 的旋转 RotateFilter (90 的倍数), 在 CPU 上转原图像素
package com.dortefen.api.filter.filters;

import android.os.Parcel;

import com.dortefen.api.filter.BaseFilter;
import com.dortefen.api.filter.BaseFilterDes;
import com.dortefen.api.filter.WImage;

public class RotateFilter extends BaseFilterDes {
    int mDegree;

    public RotateFilter(int degree) {
        super("RotateFilter", null);
        mDegree = degree;
    }

    public RotateFilter(Parcel in) {
        super(in);
        mDegree = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(mDegree);
    }

    @Override
    public BaseFilter newFilter() {
        return new BaseFilter(this, null) {
            @Override
            public void ApplyFilter(WImage image) {
                int turns = ((mDegree / 90) % 4 + 4) % 4;
                int w = image.getWidth(), h = image.getHeight();
                int[] src = image.getPixels();
                if (turns == 0 || src == null) {
                    return;
                }
                int nw = turns == 2 ? w : h, nh = turns == 2 ? h : w;
                int[] dst = new int[w * h];
                for (int y = 0; y < h; y++) {
                    for (int x = 0; x < w; x++) {
                        int nx, ny;
                        if (turns == 1) {        // 顺时针 90
                            nx = h - 1 - y;
                            ny = x;
                        } else if (turns == 2) {
                            nx = w - 1 - x;
                            ny = h - 1 - y;
                        } else {                 // 逆时针 90
                            nx = y;
                            ny = w - 1 - x;
                        }
                        dst[ny * nw + nx] = src[y * w + x];
                    }
                }
                image.setPixels(dst, nw, nh);
            }
        };
    }
}

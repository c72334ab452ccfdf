// 替代品: 滤镜 SDK 的裁剪 CropFilter, 在 CPU 上裁剪原图像素
package com.dortefen.api.filter.filters;

import android.os.Parcel;

import com.dortefen.api.filter.BaseFilter;
import com.dortefen.api.filter.BaseFilterDes;
import com.dortefen.api.filter.WImage;

public class CropFilter extends BaseFilterDes {
    int mX, mY, mW, mH;

    public CropFilter(int x, int y, int w, int h) {
        super("CropFilter", null);
        mX = x;
        mY = y;
        mW = w;
        mH = h;
    }

    public CropFilter(Parcel in) {
        super(in);
        mX = in.readInt();
        mY = in.readInt();
        mW = in.readInt();
        mH = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(mX);
        dest.writeInt(mY);
        dest.writeInt(mW);
        dest.writeInt(mH);
    }

    @Override
    public BaseFilter newFilter() {
        return new BaseFilter(this, null) {
            @Override
            public void ApplyFilter(WImage image) {
                int sw = image.getWidth();
                int x = Math.max(0, Math.min(mX, sw - 1));
                int y = Math.max(0, Math.min(mY, image.getHeight() - 1));
                int w = Math.max(1, Math.min(mW, sw - x));
                int h = Math.max(1, Math.min(mH, image.getHeight() - y));
                int[] src = image.getPixels();
                int[] dst = new int[w * h];
                for (int j = 0; j < h; j++) {
                    System.arraycopy(src, (y + j) * sw + x, dst, j * w, w);
                }
                image.setPixels(dst, w, h);
            }
        };
    }
}

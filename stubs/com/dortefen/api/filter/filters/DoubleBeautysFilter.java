// 替代品: 滤镜 SDK 的 DoubleBeautysFilter (双重美颜, 算法不可得, 以颜色矩阵近似)
package com.dortefen.api.filter.filters;

import android.os.Parcel;

import com.dortefen.api.filter.BaseFilterDes;

public class DoubleBeautysFilter extends BaseFilterDes {
    private DoubleBeautysFilter(String name, float[] matrix) {
        super(name, matrix);
    }

    // 磨皮
    public static DoubleBeautysFilter createSmoothSkinFilter() {
        return new DoubleBeautysFilter("SmoothSkin", tone(0.95f, 1.05f, 1.04f, 1.04f, 16));
    }

    // 小清新
    public static DoubleBeautysFilter createFreshBeautyFilter() {
        return new DoubleBeautysFilter("FreshBeauty", tone(0.9f, 1.0f, 1.06f, 1.08f, 14));
    }

    public DoubleBeautysFilter(Parcel in) {
        super(in);
    }
}

// 替代品: 滤镜 SDK 的 DoubleBeautysSkinBlurFilter (美颜加模糊, 算法不可得, 以颜色矩阵近似)
package com.dortefen.api.filter.filters;

import android.os.Parcel;

import com.dortefen.api.filter.BaseFilterDes;

public class DoubleBeautysSkinBlurFilter extends BaseFilterDes {
    private DoubleBeautysSkinBlurFilter(String name, float[] matrix) {
        super(name, matrix);
    }

    // 甜美可人
    public static DoubleBeautysSkinBlurFilter createSweetPleasantFilter() {
        return new DoubleBeautysSkinBlurFilter("SweetPleasant", tone(1.05f, 1.1f, 1.0f, 1.04f, 14));
    }

    // 深度美白
    public static DoubleBeautysSkinBlurFilter createDepthWhiteningFilter() {
        return new DoubleBeautysSkinBlurFilter("DepthWhitening", tone(0.85f, 1.1f, 1.1f, 1.1f, 28));
    }

    public DoubleBeautysSkinBlurFilter(Parcel in) {
        super(in);
    }
}

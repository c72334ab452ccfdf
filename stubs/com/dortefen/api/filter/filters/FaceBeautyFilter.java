// 替代品: 滤镜 SDK 的 FaceBeautyFilter (人像美颜, 算法不可得, 以提亮的颜色矩阵近似)
package com.dortefen.api.filter.filters;

import android.os.Parcel;

import com.dortefen.api.filter.BaseFilterDes;

public class FaceBeautyFilter extends BaseFilterDes {
    private FaceBeautyFilter(String name, float[] matrix) {
        super(name, matrix);
    }

    // 天生丽质
    public static FaceBeautyFilter createBornBeauty() {
        return new FaceBeautyFilter("BornBeauty", tone(1.0f, 1.06f, 1.04f, 1.04f, 18));
    }

    // 亮白
    public static FaceBeautyFilter createLightWite() {
        return new FaceBeautyFilter("LightWite", tone(0.9f, 1.08f, 1.08f, 1.08f, 24));
    }

    public FaceBeautyFilter(Parcel in) {
        super(in);
    }
}

// 替代品: 滤镜 SDK 的 NaturalBeautyFilter (自然美肤: 提亮并略降饱和度, 以颜色矩阵实现)
package com.dortefen.api.filter.filters;

import android.os.Parcel;

import com.dortefen.api.filter.BaseFilterDes;

public class NaturalBeautyFilter extends BaseFilterDes {
    public NaturalBeautyFilter() {
        super("NaturalBeautyFilter", tone(0.92f, 1.04f, 1.03f, 1.03f, 14));
    }

    public NaturalBeautyFilter(Parcel in) {
        super(in);
    }
}

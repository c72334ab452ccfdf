// 替代品: 滤镜 SDK 的 LensFilter (无滤镜, 原图)
package com.dortefen.api.filter.filters;

import android.os.Parcel;

import com.dortefen.api.filter.BaseFilterDes;

public class LensFilter extends BaseFilterDes {
    public LensFilter() {
        super("LensFilter", null);
    }

    public LensFilter(Parcel in) {
        super(in);
    }
}

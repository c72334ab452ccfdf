// 替代品: 滤镜 SDK 的 OrignalSnapFilter (原图拍摄, 不处理像素)
package com.dortefen.api.filter.filters;

import android.os.Parcel;

import com.dortefen.api.filter.BaseFilterDes;

public class OrignalSnapFilter extends BaseFilterDes {
    public OrignalSnapFilter() {
        super("OrignalSnapFilter", null);
    }

    public OrignalSnapFilter(Parcel in) {
        super(in);
    }
}

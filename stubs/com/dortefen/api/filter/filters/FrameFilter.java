// 替代品: 滤镜 SDK 的相框 FrameFilter。相框素材不可得, 图像原样通过
package com.dortefen.api.filter.filters;

import android.os.Parcel;

import com.dortefen.api.filter.BaseFilterDes;

public class FrameFilter extends BaseFilterDes {
    String mFramePath;
    int mFrameId;

    public FrameFilter(String framePath, int frameId) {
        super("FrameFilter", null);
        mFramePath = framePath;
        mFrameId = frameId;
    }

    public FrameFilter(Parcel in) {
        super(in);
        mFramePath = in.readString();
        mFrameId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mFramePath);
        dest.writeInt(mFrameId);
    }
}

// 替代品: 滤镜 SDK 的调色 ColorFilter: 4 = 亮度/对比度/饱和度 (与 VibranceFilter 的着色器同算法),
// 5 = 色温/色调。以颜色矩阵在 CPU 上处理
package com.dortefen.api.filter.filters;

import android.os.Parcel;

import com.dortefen.api.filter.BaseFilterDes;

public class ColorFilter extends BaseFilterDes {
    int mType;

    public ColorFilter(int type) {
        super("ColorFilter", null);
        mType = type;
    }

    public ColorFilter(Parcel in) {
        super(in);
        mType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(mType);
    }

    /** 参数 0..1, 0.5 为不变 */
    public void setColorAdjustParam(float contrast, float saturation, float brightness) {
        float brt = brightness + 0.5f, sat = saturation * 2, con = contrast + 0.5f;
        float[] m = tone(sat, brt, brt, brt, 0);
        // 对比度: 围绕 0.5 灰拉伸
        for (int i = 0; i < 15; i++) {
            m[i] *= con;
        }
        for (int r = 0; r < 3; r++) {
            m[r * 5 + 4] = 127.5f * (1 - con);
        }
        mMatrix = m;
    }

    /** c: 色调 (绿-品红), t: 色温 (冷-暖), 0..1, 0.5 为不变 */
    public void setColorTemParam(float c, float t) {
        float dt = (t - 0.5f) * 0.4f, dc = (c - 0.5f) * 0.4f;
        mMatrix = tone(1f, 1 + dt, 1 - dc, 1 - dt, 0);
    }
}

// 替代品: 滤镜 SDK 的 Curve2DFilter (色调曲线滤镜, 曲线数据不可得, 以颜色矩阵近似)
package com.dortefen.api.filter.filters;

import android.os.Parcel;

import com.dortefen.api.filter.BaseFilterDes;

public class Curve2DFilter extends BaseFilterDes {
    private Curve2DFilter(String name, float[] matrix) {
        super(name, matrix);
    }

    // 淡雅
    public static Curve2DFilter CreateWeicoFilm() {
        return new Curve2DFilter("WeicoFilm", tone(0.75f, 1.0f, 1.0f, 1.02f, 10));
    }

    // 暮光
    public static Curve2DFilter CreateAmaroFilter() {
        return new Curve2DFilter("AmaroFilter", tone(1.1f, 1.08f, 0.98f, 0.9f, -6));
    }

    // 时尚
    public static Curve2DFilter CreateQQTonnychurch() {
        return new Curve2DFilter("QQTonnychurch", tone(1.2f, 1.0f, 1.04f, 1.1f, 0));
    }

    // 幻想
    public static Curve2DFilter CreateTonnyTwoPass() {
        return new Curve2DFilter("TonnyTwoPass", tone(0.9f, 1.1f, 0.95f, 1.12f, 4));
    }

    // 古典: 棕褐色
    public static Curve2DFilter CreateTonnyNostalgic() {
        return new Curve2DFilter("TonnyNostalgic", tone(0.2f, 1.1f, 0.98f, 0.78f, 8));
    }

    public Curve2DFilter(Parcel in) {
        super(in);
    }
}

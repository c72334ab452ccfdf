// 替代品: 滤镜 SDK 的滤镜描述 BaseFilterDes。每个命名滤镜用一个 4x5 颜色矩阵在 CPU 上处理像素
package com.dortefen.api.filter;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseFilterDes implements Parcelable {
    public int id;
    public String name;
    public String label;
    public String iconName;
    public int iconId;
    public int miniIconid;
    public String filter_tag;
    public String description;
    public String scene;
    public boolean isPrefered;
    protected boolean mNew;
    // 颜色矩阵 (同 android.graphics.ColorMatrix 的排列), null 表示原图
    protected float[] mMatrix;

    public BaseFilterDes(String name, float[] matrix) {
        this.name = name;
        this.mMatrix = matrix;
    }

    public BaseFilterDes(Parcel in) {
        name = in.readString();
        id = in.readInt();
        mMatrix = in.createFloatArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(id);
        dest.writeFloatArray(mMatrix);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public boolean isNew() {
        return mNew;
    }

    public void setNew(boolean isNew) {
        mNew = isNew;
    }

    public boolean isConsumeLongTime() {
        return false;
    }

    public boolean isOnlyProcessSmallPic() {
        return false;
    }

    public boolean isPreviewIsNoEffect() {
        return false;
    }

    /** 颜色矩阵, 原图为 null (供实时预览的着色器使用) */
    public float[] getColorMatrix() {
        return mMatrix;
    }

    public BaseFilter newFilter() {
        return new BaseFilter(this, mMatrix);
    }

    /**
     * 生成颜色矩阵: 先按 sat 调饱和度, 再对 r g b 分别乘增益, 最后加 offset
     */
    public static float[] tone(float sat, float r, float g, float b, float offset) {
        float lr = 0.213f * (1 - sat), lg = 0.715f * (1 - sat), lb = 0.072f * (1 - sat);
        return new float[]{
                r * (lr + sat), r * lg, r * lb, 0, offset,
                g * lr, g * (lg + sat), g * lb, 0, offset,
                b * lr, b * lg, b * (lb + sat), 0, offset,
                0, 0, 0, 1, 0};
    }

    // 清新美颜: 提亮
    public static BaseFilterDes createBeautyFilter() {
        return new BaseFilterDes("BeautyFilter", tone(1.0f, 1.05f, 1.05f, 1.05f, 12));
    }

    // 阿宝色: 偏青绿, 淡化
    public static BaseFilterDes createABaoFilter() {
        return new BaseFilterDes("ABaoFilter", tone(0.8f, 0.95f, 1.05f, 1.08f, 8));
    }

    // 暖色
    public static BaseFilterDes createWarmFilter() {
        return new BaseFilterDes("WarmFilter", tone(1.05f, 1.1f, 1.02f, 0.88f, 6));
    }

    // 小阳光: 暖且亮
    public static BaseFilterDes createLittleSunShine() {
        return new BaseFilterDes("LittleSunShine", tone(1.1f, 1.12f, 1.06f, 0.92f, 16));
    }
}

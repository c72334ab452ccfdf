// 替代品: 滤镜 SDK 的人脸类滤镜 FaceDetectFilter。没有人脸检测, 其滤镜在初始化时只记下源图尺寸
package com.dortefen.api.filter.filters;

import android.graphics.Bitmap;

import com.dortefen.api.filter.BaseFilter;
import com.dortefen.api.filter.BaseFilterDes;

public class FaceDetectFilter {
    public static class FaceDetectBaseFilter extends BaseFilter {
        protected int mSrcWidth;
        protected int mSrcHeight;

        public FaceDetectBaseFilter(BaseFilterDes des, float[] matrix) {
            super(des, matrix);
        }

        public void initial(Bitmap bitmap, int orientation) {
            mSrcWidth = bitmap.getWidth();
            mSrcHeight = bitmap.getHeight();
        }
    }
}

// 替代品: 滤镜 SDK 的滤镜执行体 BaseFilter。只有 CPU 路径: ApplyFilter 对 WImage 的像素做颜色矩阵;
// GPU 相关调用 (GLSL、纹理渲染) 不做事
package com.dortefen.api.filter;

public class BaseFilter {
    protected final BaseFilterDes mDes;
    private final float[] mMatrix;

    public BaseFilter(BaseFilterDes des, float[] matrix) {
        mDes = des;
        mMatrix = matrix;
    }

    public boolean isGPUProcess() {
        return false;
    }

    public void ApplyGLSLFilter(boolean clear) {
    }

    public void ClearGLSL() {
    }

    public boolean isSameFilter(BaseFilterDes des) {
        return des == mDes;
    }

    public void nativeUpdateModelMatrix(float[] matrix) {
    }

    public void RendProcessImage(WImage image, GLFrame frame) {
        ApplyFilter(image);
    }

    public void RenderProcess(int texture, int width, int height, int flag, double value, GLFrame frame) {
    }

    public void RenderProcess(int texture, int width, int height, int outWidth, int outHeight, int flag, double value, GLFrame frame) {
    }

    public void ApplyFilter(WImage image) {
        if (mMatrix == null || image.getPixels() == null) {
            return;
        }
        applyMatrix(image.getPixels(), mMatrix);
    }

    public static void applyMatrix(int[] px, float[] m) {
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            int a = c >>> 24, r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
            int nr = clamp(m[0] * r + m[1] * g + m[2] * b + m[3] * a + m[4]);
            int ng = clamp(m[5] * r + m[6] * g + m[7] * b + m[8] * a + m[9]);
            int nb = clamp(m[10] * r + m[11] * g + m[12] * b + m[13] * a + m[14]);
            px[i] = (a << 24) | (nr << 16) | (ng << 8) | nb;
        }
    }

    private static int clamp(float v) {
        return v < 0 ? 0 : (v > 255 ? 255 : (int) v);
    }
}

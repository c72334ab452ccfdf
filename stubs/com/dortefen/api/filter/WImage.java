// 替代品: 滤镜 SDK (libwb_filter_sdk.so) 的图像缓冲 WImage, 以 Java int[] (ARGB) 实现
package com.dortefen.api.filter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public class WImage {
    private int mWidth;
    private int mHeight;
    private int[] mPixels;
    // ToJpeg 之后像素压缩存放在这里, ToRGBA 再展开
    private byte[] mJpeg;

    public WImage() {
    }

    public int CreateImage(int w, int h, int channels) {
        mWidth = w;
        mHeight = h;
        mPixels = new int[w * h];
        mJpeg = null;
        return 0;
    }

    public void Dispose() {
        mPixels = null;
        mJpeg = null;
        mWidth = 0;
        mHeight = 0;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public int[] getPixels() {
        return mPixels;
    }

    /** 换成新尺寸的像素 (旋转、裁剪后) */
    public void setPixels(int[] pixels, int w, int h) {
        mPixels = pixels;
        mWidth = w;
        mHeight = h;
    }

    /** NV21 预览帧转 ARGB */
    public void YUV420sp2RGB(byte[] data, int w, int h) {
        if (mPixels == null || mPixels.length != w * h) {
            CreateImage(w, h, 4);
        }
        int frameSize = w * h;
        for (int j = 0; j < h; j++) {
            int uvp = frameSize + (j >> 1) * w;
            int u = 0, v = 0;
            for (int i = 0; i < w; i++) {
                int y = (0xff & data[j * w + i]) - 16;
                if (y < 0) y = 0;
                if ((i & 1) == 0) {
                    v = (0xff & data[uvp++]) - 128;
                    u = (0xff & data[uvp++]) - 128;
                }
                int y1192 = 1192 * y;
                int r = clamp((y1192 + 1634 * v) >> 10);
                int g = clamp((y1192 - 833 * v - 400 * u) >> 10);
                int b = clamp((y1192 + 2066 * u) >> 10);
                mPixels[j * w + i] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : (v > 255 ? 255 : v);
    }

    public static WImage DecompressJPEG(byte[] data, int len) {
        Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, len);
        if (bmp == null) {
            return null;
        }
        WImage image = Bitmap2WImage(bmp);
        bmp.recycle();
        return image;
    }

    public static WImage Bitmap2WImage(Bitmap bitmap) {
        WImage image = new WImage();
        image.CreateImage(bitmap.getWidth(), bitmap.getHeight(), 4);
        bitmap.getPixels(image.mPixels, 0, image.mWidth, 0, 0, image.mWidth, image.mHeight);
        return image;
    }

    /** 写回 bitmap; 尺寸不同时只写重叠部分 */
    public void ToBitmap(Bitmap bitmap) {
        int w = Math.min(mWidth, bitmap.getWidth());
        int h = Math.min(mHeight, bitmap.getHeight());
        bitmap.setPixels(mPixels, 0, mWidth, 0, 0, w, h);
    }

    public Bitmap toNewBitmap() {
        return Bitmap.createBitmap(mPixels, mWidth, mHeight, Bitmap.Config.ARGB_8888);
    }

    public byte[] CompressJPEG(int quality) {
        if (mPixels == null && mJpeg != null) {
            return mJpeg;
        }
        Bitmap bmp = toNewBitmap();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
        bmp.recycle();
        return out.toByteArray();
    }

    /** 复制一份 */
    public WImage FromWImage(int quality) {
        WImage copy = new WImage();
        copy.mWidth = mWidth;
        copy.mHeight = mHeight;
        copy.mPixels = mPixels == null ? null : mPixels.clone();
        copy.mJpeg = mJpeg;
        return copy;
    }

    /** 压缩存放, 省内存 */
    public void ToJpeg(int quality) {
        if (mPixels != null) {
            mJpeg = CompressJPEG(quality);
            mPixels = null;
        }
    }

    /** 展开成像素 */
    public void ToRGBA() {
        if (mPixels == null && mJpeg != null) {
            WImage image = DecompressJPEG(mJpeg, mJpeg.length);
            if (image != null) {
                mPixels = image.mPixels;
                mWidth = image.mWidth;
                mHeight = image.mHeight;
            }
            mJpeg = null;
        }
    }
}

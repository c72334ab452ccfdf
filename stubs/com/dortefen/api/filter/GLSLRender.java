// 替代品: 滤镜 SDK 的 GLSLRender (glReadPixels 读回 Bitmap), 通过 GLES20 读当前帧缓冲
package com.dortefen.api.filter;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class GLSLRender {
    public static void nativeSnap(Bitmap bitmap) {
        nativeCopyPixelToBitmap(bitmap);
    }

    public static void nativeCopyPixelToBitmap(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        ByteBuffer buf = ByteBuffer.allocateDirect(w * h * 4).order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(0, 0, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buf);
        bitmap.copyPixelsFromBuffer(buf);
    }
}

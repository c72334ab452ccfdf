/*
 * Renders the preview from CPU frames. A camera callback converts each NV21 buffer to RGB with
 * updatePreviewData, or hands over a ready image through updatePreviewImage. On the GL thread,
 * showPreview uploads the newest bitmap into a 2D texture and draws it through the base shader.
 * Both sides synchronize on this object, so the GL thread never uploads a frame while it is being
 * replaced.
 */
package com.dortefen.camera;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.dortefen.api.filter.WImage;

/**
 * 2.3 预览: NV21 预览帧在 CPU 上转成 RGB 上传为纹理, 再经滤镜画出
 */
public class FilterProcess23 extends FilterProcess {
    private int mTexture;
    private Bitmap mFrame;
    /**
     * Shared across calls; the synchronized updatePreviewData serializes its use.
     */
    private final WImage mImage = new WImage();

    @Override
    public void intial() {
        mProgram = buildProgram("precision mediump float;\nuniform sampler2D uTex;\n");
        int[] tex = new int[1];
        GLES20.glGenTextures(1, tex, 0);
        mTexture = tex[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTexture);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
    }

    public synchronized void updatePreviewImage(WImage image) {
        mFrame = image.toNewBitmap();
    }

    public synchronized void updatePreviewData(byte[] data, int width, int height) {
        mImage.YUV420sp2RGB(data, width, height);
        mFrame = mImage.toNewBitmap();
    }

    /** 预览纹理的旋转角度与翻转 */
    public void setRotationAndFlip(int rotation, int flipHorizontal, int flipVertical) {
        // Builds a transform about the texture center (0.5, 0.5): coordinates are shifted to the
        // origin, flipped, rotated, then shifted back. With rotation 0 and a horizontal flip, u=0
        // maps to 1 and u=1 maps to 0.
        float[] m = mTexMatrix;
        android.opengl.Matrix.setIdentityM(m, 0);
        android.opengl.Matrix.translateM(m, 0, 0.5f, 0.5f, 0);
        android.opengl.Matrix.rotateM(m, 0, rotation, 0, 0, 1);
        android.opengl.Matrix.scaleM(m, 0, flipHorizontal != 0 ? -1 : 1, flipVertical != 0 ? -1 : 1, 1);
        android.opengl.Matrix.translateM(m, 0, -0.5f, -0.5f, 0);
    }

    @Override
    public synchronized void showPreview(int width, int height) {
        // Draws nothing until intial() has built the program and a first frame has arrived.
        if (mProgram == 0 || mFrame == null) {
            return;
        }
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTexture);
        // Uploads the whole bitmap on every draw, even when no new frame has come in.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, mFrame, 0);
        draw(width, height);
    }

    @Override
    public void clear() {
        if (mProgram != 0) {
            GLES20.glDeleteProgram(mProgram);
            // The texture is deleted along with the program, so intial() must run again before the
            // next showPreview; mFrame is kept.
            GLES20.glDeleteTextures(1, new int[]{mTexture}, 0);
            mProgram = 0;
        }
    }
}

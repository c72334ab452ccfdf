/*
 * Renders the preview from a SurfaceTexture that the camera writes into. On the GL thread,
 * intial() builds the external-texture program and, only the first time, the texture and
 * SurfaceTexture; the camera side obtains the latter through getInputSurfaceTexture. For each
 * frame, the GL thread calls update() to latch the newest image and its transform, then
 * showPreview() to draw it.
 */
package com.dortefen.camera;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

/**
 * 4.0 预览: 相机画面进 SurfaceTexture (外部纹理), 再经滤镜画出
 */
public class FilterProcess40 extends FilterProcess {
    private int mTexture;
    private SurfaceTexture mSurfaceTexture;

    @Override
    public void intial() {
        mProgram = buildProgram("#extension GL_OES_EGL_image_external : require\nprecision mediump float;\n"
                + "uniform samplerExternalOES uTex;\n");
        // The SurfaceTexture outlives clear() and only destory() releases it, so re-initializing
        // after clear() keeps the one the camera is already using.
        if (mSurfaceTexture == null) {
            int[] tex = new int[1];
            GLES20.glGenTextures(1, tex, 0);
            mTexture = tex[0];
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTexture);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            mSurfaceTexture = new SurfaceTexture(mTexture);
        }
    }

    public SurfaceTexture getInputSurfaceTexture() {
        return mSurfaceTexture;
    }

    /** 取最新一帧 */
    public void update() {
        if (mSurfaceTexture != null) {
            mSurfaceTexture.updateTexImage();
            // The transform replaces mTexMatrix, which draw() applies to the texture coordinates.
            mSurfaceTexture.getTransformMatrix(mTexMatrix);
        }
    }

    @Override
    public void showPreview(int width, int height) {
        if (mProgram == 0 || mSurfaceTexture == null) {
            return;
        }
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTexture);
        draw(width, height);
    }

    @Override
    public void clear() {
        if (mProgram != 0) {
            GLES20.glDeleteProgram(mProgram);
            mProgram = 0;
        }
    }

    public void destory() {
        clear();
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
            // The texture is deleted only together with the SurfaceTexture built on it.
            GLES20.glDeleteTextures(1, new int[]{mTexture}, 0);
        }
    }
}

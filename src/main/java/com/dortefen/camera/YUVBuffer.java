/*
 * Holds one reusable byte array sized for an NV21 preview frame, and reallocates it only when the
 * frame size changes.
 */
package com.dortefen.camera;

/**
 * 预览回调用的 NV21 缓冲
 */
public class YUVBuffer {
    private byte[] mBuffer;

    public void Create(int width, int height) {
        // NV21 is a full-size luma plane plus half as many chroma bytes, so 640x480 needs 460800
        // bytes.
        int size = width * height * 3 / 2;
        if (mBuffer == null || mBuffer.length != size) {
            mBuffer = new byte[size];
        }
    }

    public byte[] GetCurrentBuffer() {
        return mBuffer;
    }

    public void Release() {
        mBuffer = null;
    }
}

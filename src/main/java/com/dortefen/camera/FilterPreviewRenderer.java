/*
 * Declares the callback that reports the picture's light level when metering ends.
 */
package com.dortefen.camera;

/**
 * 预览渲染的回调
 */
public class FilterPreviewRenderer {
    /** 测光结束, lightLevel 为画面亮度 */
    public interface MeteringCallback {
        void meteringEnd(int lightLevel);
    }
}

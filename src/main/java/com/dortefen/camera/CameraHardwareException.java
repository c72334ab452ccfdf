/*
 * Checked wrapper for the runtime error thrown when a camera cannot be opened.
 */
package com.dortefen.camera;

/** 打开摄像头失败 */
public class CameraHardwareException extends Exception {
    public CameraHardwareException(Throwable t) {
        super(t);
    }
}

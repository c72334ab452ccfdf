/*
 * CameraProxy wraps one android.hardware.Camera and forwards each call to it. Its constructor and
 * release are package-private, so CameraHolder creates and releases it. Methods named Async or
 * Sync run directly on the calling thread, and IOException from the preview targets is rethrown
 * unchecked. Starting the preview calls its callback right after startPreview returns.
 */
package com.dortefen.camera;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * android.hardware.Camera 的包装
 */
public class CameraManager {
    public interface StartPreviewCallback {
        void startPreviewEnd();
    }

    public static class CameraProxy {
        private final Camera mCamera;

        CameraProxy(Camera camera) {
            mCamera = camera;
        }

        public Camera getCamera() {
            return mCamera;
        }

        /**
         * Called by CameraHolder; the Camera cannot be used after this.
         */
        void release() {
            mCamera.release();
        }

        public Camera.Parameters getParameters() {
            return mCamera.getParameters();
        }

        public void setParameters(Camera.Parameters params) {
            mCamera.setParameters(params);
        }

        public void autoFocus(Camera.AutoFocusCallback cb) {
            mCamera.autoFocus(cb);
        }

        public void cancelAutoFocus() {
            mCamera.cancelAutoFocus();
        }

        public void setAutoFocusMoveCallback(Camera.AutoFocusMoveCallback cb) {
            mCamera.setAutoFocusMoveCallback(cb);
        }

        public void setDisplayOrientation(int degrees) {
            mCamera.setDisplayOrientation(degrees);
        }

        public void setErrorCallback(Camera.ErrorCallback cb) {
            mCamera.setErrorCallback(cb);
        }

        public void setFaceDetectionListener(Camera.FaceDetectionListener listener) {
            mCamera.setFaceDetectionListener(listener);
        }

        public void startFaceDetection() {
            mCamera.startFaceDetection();
        }

        public void stopFaceDetection() {
            mCamera.stopFaceDetection();
        }

        public void setZoomChangeListener(Camera.OnZoomChangeListener listener) {
            mCamera.setZoomChangeListener(listener);
        }

        public void setPreviewCallback(Camera.PreviewCallback cb) {
            mCamera.setPreviewCallback(cb);
        }

        public void setPreviewCallbackWithBuffer(Camera.PreviewCallback cb) {
            mCamera.setPreviewCallbackWithBuffer(cb);
        }

        public void addCallbackBuffer(byte[] buffer) {
            mCamera.addCallbackBuffer(buffer);
        }

        public void setPreviewDisplayAsync(SurfaceHolder holder) {
            try {
                // Runs on the caller's thread despite the name; the IOException becomes a
                // RuntimeException.
                mCamera.setPreviewDisplay(holder);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        public void setPreviewTextureAsync(SurfaceTexture texture) {
            try {
                mCamera.setPreviewTexture(texture);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        /** 开预览前清掉旧的显示目标 */
        public void initDisplayBeforeStartPreviewPar() {
            try {
                // Passing null detaches any surface set earlier.
                mCamera.setPreviewDisplay(null);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        public void startPreviewAsync(StartPreviewCallback cb) {
            mCamera.startPreview();
            // The callback runs on the same thread once startPreview has returned.
            if (cb != null) {
                cb.startPreviewEnd();
            }
        }

        public void startPreviewSync(StartPreviewCallback cb) {
            // Behaves exactly like startPreviewAsync.
            startPreviewAsync(cb);
        }

        public void stopPreview() {
            mCamera.stopPreview();
        }

        /**
         * cameraState/focusState 只供调用方记录。postview 回调只用于计时日志, 且多数设备不提供,
         * 所以用三参数的拍照
         */
        public void takePicture2(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                                 Camera.PictureCallback postview, Camera.PictureCallback jpeg,
                                 int cameraState, int focusState) {
            // shutter, raw and jpeg go to the camera; postview, cameraState and focusState are not
            // passed on.
            mCamera.takePicture(shutter, raw, jpeg);
        }
    }
}

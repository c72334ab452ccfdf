/*
 * Process-wide singleton that lists the device's cameras once and owns at most one open
 * CameraProxy. Opening a camera always releases the one held before, and open and release are
 * synchronized on the holder.
 */
package com.dortefen.camera;

import android.hardware.Camera;

/**
 * 唯一持有 android.hardware.Camera 的地方
 */
public class CameraHolder {
    private static CameraHolder sHolder;
    private final Camera.CameraInfo[] mInfo;
    private int mBackCameraId = -1;
    private int mFrontCameraId = -1;
    private CameraManager.CameraProxy mCameraDevice;

    /**
     * Lazily created under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized CameraHolder instance() {
        if (sHolder == null) {
            sHolder = new CameraHolder();
        }
        return sHolder;
    }

    /**
     * Queries every camera once; only the first back and first front cameras are kept, and an id
     * stays -1 when no camera faces that way.
     */
    private CameraHolder() {
        int n = Camera.getNumberOfCameras();
        mInfo = new Camera.CameraInfo[n];
        for (int i = 0; i < n; i++) {
            mInfo[i] = new Camera.CameraInfo();
            Camera.getCameraInfo(i, mInfo[i]);
            if (mBackCameraId == -1 && mInfo[i].facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                mBackCameraId = i;
            } else if (mFrontCameraId == -1 && mInfo[i].facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                mFrontCameraId = i;
            }
        }
    }

    public static boolean isFrontCamera(int cameraId) {
        // The >= 0 check keeps -1 from matching when there is no front camera.
        return cameraId >= 0 && cameraId == instance().mFrontCameraId;
    }

    public int getNumberOfCameras() {
        return mInfo.length;
    }

    public Camera.CameraInfo[] getCameraInfo() {
        // Returns the holder's own array, not a copy.
        return mInfo;
    }

    public int getBackCameraId() {
        return mBackCameraId;
    }

    public int getFrontCameraId() {
        return mFrontCameraId;
    }

    public synchronized CameraManager.CameraProxy open(int cameraId) throws CameraHardwareException {
        // Only one camera is held; the old one is released before opening another.
        if (mCameraDevice != null) {
            mCameraDevice.release();
            mCameraDevice = null;
        }
        try {
            mCameraDevice = new CameraManager.CameraProxy(Camera.open(cameraId));
        } catch (RuntimeException e) {
            // Camera.open reports failure as a RuntimeException, turned here into the checked
            // exception.
            throw new CameraHardwareException(e);
        }
        return mCameraDevice;
    }

    public synchronized void release() {
        if (mCameraDevice != null) {
            mCameraDevice.release();
            mCameraDevice = null;
        }
    }

    /** 出错后释放, 忽略摄像头自身的异常 */
    public synchronized void crashRelease() {
        try {
            release();
        } catch (RuntimeException e) {
            // If releasing throws, the reference is still dropped so a later open starts without
            // one.
            mCameraDevice = null;
        }
    }
}

/*
 * Each flag compares the running SDK level once, when the class loads, so callers test a constant
 * instead of reading Build each time; for example, face detection and focus areas both need level
 * 14.
 */
package com.dortefen.camera.common;

import android.os.Build;

/**
 * 按系统版本判断相机可用的接口
 */
public class ApiHelper {
    public static final boolean HAS_SURFACE_TEXTURE = Build.VERSION.SDK_INT >= 11;
    public static final boolean HAS_CAMERAINFO = Build.VERSION.SDK_INT >= 9;
    public static final boolean HAS_CAMERA_FOCUS_AREA = Build.VERSION.SDK_INT >= 14;
    public static final boolean HAS_FACE_DETECTION = Build.VERSION.SDK_INT >= 14;
    public static final boolean HAS_AUTO_FOCUS_MOVE_CALLBACK = Build.VERSION.SDK_INT >= 16;
    public static final boolean CAN_START_PREVIEW_IN_JPEG_CALLBACK = Build.VERSION.SDK_INT >= 14;
}

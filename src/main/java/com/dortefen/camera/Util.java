/*
 * Static camera helpers covering screen density and dp conversion, parameter capability checks,
 * and rotation math between display, sensor and photo. They also handle orientation rounding,
 * preview size choice, GPS tagging, focus-area coordinate mapping, and small dialog and view
 * tasks. Rotation inputs come from CameraHolder's camera info or from per-device values in
 * PhoneProperty.
 */
package com.dortefen.camera;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.location.Location;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.animation.AlphaAnimation;

import java.io.Closeable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 相机工具方法
 */
public class Util {
    public static final int ORIENTATION_HYSTERESIS = 5;
    /**
     * Stays 1 until initialize() runs, so dpToPixel returns unscaled values before then.
     */
    private static float sPixelDensity = 1;

    public static void initialize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        sPixelDensity = metrics.density;
    }

    public static int dpToPixel(int dp) {
        // Rounds to the nearest pixel: density 1.5 and 15 dp give 22.5, returned as 23.
        return Math.round(sPixelDensity * dp);
    }

    public static int clamp(int x, int min, int max) {
        // For example, clamp(12, 0, 10) gives 10 and clamp(-3, 0, 10) gives 0.
        return x > max ? max : (x < min ? min : x);
    }

    public static void closeSilently(Closeable c) {
        if (c == null) return;
        try {
            // Any Throwable from close is swallowed.
            c.close();
        } catch (Throwable t) {
            // 关闭失败不影响结果
        }
    }

    public static CameraManager.CameraProxy openCamera(Activity activity, int cameraId)
            throws CameraHardwareException, CameraDisabledException {
        DevicePolicyManager dpm = (DevicePolicyManager) activity.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // A device-policy camera ban is reported as CameraDisabledException before CameraHolder is
        // asked to open anything.
        if (dpm != null && dpm.getCameraDisabled(null)) {
            throw new CameraDisabledException();
        }
        return CameraHolder.instance().open(cameraId);
    }

    public static void showErrorAndFinish(final Activity activity, int msgId) {
        // Not cancelable, so the only way out is the button, which finishes the activity.
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle(R.string.camera_error_title)
                .setMessage(msgId)
                .setNeutralButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .show();
    }

    public static void showAlertDialog(DialogInterface.OnClickListener listener, Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.alert)
                .setMessage(R.string.cannot_connect_camera)
                .setPositiveButton(R.string.dialog_ok, listener)
                .show();
    }

    public static boolean isSupported(String value, List<String> supported) {
        // A null list means the value is unsupported.
        return supported != null && supported.indexOf(value) >= 0;
    }

    public static boolean isFocusAreaSupported(Parameters params) {
        // Needs both at least one focus area and the auto focus mode.
        return params.getMaxNumFocusAreas() > 0
                && isSupported(Parameters.FOCUS_MODE_AUTO, params.getSupportedFocusModes());
    }

    public static boolean isMeteringAreaSupported(Parameters params) {
        return params.getMaxNumMeteringAreas() > 0;
    }

    public static boolean isAutoExposureLockSupported(Parameters params) {
        // Reads the raw parameter string, so any value other than "true", including a missing key,
        // means unsupported.
        return "true".equals(params.get("auto-exposure-lock-supported"));
    }

    public static boolean isAutoWhiteBalanceLockSupported(Parameters params) {
        return "true".equals(params.get("auto-whitebalance-lock-supported"));
    }

    public static boolean isContinousFocusSupported(Parameters params) {
        return isSupported(Parameters.FOCUS_MODE_CONTINUOUS_PICTURE, params.getSupportedFocusModes());
    }

    public static int getDisplayRotation(Activity activity) {
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                // ROTATION_0 and any unrecognized value give 0.
                return 0;
        }
    }

    public static int getDisplayOrientation(int degrees, int cameraId) {
        Camera.CameraInfo info = CameraHolder.instance().getCameraInfo()[cameraId];
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front camera image is mirrored, so the sum is negated: sensor 270 with display
            // 90 gives (360 - 0) % 360 = 0.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        // For the back camera, sensor 90 with display 270 gives (90 - 270 + 360) % 360 = 180.
        return (info.orientation - degrees + 360) % 360;
    }

    /** 机型配置的预览角度, 0 表示按系统计算 */
    public static int getPreviewDegree(int cameraId) {
        PhoneProperty p = PhoneProperty.instance();
        return CameraHolder.isFrontCamera(cameraId) ? p.getFrontPreviewOrientation23() : p.getPreviewOrientation23();
    }

    public static int getJpegRotation(int cameraId, int orientation) {
        Camera.CameraInfo info = CameraHolder.instance().getCameraInfo()[cameraId];
        if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
            // With no known device orientation, the sensor angle alone is used.
            return info.orientation;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // For the front camera, sensor 270 with device 90 gives 180.
            return (info.orientation - orientation + 360) % 360;
        }
        // For the back camera, sensor 90 with device 270 gives 0.
        return (info.orientation + orientation) % 360;
    }

    /** 机型配置的照片补偿角度 (SurfaceTexture 预览) */
    public static int getPropertyJpegData(int cameraId, int orientation) {
        PhoneProperty p = PhoneProperty.instance();
        boolean front = CameraHolder.isFrontCamera(cameraId);
        // Any orientation other than 90, 180 or 270 uses that camera's 0-degree value.
        switch (orientation) {
            case 90:
                return front ? p.getFrontPhotoRotateDegree_40_90() : p.getBackPhotoRotateDegree_40_90();
            case 180:
                return front ? p.getFrontPhotoRotateDegree_40_180() : p.getBackPhotoRotateDegree_40_180();
            case 270:
                return front ? p.getFrontPhotoRotateDegree_40_270() : p.getBackPhotoRotateDegree_40_270();
            default:
                return front ? p.getFrontPhotoRotateDegree_40_0() : p.getBackPhotoRotateDegree_40_0();
        }
    }

    /** 机型配置的照片补偿角度 (2.3 预览) */
    public static int getAdujstJpegData(int cameraId, int orientation) {
        PhoneProperty p = PhoneProperty.instance();
        boolean front = CameraHolder.isFrontCamera(cameraId);
        // Same selection as getPropertyJpegData, but from the 2.3 preview values.
        switch (orientation) {
            case 90:
                return front ? p.getFrontPhotoRotateDegree_23_90() : p.getBackPhotoRotateDegree_23_90();
            case 180:
                return front ? p.getFrontPhotoRotateDegree_23_180() : p.getBackPhotoRotateDegree_23_180();
            case 270:
                return front ? p.getFrontPhotoRotateDegree_23_270() : p.getBackPhotoRotateDegree_23_270();
            default:
                return front ? p.getFrontPhotoRotateDegree_23_0() : p.getBackPhotoRotateDegree_23_0();
        }
    }

    /** 取最接近的 90 度倍数, 在边界附近保持原值 */
    public static int roundOrientation(int orientation, int orientationHistory) {
        boolean changeOrientation;
        if (orientationHistory == OrientationEventListener.ORIENTATION_UNKNOWN) {
            changeOrientation = true;
        } else {
            int dist = Math.abs(orientation - orientationHistory);
            dist = Math.min(dist, 360 - dist);
            // The reading must move at least 50 degrees (45 plus the hysteresis) from the held
            // value to switch: from 0, a reading of 49 stays 0 while 50 becomes 90. Taking the min
            // with 360 - dist measures across the 0/360 wrap, so 350 is 10 from 0.
            changeOrientation = dist >= 45 + ORIENTATION_HYSTERESIS;
        }
        if (changeOrientation) {
            // Adds 45, then floors to a multiple of 90: 350 gives 360, which % 360 maps to 0.
            return ((orientation + 45) / 90 * 90) % 360;
        }
        return orientationHistory;
    }

    public static Size getOptimalPreviewSize(Activity activity, List<Size> sizes, double targetRatio) {
        if (sizes == null) return null;
        Size optimal = null;
        double minDiff = Double.MAX_VALUE;
        // The target is the shorter screen side, and it is compared with each size's height.
        int target = Math.min(activity.getResources().getDisplayMetrics().heightPixels,
                activity.getResources().getDisplayMetrics().widthPixels);
        for (Size size : sizes) {
            // The first pass keeps only sizes whose width/height is within 0.05 of targetRatio and
            // picks the height closest to target. On a 1080x1920 screen with ratio 16/9, 1920x1080
            // (diff 0) beats 1280x720 (diff 360).
            if (Math.abs((double) size.width / size.height - targetRatio) > 0.05) continue;
            if (Math.abs(size.height - target) < minDiff) {
                optimal = size;
                minDiff = Math.abs(size.height - target);
            }
        }
        if (optimal == null) {
            // If no size matched the ratio, minDiff is still MAX_VALUE, so this pass picks the
            // closest height regardless of ratio; an empty list returns null.
            for (Size size : sizes) {
                if (Math.abs(size.height - target) < minDiff) {
                    optimal = size;
                    minDiff = Math.abs(size.height - target);
                }
            }
        }
        return optimal;
    }

    /** 调用方用 android.intent.extras.CAMERA_FACING 指定的摄像头, 没有时 -1 */
    public static int getCameraFacingIntentExtras(Activity activity) {
        // Any value other than front or back facing, including a missing extra, gives -1.
        int facing = activity.getIntent().getIntExtra("android.intent.extras.CAMERA_FACING", -1);
        if (facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return CameraHolder.instance().getFrontCameraId();
        } else if (facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
            return CameraHolder.instance().getBackCameraId();
        }
        return -1;
    }

    public static void setGpsParameters(Parameters parameters, Location loc) {
        parameters.removeGpsData();
        // The current time in seconds is set first, so a timestamp is present even without a fix.
        parameters.setGpsTimestamp(System.currentTimeMillis() / 1000);
        // Latitude and longitude both 0 are treated as no fix.
        if (loc != null && (loc.getLatitude() != 0 || loc.getLongitude() != 0)) {
            parameters.setGpsLatitude(loc.getLatitude());
            parameters.setGpsLongitude(loc.getLongitude());
            parameters.setGpsProcessingMethod(loc.getProvider().toUpperCase());
            if (loc.hasAltitude()) {
                parameters.setGpsAltitude(loc.getAltitude());
            } else {
                parameters.setGpsAltitude(0);
            }
            if (loc.getTime() != 0) {
                // Location time is in milliseconds, while the tag takes seconds.
                parameters.setGpsTimestamp(loc.getTime() / 1000);
            }
        }
    }

    public static String createJpegName(long dateTaken) {
        // The quotes make IMG literal. The format uses the default locale and time zone, so two
        // shots taken within the same second get the same name.
        return new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss").format(new Date(dateTaken));
    }

    public static void broadcastNewPicture(Context context, Uri uri) {
        context.sendBroadcast(new Intent("android.hardware.action.NEW_PICTURE", uri));
    }

    /** 对焦/测光区域: 驱动坐标 (-1000..1000) 与视图坐标之间的变换 */
    public static void prepareMatrix(Matrix matrix, boolean mirror, int displayOrientation,
                                     int viewWidth, int viewHeight) {
        // Maps driver coordinates to view coordinates: x is mirrored when mirror is set, then the
        // result is rotated by the display orientation, scaled from the 2000-unit range to the
        // view size, and moved so the origin sits at the view center. For a 1000x2000 view with no
        // mirror or rotation, (-1000, -1000) ends at (0, 0) and (1000, 1000) at (1000, 2000).
        matrix.setScale(mirror ? -1 : 1, 1);
        matrix.postRotate(displayOrientation);
        matrix.postScale(viewWidth / 2000f, viewHeight / 2000f);
        matrix.postTranslate(viewWidth / 2f, viewHeight / 2f);
    }

    public static void rectFToRect(RectF rectF, Rect rect) {
        // Each edge is rounded independently; for example, a left edge of 10.5 becomes 11.
        rect.left = Math.round(rectF.left);
        rect.top = Math.round(rectF.top);
        rect.right = Math.round(rectF.right);
        rect.bottom = Math.round(rectF.bottom);
    }

    public static void fadeOut(View view) {
        // Only visible views fade. The view is set to GONE right after the animation starts, so it
        // stops taking layout space at once while the fade plays.
        if (view == null || view.getVisibility() != View.VISIBLE) return;
        AlphaAnimation animation = new AlphaAnimation(1F, 0F);
        animation.setDuration(400);
        view.startAnimation(animation);
        view.setVisibility(View.GONE);
    }

    public static void killProcess(Context context) {
        // Kills this app's own process immediately.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}

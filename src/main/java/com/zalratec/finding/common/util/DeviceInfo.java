/*
 * Collects static helpers for device and package facts. These cover manifest meta-data, the
 * version name and code, device identifiers used as the ca and cb parameters, and status-bar and
 * navigation-bar state and sizes. Each lookup falls back to null, "", 0 or false instead of
 * throwing when the information is unavailable.
 */
package com.zalratec.finding.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

/**
 * 设备及应用包信息
 */
public class DeviceInfo {

    /**
     * 读取 AndroidManifest 中 application 的 meta-data; 数字值也按字符串返回
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing metaData bundle, a missing key and a lookup failure all return null.
            // String.valueOf turns an integer entry such as 42 into "42".
            if (info.metaData != null && info.metaData.get(key) != null) {
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A lookup failure returns null, so the version getters below fall back to "" and 0.
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 请求参数里的当前 app 版本
     */
    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A null device id is returned as "", so callers always get a non-null string.
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            // Android 10 起普通应用读不到 IMEI
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        // A null ANDROID_ID becomes "", so the cb parameter is never null.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * 日志公共参数 ca, 与请求头 ca 相同
     */
    public static String getCaParam(Context context) {
        return getImei(context);
    }

    /**
     * 日志公共参数 cb, 与请求头 cb 相同
     */
    public static String getCbParam(Context context) {
        return getAndroidId(context);
    }

    public static boolean supportsTranslucentStatus(Activity activity) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isStatusBarTranslucent(Activity activity) {
        // Reads the window's layout flags, so the result reflects FLAG_TRANSLUCENT_STATUS as
        // currently set on this activity.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
    }

    /**
     * 状态栏透明时，页面顶部需要留出状态栏的高度
     */
    public static boolean needsStatusBarPadding(Activity activity) {
        return isStatusBarTranslucent(activity);
    }

    public static int getStatusBarHeight(Context context) {
        return getSystemDimen(context, "status_bar_height");
    }

    public static boolean hasNavigationBar(Activity activity) {
        int id = activity.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        // The framework bool resource is looked up by name, and a missing resource id gives false
        // instead of throwing.
        return id > 0 && activity.getResources().getBoolean(id);
    }

    public static int getNavigationBarHeight(Activity activity) {
        return getSystemDimen(activity, "navigation_bar_height");
    }

    private static int getSystemDimen(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        // A framework dimension that does not exist gives 0. Otherwise the value is converted to
        // whole pixels.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}

/*
 * Returns one device identifier per installation. It comes first from a static cache, then from
 * private SharedPreferences, and is created only on the very first call. The class is static-only
 * and synchronized, so concurrent first calls agree on a single value.
 */
package com.zalratec.finding.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

/**
 * 设备唯一标识：首次生成后保存在本地，之后一直不变
 */
public class DeviceIdProvider {

    private static final String PREFS_NAME = "DeviceIdProvider";
    private static final String KEY_DEVICE_ID = "deviceId";
    /**
     * In-memory copy of the stored id. Once it is non-null, later calls never touch preferences or
     * system settings.
     */
    private static String deviceId;

    /**
     * synchronized makes the null check, the read and the write one step, so two threads cannot
     * produce two different ids.
     */
    public static synchronized String getDeviceId(Context context) {
        if (deviceId != null) {
            return deviceId;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A previously saved id always wins, so the value stays stable even if ANDROID_ID changes
        // later.
        deviceId = prefs.getString(KEY_DEVICE_ID, null);
        if (deviceId == null) {
            //优先使用ANDROID_ID，取不到或是已知的错误值时随机生成
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // A null, empty or listed value is treated as missing.
            if (androidId == null || androidId.length() == 0 || "9774d56d682e549c".equals(androidId)) {
                // Strips the dashes from the 36-character UUID string, leaving 32 hex characters.
                deviceId = UUID.randomUUID().toString().replace("-", "");
            } else {
                deviceId = androidId;
            }
            // apply() writes in the background, which is enough because the static field already
            // holds the value for this process.
            prefs.edit().putString(KEY_DEVICE_ID, deviceId).apply();
        }
        return deviceId;
    }
}

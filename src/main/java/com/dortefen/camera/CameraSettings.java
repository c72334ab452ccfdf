/*
 * Holds setting keys plus helpers that stamp a version number into preferences and read the chosen
 * camera id.
 */
package com.dortefen.camera;

import android.content.SharedPreferences;

/**
 * 相机设置的键与读写
 */
public class CameraSettings {
    public static final String KEY_VERSION = "pref_version_key";
    public static final String KEY_CAMERA_ID = "pref_camera_id_key";
    public static final int CURRENT_VERSION = 1;

    public static void upgradeGlobalPreferences(SharedPreferences pref) {
        // A missing version reads as 0, so a fresh file is stamped with CURRENT_VERSION; files
        // already at or above it are left untouched.
        if (pref.getInt(KEY_VERSION, 0) < CURRENT_VERSION) {
            applyPreferencesEditor(pref.edit().putInt(KEY_VERSION, CURRENT_VERSION));
        }
    }

    public static void upgradeLocalPreferences(SharedPreferences pref) {
        upgradeGlobalPreferences(pref);
    }

    public static void applyPreferencesEditor(SharedPreferences.Editor editor) {
        editor.apply();
    }

    public static int readPreferredCameraId(ComboPreferences pref) {
        // ComboPreferences routes the id key to the global file; with nothing stored it yields
        // camera 0, and a non-numeric value throws NumberFormatException.
        return Integer.parseInt(pref.getString(KEY_CAMERA_ID, "0"));
    }
}

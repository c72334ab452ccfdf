/*
 * Reads and writes camera settings across two SharedPreferences files: a global one named after
 * the package, and a per-camera one chosen by setLocalId. Reads of non-global keys prefer the
 * per-camera file and fall back to the global one. edit() returns an editor that sends each key to
 * one of the two files by the same rule. Until setLocalId is called, both fields point at the same
 * global file.
 */
package com.dortefen.camera;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 全局设置 + 每个摄像头各自的设置; 读取时先查当前摄像头的, 再查全局的。
 * 摄像头 id 与前后切换写全局, 其他写当前摄像头
 */
public class ComboPreferences {
    private final SharedPreferences mGlobal;
    /**
     * Replaced by setLocalId; it starts as mGlobal so reads and writes work before a camera is
     * picked.
     */
    private SharedPreferences mLocal;

    public ComboPreferences(Context context) {
        mGlobal = context.getSharedPreferences(context.getPackageName() + "_camera", Context.MODE_PRIVATE);
        mLocal = mGlobal;
    }

    /**
     * Editors already returned by edit() keep writing to the file that was local when they were
     * made.
     */
    public void setLocalId(Context context, int cameraId) {
        mLocal = context.getSharedPreferences(context.getPackageName() + "_camera_" + cameraId, Context.MODE_PRIVATE);
    }

    public SharedPreferences getGlobal() {
        return mGlobal;
    }

    public SharedPreferences getLocal() {
        return mLocal;
    }

    public String getString(String key, String defValue) {
        // A global key skips the local file even if that file holds the key. A non-global key that
        // is absent locally, as on a new camera's file, falls back to the global value and then to
        // defValue.
        if (!isGlobal(key) && mLocal.contains(key)) {
            return mLocal.getString(key, defValue);
        }
        return mGlobal.getString(key, defValue);
    }

    /**
     * Only the camera id and the record-location key are global; every other key is stored per
     * camera.
     */
    private static boolean isGlobal(String key) {
        return CameraSettings.KEY_CAMERA_ID.equals(key) || "pref_camera_recordlocation_key".equals(key);
    }

    public SharedPreferences.Editor edit() {
        // Both editors are taken now, so the returned wrapper stays bound to the current local
        // file.
        final SharedPreferences.Editor local = mLocal.edit();
        final SharedPreferences.Editor global = mGlobal.edit();
        return new SharedPreferences.Editor() {
            public SharedPreferences.Editor putString(String key, String value) {
                (isGlobal(key) ? global : local).putString(key, value);
                return this;
            }

            public SharedPreferences.Editor putStringSet(String key, java.util.Set<String> values) {
                (isGlobal(key) ? global : local).putStringSet(key, values);
                return this;
            }

            public SharedPreferences.Editor putInt(String key, int value) {
                (isGlobal(key) ? global : local).putInt(key, value);
                return this;
            }

            public SharedPreferences.Editor putLong(String key, long value) {
                (isGlobal(key) ? global : local).putLong(key, value);
                return this;
            }

            public SharedPreferences.Editor putFloat(String key, float value) {
                (isGlobal(key) ? global : local).putFloat(key, value);
                return this;
            }

            public SharedPreferences.Editor putBoolean(String key, boolean value) {
                (isGlobal(key) ? global : local).putBoolean(key, value);
                return this;
            }

            public SharedPreferences.Editor remove(String key) {
                (isGlobal(key) ? global : local).remove(key);
                return this;
            }

            public SharedPreferences.Editor clear() {
                // Clears both files, global keys included.
                local.clear();
                global.clear();
                return this;
            }

            public boolean commit() {
                // The non-short-circuit & runs both commits even when the local one fails; the
                // result is true only if both succeed.
                return local.commit() & global.commit();
            }

            public void apply() {
                local.apply();
                global.apply();
            }
        };
    }
}

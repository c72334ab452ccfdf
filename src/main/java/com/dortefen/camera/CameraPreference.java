/*
 * Defines the base for camera setting items, which reload their stored value on demand, and the
 * callbacks a settings UI uses to report value changes and clicks.
 */
package com.dortefen.camera;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 相机设置项
 */
public abstract class CameraPreference {

    public CameraPreference(Context context, AttributeSet attrs) {
    }

    // 重新读取保存的值
    public abstract void reloadValue();

    public interface OnPreferenceChangedListener {
        void onSharedPreferenceChanged(String key, String value);

        void onRestorePreferencesClicked();

        void onOverriddenPreferencesClicked();

        void onCameraPickerClicked(int cameraId);
    }
}

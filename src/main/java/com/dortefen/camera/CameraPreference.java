package com.dortefen.camera;

/**
 * 相机设置项
 */
public abstract class CameraPreference {
    public interface OnPreferenceChangedListener {
        void onSharedPreferenceChanged(String key, String value);

        void onRestorePreferencesClicked();

        void onOverriddenPreferencesClicked();

        void onCameraPickerClicked(int cameraId);
    }
}

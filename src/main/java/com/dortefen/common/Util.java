/*
 * Sets the camera window's brightness from the system settings, and classifies filter names.
 */
package com.dortefen.common;

import android.content.ContentResolver;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import com.dortefen.camera.Setting;

public class Util {
    /**
     * 系统亮度为自动或低于 0.7 时, 按设置把窗口亮度定为 0.7 或跟随系统
     */
    public static void initializeScreenBrightness(Window win, ContentResolver resolver) {
        // If a setting is missing, mode and brightness both stay at 0, and 0 counts as below 0.7.
        int mode = 0;
        float brightness = 0;
        try {
            mode = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE);
            // The system stores brightness as 0 to 255; for example, 128 becomes about 0.50.
            brightness = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS) / 255f;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC || brightness < 0.7f) {
            WindowManager.LayoutParams lp = win.getAttributes();
            // With 128 and this setting on, the window gets 0.7; with the setting off, it gets
            // 0.50. In manual mode, a system value of 0.7 or more leaves the window untouched.
            if ((Boolean) Setting.instance().getSettings(Setting.SETTING_SCREEN_BRIGHTNESS)) {
                lp.screenBrightness = 0.7f;
            } else {
                lp.screenBrightness = brightness;
            }
            win.setAttributes(lp);
        }
    }

    /** 不改变像素的滤镜 */
    public static boolean isNormalFilter(String name) {
        // A null name is treated the same as these two filters.
        return name == null || "LensFilter".equals(name) || "OrignalSnapFilter".equals(name);
    }
}

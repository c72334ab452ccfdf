/*
 * Stores four on/off push alert flags (sound, vibrate, SMS, call) in a named preferences store
 * through BasePreferences, shared as one process-wide instance. Each getter reads its own key and
 * returns true when that key has never been written, and each setter writes only its own key.
 */
package com.zalratec.finding.setting;

import android.content.Context;

import com.zalratec.finding.common.cache.BasePreferences;

public class PushSettingPrefs extends BasePreferences {

    private static PushSettingPrefs instance;

    private PushSettingPrefs(Context context) {
        super(context, "SettingPrefersUtil");
    }

    /**
     * Double-checked locking creates the instance once, so the Context given on that first call is
     * the one handed to BasePreferences and any later Context argument is ignored.
     */
    public static PushSettingPrefs getInstance(Context context) {
        if (instance == null) {
            synchronized (PushSettingPrefs.class) {
                if (instance == null) {
                    instance = new PushSettingPrefs(context);
                }
            }
        }
        return instance;
    }

    public boolean isPushSoundEnabled() {
        return getBoolean("pushSoundAlert", true);
    }

    public void setPushSoundEnabled(boolean state) {
        saveBoolean("pushSoundAlert", state);
    }

    public boolean isPushVibrateEnabled() {
        return getBoolean("pushVibrateAlert", true);
    }

    public void setPushVibrateEnabled(boolean state) {
        saveBoolean("pushVibrateAlert", state);
    }

    public boolean isPushSmsEnabled() {
        return getBoolean("pushSmsAlert", true);
    }

    public void setPushSmsEnabled(boolean state) {
        saveBoolean("pushSmsAlert", state);
    }

    public boolean isPushCallEnabled() {
        return getBoolean("pushCallAlert", true);
    }

    public void setPushCallEnabled(boolean state) {
        saveBoolean("pushCallAlert", state);
    }

}

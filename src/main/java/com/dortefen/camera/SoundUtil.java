/*
 * Plays the platform shutter and focus-complete sounds through one shared MediaActionSound, each
 * gated on the sound setting.
 */
package com.dortefen.camera;

import android.content.Context;
import android.media.MediaActionSound;

/**
 * 快门与对焦提示音 (系统相机声音); 设置里关了声音时不响
 */
public class SoundUtil {
    private static SoundUtil sInstance;
    private final MediaActionSound mSound = new MediaActionSound();

    /**
     * The context is not used; every caller shares one instance.
     */
    public static synchronized SoundUtil instance(Context context) {
        if (sInstance == null) {
            sInstance = new SoundUtil();
        }
        return sInstance;
    }

    private boolean enabled() {
        return (Boolean) Setting.instance().getSettings(Setting.SETTING_SOUND);
    }

    /** 快门声; 资源 id 只表示要播放快门声 */
    public void playResSound(int resId) {
        if (enabled()) {
            mSound.play(MediaActionSound.SHUTTER_CLICK);
        }
    }

    public void playFocusSound(boolean success) {
        // A failed focus plays nothing.
        if (enabled() && success) {
            mSound.play(MediaActionSound.FOCUS_COMPLETE);
        }
    }

    /** 对焦开始没有系统提示音 */
    public void playFocusing() {
    }
}

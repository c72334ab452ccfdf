/*
 * Temporarily sets the system stream volume and restores it with resetSound, remembering the level
 * from before the first override. It is a lazily created singleton that gets the AudioManager from
 * Utils.mContext.
 */
package com.dortefen.camera;

import android.content.Context;
import android.media.AudioManager;

import com.dortefen.camera.common.Utils;

/**
 * 拍照静音: 临时改系统音量, 拍完恢复; 音量键调节系统音量
 */
public class SoundController {
    private static SoundController sInstance;
    /**
     * -1 marks that no override is in effect.
     */
    private int mSavedVolume = -1;

    public static synchronized SoundController getInstance() {
        if (sInstance == null) {
            sInstance = new SoundController();
        }
        return sInstance;
    }

    private AudioManager audio() {
        return (AudioManager) Utils.mContext.getSystemService(Context.AUDIO_SERVICE);
    }

    public void setSoundValue(int value) {
        AudioManager am = audio();
        // Only the first override saves the level: starting at volume 5, calling setSoundValue(0)
        // twice still restores 5 on resetSound.
        if (mSavedVolume == -1) {
            mSavedVolume = am.getStreamVolume(AudioManager.STREAM_SYSTEM);
        }
        am.setStreamVolume(AudioManager.STREAM_SYSTEM, value, 0);
    }

    public void resetSound() {
        if (mSavedVolume != -1) {
            audio().setStreamVolume(AudioManager.STREAM_SYSTEM, mSavedVolume, 0);
            mSavedVolume = -1;
        }
    }

    public void volumeUpKeyDown() {
        audio().adjustStreamVolume(AudioManager.STREAM_SYSTEM, AudioManager.ADJUST_RAISE, 0);
    }

    public void volumeDownKeyDown() {
        audio().adjustStreamVolume(AudioManager.STREAM_SYSTEM, AudioManager.ADJUST_LOWER, 0);
    }
}

/*
 * Keeps four on/off alert switches (sound, vibrate, SMS, call) in a shared-preferences file named
 * by PREFERSFILENAME, through BaseSharedPrefersStore's getBoolean and saveBoolean. Each switch has
 * one key, and its save method writes the key that its is...Opened method reads. ins creates one
 * instance lazily and returns it to every caller. Every getter defaults to true, so a switch that
 * was never saved reads as on.
 */
package com.zalratec.finding.setting;

import android.content.Context;

import com.zalratec.finding.common.dataStore.BaseSharedPrefersStore;

/**
 * The util class of setting page, it's used to store to setting page some store data
 */
public class SettingPrefersUtil extends BaseSharedPrefersStore {
    //prefers file default name
    private static final String PREFERSFILENAME = "SettingPrefersUtil";
    //push the sound of alert
    private static final String PUSHSOUNDALERT = "pushSoundAlert";
    //push the vibrate of alert
    private static final String PUSHVIBRATEALERT = "pushVibrateAlert";
    //push the sms of alert
    private static final String PUSHSMSALERT = "pushSmsAlert";
    //push the call of alert
    private static final String PUSHCALLALERT = "pushCallAlert";

    /**
     * Holds the single instance; once it is set, the context passed to later ins calls is ignored.
     */
    private static SettingPrefersUtil mSelf;
    /**
     * Private, so instances come only from ins.
     */
    private SettingPrefersUtil(Context context) {
        super(context, PREFERSFILENAME);
    }

    /**
     * singleton
     * @param context
     * @return
     */
    public static SettingPrefersUtil ins(Context context) {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both passed the outer check from each building an instance.
        if(mSelf == null) {
            synchronized (SettingPrefersUtil.class) {
                if(mSelf == null) {
                    // Only the context from the first call is passed to the base store.
                    mSelf = new SettingPrefersUtil(context);
                }
            }
        }
        return mSelf;
    }

    /**
     * check the sound of alert is opened
     * @return true-The sound of alert is opened; false-The sound of alert is closed
     */
    public boolean isPushSoundAlertOpened() {
        // Defaults to true, so sound alerts count as on until savePushSoundAlertState(false) is
        // called.
        return super.getBoolean(PUSHSOUNDALERT, true);
    }

    /**
     * save the sound open state
     * @param opened true-The sound of alert is opened; false-The sound of alert is closed
     */
    public void savePushSoundAlertState(boolean opened) {
        super.saveBoolean(PUSHSOUNDALERT, opened);
    }

    /**
     * check the vibrate of alert is opened
     * @return true-The vibrate of alert is opened; false-The vibrate of alert is closed
     */
    public boolean isPushVibrateAlertOpened() {
        return super.getBoolean(PUSHVIBRATEALERT, true);
    }

    /**
     * save the vibrate open state
     * @param opened true-The vibrate of alert is opened; false-The vibrate of alert is closed
     */
    public void savePushVibrateAlertState(boolean opened) {
        super.saveBoolean(PUSHVIBRATEALERT, opened);
    }

    /**
     * check the sms of alert is opened
     * @return true-The sms of alert is opened; false-The sms of alert is closed
     */
    public boolean isPushSmsAlertOpened() {
        // Like the other switches, SMS alerts read as enabled until false is saved under this key.
        return super.getBoolean(PUSHSMSALERT, true);
    }

    /**
     * save the sms open state
     * @param opened true-The sms of alert is opened; false-The sms of alert is closed
     */
    public void savePushSmsAlertState(boolean opened) {
        super.saveBoolean(PUSHSMSALERT, opened);
    }

    /**
     * check the call of alert is opened
     * @return true-The call of alert is opened; false-The call of alert is closed
     */
    public boolean isPushCallAlertOpened() {
        return super.getBoolean(PUSHCALLALERT, true);
    }

    /**
     * save the call open state
     * @param opened true-The call of alert is opened; false-The call of alert is closed
     */
    public void savePushCallAlertState(boolean opened) {
        // Writes the same key that isPushCallAlertOpened reads.
        super.saveBoolean(PUSHCALLALERT, opened);
    }

}

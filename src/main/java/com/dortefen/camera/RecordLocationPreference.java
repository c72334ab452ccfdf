/*
 * Reads the record-location choice, whose key ComboPreferences always stores in the global file.
 */
package com.dortefen.camera;

import android.content.ContentResolver;

/**
 * 是否在照片中记录位置
 */
public class RecordLocationPreference {
    public static final String KEY = "pref_camera_recordlocation_key";
    public static final String VALUE_NONE = "none";
    public static final String VALUE_ON = "on";

    public static boolean get(ComboPreferences pref, ContentResolver resolver) {
        // True only for "on"; a missing key reads as "none".
        return VALUE_ON.equals(pref.getString(KEY, VALUE_NONE));
    }

    public static boolean isSet(ComboPreferences pref) {
        // True for any stored value except "none".
        return !VALUE_NONE.equals(pref.getString(KEY, VALUE_NONE));
    }
}

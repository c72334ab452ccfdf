/*
 * A single-choice setting identified by a key; the key and default come from XML attributes, and
 * the current value is loaded from preferences.
 */
package com.dortefen.camera;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

/**
 * 单选的相机设置项，以 key 区分
 */
public class ListPreference extends CameraPreference {
    private final String mKey;
    private final String mDefaultValue;
    private final ComboPreferences mPreferences;
    private String mValue;

    public ListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ListPreference, 0, 0);
        mKey = a.getString(R.styleable.ListPreference_key);
        mDefaultValue = a.getString(R.styleable.ListPreference_defaultValue);
        a.recycle();
        // This instance never calls setLocalId, so non-global keys are read from the global file.
        mPreferences = new ComboPreferences(context);
    }

    public String getKey() {
        return mKey;
    }

    @Override
    public void reloadValue() {
        // mValue stays null until this runs; a missing stored value yields the XML default.
        mValue = mPreferences.getString(mKey, mDefaultValue);
    }
}

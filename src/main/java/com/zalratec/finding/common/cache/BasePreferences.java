/*
 * Base for typed key-value stores backed by one private SharedPreferences file. Subclasses pass a
 * file name and read values through the protected getters. The public save methods each write one
 * key and commit at once. One Editor is created in the constructor and reused by every save, so
 * writes from all methods go through that same editor.
 */
package com.zalratec.finding.common.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalratec.finding.common.util.StringUtil;

public abstract class BasePreferences {
    protected SharedPreferences.Editor editor;
    protected SharedPreferences preferences;

    public BasePreferences(Context context, String spName) {
        // Takes the application context from the given Context, so the caller's Context is never
        // stored. MODE_PRIVATE limits the file to this app.
        preferences = context.getApplicationContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public void saveBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        // commit writes synchronously before returning. Its boolean result is ignored here and in
        // the other save methods.
        editor.commit();
    }

    public void saveInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public void saveLong(String key, long value) {
        editor.putLong(key, value);
        editor.commit();
    }

    // 值为空时删除该key
    public void saveString(String key, String value) {
        // A blank value removes the key, so a later getString returns the caller's default
        // instead of a blank string.
        if (StringUtil.isBlank(value)) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        editor.commit();
    }

    public void clearAll() {
        // Removes every key in this preferences file, including keys written by any other code
        // that uses the same file name.
        editor.clear().commit();
    }

    protected boolean getBoolean(String key, boolean defalutValue) {
        return preferences.getBoolean(key, defalutValue);
    }

    protected int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    protected long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    protected String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

}

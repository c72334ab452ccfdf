package com.zalratec.finding.common.dataStore;

import android.content.Context;

import com.zalratec.finding.common.cache.BasePreferences;

/**
 * 旧版各 *PrefersUtil 的基类：一个 SharedPreferences 文件
 */
public abstract class BaseSharedPrefersStore extends BasePreferences {

    public BaseSharedPrefersStore(Context context, String spName) {
        super(context, spName);
    }

    protected String getString(String key, String defaultValue) {
        return getString2(key, defaultValue);
    }

    public void clear(String key) {
        editor.remove(key).commit();
    }
}

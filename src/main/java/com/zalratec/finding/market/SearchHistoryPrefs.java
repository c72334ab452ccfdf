/*
 * Keeps one search-history string per user in a preferences store named "search_prefers_util",
 * reached through a single instance that is created on first use.
 */
package com.zalratec.finding.market;

import android.content.Context;

import com.zalratec.finding.common.cache.BasePreferences;

public class SearchHistoryPrefs extends BasePreferences {

    private static SearchHistoryPrefs instance = null;

    /**
     * Double-checked locking builds the instance only once, so later calls ignore their context.
     */
    public static SearchHistoryPrefs getInstance(Context context) {
        if (instance == null) {
            synchronized (SearchHistoryPrefs.class) {
                if (instance == null) {
                    instance = new SearchHistoryPrefs(context);
                }
            }
        }
        return instance;
    }
    private SearchHistoryPrefs(Context context) {
        super(context, "search_prefers_util");
    }

    public void saveHistory(String userId,String hisString) {
        // The key is the user id followed by "history_key", so each user has one entry;
        // loadHistory builds the same key and returns "" when nothing is saved.
        String key=userId+"history_key";
        this.saveString(key,hisString);
    }

    public String loadHistory(String userId) {
        String key=userId+"history_key";
        return this.getString(key,"");
    }
}

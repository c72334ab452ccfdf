/*
 * Keeps one search-history string per user in a named shared-preferences file, using the base
 * store's saveString and getString. It is reached through a lazily created, process-wide single
 * instance.
 */
package com.zalratec.finding.market;

import android.content.Context;

import com.zalratec.finding.common.dataStore.BaseSharedPrefersStore;
import com.zalratec.finding.common.imgLoader.ImageLoaderConfig;

public class SearchPrefersUtil extends BaseSharedPrefersStore {

    public static final String FILE_NAME = "search_prefers_util";
    public static final String HISTORY_KEY = "history_key";

    private static SearchPrefersUtil spUtil = null;

    private SearchPrefersUtil(Context context) {
        super(context, FILE_NAME);
    }

    /**
     * Double-checked creation locked on ImageLoaderConfig.class. The first caller's context builds
     * the instance and contexts passed later are ignored.
     */
    public static SearchPrefersUtil getInstance(Context context) {
        if (spUtil == null) {
            synchronized (ImageLoaderConfig.class) {
                if (spUtil == null) {
                    spUtil = new SearchPrefersUtil(context);
                }
            }
        }
        return spUtil;
    }

    public void saveHistory(String userId, String hisString) {
        // The key is the user id followed by HISTORY_KEY, e.g. user 42 gives 42history_key. A null
        // id becomes nullhistory_key.
        String key = userId + HISTORY_KEY;
        saveString(key, hisString);
    }

    public String getHistory(String userId) {
        String key = userId + HISTORY_KEY;
        // Returns an empty string when nothing has been saved for this user.
        return getString(key, "");
    }

}

/*
 * Stores per-user detailed and service address strings, plus one global last-upload timestamp,
 * through the BasePreferences save and get helpers under the preferences name passed to the
 * constructor. One lazily created instance is shared by the whole process.
 */
package com.zalratec.finding.location;

import android.content.Context;

import com.zalratec.finding.common.cache.BasePreferences;

public class AddressPrefs extends BasePreferences {
    private static AddressPrefs instance = null;

    private AddressPrefs(Context context) {
        super(context, "detailed_address_prefers_util");
    }

    /**
     * 取得AddressPrefs对象实例
     */
    public static AddressPrefs getInstance(Context context) {
        // Double-checked locking means the context from the first call builds the instance, and
        // later calls return that instance without using their own context.
        if (instance == null) {
            synchronized (AddressPrefs.class) {
                if (instance == null) {
                    instance = new AddressPrefs(context);
                }
            }
        }
        return instance;
    }

    public void saveDetailedAddress(String userId, String addressString) {
        // Keys join the user id and a suffix with no separator, so user "42" maps to
        // "42detailed_address_key". A missing entry reads back as an empty string.
        String key = userId + "detailed_address_key";
        saveString(key, addressString);
    }

    public String getDetailedAddress(String userId) {
        String key = userId + "detailed_address_key";
        return getString(key, "");
    }

    public void saveServiceAddress(String userId,String addressString){
        String key = userId + "service_address_key";
        saveString(key, addressString);
    }

    public String getServiceAddress(String userId){
        String key = userId + "service_address_key";
        return getString(key, "");
    }

    public void saveLastUploadTime(long time) {
        saveLong("last_upload_time", time);
    }

    public long getLastUploadTime() {
        return getLong("last_upload_time",0L);
    }
}

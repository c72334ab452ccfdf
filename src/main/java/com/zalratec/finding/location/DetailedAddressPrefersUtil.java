/*
 * Stores per-user address strings and one shared last-upload timestamp in a single
 * shared-preferences file, through a lazily created singleton. The user-scoped getters and setters
 * build their key by putting the uid in front of a fixed suffix, so each user gets separate
 * entries in the same file. The upload time key has no uid and is shared by all users.
 */
package com.zalratec.finding.location;

import android.content.Context;

import com.zalratec.finding.common.dataStore.BaseSharedPrefersStore;
import com.zalratec.finding.common.imgLoader.ImageLoaderConfig;

public class DetailedAddressPrefersUtil extends BaseSharedPrefersStore {

    private static DetailedAddressPrefersUtil spUtil = null;
    public static final String FILE_NAME = "detailed_address_prefers_util";

    public static final String DETAILED_ADDRESS_KEY = "detailed_address_key";
    public static final String LAST_UPLOAD_TIME = "last_upload_time";
    public static final String SERVICE_ADDRESS_KEY = "service_address_key";

    private DetailedAddressPrefersUtil(Context mContext) {
        super(mContext, FILE_NAME);
    }
    /**
     * The first call creates the instance with its context; every later call returns that same
     * instance and ignores its context argument.
     */
    public static DetailedAddressPrefersUtil getInstance(Context context) {
        if (spUtil == null) {
            synchronized (ImageLoaderConfig.class) {
                if (spUtil == null) {
                    spUtil = new DetailedAddressPrefersUtil(context);
                }
            }
        }
        return spUtil;
    }

    public void saveDetailedAddress(String uid,String deAddress) {
        // The key is the uid followed by the suffix, so uid "42" gives "42detailed_address_key". A
        // key that was never saved reads back as "".
        String key=uid+DETAILED_ADDRESS_KEY;
        saveString(key,deAddress);
    }

    public String getDetailedAddress(String uid) {
        String key=uid+DETAILED_ADDRESS_KEY;
        return getString(key, "");
    }

    public void saveHisServicedAddress(String uid,String deAddress) {
        String key=uid+SERVICE_ADDRESS_KEY;
        saveString(key,deAddress);
    }

    public String getHisServicedAddress(String uid) {
        String key=uid+SERVICE_ADDRESS_KEY;
        return getString(key, "");
    }


    public void saveLastUpLoadTime(long startTime) {
        saveLong(LAST_UPLOAD_TIME,startTime);
    }

    public long getLastUpLoadTime() {
        // Returns 0 when nothing was saved yet, so the first elapsed-time check in MyLocation sees
        // a very large gap and proceeds to upload.
        return getLong(LAST_UPLOAD_TIME, 0L);
    }


}

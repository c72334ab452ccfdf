/*
 * Shared-preferences store for push data that keeps a counter of unread help messages under the
 * key helpmessage. ins creates one instance lazily on the app context, using a second null check
 * inside a lock. The counter starts at 0, grows by one with each save and goes back to 0 on
 * delete.
 */
package com.zalratec.finding.push;

import android.content.Context;

import com.zalratec.finding.App;
import com.zalratec.finding.common.dataStore.BaseSharedPrefersStore;

public class PushPrefersUtil extends BaseSharedPrefersStore {
    private static final String TAG = "PushPrefersUtil";
    private static PushPrefersUtil mSelf;

    public PushPrefersUtil(Context context) {
        super(context, TAG);
    }


    public static PushPrefersUtil ins() {
        if (mSelf == null) {
            synchronized (PushPrefersUtil.class) {
                if (mSelf == null) {
                    mSelf = new PushPrefersUtil(App.getAppContext());
                }
            }
        }
        return mSelf;
    }


    /**
     * 获得未读系统消息,配合环信的消息数量。
     *
     * @return
     */
    public int getUnReadHelpMessage() {

        return getInt("helpmessage", 0);
    }

    /**
     * 读取消息并保存
     */
    public void saveUnReadHelpMessage() {

        // Reads the current count, defaulting to 0, and writes it back plus one; for example, a
        // stored 2 becomes 3.
        int num = getInt("helpmessage", 0);
        saveInt("helpmessage", num + 1);
    }

    /**
     * 删除消息
     */
    public void deleteUnReadHelpMessage() {

        saveInt("helpmessage", 0);
    }


    public void saveAllBlackList() {

    }
}

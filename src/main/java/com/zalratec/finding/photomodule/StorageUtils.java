/*
 * Reports whether external storage is mounted by comparing its state with MEDIA_MOUNTED.
 */
package com.zalratec.finding.photomodule;

import android.os.Environment;

/**
 * 类描述：存储工具类
 */
public class StorageUtils {
    /**
     * 断定是否挂载了SDCard
     *
     * @return
     */
    public static boolean hasSDCard() {
        String status = Environment.getExternalStorageState();
        // A read-only mount reports a separate state, so it returns false.
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }
}

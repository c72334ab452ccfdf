/*
 * Reports whether external storage is mounted, meaning its current state equals MEDIA_MOUNTED.
 */
package com.zalratec.finding.message.utils;

import android.os.Environment;

public class StorageUtils {
    /**
     * 检查储存卡是否加载
     */
    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
}

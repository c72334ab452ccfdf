/*
 * A process-wide static context holder, plus a lookup of the external storage root path.
 */
package com.dortefen.camera.common;

import android.content.Context;
import android.os.Environment;

public class Utils {
    public static Context mContext;

    // 当前使用的外部存储根目录
    public static String getCurrentStorageDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}

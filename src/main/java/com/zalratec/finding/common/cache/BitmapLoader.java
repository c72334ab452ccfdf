/*
 * Decodes an image file from the app cache directory and returns null when the file is missing or
 * cannot be decoded.
 */
package com.zalratec.finding.common.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zalratec.finding.AppConstants.StoragePaths;

/**
 * 从缓存目录读取图片（如渠道市场的 logo），文件不存在或无法解码时返回 null。
 */
public class BitmapLoader {

    public static Bitmap loadBitmap(String fileName) {
        // The file name is appended to cacheDir as is, with no path separator added between them.
        return BitmapFactory.decodeFile(StoragePaths.cacheDir + fileName);
    }
}

/*
 * The values are fixed once, at class load, from the current storage directory. Lowercasing before
 * hashing gives paths that differ only in letter case the same id.
 */
package com.dortefen.camera.util;

import android.os.Environment;

import com.dortefen.camera.common.Utils;

/**
 * 相册目录与虚拟相册的编号 (编号取目录路径小写的 hashCode, 与媒体库的 bucket_id 同算法)
 */
public class MediaSetUtils {
    public static final String CAMERA_IMAGE_BUCKET_NAME =
            Utils.getCurrentStorageDir() + "/" + Environment.DIRECTORY_DCIM + "/Camera";
    /**
     * The id is the decimal string of an int hash, so it may be negative.
     */
    public static final String CAMERA_IMAGE_BUCKET_ID = String.valueOf(CAMERA_IMAGE_BUCKET_NAME.toLowerCase().hashCode());
    public static final String FAV_IMAGE_BUCKET_ID = String.valueOf((Utils.getCurrentStorageDir() + "/favorite").toLowerCase().hashCode());
    public static final String SECURE_BUCKET_ID = String.valueOf((Utils.getCurrentStorageDir() + "/secure").toLowerCase().hashCode());
}

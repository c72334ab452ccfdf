/*
 * Manages photo files in the camera bucket directory: it checks free space, builds a file URI for
 * a new shot, writes the JPEG from bytes or a bitmap, asks the media scanner to index it, and
 * deletes images. Callers get the URI from newImage, then write the file with updateImage or
 * updateImageInServices.
 */
package com.dortefen.camera;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;

import com.dortefen.camera.util.MediaSetUtils;
import com.dortefen.common.CommonUtils;
import com.dortefen.common.Exif;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 照片文件: 存在 DCIM/Camera 下, 写完交给媒体扫描加入相册
 */
public class Storage {
    /**
     * Returned when storage is not mounted or its free space cannot be read.
     */
    public static final long UNAVAILABLE = -1L;

    public static long getAvailableSpace() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return UNAVAILABLE;
        }
        File dir = new File(MediaSetUtils.CAMERA_IMAGE_BUCKET_NAME);
        // Created first so that StatFs has an existing path to query.
        dir.mkdirs();
        try {
            StatFs stat = new StatFs(dir.getAbsolutePath());
            // Free bytes are free blocks times block size; for example, 1000 blocks of 4096 bytes
            // give 4096000.
            return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
        } catch (Exception e) {
            return UNAVAILABLE;
        }
    }

    /** 为新照片预留文件位置 */
    public static Uri newImage(ContentResolver resolver, String title, long date, int width, int height) {
        // Only builds a file URI for title.jpg in the bucket directory; nothing is created on
        // disk.
        return Uri.fromFile(new File(MediaSetUtils.CAMERA_IMAGE_BUCKET_NAME, title + ".jpg"));
    }

    /** 写入 jpeg (有 bitmap 时写 bitmap), 返回文件路径, 失败为 null */
    public static String updateImage(ContentResolver resolver, Context context, Uri uri, String title,
                                     Location location, int orientation, byte[] jpeg, Bitmap bitmap,
                                     int width, int height) {
        // The EXIF orientation is written only into raw JPEG bytes. A bitmap is compressed without
        // it, and orientation 0 needs no tag.
        if (bitmap == null && jpeg != null && orientation != 0) {
            jpeg = Exif.setOrientation(jpeg, orientation);
        }
        // On failure the scanner is not called and null is returned.
        if (!write(uri, jpeg, bitmap)) {
            return null;
        }
        CommonUtils.callMediaScannerScanFile(context, new String[]{uri.getPath()});
        return uri.getPath();
    }

    public static boolean updateImageInServices(ContentResolver resolver, Context context, Uri uri,
                                                byte[] jpeg, int width, int height) {
        // Works like updateImage but without EXIF or bitmap handling; returns true once the file
        // is written and the scan is requested.
        if (!write(uri, jpeg, null)) {
            return false;
        }
        CommonUtils.callMediaScannerScanFile(context, new String[]{uri.getPath()});
        return true;
    }

    private static boolean write(Uri uri, byte[] jpeg, Bitmap bitmap) {
        File file = new File(uri.getPath());
        file.getParentFile().mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // A bitmap takes precedence over JPEG bytes and is compressed at quality 95.
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            } else if (jpeg != null) {
                out.write(jpeg);
            } else {
                return false;
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Runs on every path, including the early false return.
            Util.closeSilently(out);
        }
    }

    public static void deleteImage(ContentResolver resolver, Uri uri) {
        // File URIs, such as those newImage builds, are deleted from disk directly; other URIs go
        // through the content resolver.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            new File(uri.getPath()).delete();
        } else {
            resolver.delete(uri, null, null);
        }
    }

    /** 建 DCIM/100ANDRO 目录, 让 OS X 的图像捕捉识别相册 */
    public static void ensureOSXCompatible() {
        // mkdirs does nothing if the folder already exists.
        new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/100ANDRO").mkdirs();
    }
}

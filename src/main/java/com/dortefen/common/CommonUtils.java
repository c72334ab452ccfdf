/*
 * Small Android helpers: resolving a URI to a file path and optionally copying it to the
 * clipboard, reporting the screen size, and asking the media scanner to index files.
 */
package com.dortefen.common;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

public class CommonUtils {
    /** 由 file:// 或媒体库 content:// 得到文件路径 */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            // Other URIs are asked for the media-store DATA column. Null is returned if the query
            // yields no row or throws.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including the early return.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /** 把图片路径放进剪贴板, 返回路径 */
    public static String saveURItoClipText(Context context, Uri uri) {
        String path = getPath(context, uri);
        // Nothing is copied when the path cannot be resolved. The path is still returned when
        // there is no clipboard service.
        if (path != null) {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cm != null) {
                cm.setPrimaryClip(ClipData.newPlainText("path", path));
            }
        }
        return path;
    }

    /** 拍照后是否进入编辑器 */
    public static boolean isShowEditor(Context context) {
        return true;
    }

    public static int getScreenWidth(Context context) {
        // Pixels from the current display metrics, so width and height swap when the orientation
        // changes.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static void callMediaScannerScanFile(Context context, String[] paths) {
        // With null MIME types the scanner uses the file extension, and no completion callback is
        // registered.
        MediaScannerConnection.scanFile(context, paths, null, null);
    }
}

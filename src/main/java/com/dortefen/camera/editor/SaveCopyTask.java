/*
 * Writes camera JPEG bytes and/or an edited bitmap as new .jpg files in the camera bucket
 * directory on a pool thread. It asks the media scanner to index each file and returns the file
 * Uris to the callback on the main thread. Call setJpegData and setBitmap before execute. Slot 0
 * of the result holds the JPEG file and slot 1 the bitmap file; a slot is null when its input was
 * not given or was not written.
 */
package com.dortefen.camera.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import com.dortefen.camera.util.MediaSetUtils;
import com.dortefen.common.CommonUtils;
import com.dortefen.common.ImageFileNamer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 后台把相机的 jpeg 数据和/或编辑后的图保存为相册中的新图片, 按顺序返回它们的 Uri (失败的为 null)
 */
public class SaveCopyTask extends AsyncTask<Void, Void, Uri[]> {
    public interface Callback {
        void onComplete(Uri[] result);
    }

    private final Context mContext;
    private final Callback mCallback;
    private Bitmap mBitmap;
    private byte[] mJpegData;

    public SaveCopyTask(Context context, Uri sourceUri, boolean keepSource, String title, Callback callback) {
        // Only the application context is held, not the one passed in.
        mContext = context.getApplicationContext();
        mCallback = callback;
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public void setJpegData(byte[] jpegData) {
        mJpegData = jpegData;
    }

    public void execute() {
        // The thread pool executor lets this task run alongside other AsyncTasks instead of
        // waiting in the default serial queue.
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected Uri[] doInBackground(Void... params) {
        File dir = new File(MediaSetUtils.CAMERA_IMAGE_BUCKET_NAME);
        // mkdirs returns false when the directory already exists, so its result is not checked.
        dir.mkdirs();
        Uri[] result = new Uri[2];
        String name = ImageFileNamer.generateName(System.currentTimeMillis());
        if (mJpegData != null) {
            result[0] = write(new File(dir, name + ".jpg"), mJpegData, null);
        }
        if (mBitmap != null) {
            result[1] = write(new File(dir, ImageFileNamer.generateName(System.currentTimeMillis()) + ".jpg"), null, mBitmap);
        }
        return result;
    }

    private Uri write(File file, byte[] jpeg, Bitmap bitmap) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (jpeg != null) {
                out.write(jpeg);
            } else if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
        // 交给媒体扫描加入相册
        CommonUtils.callMediaScannerScanFile(mContext, new String[]{file.getAbsolutePath()});
        // This line is reached only after a successful write and scan request, so a null slot
        // always means the input was missing or the write failed.
        return Uri.fromFile(file);
    }

    @Override
    protected void onPostExecute(Uri[] result) {
        mCallback.onComplete(result);
    }
}

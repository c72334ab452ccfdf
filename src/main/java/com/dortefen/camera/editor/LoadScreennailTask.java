/*
 * Decodes one image Uri off the main thread through BitmapUtils.getBitmapFromUri with the held
 * activity, then hands the bitmap to the callback on the main thread.
 */
package com.dortefen.camera.editor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import com.dortefen.common.BitmapUtils;

/**
 * 后台按屏幕可用的大小解码 uri 指向的图片 (按 EXIF 转正)
 */
public class LoadScreennailTask extends AsyncTask<Uri, Void, Bitmap> {
    public interface Callback {
        void onComplete(Bitmap bitmap);
    }

    private final Activity mActivity;
    private final Callback mCallback;

    public LoadScreennailTask(Activity activity, Callback callback) {
        mActivity = activity;
        mCallback = callback;
    }

    @Override
    protected Bitmap doInBackground(Uri... params) {
        // Only the first Uri passed to execute is decoded; any others are ignored.
        return BitmapUtils.getBitmapFromUri(params[0], mActivity);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        mCallback.onComplete(result);
    }
}

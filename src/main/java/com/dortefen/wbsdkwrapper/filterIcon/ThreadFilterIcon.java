/*
 * Runs on its own thread to turn one bundled drawable into a filtered icon for each filter
 * description and save each as a PNG in the icon cache directory. The drawable is decoded when the
 * object is created. The GL work in run calls init, then changeFilter and makeFilter per
 * description, then release, all on this thread, which the EGL context requires. The cancel flag
 * is checked only once, before any work starts.
 */
package com.dortefen.wbsdkwrapper.filterIcon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dortefen.api.filter.BaseFilterDes;
import com.dortefen.common.Log;
import com.dortefen.wbsdkwrapper.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

public class ThreadFilterIcon extends Thread {

    private static final String TAG = ThreadFilterIcon.class.getSimpleName();

    FilterIconProcess mFilterIconProcess;
    Context mContext;
    Vector<BaseFilterDes> mFilterList;
    Bitmap mRawFilterIcon;

    public ThreadFilterIcon(Context context, Vector<BaseFilterDes> fileterList) {
        mContext = context;
        mFilterList = fileterList;
        mFilterIconProcess = new FilterIconProcess();
        // Decoded on the thread that constructs this object; every filter is applied to this same
        // bitmap.
        mRawFilterIcon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.native_mini);
    }

    /**
     * volatile so a value set from another thread is seen by run.
     */
    private volatile boolean mCancelled;

    private void cancel() {
        mCancelled = true;
        interrupt();
    }

    private void startMakeFilterIcon() {
        if (mFilterList == null || mFilterIconProcess == null) {
            return;
        }

        // The description's iconName is used as the file name inside this directory, so
        // descriptions sharing a name overwrite each other's file.
        File dir = FilterSaveUtil.getFilterIconCacheDirectory(mContext);

        mFilterIconProcess.init();

        for (BaseFilterDes des : mFilterList) {
            mFilterIconProcess.changeFilter(des);
            Bitmap outBitmap = mFilterIconProcess.makeFilter(mRawFilterIcon);
            saveFilterBitmap(outBitmap, dir.getAbsolutePath() + "/" + des.iconName);
        }

        mFilterIconProcess.release();
    }

    /**
     * The file is opened before the null check, so a null bitmap leaves an empty file at that
     * path; Android ignores the quality value for PNG.
     */
    private void saveFilterBitmap(Bitmap bitmap, String filter) {
        long time = System.currentTimeMillis();
        OutputStream os = null;
        try {
            os = new FileOutputStream(filter);
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, os);
            }
        } catch (IOException ex) {
            // a failed save only skips this icon
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Log.d(TAG, "save result to file:" + (System.currentTimeMillis() - time));
    }

    @Override
    public void run() {
        if (!mCancelled) {
            startMakeFilterIcon();
        }
    }
}

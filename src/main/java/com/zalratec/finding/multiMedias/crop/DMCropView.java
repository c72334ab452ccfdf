/*
 * A crop screen hosted in a dialog: button taps zoom or rotate the crop image view, and save
 * captures this view's own drawing, cuts out the crop rectangle, writes it as a JPEG in the cache
 * directory and hands the path to the callback before dismissing the dialog. setDialog must be
 * called before a save, since dismissWithResult uses the dialog without a null check; the callback
 * is optional.
 */
package com.zalratec.finding.multiMedias.crop;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;

import com.zalratec.finding.App;
import com.zalratec.finding.AppConstants;
import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.dialog.LoadingDialog;
import com.zalratec.finding.common.util.ToastUtil;
import com.zalratec.finding.common.vm.base.BaseFrameView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class DMCropView extends BaseFrameView implements View.OnClickListener {

    private DMCropImageView cropImageView;
    String imagePath;
    private int mode;
    private Dialog dialog;
    private LoadingDialog loadingDialog;
    private CropResultCallback callback;

    /**
     * default constructor
     */
    protected DMCropView() {
        super(null);
    }


    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // mode 2 shows a cancelable loading dialog
        if (this.mode == 2) {
            loadingDialog = new LoadingDialog(getContext());
            loadingDialog.setCancelable(true);
            loadingDialog.show();
        }
    }

    public void setSetImageCallback(CropResultCallback callback) {
        this.callback = callback;
    }

    /**
     * imagePath is the path chosen by the last saveCroppedImage run, which sets it before writing
     * the file.
     */
    public void dismissWithResult() {
        if (callback != null) {
            callback.onCropped(imagePath);
        }
        dialog.dismiss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.zoomin:
                cropImageView.b();
                break;
            case R.id.zoomout:
                cropImageView.c();
                break;
            case R.id.left:
                // Passes a quarter turn of -90 or 90 degrees to the image view, then
                // postInvalidate schedules a redraw so the new angle shows.
                cropImageView.setRoate(-90);
                cropImageView.postInvalidate();
                break;
            case R.id.right:
                cropImageView.setRoate(90);
                cropImageView.postInvalidate();
                break;
            case R.id.save:
                saveCroppedImage();
                break;
            default:
                break;
        }
    }

    void saveCroppedImage() {
        Bitmap tBitmap = null;
        try {
            // Turning the drawing cache off and on again discards any earlier capture, so
            // getDrawingCache renders the view as it looks now.
            this.setDrawingCacheEnabled(false);
            this.setDrawingCacheEnabled(true);
            tBitmap = this.getDrawingCache();

            if (null == tBitmap) {
                ToastUtil.showLong(App.getAppContext().getString(R.string.option_error));
                return;
            }
            tBitmap = Bitmap.createBitmap(tBitmap);
            // Cuts the crop rectangle out of the capture; with crop bounds left 30, top 30, right
            // 270, bottom 270 the result is 240 by 240 pixels.
            tBitmap = Bitmap.createBitmap(tBitmap, this.cropImageView.getCropLeft(),
                    this.cropImageView.getCropTop(), this.cropImageView.getCropRight() - this.cropImageView.getCropLeft(),
                    this.cropImageView.getCropBottom() - this.cropImageView.getCropTop());
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        if (null == tBitmap) {
            ToastUtil.showLong(App.getAppContext().getString(R.string.option_error));
        } else {
            // The file name includes the current time in milliseconds, so each save writes a new
            // cache file.
            String uid = "t_bak" + System.currentTimeMillis();
            File file = new File(AppConstants.StoragePaths.cacheDir, uid);
            imagePath = file.getPath();
            if (file.exists()) {
                file.delete();
            }

            OutputStream out = null;
            try {
                out = new FileOutputStream(file);
                tBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            // Runs after the write attempt even if an IOException was caught, so the callback
            // still receives imagePath.
            dismissWithResult();
        }
    }
}

/*
 * Takes a photo through the system capture activity. It picks a new file in the camera bucket and
 * asks the capture app to write there. On success it has the media scanner index the file, then it
 * finishes.
 */
package com.dortefen.camera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.dortefen.camera.util.MediaSetUtils;
import com.dortefen.common.CommonUtils;
import com.dortefen.common.ImageFileNamer;

import java.io.File;

/**
 * 本机不适合用自带相机时, 改用系统相机拍照, 照片存入相册
 */
public class SystemCamera extends Activity {
    private File mFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation, the saved path is restored and no second capture is launched; the
        // pending result still arrives in onActivityResult.
        if (savedInstanceState != null && savedInstanceState.getString("file") != null) {
            mFile = new File(savedInstanceState.getString("file"));
            return;
        }
        File dir = new File(MediaSetUtils.CAMERA_IMAGE_BUCKET_NAME);
        dir.mkdirs();
        mFile = new File(dir, ImageFileNamer.generateName(System.currentTimeMillis()) + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mFile));
        try {
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            // Thrown when no activity handles the capture intent; the activity just closes.
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mFile != null) {
            outState.putString("file", mFile.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Scans only when the capture succeeded and the file exists; every result finishes the
        // activity.
        if (resultCode == RESULT_OK && mFile.exists()) {
            CommonUtils.callMediaScannerScanFile(this, new String[]{mFile.getAbsolutePath()});
        }
        finish();
    }
}

/*
 * Downloads an APK on the IntentService worker thread, writes it to UpdateManager.getApkPath, then
 * asks UpdateManager to install it. startDownload is the entry point: it packs the URL into the
 * intent that onHandleIntent reads back. Any exception during connect, read or write ends in a
 * long toast instead of the install.
 */
package com.zalratec.finding.update;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.zalratec.finding.AppConstants;
import com.zalratec.finding.R;
import com.zalratec.finding.common.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台下载新版本APK，下载完成后调起安装
 */
public class AppDownloadService extends IntentService {

    /**
     * Key shared by startDownload, which writes the URL, and onHandleIntent, which reads it.
     */
    private static final String EXTRA_URL = "apk_url";

    public AppDownloadService() {
        super("AppDownloadService");
    }

    public static void startDownload(Context context, String url) {
        Intent intent = new Intent(context, AppDownloadService.class);
        intent.putExtra(EXTRA_URL, url);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // onHandleIntent can get null when the service is restarted after its process died; there
        // is no URL to fetch then.
        if (intent == null) {
            return;
        }
        final String apkPath = UpdateManager.getApkPath();
        // The toast and the install must run on the UI thread, so both are posted to a Handler on
        // the main looper rather than run on this worker thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(intent.getStringExtra(EXTRA_URL)).openConnection();
            conn.connect();
            // FileOutputStream fails when its parent directory is missing, so the temp directory
            // is made first; any failure here lands in the catch.
            File temp = new File(AppConstants.StoragePaths.tempDir);
            if (!temp.exists()) {
                temp.mkdirs();
            }
            InputStream is = conn.getInputStream();
            FileOutputStream fos = new FileOutputStream(apkPath);
            byte[] buf = new byte[4096];
            int numread;
            // read returns -1 at end of stream. Copying goes in 4 KB chunks: a 10,000-byte file is
            // written as 4096 + 4096 + 1808 bytes.
            while ((numread = is.read(buf)) > 0) {
                fos.write(buf, 0, numread);
            }
            fos.close();
            is.close();
            conn.disconnect();
            // The install is posted only after the streams are closed, so the file on disk is
            // complete.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    UpdateManager.getInstance().installApk(getApplicationContext(), apkPath);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showLong(R.string.update_download_failure);
                }
            });
        }
    }
}

/*
 * Coordinates the app update flow. checkUpdate asks ServerApi for version info, shows an
 * UpdateDialog for any returned bean and reports the outcome to an UpdateListener. Confirming the
 * dialog either opens a DownloadDialog in forced mode or hands the URL to AppDownloadService.
 * DownloadDialog saves to getApkPath() and calls back into installApk, which launches the system
 * package installer for that file. A single lazily created instance keeps the most recent dialogs.
 */
package com.zalratec.finding.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.zalratec.finding.App;
import com.zalratec.finding.AppConstants;
import com.zalratec.finding.R;
import com.zalratec.finding.common.http.RequestConfig;
import com.zalratec.finding.common.util.StringUtil;
import com.zalratec.finding.common.util.ToastUtil;
import com.zalratec.finding.common.listener.EventListener;
import com.zalratec.finding.net.ServerApi;
import com.zalratec.finding.net.bean.AppVersionNetBean;

import java.io.File;

public class UpdateManager {

    private static UpdateManager instance;

    private UpdateManager() {

    }

    /**
     * Created on the first call, and later calls return the same instance.
     */
    public static UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    public static String getApkPath() {
        // The file name is appended directly, so tempDir must end with a separator for the APK to
        // land inside it. DownloadDialog both writes and installs from this path.
        return AppConstants.StoragePaths.tempDir + "update.apk";
    }

    public interface UpdateListener {
        void onCheckFinished(boolean hasUpdate);
    }

    private UpdateDialog updateDialog;
    private DownloadDialog downloadDialog;

    public void checkUpdate(final Context context, final UpdateListener listener, final Boolean isForce, RequestConfig httpReqParams) {
        ServerApi.checkAppVersion(httpReqParams, new EventListener() {
            @Override
            public void onStatus(String msg, int code) {
                // A server or network status shows its message, or a generic failure text when the
                // message is blank, and reports no update.
                if (StringUtil.isBlank(msg)) {
                    Toast.makeText(context, App.getInstance().getString(R.string.failed_to_load_data), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                }
                if (listener != null) {
                    listener.onCheckFinished(false);
                }
            }

            @Override
            public void onResult(Object o) {
                if (o != null) {
                    final AppVersionNetBean appVersion = (AppVersionNetBean) o;
                    // The dialog is shown for any non-null result, before the listener hears the
                    // outcome.
                    showUpdateDialog(context, appVersion, isForce);
                    if (listener != null) {
                        // In forced mode the reported flag is whether the server demands the
                        // update. Otherwise it is whether a newer version exists.
                        if (isForce) {
                            listener.onCheckFinished(appVersion.isNeedForce());
                        } else {
                            listener.onCheckFinished(appVersion.hasNewVersion());
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onCheckFinished(false);
                    }
                }
            }
        });
    }

    public UpdateDialog showUpdateDialog(final Context context, final AppVersionNetBean bean, final boolean isForce) {
        if (bean == null) {
            return null;
        }
        updateDialog = new UpdateDialog(context);
        updateDialog.setVersionBean(bean);
        updateDialog.setForceUpdate(isForce);
        updateDialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forced updates download inside a dialog that outside taps cannot close. Other
                // updates pass the URL to AppDownloadService with the application object as
                // context.
                if (isForce) {
                    downloadDialog = new DownloadDialog(context);
                    downloadDialog.setCanceledOnTouchOutside(false);
                    downloadDialog.setVersionBean(bean);
                    downloadDialog.show();
                } else {
                    AppDownloadService.startDownload(App.getInstance(), bean.getUrl());
                }
            }
        });
        updateDialog.show();
        return updateDialog;
    }

    public void installApk(Context context, String apkfilePath) {
        // A blank path or a missing file each ends with a toast and no install attempt.
        if (StringUtil.isBlank(apkfilePath)) {
            ToastUtil.showLong(App.getInstance().getString(R.string.update_download_apk_file_path_empty));
            return;
        }
        File apkfile = new File(apkfilePath);
        if (!apkfile.exists()) {
            ToastUtil.showLong(App.getInstance().getString(R.string.update_download_apk_file_no_find));
            return;
        }
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the install screen start from a context that is not an Activity.
        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A file URI with the APK MIME type sends the intent to the package installer.
        installIntent.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
        context.startActivity(installIntent);
    }
}

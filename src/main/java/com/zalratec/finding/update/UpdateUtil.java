/*
 * Asks the server for the latest app version, shows an update dialog, and starts the download when
 * the user confirms. A forced update downloads in a download dialog the user cannot dismiss by
 * touching outside it. Otherwise the download runs in AppDownloadService. checkUpdate calls
 * NetReqManager.checkAppVersion, passes the result to showUpdateDialog, and then tells the
 * Listener whether an update, or a forced update, applies. The single instance keeps only the most
 * recent update and download dialogs in its fields. installApk then opens a given APK path with
 * the system package installer.
 */
package com.zalratec.finding.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.zalratec.finding.App;
import com.zalratec.finding.AppConstants;
import com.zalratec.finding.R;
import com.zalratec.finding.common.network.HttpManager;
import com.zalratec.finding.common.utils.StringUtil;
import com.zalratec.finding.common.utils.ToastUtils;
import com.zalratec.finding.common.vm.UICallBack;
import com.zalratec.finding.net.NetReqManager;
import com.zalratec.finding.net.bean.AppVersionNetBean;

import java.io.File;

public class UpdateUtil {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static UpdateUtil mInstance = null;
    /**
     * Replaced each time a forced update is confirmed; only the latest download dialog is kept.
     */
    private AppDownLoadDialog mAppDownLoadDialog;
    private UpdateDialog mUpdateDialog;

    private UpdateUtil() {

    }

    public static UpdateUtil getInstance() {
        if (mInstance == null) {
            mInstance = new UpdateUtil();
        }
        return mInstance;
    }

    /**
     * 操作结果监听接口
     */
    public interface Listener {

        /**
         * 操作结束
         *              true 有新版本，false 没有新版本，强行升级时true 需要强行升级，false不需要强行升级
         */
        void onFinish(boolean hasNewVersion);

        void onError(VolleyError volleyError);
    }

    /***************************************************** 升级工具 ******************************************************/
    private static final String SAVE_FILE_NAME = "update.apk";

    public static String getApkFilePath() {
        // This is plain concatenation, so AppConstants.Directorys.TEMP must already end with a
        // path separator for the file to land inside it.
        String apkFilePath = AppConstants.Directorys.TEMP + SAVE_FILE_NAME;
        return apkFilePath;
    }

    /**
     * 检测升级
     *
     * @param context
     */
    public void checkUpdate(final Context context, final UpdateUtil.Listener listener,
                            final Boolean isForce) {
        // check app version
        NetReqManager.checkAppVersion(context, new UICallBack() {
            @Override
            public void onLoadingFailure(String err, int errorCode) {
                if (StringUtil.isEmpty(err)) {
                    Toast.makeText(context, App.getAppContext()
                            .getString(R.string.http_code_response_error), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, err,
                            Toast.LENGTH_LONG).show();
                }

                // return netError
                if (listener != null) {
                    // A network failure is reported as onFinish(false), the same value given when
                    // no update exists.
                    listener.onFinish(false);
                }
            }

            @Override
            public void onLoadingSuccess(Object result) {
                // A null result is treated as no update, and no dialog is shown.
                if (result != null) {
                    AppVersionNetBean appVersionNetBean = (AppVersionNetBean) result;

                    // 显示升级框
                    showUpdateDialog(context, appVersionNetBean, isForce);
                    // 返回是否升级
                    if (listener != null) {
                        // The value reported depends on the mode. For example, with isForce true
                        // and a bean that has a new version but does not need force, the listener
                        // gets false; with isForce false it gets true.
                        if (isForce) {
                            listener.onFinish(appVersionNetBean.isNeedForce());
                        } else {
                            listener.onFinish(appVersionNetBean.hasNewVersion());
                        }
                    }
                } else if (listener != null) {
                    listener.onFinish(false);
                }
            }
        });

    }

    /**
     * 取消升级的请求
     */
    public void cancelRequest(Context context) {
        // Cancels the HttpManager requests tied to this context, which includes a pending version
        // check started with it.
        HttpManager.cancelRequests(context);
    }

    /**
     * 显示升级弹层
     */
    public UpdateDialog showUpdateDialog(final Context context, final AppVersionNetBean bean, final boolean isForce) {
        // A null bean yields no dialog and a null return.
        if (bean == null) {
            return null;
        }

        //for return dialog
        mUpdateDialog = new UpdateDialog(context);
        mUpdateDialog.setAppVersionData(bean);
        mUpdateDialog.setForceUpdateFlag(isForce);
        mUpdateDialog.setOkOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The forced path keeps the user in a download dialog. The normal path hands the
                // URL to AppDownloadService so the app stays usable.
                if (isForce) {
                    mAppDownLoadDialog = new AppDownLoadDialog(context);
                    mAppDownLoadDialog.setCanceledOnTouchOutside(false);
                    mAppDownLoadDialog.setAppVersionData(bean);
                    mAppDownLoadDialog.show();
                } else {
                    // The application context is used so the service start does not depend on the
                    // dialog's context.
                    AppDownloadService.startService(App.getAppContext(), bean.getUrl());
                }
            }
        });
        mUpdateDialog.show();
        return mUpdateDialog;
    }

    /**
     * 安装.apk 文件
     */
    public void installApk(Context context, String apkfilePath) {

        // An empty path or a missing file ends with a toast, and no intent is sent.
        if (StringUtil.isEmpty(apkfilePath)) {
            ToastUtils.showLong(App.getAppContext().getString(R.string.update_download_apk_file_path_empty));
            return;
        }

        File apkfile = new File(apkfilePath);
        if (!apkfile.exists()) {
            ToastUtils.showLong(App.getAppContext().getString(R.string.update_download_apk_file_no_find));
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // FLAG_ACTIVITY_NEW_TASK lets the intent start from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.parse("file://" + apkfile.toString()),
                "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}

/*
 * Downloads the APK named by an AppVersionNetBean into a local file while showing a percentage
 * bar, then hands that file to UpdateManager for installation. Calling show() builds the views,
 * because onCreate runs on the first show, and then starts a background task that streams the URL
 * into UpdateManager.getApkPath(). The task pushes percentage gains back to the bar, and the bar's
 * progress listener dismisses the dialog and starts installation once the bar reaches its maximum.
 * dismiss() raises the shared cancel flag that stops the copy loop, and any failure in the task
 * ends in showFailure, which also dismisses. setVersionBean must be called before show(), or the
 * dialog closes with a toast.
 */
package com.zalratec.finding.update;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.daimajia.numberprogressbar.OnProgressBarListener;
import com.zalratec.finding.App;
import com.zalratec.finding.AppConstants;
import com.zalratec.finding.R;
import com.zalratec.finding.common.util.TaskRunner;
import com.zalratec.finding.common.util.ToastUtil;
import com.zalratec.finding.net.bean.AppVersionNetBean;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadDialog extends Dialog implements OnProgressBarListener {

    private NumberProgressBar progressBar;
    private TextView titleView;
    private View processBarLayout;
    private AppVersionNetBean versionBean;
    private String apkPath;
    private Context context;
    /**
     * Last whole percentage computed by the background loop, as bytes read against the content
     * length the server reported.
     */
    private int progress;
    /**
     * downloadFinished marks that the stream reached its end. downloadCancelled stops the copy
     * loop and is raised both by dismiss() and at end of stream.
     */
    private boolean downloadFinished;
    private boolean downloadCancelled;

    public DownloadDialog(Context context) {
        super(context, R.style.DialogWithOutAnim);
        this.context = context;
    }

    public void setVersionBean(AppVersionNetBean versionBean) {
        this.versionBean = versionBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
        initViews();
    }

    private void setupWindow() {
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_app_download, null);
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Width is the common_dialog_width fraction applied to the screen width. For example, a
        // 1080-pixel screen and an 80% fraction give 864 pixels.
        int width = (int) context.getResources().getFraction(R.fraction.common_dialog_width, screenWidth, screenWidth);
        setContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleView = (TextView) view.findViewById(R.id.tv_title);
        titleView.setText(App.getInstance().getString(R.string.update_download_process_title));
        processBarLayout = view.findViewById(R.id.ll_processbar);
        // Looked up through the dialog rather than the inflated view, which works because
        // setContentView has already attached that view.
        progressBar = (NumberProgressBar) findViewById(R.id.numberbar);
        progressBar.setOnProgressBarListener(this);
        // A maximum of 100 matches the percentages the download task publishes, so the bar reaches
        // max when the published gains add up to 100.
        progressBar.setMax(100);
    }

    @Override
    public void show() {
        // A failure to show the window is only logged, and the download still starts afterwards.
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On the first show, super.show() runs onCreate, so processBarLayout and progressBar exist
        // by the time startDownload uses them.
        startDownload();
    }

    private void startDownload() {
        // Without a version bean there is no URL, so the user gets a toast and the dialog closes.
        if (versionBean == null) {
            try {
                ToastUtil.showLong("App版本信息为空，无法下载！");
            } catch (Exception e) {
                e.printStackTrace();
            }
            dismiss();
        } else {
            // The flags are reset so that a later show() after a dismiss can download again.
            downloadFinished = false;
            downloadCancelled = false;
            processBarLayout.setVisibility(View.VISIBLE);
            AsyncTask<Void, Integer, RequestParams> task = new AsyncTask<Void, Integer, RequestParams>() {
                protected RequestParams download(Void... args) {
                    RequestParams params = null;
                    try {
                        URL url = new URL(versionBean.getUrl());
                        HttpURLConnection conn = (HttpURLConnection) url
                                .openConnection();
                        conn.connect();
                        int length = conn.getContentLength();
                        InputStream is = conn.getInputStream();
                        // Creates the temp directory so that opening the output file under
                        // getApkPath() does not fail because its parent is missing.
                        File temp = new File(AppConstants.StoragePaths.tempDir);
                        if (!temp.exists()) {
                            temp.mkdirs();
                        }
                        apkPath = UpdateManager.getApkPath();
                        File apkFile = new File(apkPath);
                        FileOutputStream fos = new FileOutputStream(apkFile);
                        int count = 0;
                        byte buf[] = new byte[1024];
                        int lastProgress = 0;
                        // progress is published as the increment since the last update
                        do {
                            int numread = is.read(buf);
                            count += numread;
                            // Percentage of bytes read so far. For example, 512000 of 1024000
                            // bytes gives 50.
                            progress = (int) (((float) count / length) * 100);
                            // Publishes only after at least one whole percent has been gained. For
                            // example, lastProgress 49 and progress 52 publish 3 and move
                            // lastProgress to 52, which keeps UI updates to about one per percent.
                            if (progress >= lastProgress + 1) {
                                publishProgress(progress - lastProgress);
                                lastProgress = progress;
                            }
                            // At end of stream any remaining gain is published, and both flags are
                            // set: downloadFinished lets onProgressChange push the bar to 100, and
                            // the break ends the loop.
                            if (numread <= 0) {
                                publishProgress(progress - lastProgress);
                                downloadFinished = true;
                                downloadCancelled = true;
                                break;
                            }
                            fos.write(buf, 0, numread);
                        } while (!downloadCancelled);
                        fos.close();
                        is.close();
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                        showFailure();
                    } catch (IOException e) {
                        e.printStackTrace();
                        showFailure();
                    } catch (Exception e) {
                        e.printStackTrace();
                        showFailure();
                    }
                    return params;
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected RequestParams doInBackground(Void... args) {
                    return download(args);
                }

                @Override
                protected void onPostExecute(RequestParams result) {
                    onDownloadFinished(result);
                }

                protected void onDownloadFinished(RequestParams result) {
                    super.onPostExecute(result);
                }

                @Override
                protected void onProgressUpdate(Integer... values) {
                    onProgress(values);
                }

                protected void onProgress(Integer... values) {
                    super.onProgressUpdate(values);
                    if (progressBar != null && values != null && values.length > 0) {
                        // Each value is a gain, not an absolute percentage, so the bar's position
                        // is the running sum of everything published.
                        progressBar.incrementProgressBy(values[0]);
                    }
                }
            };
            TaskRunner.execute(task, new Void[0]);
        }
    }

    @Override
    public void onProgressChange(int progress, int max) {
        if (progress == max) {
            dismiss();
            UpdateManager.getInstance().installApk(context, apkPath);
        } else {
            // Once the stream has ended but rounding has left the bar below max, the bar is set
            // straight to 100.
            if (downloadFinished) {
                progressBar.setProgress(100);
            }
        }
    }

    @Override
    public void dismiss() {
        // The flag is raised first so the background copy loop stops even if dismissing the window
        // throws.
        downloadCancelled = true;
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showFailure() {
        // The toast appears only after startDownload has made the progress layout visible, but the
        // dialog is dismissed in every case.
        if (processBarLayout != null) {
            if (processBarLayout.getVisibility() == View.VISIBLE) {
                try {
                    ToastUtil.showLong(App.getInstance().getString(R.string.update_download_failure));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        dismiss();
    }
}

/*
 * Downloads a patch file over HTTP to external storage and, once the download succeeds, copies it
 * into the app's private files directory under the name DroidFix.DROID_CODE_CACHE. The download
 * runs asynchronously through an xUtils HttpUtils callback, so the copy happens only after
 * onSuccess fires. Progress goes to the log and failures appear as a toast.
 */
package com.zalratec.finding.droidfix;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.IOException;

public class DroidUtils {

    public static void downloadPatch(Context context,String patchUrl){
        HttpUtils http = new HttpUtils();
        // A null URL falls back to the built-in default address, and any other value is used as
        // given.
        if (patchUrl == null) patchUrl = "https://files.example/patches/hotfix.patch";
        http.download(patchUrl,
                Environment.getExternalStorageDirectory().toString() + "/Android/patch.apk",
                true,
                true,
                new RequestCallBack<File>() {
                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        Log.e("HotFix", "下载成功");

                        // Rebuilds the same path the download was written to, so the two paths
                        // must be changed together.
                        File patchFile = new File(Environment.getExternalStorageDirectory().toString() + "/Android","patch.apk");

                        if(!patchFile.exists()){
                            Toast.makeText(context,"file not found",Toast.LENGTH_SHORT).show();
                        }

                        File currentApk = new File(context.getApplicationInfo().sourceDir);
                        try {
                            // A failed copy is only printed, and the success log below still runs.
                            ZipUtil.copyFile(patchFile,new File(context.getFilesDir(), DroidFix.DROID_CODE_CACHE));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        Log.e("HotFix", "缓存成功");
                    }

                    @Override
                    public void onStart() {
                        Log.e("HotFix", "开始下载");
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        Log.e("HotFix", "下载进度：" + current + "/" + total);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Shows the library's failure message to the user, with no retry.
                        Toast.makeText(context,msg,Toast.LENGTH_LONG).show();
                    }
                });
    }
}

/*
 * Sets up the application process: `attachBaseContext` installs MultiDex and may load a patch APK,
 * and `onCreate` starts the app's services and SDKs. Both hooks do their work only when
 * `isMainProcess` finds the current pid running under the package's own process name. The patch is
 * copied from `<external storage>/Android/patch.apk` into private files, and
 * `DroidFix.installPatch` runs on that copy only if its signatures equal the installed app's.
 * `onCreate` fills the static `appContext`, and `initChat` fills the static `instance`; other code
 * reads them through the static getters.
 */
package com.zalratec.finding;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.easemob.chat.EMChat;
import com.igexin.sdk.PushManager;
import com.zalratec.finding.droidfix.DroidFix;
import com.zalratec.finding.location.LocationHelper;
import com.zalratec.finding.log.AppLogger;
import com.zalratec.finding.log.LogEnum;
import com.zalratec.finding.log.LogInitializer;
import com.zalratec.finding.message.helpermodel.ChatEventHelper;
import com.zalratec.finding.message.utils.ChatMessageHelper;
import com.zalratec.finding.thirdBean.FrescoImageLoader;
import com.tencent.bugly.crashreport.CrashReport;
import com.dortefen.camera.activity.WBCameraApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class App extends WBCameraApplication {

    /**
     * Assigned at the start of `onCreate`, so `getAppContext` returns null for anything that runs
     * earlier, including `attachBaseContext`.
     */
    private static Context appContext;

    /**
     * Created as a daemon timer (`true`), so its thread does not keep the process alive.
     */
    private Timer logTimer;

    public static ChatEventHelper messageHelper = new ChatEventHelper();

    /**
     * Only stored here; other code sets and reads it through the accessors below.
     */
    private boolean downServiceStarted;

    private LocationHelper locationHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("HotFix","onCreate");
        // Assigned before the main-process block, because `AppLogger.logEvent` there and the timer
        // task both read `appContext`.
        appContext = getApplicationContext();
        AppConstants.init(this);
        // Every process of the package creates this class, so SDK setup, chat login and log upload
        // run only once, in the main process.
        if (isMainProcess()) {
            locationHelper = new LocationHelper(this);
            FrescoImageLoader.getInstance().initialize();
            PushManager.getInstance().initialize(this);
            // `initChat` also sets `instance`, so `getInstance` stays null in any non-main
            // process.
            initChat();
            //打开Bugly的crash上报
            CrashReport.initCrashReport(appContext, "YOUR_BUGLY_APP_ID", false);
            AppLogger.logEvent(getAppContext(), LogEnum.LOG_START);

            logTimer = new Timer(true);
            TimerTask mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    AppLogger.uploadLogs(appContext);
                }
            };
            // The first upload runs after 10*60*1000 = 600000 ms (10 minutes), then every
            // 120*60*1000 = 7200000 ms (2 hours).
            logTimer.schedule(mTimerTask, 10 * 60 * 1000L, 120 * 60 * 1000L);
            LogInitializer.init(this);
        }

    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public void initChat() {
        // `EMChat` is initialised and configured before `ChatMessageHelper.loginIm` and
        // `messageHelper.init`, which come after it.
        instance = this;
        EMChat.getInstance().init(this);
        EMChat.getInstance().setDebugMode(true);
        EMChat.getInstance().setAutoLogin(true);
        ChatMessageHelper.loginIm();
        messageHelper.init(this);
    }

    /**
     * Written only by `initChat`, which `onCreate` calls in the main process.
     */
    public static App instance;

    public static App getInstance() {
        return instance;
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Log.e("HotFix","attachBaseContext");
        // Runs before `onCreate`; `super.attachBaseContext` must come first so that package,
        // service and file calls work on this context.
        if (isMainProcess()) {
            // Installed before the patch step so that classes from secondary dex files can load
            // during it.
            MultiDex.install(this);
            // 下面是热修复的代码
            Log.e("HotFix", "准备加载补丁包");
            File src = new File(Environment.getExternalStorageDirectory().toString() + "/Android", "patch.apk");
            // The patch is copied to app-private storage, and both the signature check and the
            // install use that copy, never the external file.
            File dest = new File(getFilesDir(), "patch.apk");
            // `&&` short-circuits, so copying happens only for an existing regular file, and
            // nothing is installed if the copy fails.
            if (src.isFile() && src.exists() && copyFile(src, dest)) {
                Log.e("HotFix", "找到补丁包");
                // A patch whose signatures do not match is only logged and never installed.
                if (isSignedLikeApp(dest)) {
                    DroidFix.installPatch(this, dest);
                } else {
                    Log.e("HotFix", "补丁包签名不匹配");
                }
            }
        }

    }

    /**
     * Streams `from` into `to` in 8 KB chunks and truncates any existing `to`. It returns true
     * only when every read and write succeeds; an `IOException` returns false and may leave a
     * partly written `to`. Close errors are ignored, so the result reflects only the copy itself.
     */
    private boolean copyFile(File from, File to) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(to);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                // `read` can fill less than the buffer, so only the `n` bytes actually read are
                // written; -1 marks the end of the stream.
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            try { if (in != null) in.close(); } catch (IOException ignored) { }
            try { if (out != null) out.close(); } catch (IOException ignored) { }
        }
    }

    /**
     * Reads the signatures of the APK archive and of the installed package. `Arrays.equals` needs
     * the same number of signatures, each equal in the same order. Any exception, such as an
     * unparsable archive, yields false.
     */
    private boolean isSignedLikeApp(File apk) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo patchInfo = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo appInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Rejecting an empty patch signature array means two signature-less packages can never
            // compare as equal.
            if (patchInfo == null || patchInfo.signatures == null || patchInfo.signatures.length == 0
                    || appInfo == null || appInfo.signatures == null) {
                return false;
            }
            return Arrays.equals(patchInfo.signatures, appInfo.signatures);
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isDownServiceStarted() {
        return downServiceStarted;
    }

    public void setDownServiceStarted(boolean isStartDownService) {
        this.downServiceStarted = isStartDownService;
    }

    /**
     * True only when some running process has this pid and a name exactly equal to the package
     * name; a secondary process such as "package:name" fails the name test.
     */
    private boolean isMainProcess() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : procInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Releases the image cache held by the Fresco loader when the system reports low memory.
        FrescoImageLoader.getInstance().clearCache();
    }

}

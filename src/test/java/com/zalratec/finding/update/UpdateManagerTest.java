/*
 * Tests both update paths against a local server whose appVersion entry is raised to 99.0 in each
 * test and restored in finally, since the server lasts for the whole class. The forced path starts
 * the splash screen, confirms UpdateDialog and waits for DownloadDialog to start the installer.
 * The unforced path starts from Settings, finds the intent for AppDownloadService, runs that
 * service and waits for the installer. Both compare the installed file byte for byte with the APK
 * the server serves.
 */
package com.zalratec.finding.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.zalratec.finding.AppPrefs;
import com.zalratec.finding.R;
import com.zalratec.finding.SplashActivity;
import com.zalratec.finding.TestSupport;
import com.zalratec.finding.setting.SettingActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import server.Server;

/**
 * A forced update found at start: UpdateDialog, then DownloadDialog fetches the APK and installs it.
 * One not forced, from Settings' 检查更新: AppDownloadService fetches it in the background.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

    private static Server server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        TestSupport.stopServer(server);
    }

    @Test
    public void forcedUpdateDownloadsTheServedApkByteForByteAndInstallsIt() throws Exception {
        // The served version and force flag are saved first, so that finally can put them back for
        // the other test.
        JSONObject version = server.data().getJSONObject("appVersion");
        String current = version.getString("version");
        int force = version.getIntValue("force");
        try {
            // Points the app's requests at the local server before any screen starts.
            AppPrefs.getInstance().setApiDomain(server.getBaseUrl());
            // This splash is built while the server still serves the current version; only the
            // second splash, below, sees 99.0 with force set to 1.
            Robolectric.buildActivity(SplashActivity.class).setup();
            version.put("version", "99.0");
            version.put("force", 1);
            final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            Dialog update = TestSupport.waitFor(new Callable<Dialog>() {
                @Override
                public Dialog call() {
                    return ShadowDialog.getLatestDialog() instanceof UpdateDialog ? ShadowDialog.getLatestDialog() : null;
                }
            });
            // forced: no way past it but the update
            assertEquals(View.GONE, update.findViewById(R.id.btn_cancel).getVisibility());
            update.findViewById(R.id.btn_ok).performClick();
            assertTrue(ShadowDialog.getLatestDialog() instanceof DownloadDialog);

            Intent install = TestSupport.waitFor(new Callable<Intent>() {
                @Override
                public Intent call() {
                    Intent next = shadowOf(splash).getNextStartedActivity();
                    // Polls the splash's started activities until one is an ACTION_VIEW intent,
                    // the installer request.
                    return next != null && Intent.ACTION_VIEW.equals(next.getAction()) ? next : null;
                }
            });
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals("file", install.getData().getScheme());
            assertEquals(UpdateManager.getApkPath(), install.getData().getPath());
            // The served APK is download/finding.apk under the folder that holds
            // Server.DEFAULT_DATA; equal bytes show the download was complete.
            assertArrayEquals(Files.readAllBytes(new File(new File(Server.DEFAULT_DATA).getParentFile(), "download/finding.apk").toPath()),
                    Files.readAllBytes(new File(install.getData().getPath()).toPath()));
        } finally {
            version.put("version", current);
            version.put("force", force);
        }
    }

    @Test
    public void settingsCheckDownloadsInTheBackgroundAndHandsTheInstallerTheServedApk() throws Exception {
        JSONObject version = server.data().getJSONObject("appVersion");
        String current = version.getString("version");
        int force = version.getIntValue("force");
        try {
            version.put("version", "99.0");
            version.put("force", 0);
            Application app = RuntimeEnvironment.getApplication();
            SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, SettingActivity.newIntent(app)).setup().get();
            setting.findViewById(R.id.entry_check_version).performClick();
            UpdateDialog update = TestSupport.waitFor(() -> TestSupport.shownDialog(UpdateDialog.class));
            // Not forced, so cancel stays visible, and confirming closes the dialog at once,
            // leaving the download to the service.
            assertEquals(View.VISIBLE, update.findViewById(R.id.btn_cancel).getVisibility());
            update.findViewById(R.id.btn_ok).performClick();
            assertFalse(update.isShowing());

            // Android starts the service the app asked for (the log service is passed over)
            Intent download = shadowOf(app).getNextStartedService();
            // Other services started along the way are skipped until the download service's intent
            // turns up.
            while (!AppDownloadService.class.getName().equals(download.getComponent().getClassName())) {
                download = shadowOf(app).getNextStartedService();
            }
            // An APK left from an earlier download is deleted, so the comparison below can only
            // pass on a fresh one.
            new File(UpdateManager.getApkPath()).delete();
            // Robolectric does not run a started service by itself, so it is built here from the
            // captured intent and given flags 0 and start id 1.
            Robolectric.buildService(AppDownloadService.class, download).create().startCommand(0, 1);
            Intent install = TestSupport.waitFor(() -> {
                Intent next = shadowOf(app).getNextStartedActivity();
                return next != null && Intent.ACTION_VIEW.equals(next.getAction()) ? next : null;
            });
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals(UpdateManager.getApkPath(), install.getData().getPath());
            assertArrayEquals(Files.readAllBytes(new File(new File(Server.DEFAULT_DATA).getParentFile(), "download/finding.apk").toPath()),
                    Files.readAllBytes(new File(install.getData().getPath()).toPath()));
        } finally {
            version.put("version", current);
            version.put("force", force);
        }
    }
}

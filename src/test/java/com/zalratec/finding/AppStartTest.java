/*
 * Drives the app's launch under Robolectric against a local `Server`, started once for the class
 * and stopped after it. Each test first sets `AppPrefs` (the stored version code, the API domain),
 * then builds `SplashActivity` and lets `TestSupport` run handlers and server answers until
 * `MainActivity` is started. Building `SplashActivity` once and throwing it away stores a run, so
 * the next build takes the later-run path. `server.data()` is one live JSON tree shared by every
 * test. A test that edits it puts the old values back in a `finally` block. The last tests build
 * `MainActivity` directly and work its "+" post dialog.
 */
package com.zalratec.finding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalratec.finding.common.customview.dialog.PostShortCutDialog;
import com.zalratec.finding.home.tab.MainTabViewPager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.Server;

import static com.zalratec.finding.TestSupport.idle;
import static com.zalratec.finding.TestSupport.printScreen;
import static com.zalratec.finding.TestSupport.visibleTexts;
import static com.zalratec.finding.TestSupport.waitFor;

/**
 * The program's start: SplashActivity (guide on a first run, splash on later runs) to MainActivity,
 * against the backend stand-in. Each screen reached is printed with its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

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
    public void firstRunShowsGuideThenMainWithFourTabs() throws Exception {
        // A stored version code of 0 sends Splash down the first-run path, so the guide pager with
        // its skip view is shown and not the splash picture.
        AppPrefs.getInstance().setVersionCode(0);
        // Points every request the app makes, such as initApp and the version check, at the local
        // server's base URL.
        AppPrefs.getInstance().setApiDomain(server.getBaseUrl());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        printScreen(splash);
        View skip = splash.findViewById(R.id.skip_tv);
        assertEquals(View.VISIBLE, skip.getVisibility());
        // The guide pager's adapter holds exactly three pages.
        assertEquals(3, ((android.support.v4.view.ViewPager) splash.findViewById(R.id.plugins_viewpager)).getAdapter().getCount());

        // Skipping leaves the guide; Splash then finishes itself and starts `MainActivity`, which
        // `waitForMain` follows.
        skip.performClick();
        MainActivity main = waitForMain(splash);
        // initApp's answer is kept: the service phone and the domains are the server's
        assertEquals(server.data().getString("customServeTel"), AppPrefs.getInstance().getServicePhone());
        assertEquals(server.getBaseUrl(), AppPrefs.getInstance().getMDomain());
        assertEquals(4, ((MainTabViewPager) main.findViewById(R.id.id_pager)).getAdapter().getCount());
        // `visibleTexts` collects every visible text under the tab indicator, so the next check is
        // a lower bound and not an exact tab count.
        List<String> texts = visibleTexts(main.findViewById(R.id.id_indicator));
        assertTrue(texts.toString(), texts.size() >= 4);
    }

    @Test
    public void laterRunShowsSplashScreenThenMain() throws Exception {
        AppPrefs.getInstance().setApiDomain(server.getBaseUrl());
        // a first run has stored this version
        Robolectric.buildActivity(SplashActivity.class).setup();
        // This second build sees the version stored by the build above, so the splash layout is
        // inflated: the logo exists and the guide's skip view does not.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        printScreen(splash);
        assertNotNull(splash.findViewById(R.id.iv_market_logo));
        assertEquals(null, splash.findViewById(R.id.skip_tv));
        // the server's splash picture is newer than none: Splash fetches it and keeps it for later runs
        com.zalratec.finding.net.bean.VosBean ad = waitFor(new Callable<com.zalratec.finding.net.bean.VosBean>() {
            @Override
            public com.zalratec.finding.net.bean.VosBean call() {
                // Reads the first stored `VosBean` ordered by id. Before Splash has saved the
                // picture this returns null, and null tells `waitFor` to try again.
                return com.zalratec.finding.common.cache.DbHelper.getInstance().findFirst(com.zalratec.finding.net.bean.VosBean.class, "id", true, null);
            }
        });
        // The saved picture URL must come from this server's base URL, showing the picture was
        // fetched from the answer and not from a built-in default.
        assertTrue(ad.getPicUrl(), ad.getPicUrl().startsWith(server.getBaseUrl()));
        waitForMain(splash);
    }

    @Test
    public void newerVersionShowsUpdateDialogOrMarksTheRedDot() throws Exception {
        AppPrefs.getInstance().setApiDomain(server.getBaseUrl());
        Robolectric.buildActivity(SplashActivity.class).setup();
        // `version` is the live object inside the server's data, so the puts below change what the
        // server answers. The current values are saved for the `finally` block.
        com.alibaba.fastjson.JSONObject version = server.data().getJSONObject("appVersion");
        String current = version.getString("version");
        int force = version.getIntValue("force");
        try {
            // "99.0" is above the installed version, so the check reports an update; with `force`
            // at 0 the dialog can be cancelled.
            version.put("version", "99.0");
            version.put("force", 0);
            final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            android.app.Dialog dialog = waitFor(new Callable<android.app.Dialog>() {
                @Override
                public android.app.Dialog call() {
                    return org.robolectric.shadows.ShadowDialog.getLatestDialog();
                }
            });
            assertTrue(dialog instanceof com.zalratec.finding.update.UpdateDialog);
            // Cancelling the update dialog lets Splash carry on to the main screen.
            dialog.findViewById(R.id.btn_cancel).performClick();
            waitForMain(splash);

            // With `force` at 2 this test expects no dialog to stop the launch. Instead the
            // home-center update mark is set to 1. Clearing both marks first makes sure the 1
            // comes from this run.
            version.put("force", 2);
            AppPrefs.getInstance().clearHomeCenterVersionUpdate();
            AppPrefs.getInstance().setVersionUpdateFlag("");
            waitForMain(Robolectric.buildActivity(SplashActivity.class).setup().get());
            assertEquals(1, AppPrefs.getInstance().getHomeCenterVersionUpdate());
        } finally {
            // Restores the shared version answer so later tests see no update.
            version.put("version", current);
            version.put("force", force);
        }
    }

    @Test
    public void withNoServerSplashStillGoesOnToMain() throws Exception {
        // With no server reachable, every request fails; Splash must still hand over to the main
        // screen.
        AppPrefs.getInstance().setApiDomain(TestApp.NO_SERVER);
        AppPrefs.getInstance().setVersionCode(-1);
        Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitForMain(splash);
    }

    @Test
    public void backingOutOfTheSplashOpensNoMainScreen() throws Exception {
        AppPrefs.getInstance().setApiDomain(server.getBaseUrl());
        Robolectric.buildActivity(SplashActivity.class).setup();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // the version check is answered: the main screen is due 1.5 s later
        Thread.sleep(1000);
        idle();
        // Back is pressed inside the 1.5 s window, then the activity is taken through pause, stop
        // and destroy.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        // Advances the main looper 2 s, past the scheduled 1.5 s, so a start that was still
        // pending would have fired by now.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // Drains every intent Splash started; none may name `MainActivity`.
        for (Intent next; (next = shadowOf(splash.get()).getNextStartedActivity()) != null; ) {
            assertNotEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void plusOpensThePostDialog() throws Exception {
        // Built directly, without Splash, so the test starts on the main screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_post_icon).performClick();
        idle();
        // The post dialog is a fragment found by its tag; `getDialog()` reaches the views of the
        // window it shows.
        PostShortCutDialog dialog = (PostShortCutDialog) main.getSupportFragmentManager().findFragmentByTag("PostShortCutDialog");
        assertNotNull(dialog);
        dialog.getDialog().findViewById(R.id.iv_post_service).performClick();
        // Fails unless the service-post button starts `ServicePostActivity`.
        TestSupport.waitForStarted(main, com.zalratec.finding.personal.skills.ServicePostActivity.class);
    }

    @Test
    public void leavingOrTurningTheScreenRightAfterClosingThePostDialogKeepsTheAppUp() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        PostShortCutDialog dialog = closePostDialog(controller.get());
        // left before the half-second close animation ends: the state is saved
        controller.pause().saveInstanceState(new Bundle()).stop();
        // 600 ms outlasts the 500 ms close animation. The dialog must be gone while the activity
        // is stopped with its state saved, and the app must not crash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertNull(dialog.getDialog());
        // Brought back to the front to run the same close again, this time with a configuration
        // change.
        controller.start().resume();

        closePostDialog(controller.get());
        // `recreate` destroys the activity and builds a new one while the close animation still
        // runs; the test passes if nothing throws.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** The + tab's post dialog, opened and its close button tapped. */
    private static PostShortCutDialog closePostDialog(MainActivity main) {
        // Opens the dialog through the "+" tab and closes it at once. The caller decides what
        // happens during the close animation.
        main.findViewById(R.id.tab_post_icon).performClick();
        idle();
        PostShortCutDialog dialog = (PostShortCutDialog) main.getSupportFragmentManager().findFragmentByTag("PostShortCutDialog");
        dialog.getDialog().findViewById(R.id.iv_post_close).performClick();
        return dialog;
    }

    /** Lets handlers and the server's answers run until Splash starts MainActivity, then starts it. */
    private static MainActivity waitForMain(final Activity splash) throws Exception {
        // `follow` returns the started `MainActivity`.
        MainActivity main = TestSupport.follow(splash, MainActivity.class);
        // Splash must have finished itself, so back from the main screen does not return to it.
        assertTrue(splash.isFinishing());
        return main;
    }

}

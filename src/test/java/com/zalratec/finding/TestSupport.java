/*
 * All helpers work on Robolectric's main looper, whose clock moves only when idle or idleFor run
 * it. waitFor also sleeps in real time, so the server's threads can answer and post back. Screens
 * are followed by reading intents off an activity's started-activity queue, which removes them,
 * and by building the target from the matching intent. startServer must run before an application
 * is created, because TestApp reads the apiDomain system property it sets. The login helpers build
 * on one another: openProfile calls loginWithProfile, which calls login and then takePhoto.
 */
package com.zalratec.finding;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zalratec.finding.personal.PersonalPrefs;
import com.zalratec.finding.personal.login.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.Server;

/**
 * The one shared helper of the tests: starts the backend stand-in, lets handlers and the server's
 * answers run, follows the screens the app starts, logs in through the app's own login and prints
 * each screen with its visible texts.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the stand-in server on a free port; the app under test (TestApp) reaches it. */
    public static Server startServer() throws Exception {
        // Port 0 lets the system choose a free port; TestApp.onCreate reads the system property
        // for every application created afterwards.
        Server server = Server.start(0);
        System.setProperty("apiDomain", server.getBaseUrl());
        return server;
    }

    public static void stopServer(Server server) {
        // The property is cleared before stopping, so applications made afterwards fall back to
        // NO_SERVER.
        System.clearProperty("apiDomain");
        server.stop();
    }

    /** Lets the main looper run until check gives a value (20 s at most). */
    public static <T> T waitFor(Callable<T> check) throws Exception {
        // The 20 s limit is wall-clock time, while each round moves the looper clock 100 ms, so a
        // task posted 1.5 s ahead runs in round 15.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            // A check returns null to keep waiting. Any other value, false included, ends the
            // wait, which is why the Boolean checks here return true or null.
            T value = check.call();
            if (value != null) {
                return value;
            }
            // The real sleep yields to the server and network threads whose answers are posted
            // back to the looper.
            Thread.sleep(20);
        }
        // The latest toast text is added to the failure, to help tell why nothing arrived.
        throw new AssertionError("timed out; last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    public static void idle() {
        // Runs only what is already due; unlike waitFor it never moves the clock, so delayed posts
        // stay pending.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the activity starts one of the given class (others it starts are passed over). */
    public static Intent waitForStarted(final Activity from, final Class<?> target) throws Exception {
        return waitFor(new Callable<Intent>() {
            @Override
            public Intent call() {
                // getNextStartedActivity removes each intent it returns, so intents that do not
                // match are dropped for good and later calls cannot see them. Intents without a
                // component are skipped.
                for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
                    if (next.getComponent() != null && next.getComponent().getClassName().equals(target.getName())) {
                        return next;
                    }
                }
                return null;
            }
        });
    }

    /** Waits for the activity to start the target, then starts it as Android would. */
    public static <T extends Activity> T follow(Activity from, Class<T> target) throws Exception {
        // The target is built with the intent that was started, so it sees the same extras; setup
        // takes it through create, start and resume.
        T next = Robolectric.buildActivity(target, waitForStarted(from, target)).setup().get();
        printScreen(next);
        return next;
    }

    /** Logs in through LoginActivity: phone, the SMS code read from the server, login. */
    public static LoginActivity login(final Server server, final String phone) throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                LoginActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        // Removing any earlier code for this phone means the wait below can only see the code
        // requested by this click.
        if (server.data().getJSONObject("smsCodes") != null) {
            server.data().getJSONObject("smsCodes").remove(phone);
        }
        ((EditText) login.findViewById(R.id.et_phone_num)).setText(phone);
        login.findViewById(R.id.btn_validate).performClick();
        String code = waitFor(new Callable<String>() {
            @Override
            public String call() {
                // Polled through waitFor until the server holds a code for the phone.
                return server.smsCode(phone);
            }
        });
        ((EditText) login.findViewById(R.id.et_validate)).setText(code);
        login.findViewById(R.id.btn_login).performClick();
        // LoginActivity finishing marks a completed login, and the token assertion below confirms
        // it.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing() ? true : null;
            }
        });
        assertTrue(PersonalPrefs.getInstance().getToken() != null && !PersonalPrefs.getInstance().getToken().isEmpty());
        return login;
    }

    /**
     * Logs in through LoginActivity and, for a new user, fills the profile on the screen the login
     * opens (nick, an avatar from the camera) as a user does. Returns the user's id.
     */
    public static String loginWithProfile(Server server, String phone, String nick) throws Exception {
        LoginActivity login = login(server, phone);
        // Only a user whose profile is not filled is sent to ImproveInformationActivity; a
        // returning user goes straight to the check below.
        if (!PersonalPrefs.getInstance().isProfileFilled()) {
            com.zalratec.finding.personal.information.ImproveInformationActivity improve =
                    follow(login, com.zalratec.finding.personal.information.ImproveInformationActivity.class);
            ((EditText) improve.findViewById(R.id.et_input_nickname)).setText(nick);
            // Clicking the avatar opens the media menu that takePhoto answers.
            improve.findViewById(R.id.civ_improve_avatar).performClick();
            takePhoto(improve);
            improve.findViewById(R.id.btn_login).performClick();
            // Saving the profile must start MainActivity; that intent is consumed but the activity
            // is not built.
            waitForStarted(improve, MainActivity.class);
        }
        assertTrue(PersonalPrefs.getInstance().isLoginComplete());
        return PersonalPrefs.getInstance().getUserId();
    }

    /** Logged in with a filled profile, Me -> the avatar: the profile screen. */
    public static com.zalratec.finding.personal.information.PersonalInfoActivity openProfile(Server server, String phone, String nick) throws Exception {
        loginWithProfile(server, phone, nick);
        // A new MainActivity is built directly. Child 4 of its indicator is the fifth tab, and
        // idle lets that page appear before the avatar is clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.id_indicator)).getChildAt(4).performClick();
        idle();
        main.findViewById(R.id.iv_user_avatar).performClick();
        return follow(main, com.zalratec.finding.personal.information.PersonalInfoActivity.class);
    }

    /** The server's record of the user whose key (userid, mobile) holds the value. */
    public static com.alibaba.fastjson.JSONObject user(Server server, String key, String value) {
        // A linear scan where the first match wins. getString turns numbers into text, so a
        // numeric userid matches its decimal string.
        for (Object u : server.data().getJSONArray("users")) {
            if (value.equals(((com.alibaba.fastjson.JSONObject) u).getString(key))) {
                return (com.alibaba.fastjson.JSONObject) u;
            }
        }
        throw new AssertionError("no user " + value);
    }

    /** Clicks the view showing the text (or its nearest clickable parent); fails when none shows. */
    public static View clickText(View root, final String text) throws Exception {
        View view = findText(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in " + visibleTexts(root));
        }
        View target = view;
        // Walks up to the nearest clickable ancestor; the walk stops at the top of the view tree,
        // where the parent is no longer a View.
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        (target.isClickable() ? target : view).performClick();
        return view;
    }

    /** Pulls a list's end up and lets go, as a user loads more (nothing while a pull-to-refresh list loads). */
    public static void pullUp(View list) {
        if (list instanceof com.handmark.pulltorefresh.library.PullToRefreshBase && ((com.handmark.pulltorefresh.library.PullToRefreshBase<?>) list).isRefreshing()) {
            return;
        }
        // All events share one down time t. The finger goes down at y=700, moves up in 40 px steps
        // from 660 to 60 (16 moves, each timed 1 ms per pixel from the down point, so y=60 falls
        // at t+640) and lifts at t+700.
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 700, 0));
        for (int y = 660; y >= 60; y -= 40) {
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 700 - y, android.view.MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 700, android.view.MotionEvent.ACTION_UP, 10, 60, 0));
    }

    /** Waits until the latest toast shows the text. */
    public static void waitForToast(String text) throws Exception {
        // Only the latest toast counts; an earlier toast with the same text does not end the wait.
        waitFor(() -> text.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()) ? true : null);
    }

    /** The names of the skills a pull-to-refresh list holds. */
    public static List<String> skillNames(View pull) {
        // Items that are not SkillNetBean, such as header or footer entries, are left out; a list
        // without an adapter gives an empty result.
        android.widget.ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) pull).getRefreshableView();
        List<String> names = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof com.zalratec.finding.net.bean.SkillNetBean) {
                names.add(((com.zalratec.finding.net.bean.SkillNetBean) list.getAdapter().getItem(i)).getSkillName());
            }
        }
        return names;
    }

    /** Waits until the pull-to-refresh list holds count skills; returns their names. */
    public static List<String> waitForSkills(View pull, int count) throws Exception {
        // Exactly count skills must be present, and more or fewer keep the wait going; each check
        // builds a new list.
        return waitFor(() -> skillNames(pull).size() == count ? skillNames(pull) : null);
    }

    /** The shown TextView whose text is the given one, or null. */
    public static TextView findText(View view, String text) {
        // A view that is not VISIBLE hides its whole subtree. The search is depth-first in child
        // order, and the text must match in full.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A picture taken with the app's camera: on the media menu the screen shows, "take photo" (with
     * the SD card mounted); answers as the camera does, then as the editor it opens does (save_path:
     * a JPEG written here). Returns the path.
     */
    public static String takePhoto(Activity screen) throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // Polls until the MediaMenuDialog is the latest dialog and showing, then clicks its
        // take-photo row.
        waitFor(() -> shownDialog(com.zalratec.finding.common.customview.dialog.MediaMenuDialog.class)).findViewById(R.id.ll_take_photo).performClick();
        // One JPEG serves both answers: the camera returns its Uri as data, and the editor returns
        // its path under save_path.
        java.io.File file = jpeg("photo" + System.nanoTime() + ".jpg");
        Intent camera = waitForStarted(screen, com.dortefen.wbsdkwrapper.WBCameraActivity.class);
        // receiveResult delivers the result to the screen for the camera request, so the editor is
        // started by the screen's own code and is then awaited here.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(file)));
        Intent editor = waitForStarted(screen, com.dortefen.wbsdkwrapper.WBEditorActivity.class);
        shadowOf(screen).receiveResult(editor, Activity.RESULT_OK, new Intent().putExtra("save_path", file.getAbsolutePath()));
        return file.getAbsolutePath();
    }

    /** A small picture (a red JPEG) written to the app's cache folder under the name. */
    public static java.io.File jpeg(String name) throws Exception {
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // A 40×30 ARGB_8888 bitmap filled red and saved at JPEG quality 90; try-with-resources
        // closes the stream even if compress throws.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(android.graphics.Color.RED);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The last dialog shown if it is of the type and showing, as a check for waitFor (else null). */
    public static <T extends android.app.Dialog> T shownDialog(Class<T> type) {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Returns null for a dialog of another type or one already dismissed, so waitFor keeps
        // polling.
        return type.isInstance(d) && d.isShowing() ? type.cast(d) : null;
    }

    /** The device's GPS reports a position, as Android's location provider would. */
    public static void devicePosition(double lat, double lon) {
        Application app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted and GPS is enabled first. simulateLocation then
        // hands the position, stamped with the current time, to listeners registered for GPS.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(location);
    }

    /**
     * Texts come in pre-order: a parent's text before its children's, and children in index order.
     */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, and a view that is not VISIBLE cuts off its subtree, as in
        // findText.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Android reports the app's process in the foreground, or cached in the background. */
    public static void setAppInForeground(boolean foreground) {
        android.app.ActivityManager.RunningAppProcessInfo info = new android.app.ActivityManager.RunningAppProcessInfo();
        info.processName = RuntimeEnvironment.getApplication().getPackageName();
        info.importance = foreground ? android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        // The shadow ActivityManager's process list is replaced by this single entry, so code
        // reading the running processes sees only the app, at the chosen importance.
        shadowOf((android.app.ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(java.util.Collections.singletonList(info));
    }

    /** A type 306 push (order state) for the order with this channel id, as the server sends it. */
    public static byte[] orderPush(String channelId, String message) {
        com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject();
        // detail and channelId both carry the channel id; push wraps the data with category 1 and
        // type 306.
        data.put("detail", channelId);
        data.put("channelId", channelId);
        data.put("title", "订单动态");
        data.put("message", message);
        return push(1, 306, data);
    }

    public static byte[] push(int msgCate, int pushType, com.alibaba.fastjson.JSONObject data) {
        com.alibaba.fastjson.JSONObject push = new com.alibaba.fastjson.JSONObject();
        push.put("msgCate", msgCate);
        push.put("pushType", pushType);
        push.put("pushTitle", "帮帮");
        // The data's message is repeated as the push text, and data itself is nested as a JSON
        // string rather than as an object.
        push.put("pushMessage", data.getString("message"));
        push.put("pushTime", "2016-06-01 10:00");
        push.put("data", data.toJSONString());
        // The payload is UTF-8 bytes, the form deliverPayload takes.
        return push.toJSONString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    /** The stand-in push SDK hands the payload over; the main looper runs the receiver. */
    public static void deliver(byte[] payload) {
        // The result is asserted, so a rejected payload fails at once instead of timing out later.
        assertTrue(com.igexin.sdk.PushManager.getInstance().deliverPayload(payload));
        idle();
    }

    /**
     * WeChat's answer (Resp.toBundle) as WeChat sends it to the app's callback screen (WXEntryActivity,
     * WXPayEntryActivity), through the OpenSDK's own channel; returns the intent that opens it.
     */
    public static Intent weChatAnswer(Class<? extends Activity> entry, com.tencent.mm.opensdk.modelbase.BaseResp resp) {
        android.os.Bundle bundle = new android.os.Bundle();
        resp.toBundle(bundle);
        // Besides the answer's own fields, the bundle carries the token key; args address the
        // entry screen in this app's package with the sendresp content.
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        com.tencent.mm.opensdk.channel.MMessageActV2.Args args = new com.tencent.mm.opensdk.channel.MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = entry.getName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        // send starts the entry screen through the application, so its intent is read from the
        // application's started-activity queue; intents started before it are dropped.
        assertTrue(com.tencent.mm.opensdk.channel.MMessageActV2.send(RuntimeEnvironment.getApplication(), args));
        for (Intent next; ; ) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next.getComponent().getClassName().equals(entry.getName())) {
                return next;
            }
        }
    }

    /** Prints a screen with its visible texts: what the README's start command shows. */
    public static void printScreen(Activity activity) {
        // Reads from the decor view, so the whole activity window is printed; the line goes to
        // standard output.
        System.out.println("[screen] " + activity.getClass().getSimpleName() + " " + visibleTexts(activity.getWindow().getDecorView()));
    }
}

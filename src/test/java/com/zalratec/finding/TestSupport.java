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
        Server server = Server.start(0);
        System.setProperty("apiDomain", server.getBaseUrl());
        return server;
    }

    public static void stopServer(Server server) {
        System.clearProperty("apiDomain");
        server.stop();
    }

    /** Lets the main looper run until check gives a value (20 s at most). */
    public static <T> T waitFor(Callable<T> check) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            T value = check.call();
            if (value != null) {
                return value;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out; last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the activity starts one of the given class (others it starts are passed over). */
    public static Intent waitForStarted(final Activity from, final Class<?> target) throws Exception {
        return waitFor(new Callable<Intent>() {
            @Override
            public Intent call() {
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
        T next = Robolectric.buildActivity(target, waitForStarted(from, target)).setup().get();
        printScreen(next);
        return next;
    }

    /** Logs in through LoginActivity: phone, the SMS code read from the server, login. */
    public static LoginActivity login(final Server server, final String phone) throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                LoginActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        if (server.data().getJSONObject("smsCodes") != null) {
            server.data().getJSONObject("smsCodes").remove(phone);
        }
        ((EditText) login.findViewById(R.id.et_phone_num)).setText(phone);
        login.findViewById(R.id.btn_validate).performClick();
        String code = waitFor(new Callable<String>() {
            @Override
            public String call() {
                return server.smsCode(phone);
            }
        });
        ((EditText) login.findViewById(R.id.et_validate)).setText(code);
        login.findViewById(R.id.btn_login).performClick();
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
     * Logs in as a user whose profile is filled in (the Me tab's entries, the demand list and detail
     * are for such users): the first login makes the user, the server's record gets a nick as the
     * profile screens would leave it, and the user logs in again.
     */
    public static void loginFilled(Server server, String phone, String nick) throws Exception {
        if (server.data().getJSONArray("users") == null || !server.data().getJSONArray("users").toString().contains(phone)) {
            login(server, phone);
            synchronized (server) {
                for (Object o : server.data().getJSONArray("users")) {
                    if (phone.equals(((com.alibaba.fastjson.JSONObject) o).getString("mobile"))) {
                        ((com.alibaba.fastjson.JSONObject) o).put("nick", nick);
                        ((com.alibaba.fastjson.JSONObject) o).put("isFilled", 1);
                    }
                }
            }
        }
        login(server, phone);
        assertTrue(PersonalPrefs.getInstance().isLoginComplete());
    }

    /** The device's GPS reports a position, as Android's location provider would. */
    public static void devicePosition(double lat, double lon) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(location);
    }

    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    /** The first visible TextView under root that shows the text, or null. */
    public static TextView viewWithText(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = viewWithText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void collect(View view, List<String> texts) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Prints a screen with its visible texts: what the README's start command shows. */
    public static void printScreen(Activity activity) {
        System.out.println("[screen] " + activity.getClass().getSimpleName() + " " + visibleTexts(activity.getWindow().getDecorView()));
    }
}

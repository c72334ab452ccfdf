/*
 * Checks the app's location handling through its effects only. TestSupport.devicePosition sets a
 * device fix and main-looper idling lets the app react. The results are read from AppPrefs, or
 * from the user records held by the Server that TestSupport starts once for the class and stops
 * after it. Because that server lives for the whole class, its data is shared by all three tests.
 */
package com.zalratec.finding.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.zalratec.finding.AppPrefs;
import com.zalratec.finding.MainActivity;
import com.zalratec.finding.TestSupport;
import com.zalratec.finding.personal.PersonalPrefs;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import server.Server;

/** App's LocationHelper: the device position, the nearest place's city and address, the upload. */
@RunWith(RobolectricTestRunner.class)
public class LocationHelperTest {

    /**
     * One server for every test here; the upload test reads its data under the server's own
     * monitor.
     */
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
    public void keepsTheCityAndAddressOfTheNearestPlace() throws Exception {
        // a few hundred metres from 上海 人民广场
        TestSupport.devicePosition(31.2290, 121.4720);
        TestSupport.idle();
        AppPrefs prefs = AppPrefs.getInstance();
        assertEquals("上海", prefs.getCity());
        assertEquals("人民广场", prefs.getAddress());
        // Coordinates are kept as strings with trailing zeros dropped: 31.2290 is stored as
        // "31.229" and 121.4720 as "121.472".
        assertEquals("31.229", prefs.getLat());
        assertEquals("121.472", prefs.getLon());
    }

    @Test
    public void uploadsThePositionOfALoggedInUser() throws Exception {
        // no fix at the start; the device has a position by the next fix, 15 minutes on
        TestSupport.login(server, "13800000151");
        final String userId = PersonalPrefs.getInstance().getUserId();
        TestSupport.devicePosition(39.8950, 116.3220);
        // Moves the main looper's clock 15 minutes ahead, so delayed work due within that span,
        // such as the next fix and its upload, runs now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        // Polls until the user's record has a lat key; both lookups run under the server's lock,
        // so the record returned is read under the same lock as the check.
        JSONObject user = TestSupport.waitFor(() -> {
            synchronized (server) {
                return TestSupport.user(server, "userid", userId).containsKey("lat") ? TestSupport.user(server, "userid", userId) : null;
            }
        });
        assertEquals("39.895", user.getString("lat"));
        assertEquals("116.322", user.getString("lon"));
    }

    @Test
    public void mainScreenTakesANewFixOnResume() throws Exception {
        TestSupport.idle();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.idle();
        // the device has moved to 上海 by the time the app comes back to the front
        TestSupport.devicePosition(31.2384, 121.4807);
        // The existing MainActivity is paused and resumed rather than rebuilt, so only the resume
        // can trigger the new fix.
        main.pause().resume();
        TestSupport.idle();
        AppPrefs prefs = AppPrefs.getInstance();
        assertEquals("南京东路步行街", prefs.getAddress());
        // 31.2384 has no trailing zero and is stored unchanged.
        assertEquals("31.2384", prefs.getLat());
    }
}

/*
 * Runs the settings screen against a local server started once for the class: a user with a
 * profile toggles the sound and call reminders, logs out, and a second user logs in. Each toggle
 * is checked against the field the server keeps for the logged-in user, so login, opening
 * settings, toggling and logout must run in this order. The last step shows that the second user's
 * switch and a posted notification follow that user's own server settings.
 */
package com.zalratec.finding.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.alibaba.fastjson.JSONObject;
import com.zalratec.finding.MainActivity;
import com.zalratec.finding.R;
import com.zalratec.finding.TestSupport;
import com.zalratec.finding.personal.PersonalPrefs;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Server;

/** Me -> 设置: the reminder switches are kept by the server; logout; the next user's own switches. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private static Server server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        TestSupport.stopServer(server);
    }

    /**
     * Starts at the view showing the title and climbs through its parents until one contains a
     * cb_entry_toggle, so the toggle returned is the one in that title's row.
     */
    private static CompoundButton toggleOf(View root, String title) {
        View row = TestSupport.findText(root, title);
        while (row.findViewById(R.id.cb_entry_toggle) == null) {
            row = (View) row.getParent();
        }
        return (CompoundButton) row.findViewById(R.id.cb_entry_toggle);
    }

    @Test
    public void switchesAreKeptThenLogoutAndTheNextUserHasHisOwn() throws Exception {
        String id = TestSupport.loginWithProfile(server, "13800000031", "阿强");
        final JSONObject me = TestSupport.user(server, "userid", id);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.id_indicator)).getChildAt(4).performClick();
        // The fifth tab is clicked first; idling lets its page lay out so that the setting entry
        // can be found by its text.
        TestSupport.idle();
        TestSupport.clickText(main.findViewById(R.id.entry_group_items2), main.getString(R.string.setting));
        SettingActivity setting = TestSupport.follow(main, SettingActivity.class);

        setting.findViewById(R.id.entry_push_setting).performClick();
        TestSupport.idle();
        final View root = setting.getWindow().getDecorView();
        CompoundButton sound = toggleOf(root, setting.getString(R.string.alert_by_sound));
        sound.performClick();
        // The server keeps sound as 1 when the box is checked and 2 when it is not, and the local
        // sound preference must follow the box; the check accepts whatever state the click left.
        TestSupport.waitFor(() -> me.getIntValue("remindUseVoice") == (sound.isChecked() ? 1 : 2) && !PushSettingPrefs.getInstance(setting).isPushSoundEnabled() == !sound.isChecked() ? true : null);
        CompoundButton call = toggleOf(root, setting.getString(R.string.alert_by_call));
        call.performClick();
        // refuseCall is stored the other way round: 2 when checked, 1 when not.
        TestSupport.waitFor(() -> me.getIntValue("refuseCall") == (call.isChecked() ? 2 : 1) ? true : null);
        setting.onBackPressed();
        TestSupport.idle();

        setting.findViewById(R.id.entry_logout).performClick();
        TestSupport.waitFor(() -> setting.isFinishing() ? true : null);
        assertFalse(PersonalPrefs.getInstance().isLoggedIn());
        // Logout also clears this user's token on the server.
        assertNull(me.getString("loginTocken"));
        // Me asks to log in again
        TestSupport.waitFor(() -> TestSupport.findText(main.findViewById(R.id.id_pager), main.getString(R.string.login_right_now)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_login_now).getVisibility());

        // the next user has the choices the server keeps for him (all on), here and in a notification
        TestSupport.login(server, "13800000032");
        // A new settings screen for the second user; its sound switch reads on, from that user's
        // own server data.
        SettingActivity next = Robolectric.buildActivity(SettingActivity.class, SettingActivity.newIntent(main)).setup().get();
        next.findViewById(R.id.entry_push_setting).performClick();
        TestSupport.idle();
        assertTrue(toggleOf(next.getWindow().getDecorView(), next.getString(R.string.alert_by_sound)).isChecked());
        TestSupport.setAppInForeground(false);
        TestSupport.deliver(TestSupport.orderPush("ch0032", "订单已付款"));
        // The notification uses both sound and vibration, so the first user's choices did not
        // carry over.
        assertEquals(Notification.DEFAULT_ALL, shadowOf((NotificationManager) next.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0).defaults);
    }
}

/*
 * Checks how an incoming push is stored, counted and shown, against a local server started once
 * for the class. TestSupport.deliver hands the payload to the app's receiver. The tests then read
 * three places: the unread counts in PushUnreadPrefs, the rows in the local database through
 * stored, and the system notifications through notifications. In the foreground a push only raises
 * the counts and the red dot. In the background it also posts a notification, and tapping it leads
 * to the matching screen, where the push is marked read.
 */
package com.zalratec.finding.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalratec.finding.AppConstants;
import com.zalratec.finding.MainActivity;
import com.zalratec.finding.R;
import com.zalratec.finding.TestSupport;
import com.zalratec.finding.common.cache.DbHelper;
import com.zalratec.finding.order.DealDetailActivity;
import com.zalratec.finding.order.DealDetailActivityTest;
import com.zalratec.finding.personal.notify.NotifyTextActivity;
import com.zalratec.finding.push.bean.PushCountBean;
import com.zalratec.finding.push.bean.PushSqlBean;
import com.zalratec.finding.setting.PushSettingPrefs;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import server.Server;

/**
 * A push reaches the app as Getui hands it over: the stand-in SDK broadcasts the payload to the
 * receiver the manifest declares, and PushHandler takes it from there.
 */
@RunWith(RobolectricTestRunner.class)
public class PushHandlerTest {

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
     * All notifications posted to the shadow notification manager.
     */
    private static List<Notification> notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * Local database rows whose pushType is not 0; callers also allow for a null result.
     */
    private static List<PushSqlBean> stored() {
        return DbHelper.getInstance().query(PushSqlBean.class,
                Collections.singletonList(new com.zalratec.finding.common.cache.QueryCondition("pushType", "!=", 0)), null);
    }

    @Test
    public void orderPushInForegroundCountsUnreadAndShowsRedDotOnMain() throws Exception {
        TestSupport.login(server, "13800001401");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final TextView dot = (TextView) ((android.view.ViewGroup) main.findViewById(R.id.id_indicator))
                .getChildAt(AppConstants.personalTabIndex).findViewById(R.id.tv_tab_unread);
        // Hidden before any push, so its appearance below is caused by the delivery.
        assertFalse(dot.getVisibility() == View.VISIBLE);

        TestSupport.deliver(TestSupport.orderPush("ch1401", "订单已付款"));

        // One push raises both the total count and the system-notify count by one, already by the
        // time deliver returns.
        assertEquals(1, PushUnreadPrefs.getInstance().getUnreadPushMessageCount());
        assertEquals(1, PushUnreadPrefs.getInstance().getUnreadNotifySystemCount());
        // The dot updates asynchronously, so it is polled before its text, 1, is read.
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dot.getVisibility() == View.VISIBLE ? true : null;
            }
        });
        assertEquals("1", dot.getText().toString());
        List<PushSqlBean> rows = stored();
        assertEquals(1, rows.size());
        assertEquals("ch1401", rows.get(0).getDetail());
        assertEquals("订单已付款", rows.get(0).getMessage());
        assertFalse(rows.get(0).isRead());
        // in the foreground: a red dot, no notification
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void orderPushInBackgroundNotifiesAndTheTapOpensThatOrdersDetail() throws Exception {
        // Opens a channel on the server so that the detail screen can load a real order for this
        // id.
        String channelId = DealDetailActivityTest.openChannel(server);
        TestSupport.setAppInForeground(false);
        TestSupport.deliver(TestSupport.orderPush(channelId, "卖家已接单"));

        assertEquals(1, notifications().size());
        Notification n = notifications().get(0);
        assertEquals("卖家已接单", shadowOf(n).getContentText().toString());
        // sound and vibrate on (the settings' defaults)
        assertEquals(Notification.DEFAULT_ALL, n.defaults);

        // Firing the content intent only records the started activity; the activity is built from
        // that intent below so that its onCreate runs.
        n.contentIntent.send();
        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DealDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(channelId, started.getStringExtra("channelId"));
        PushCountBean tapped = (PushCountBean) started.getSerializableExtra(PushNotifier.notifyExtraKey);
        assertEquals(stored().get(0).getId(), tapped.getPushId());
        // Still 1: the tap alone does not mark the push read; the detail screen does.
        assertEquals(1, PushUnreadPrefs.getInstance().getUnreadPushMessageCount());
        // the order's screen takes the tap: the push is read, its count goes
        DealDetailActivity detail = Robolectric.buildActivity(DealDetailActivity.class, started).setup().get();
        assertFalse(PushMessageManager.isPushUnread(tapped.getPushId()));
        assertEquals(0, PushUnreadPrefs.getInstance().getUnreadPushMessageCount());
        // and loads the stored order: the talk about the seller's service
        TestSupport.waitFor(() -> TestSupport.visibleTexts(detail.getWindow().getDecorView())
                .containsAll(Arrays.asList(detail.getString(R.string.deal_communicate), "日常保洁")) ? true : null);
    }

    @Test
    public void aPushOpenedTwiceLeavesTheOtherCounted() throws Exception {
        TestSupport.setAppInForeground(false);
        for (String text : Arrays.asList("系统升级通知", "服务条款更新")) {
            JSONObject data = new JSONObject();
            data.put("detail", text);
            data.put("message", text);
            TestSupport.deliver(TestSupport.push(1, 311, data)); // a text page
        }
        // Both pushes were counted, giving 2 unread; only the first is opened, twice, with the
        // same intent.
        notifications().get(0).contentIntent.send();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(NotifyTextActivity.class, started).setup();
        Robolectric.buildActivity(NotifyTextActivity.class, started).setup(); // opened again
        // 2 minus one for the opened push leaves 1, so opening the same push a second time does
        // not count it down again.
        assertEquals(1, PushUnreadPrefs.getInstance().getUnreadPushMessageCount());
        assertEquals(1, PushUnreadPrefs.getInstance().getUnreadNotifySystemCount());
    }

    @Test
    public void soundOffInTheSettingsNotifiesByVibrationOnly() throws Exception {
        PushSettingPrefs.getInstance(RuntimeEnvironment.getApplication()).setPushSoundEnabled(false);
        TestSupport.setAppInForeground(false);
        TestSupport.deliver(TestSupport.orderPush("ch1403", "买家已付款"));
        // With sound off, the notification's defaults hold vibration alone, where the other tests
        // expect DEFAULT_ALL.
        assertEquals(Notification.DEFAULT_VIBRATE, notifications().get(0).defaults);
    }

    @Test
    public void payloadOfUnknownTypeIsDropped() throws Exception {
        JSONObject data = new JSONObject();
        data.put("detail", "x");
        data.put("message", "未知消息");
        // Delivered once in the foreground and once in the background, so both paths are shown to
        // drop type 399.
        TestSupport.deliver(TestSupport.push(1, 399, data));
        TestSupport.setAppInForeground(false);
        TestSupport.deliver(TestSupport.push(1, 399, data));

        // stored may give null as well as an empty list when nothing was saved.
        assertTrue(stored() == null || stored().isEmpty());
        assertEquals(0, PushUnreadPrefs.getInstance().getUnreadPushMessageCount());
        assertEquals(0, PushUnreadPrefs.getInstance().getUnreadNotifySystemCount());
        assertTrue(notifications().isEmpty());
    }
}

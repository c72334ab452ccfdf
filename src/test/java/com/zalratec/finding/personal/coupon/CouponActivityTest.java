/*
 * Opens the coupon list for a logged-in user and reads what its rows show. The rows sit inside a
 * pull-to-refresh wrapper, so the inner ListView is taken from it, and its visible texts are
 * polled until the category 全部分类 appears, which means the server's coupons have been bound. That
 * same snapshot is then checked for a category, the amounts 5 and 10, the state text for state 1,
 * and the 满50元可用 limit.
 */
package com.zalratec.finding.personal.coupon;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalratec.finding.R;
import com.zalratec.finding.TestSupport;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.Server;

@RunWith(RobolectricTestRunner.class)
public class CouponActivityTest {

    /**
     * One server for the class, started before the test and stopped after it.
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
    public void listsMyCouponsWithTheirStateAndLimits() throws Exception {
        TestSupport.login(server, "13800000041");
        CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class,
                CouponActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        ListView rows = ((PullToRefreshListView) coupons.findViewById(R.id.coupon_list_view)).getRefreshableView();
        // Returns null until the rows have loaded so that waitFor keeps polling, then returns a
        // fresh snapshot of the texts.
        List<String> texts = TestSupport.waitFor(() -> TestSupport.visibleTexts(rows).contains("全部分类") ? TestSupport.visibleTexts(rows) : null);
        TestSupport.printScreen(coupons);
        // Each assertion's message is the whole list of texts, so a failure shows what the rows
        // did display.
        assertTrue(texts.toString(), texts.contains("家政服务") && texts.contains("5") && texts.contains("10"));
        assertTrue(texts.toString(), texts.contains(CouponStatus.getStatusText(1)));
        // The limit is looked for in the joined text, so it can be part of a longer string on its
        // row.
        assertTrue(texts.toString(), texts.toString().contains("满50元可用"));
    }
}

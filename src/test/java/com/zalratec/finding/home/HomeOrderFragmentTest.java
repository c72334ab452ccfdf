/*
 * Exercises the Orders tab of MainActivity against a Server shared by the class, using helpers
 * from DealDetailActivityTest and ChatActivityTest to open an order channel, build the activity
 * and find the order's row. One test deletes the talk with a long press and checks that the server
 * records the buyer in the order's deletedBy list. The other sets the order's state to 3 before
 * the activity loads, then checks the row's label and that a click opens DealDetailActivity for
 * the same channel.
 */
package com.zalratec.finding.home;

import static com.zalratec.finding.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalratec.finding.MainActivity;
import com.zalratec.finding.R;
import com.zalratec.finding.TestSupport;
import com.zalratec.finding.message.activity.ChatActivityTest;
import com.zalratec.finding.order.DealDetailActivity;
import com.zalratec.finding.order.DealDetailActivityTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.Server;

/** The Orders tab's lists: a talk is deleted by a long press; an order in service is in progress and opens its deal; a finished one is done. */
@RunWith(RobolectricTestRunner.class)
public class HomeOrderFragmentTest {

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
    public void longPressDeletesATalk() throws Exception {
        String channelId = DealDetailActivityTest.openChannel(server);
        MainActivity main = ChatActivityTest.main();
        final View row = ChatActivityTest.ordersRow(main);
        row.findViewById(R.id.down_content_ll).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        // The row was captured before the delete; the wait ends once it is no longer shown.
        waitFor(() -> row.isShown() ? null : true);
        JSONObject order = DealDetailActivityTest.order(server, channelId);
        // Strips the JSON quotes so the list compares as text: deletedBy must hold exactly the
        // buyer's id, so ["42"] becomes [42].
        assertEquals("[" + order.getString("buyerId") + "]", order.getJSONArray("deletedBy").toJSONString().replace("\"", ""));
    }

    @Test
    public void anOrderInServiceIsInProgressAndOpensItsDeal() throws Exception {
        String channelId = DealDetailActivityTest.openChannel(server);
        // Changed on the server before main() builds the activity, so the first load already sees
        // state 3.
        DealDetailActivityTest.order(server, channelId).put("state", 3);
        MainActivity main = ChatActivityTest.main();
        View row = ChatActivityTest.ordersRow(main, R.id.in_order_tv);
        assertEquals(main.getString(R.string.service), ((TextView) row.findViewById(R.id.order_type_tv)).getText().toString());
        row.findViewById(R.id.down_content_ll).performClick();
        DealDetailActivity detail = TestSupport.follow(main, DealDetailActivity.class);
        assertEquals(channelId, detail.getIntent().getStringExtra("channelId"));
    }
}

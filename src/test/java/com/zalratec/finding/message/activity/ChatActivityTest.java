/*
 * Plays both sides of a chat by switching the logged-in account on the shared Server between
 * DealDetailActivityTest.BUYER and SELLER, and builds a fresh MainActivity after each switch so
 * each side loads its own conversations. DealDetailActivityTest.openChannel sets up the talk
 * first. ordersRow opens the Orders tab and waits for the first shown conversation row, openChat
 * clicks that row and follows into ChatActivity, and send types a text, sends it and idles. These
 * helpers are public static, so other tests can reach the same screens.
 */
package com.zalratec.finding.message.activity;

import static com.zalratec.finding.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalratec.finding.MainActivity;
import com.zalratec.finding.R;
import com.zalratec.finding.TestSupport;
import com.zalratec.finding.order.DealDetailActivityTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Server;

/**
 * Chat between a buyer and a seller, reached from the Orders tab ("消息") of MainActivity: a text sent by
 * one is in the other's conversation, with its unread count on the Orders list.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    private static Server server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        TestSupport.stopServer(server);
    }

    /** MainActivity on its Orders tab, once the talks list shows its first row. */
    public static View ordersRow(MainActivity main) throws Exception {
        // The talks list needs no extra click, so 0 is passed.
        return ordersRow(main, 0);
    }

    /** MainActivity on its Orders tab, once the list of the given button (0: talks) shows its first row. */
    public static View ordersRow(MainActivity main, int list) throws Exception {
        // The tab is found by its title text matching home_tab_msg rather than by index; every tab
        // with that title is clicked.
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.id_indicator);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView title = (TextView) tabs.getChildAt(i).findViewById(R.id.tv_tab_title);
            if (title != null && title.getText().toString().equals(main.getString(R.string.home_tab_msg))) {
                tabs.getChildAt(i).performClick();
            }
        }
        // A non-zero list is a view id, clicked after idling to switch the Orders tab to that
        // list.
        if (list != 0) {
            TestSupport.idle();
            main.findViewById(list).performClick();
        }
        // Polls the whole window for the first shown up_content_ll and returns its parent as the
        // row; the one-element array means only the decor view is searched.
        return waitFor(() -> {
            for (View v : new View[]{main.getWindow().getDecorView()}) {
                View row = firstRow((ViewGroup) v);
                if (row != null) {
                    return row;
                }
            }
            return null;
        });
    }

    /**
     * Depth-first in child order, so the first row in tree order wins; a hidden up_content_ll is
     * passed over but its children are still searched.
     */
    static View firstRow(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getId() == R.id.up_content_ll && child.isShown()) {
                return (View) child.getParent();
            }
            if (child instanceof ViewGroup) {
                View row = firstRow((ViewGroup) child);
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }

    public static ChatActivity openChat(View row, MainActivity main) throws Exception {
        // The click goes to up_content_ll inside the row, the same view firstRow matched.
        row.findViewById(R.id.up_content_ll).performClick();
        return TestSupport.follow(main, ChatActivity.class);
    }

    static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.chat_input)).setText(text);
        chat.findViewById(R.id.chat_send).performClick();
        TestSupport.idle();
    }

    public static MainActivity main() {
        // Built anew from MainActivity.newIntent each time, so the screen loads for whichever
        // account is logged in at that moment.
        return Robolectric.buildActivity(MainActivity.class, MainActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
    }

    @Test
    public void textReachesTheOtherSideWithAnUnreadCount() throws Exception {
        DealDetailActivityTest.openChannel(server);
        MainActivity buyerMain = main();
        ChatActivity buyerChat = openChat(ordersRow(buyerMain), buyerMain);
        send(buyerChat, "你好，明天上午可以来吗");
        // One sent text gives one row in the buyer's chat list.
        assertEquals(1, ((ListView) buyerChat.findViewById(R.id.chat_list)).getAdapter().getCount());

        TestSupport.login(server, DealDetailActivityTest.SELLER);
        MainActivity sellerMain = main();
        final View row = ordersRow(sellerMain);
        // The seller's unread badge can appear after the row does, so the test waits for it before
        // reading its count.
        waitFor(() -> ((TextView) row.findViewById(R.id.unread_count_tv)).isShown() ? true : null);
        TestSupport.printScreen(sellerMain);
        assertEquals("1", ((TextView) row.findViewById(R.id.unread_count_tv)).getText().toString());
        assertEquals("你好，明天上午可以来吗", ((TextView) row.findViewById(R.id.order_message_title_tv)).getText().toString());

        final ChatActivity sellerChat = openChat(row, sellerMain);
        assertTrue(TestSupport.visibleTexts(sellerChat.getWindow().getDecorView()).contains("你好，明天上午可以来吗"));
        // the talk's order bar, for the seller's side
        waitFor(() -> sellerChat.findViewById(R.id.chat_order_bar).isShown() ? true : null);
        assertEquals("沟通中", ((TextView) sellerChat.findViewById(R.id.chat_order_state)).getText().toString());
        assertEquals("发单", ((TextView) sellerChat.findViewById(R.id.chat_order_button)).getText().toString());
        send(sellerChat, "可以，九点到");

        TestSupport.login(server, DealDetailActivityTest.BUYER);
        MainActivity backMain = main();
        // Back as the buyer, the seller's reply must be in the same conversation.
        ChatActivity back = openChat(ordersRow(backMain), backMain);
        assertTrue(TestSupport.visibleTexts(back.getWindow().getDecorView()).contains("可以，九点到"));
    }

    @Test
    public void complainInMoreDialsTheServiceLine() throws Exception {
        DealDetailActivityTest.openChannel(server);
        MainActivity main = main();
        ChatActivity chat = openChat(ordersRow(main), main);
        chat.findViewById(R.id.tv_right_btn).performClick();
        final ImMoreActivity more = TestSupport.follow(chat, ImMoreActivity.class);
        more.findViewById(R.id.refuse).performClick();
        // Skips started activities until one with ACTION_CALL, whose data must be tel: followed by
        // the server's customServeTel.
        Intent call = waitFor(() -> {
            Intent next = shadowOf(more).getNextStartedActivity();
            return next != null && Intent.ACTION_CALL.equals(next.getAction()) ? next : null;
        });
        assertEquals("tel:" + server.data().getString("customServeTel"), call.getDataString());
    }

    @Test
    public void blockedPartnersTextsDoNotArrive() throws Exception {
        DealDetailActivityTest.openChannel(server);
        MainActivity buyerMain = main();
        ChatActivity buyerChat = openChat(ordersRow(buyerMain), buyerMain);
        buyerChat.findViewById(R.id.tv_right_btn).performClick();
        Intent request = TestSupport.waitForStarted(buyerChat, ImMoreActivity.class);
        // ImMoreActivity is built from the very intent ChatActivity started, so its result can be
        // handed back for that request below.
        ImMoreActivity more = Robolectric.buildActivity(ImMoreActivity.class, request).setup().get();
        more.findViewById(R.id.to_black_list).performClick();
        TestSupport.waitForToast("已加入黑名单");
        // The block is stored on the server as one entry in its blacklist array.
        assertEquals(1, server.data().getJSONArray("blacklist").size());
        more.findViewById(R.id.tv_back).performClick();
        // Robolectric does not pass results between activities by itself, so ImMoreActivity's
        // result code and intent are delivered to ChatActivity by hand.
        shadowOf(buyerChat).receiveResult(request, shadowOf(more).getResultCode(), shadowOf(more).getResultIntent());
        buyerChat.findViewById(R.id.tv_right_btn).performClick();
        ImMoreActivity again = TestSupport.follow(buyerChat, ImMoreActivity.class);
        // Reopened, the menu offers cancel_black_list, which shows that the chat kept the blocked
        // state.
        assertEquals(again.getString(R.string.cancel_black_list), ((TextView) again.findViewById(R.id.to_black_list_text)).getText().toString());

        TestSupport.login(server, DealDetailActivityTest.SELLER);
        MainActivity sellerMain = main();
        send(openChat(ordersRow(sellerMain), sellerMain), "在吗");
        TestSupport.login(server, DealDetailActivityTest.BUYER);
        MainActivity backMain = main();
        View row = ordersRow(backMain);
        // The seller's 在吗 must leave no unread badge on the buyer's row and no text in the buyer's
        // chat.
        assertFalse(((TextView) row.findViewById(R.id.unread_count_tv)).isShown());
        ChatActivity chat = openChat(row, backMain);
        assertFalse(TestSupport.visibleTexts(chat.getWindow().getDecorView()).contains("在吗"));

        // taken off the black list again
        chat.findViewById(R.id.tv_right_btn).performClick();
        TestSupport.follow(chat, ImMoreActivity.class).findViewById(R.id.to_black_list).performClick();
        TestSupport.waitForToast("已移出黑名单");
        // Unblocking empties the server's blacklist again.
        assertEquals(0, server.data().getJSONArray("blacklist").size());
    }
}

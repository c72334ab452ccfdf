/*
 * Runs a deal's detail page in Robolectric against a server that stays up for the whole class,
 * acting as buyer or seller by logging that account in before each page is opened. The helpers
 * build on one another: openChannel gets the pair's channel through checkChannel, postDeal goes
 * from the chat to the deal form and waits for state 21, openDetail builds the page and waits for
 * its title, and order and stateIs read the server's orders table by channel id. Each test clicks
 * the bottom bar and its dialogs, then polls the server data for the next state. PayActivityTest
 * calls these same helpers and accounts.
 */
package com.zalratec.finding.order;

import static com.zalratec.finding.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalratec.finding.MainActivity;
import com.zalratec.finding.R;
import com.zalratec.finding.TestSupport;
import com.zalratec.finding.common.http.RequestConfig;
import com.zalratec.finding.message.activity.ChatActivity;
import com.zalratec.finding.message.activity.ChatActivityTest;
import com.zalratec.finding.message.activity.ImMoreActivity;
import com.zalratec.finding.message.activity.RecordingActivity;
import com.zalratec.finding.common.listener.EventListener;
import com.zalratec.finding.net.ServerApi;
import com.zalratec.finding.net.bean.CheckChannelNetBean;
import com.zalratec.finding.net.wrapper.OrderQueryParams;
import com.zalratec.finding.personal.PersonalPrefs;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import server.Server;

/**
 * An order between a buyer and a seller through the deal detail: the bottom bar each side sees at each
 * state, and the actions that move the order on, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class DealDetailActivityTest {

    /**
     * Login accounts, matched against each users row's mobile; the buyer is the one who posts and
     * pays, and the seller is the one who confirms.
     */
    public static final String BUYER = "13900000001";
    public static final String SELLER = "13900000002";

    /**
     * Started once in startServer and stopped in stopServer, so rows from earlier tests stay in
     * its data; each test works only on the channel it opens itself.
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

    /** The buyer asks for the seller's service: the channel PersonalHomeFragment asks checkChannel for. */
    public static String openChannel(Server server) throws Exception {
        // The seller logs in here only so his user id can be read from PersonalPrefs; the buyer
        // login after it replaces that id with the buyer's.
        TestSupport.login(server, SELLER);
        final String sellerId = PersonalPrefs.getInstance().getUserId();
        // The buyer logs in before the loop so that his row is in users too when every row is
        // marked filled and given a nick.
        TestSupport.login(server, BUYER);
        // both have filled in their profiles (the Me pages) before: the Orders tab asks for it
        for (Object u : server.data().getJSONArray("users")) {
            ((JSONObject) u).put("isFilled", 1);
            ((JSONObject) u).put("nick", SELLER.equals(((JSONObject) u).getString("mobile")) ? "李师傅" : "王女士");
        }
        // Logs the buyer in again once the users rows carry isFilled and nick, so the session
        // starts from the edited profiles.
        TestSupport.login(server, BUYER);
        // Source 1 with the two user ids and skill "1" is the query checkChannel answers with the
        // pair's channel; every test asks for the same skill.
        OrderQueryParams params = new OrderQueryParams();
        params.setSource(1);
        params.setBuyerId(PersonalPrefs.getInstance().getUserId());
        params.setSellerId(sellerId);
        params.setSkillId("1");
        RequestConfig config = new RequestConfig();
        // No activity exists yet, so the request uses the Robolectric application as its context.
        config.setContext(RuntimeEnvironment.getApplication());
        // The listener may run on another thread, and waitFor polls this reference until the
        // listener has set it.
        final AtomicReference<String> channel = new AtomicReference<>();
        ServerApi.checkChannel(config, params, new EventListener() {
            @Override
            public void onResult(Object o) {
                channel.set(((CheckChannelNetBean) o).getChannelId());
            }

            @Override
            public void onStatus(String err, int code) {
                // A failure is stored as text beginning with "failed: ", so the wait still ends;
                // the test then fails later, when order() finds no row with that channel id.
                channel.set("failed: " + err);
            }
        });
        // Returns the channel id once either callback has set the reference.
        return waitFor(channel::get);
    }

    /** The deal detail as the push or the Orders list opens it, once its answer is shown. */
    public static DealDetailActivity openDetail(String channelId, final int title) throws Exception {
        // setup() takes the activity through create, start and resume, with the channel id passed
        // in the intent.
        final DealDetailActivity detail = Robolectric.buildActivity(DealDetailActivity.class,
                DealDetailActivity.newDealDetailIntent(RuntimeEnvironment.getApplication(), channelId)).setup().get();
        // The title string changes with the order's state, so waiting for the expected one is how
        // the caller knows the server's answer is on screen; a page in a different state keeps
        // waiting.
        waitFor(() -> text(detail, R.id.tv_title).equals(detail.getString(title)) ? true : null);
        TestSupport.printScreen(detail);
        return detail;
    }

    static String text(DealDetailActivity a, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // id is not in the layout.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static boolean shown(DealDetailActivity a, int id) {
        // isShown is false when the view or any of its ancestors is not visible, so a hidden bar
        // hides all of its buttons.
        return a.findViewById(id).isShown();
    }

    public static JSONObject order(Server server, String channelId) {
        // Reads the server's data directly and returns the first order whose channelId matches;
        // get() throws NoSuchElementException when there is none, for example when the id is a
        // "failed: " text.
        return server.data().getJSONArray("orders").stream().map(o -> (JSONObject) o)
                .filter(o -> channelId.equals(o.getString("channelId"))).findFirst().get();
    }

    public static Callable<Boolean> stateIs(final Server server, final String channelId, final int state) {
        // Looks up the order again on each call, so changes the server makes show up. It gives
        // null rather than false while the state differs, like every condition passed to waitFor
        // here.
        return () -> order(server, channelId).getIntValue("state") == state ? true : null;
    }

    /** The buyer writes the deal from the talk (11): content and price, then the server's "order". */
    static void postDeal(Server server, String channelId) throws Exception {
        // The default price of "100" comes back from the server as servicePrice "100.00" once the
        // seller confirms.
        postDeal(server, channelId, "100");
    }

    static void postDeal(Server server, String channelId, String price) throws Exception {
        // from the talk on the Orders tab: the chat's order bar leads to the deal
        MainActivity main = ChatActivityTest.main();
        // Opens the pair's talk from its row in the main screen's Orders tab.
        final ChatActivity chat = ChatActivityTest.openChat(ChatActivityTest.ordersRow(main), main);
        // Waits until the chat shows its order button, then returns that view for the click.
        TextView order = waitFor(() -> chat.findViewById(R.id.chat_order_button).isShown() ? (TextView) chat.findViewById(R.id.chat_order_button) : null);
        assertEquals("下单", order.getText().toString());
        order.performClick();
        // The click starts a DealDetailActivity from the chat; follow gives the test that new
        // activity.
        final DealDetailActivity talk = TestSupport.follow(chat, DealDetailActivity.class);
        // The deal_communicate title marks the talk stage, where the accept button reads
        // place_order.
        waitFor(() -> text(talk, R.id.tv_title).equals(talk.getString(R.string.deal_communicate)) ? true : null);
        assertEquals(talk.getString(R.string.place_order), text(talk, R.id.tv_accept));
        talk.findViewById(R.id.ll_accept).performClick();
        // Place order opens a second DealDetailActivity, the form holding et_comment and et_price.
        DealDetailActivity post = TestSupport.follow(talk, DealDetailActivity.class);
        ((EditText) post.findViewById(R.id.et_comment)).setText("上门打扫两居室，自带工具");
        ((EditText) post.findViewById(R.id.et_price)).setText(price);
        // Posting is complete only when the server moves the order to 21, awaiting the seller.
        post.findViewById(R.id.ll_right_btn).performClick();
        waitFor(stateIs(server, channelId, 21));
    }

    @Test
    public void orderGoesThroughConfirmServiceDoneAndOfflinePayForBothSides() throws Exception {
        // Follows one order through 21, 3, 4 and 5, switching accounts so that each side's bottom
        // bar is checked.
        String channelId = openChannel(server);
        postDeal(server, channelId);

        // 21: the buyer waits (may modify), the seller confirms
        DealDetailActivity buyer = openDetail(channelId, R.string.deal_unconfirm);
        // At 21 the buyer can modify but has no accept button; only the seller confirms.
        assertTrue(shown(buyer, R.id.ll_modify));
        assertFalse(shown(buyer, R.id.ll_accept));
        // Switching the login makes the next page the seller's view of the same order.
        TestSupport.login(server, SELLER);
        DealDetailActivity seller = openDetail(channelId, R.string.deal_unconfirm);
        assertEquals(seller.getString(R.string.deal_detail_accept_deal), text(seller, R.id.tv_accept));
        seller.findViewById(R.id.ll_accept).performClick();
        waitFor(stateIs(server, channelId, 3));
        // The posted price of 100 comes back formatted with two decimals.
        assertEquals("100.00", order(server, channelId).getString("servicePrice"));

        // 3: the seller says the service is done, the buyer may pre-pay
        seller = openDetail(channelId, R.string.deal_wait_service);
        assertEquals(seller.getString(R.string.service_done), text(seller, R.id.tv_accept));
        seller.findViewById(R.id.ll_accept).performClick();
        // The dialog opened by the service-done click is the latest one shown.
        Dialog done = ShadowDialog.getLatestDialog();
        ListView payTypes = (ListView) done.findViewById(R.id.list);
        // Selects the second row of the dialog's pay type list; the server records payType 3 for
        // it, as the check after the state wait shows.
        payTypes.performItemClick(payTypes.getChildAt(1), 1, 1);
        done.findViewById(R.id.tv_confirm).performClick();
        waitFor(stateIs(server, channelId, 4));
        assertEquals(3, order(server, channelId).getIntValue("payType"));

        // 4: the buyer pays or appeals, the seller says the buyer paid offline
        TestSupport.login(server, BUYER);
        buyer = openDetail(channelId, R.string.deal_wait_pay);
        assertEquals(buyer.getString(R.string.deal_pay_price), text(buyer, R.id.tv_accept));
        assertEquals(buyer.getString(R.string.deal_appeal), text(buyer, R.id.tv_cancel));
        TestSupport.login(server, SELLER);
        seller = openDetail(channelId, R.string.deal_wait_buyer_pay);
        assertEquals(seller.getString(R.string.deal_buyer_pay_done), text(seller, R.id.tv_accept));
        seller.findViewById(R.id.ll_accept).performClick();
        // Confirming in the dialog is what sends the offline-paid report; the click alone only
        // opens the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor(stateIs(server, channelId, 5));

        // 5: both may rate
        TestSupport.login(server, BUYER);
        // At 5 the buyer's accept button offers the rating.
        buyer = openDetail(channelId, R.string.deal_wait_evaluate);
        assertEquals(buyer.getString(R.string.deal_evaluate), text(buyer, R.id.tv_accept));
    }

    @Test
    public void cancelNeedsAReason() throws Exception {
        String channelId = openChannel(server);
        postDeal(server, channelId);
        DealDetailActivity buyer = openDetail(channelId, R.string.deal_unconfirm);
        // Cancel opens a dialog listing reasons, none of them chosen yet.
        buyer.findViewById(R.id.ll_cancel).performClick();
        Dialog cancel = ShadowDialog.getLatestDialog();
        cancel.findViewById(R.id.tv_confirm).performClick();
        // Lets the click's work run before the latest toast is read.
        TestSupport.idle();
        assertEquals(buyer.getString(R.string.deal_cancel_reason_no_select), ShadowToast.getTextOfLatestToast());
        // With no reason chosen the dialog stays open and the order stays at 21.
        assertTrue(cancel.isShowing());
        assertEquals(21, order(server, channelId).getIntValue("state"));

        ListView reasons = (ListView) cancel.findViewById(R.id.list);
        // Choosing the first reason makes the same confirm go through: the order closes at 71 with
        // a non-empty cancelReason.
        reasons.performItemClick(reasons.getChildAt(0), 0, 0);
        cancel.findViewById(R.id.tv_confirm).performClick();
        waitFor(stateIs(server, channelId, 71));
        assertFalse(order(server, channelId).getString("cancelReason").isEmpty());
        openDetail(channelId, R.string.deal_over_close);
    }

    @Test
    public void maskedCallFromTheDealIsInTheChatsCallRecords() throws Exception {
        String channelId = openChannel(server);
        // The order is put at state 3 directly in the server data, so this test skips posting the
        // deal.
        order(server, channelId).put("state", 3);
        order(server, channelId).put("servicePrice", "100.00");
        final DealDetailActivity buyer = openDetail(channelId, R.string.deal_wait_service);
        // Waits until the phone icon is present and shown, then returns it.
        View phone = waitFor(() -> buyer.findViewById(R.id.iv_phone) != null && buyer.findViewById(R.id.iv_phone).isShown()
                ? buyer.findViewById(R.id.iv_phone) : null);
        // the seller refuses calls (电话提醒 off in his settings): no call is put through
        TestSupport.user(server, "mobile", SELLER).put("refuseCall", 1);
        phone.performClick();
        TestSupport.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_call).performClick();
        TestSupport.waitForToast("免打扰中");
        assertEquals(null, server.data().getJSONArray("calls"));
        // With refuseCall 2 the same two clicks record a call, which creates the calls table.
        TestSupport.user(server, "mobile", SELLER).put("refuseCall", 2);
        phone.performClick();
        TestSupport.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_call).performClick();
        waitFor(() -> server.data().getJSONArray("calls") != null ? true : null);

        // From the deal's chat, the chat menu and then its call records, the record must show the
        // duration 0:00:00.
        buyer.findViewById(R.id.iv_chat).performClick();
        ChatActivity chat = TestSupport.follow(buyer, ChatActivity.class);
        chat.findViewById(R.id.tv_right_btn).performClick();
        ImMoreActivity more = TestSupport.follow(chat, ImMoreActivity.class);
        more.findViewById(R.id.tell_record).performClick();
        final RecordingActivity records = TestSupport.follow(more, RecordingActivity.class);
        waitFor(() -> TestSupport.visibleTexts(records.getWindow().getDecorView()).contains("0:00:00") ? true : null);
    }

    @Test
    public void modifyingADealInServiceSendsItBackToBeConfirmed() throws Exception {
        String channelId = openChannel(server);
        postDeal(server, channelId);
        // Posts the deal, then forces state 3, so the modify is made on an order in service.
        order(server, channelId).put("state", 3);
        final DealDetailActivity buyer = openDetail(channelId, R.string.deal_wait_service);
        buyer.findViewById(R.id.ll_modify).performClick();
        // tv_sure confirms the modify dialog, which brings up the post form fragment.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        // Waits until the fragment tagged dealPostFragment has a view whose comment is already
        // filled from the order, then returns that view to edit.
        final View edit = waitFor(() -> {
            android.support.v4.app.Fragment post = buyer.getSupportFragmentManager().findFragmentByTag("dealPostFragment");
            return post != null && post.getView() != null
                    && ((EditText) post.getView().findViewById(R.id.et_comment)).getText().length() > 0 ? post.getView() : null;
        });
        TestSupport.printScreen(buyer);
        ((EditText) edit.findViewById(R.id.et_comment)).setText("改为打扫三居室");
        edit.findViewById(R.id.ll_right_btn).performClick();
        // Saving a modified deal sends it back to 21, and the new content replaces the old one.
        waitFor(stateIs(server, channelId, 21));
        assertEquals("改为打扫三居室", order(server, channelId).getString("content"));
    }

    @Test
    public void buyerChoosesOneBidOfHisDemandAndTheOthersClose() throws Exception {
        // The third account logs in so that its users row, and the userid the second bid needs,
        // exist.
        TestSupport.login(server, "13900000003");
        TestSupport.login(server, SELLER);
        TestSupport.login(server, BUYER);
        // the demand helper's tables: the buyer's demand with two bids, each with its channel
        JSONObject demand = new JSONObject();
        demand.put("id", "1");
        demand.put("userId", PersonalPrefs.getInstance().getUserId());
        demand.put("title", "搬家");
        demand.put("content", "周六上午搬家，两居室");
        demand.put("state", 1);
        server.data().put("demands", new com.alibaba.fastjson.JSONArray());
        server.data().getJSONArray("demands").add(demand);
        server.data().put("bids", new com.alibaba.fastjson.JSONArray());
        // Bid ids count up from the table size: the seller's bid gets "1" and channel "101", the
        // third account's gets "2" and channel "102".
        for (String phone : new String[]{SELLER, "13900000003"}) {
            JSONObject bid = new JSONObject();
            bid.put("id", String.valueOf(server.data().getJSONArray("bids").size() + 1));
            bid.put("demandId", "1");
            bid.put("userId", TestSupport.user(server, "mobile", phone).getString("userid"));
            bid.put("channelId", "10" + bid.getString("id"));
            server.data().getJSONArray("bids").add(bid);
        }

        // Opens the seller's bid channel at the talk stage, where the buyer places the order.
        DealDetailActivity buyer = openDetail("101", R.string.deal_communicate);
        assertEquals(buyer.getString(R.string.place_order), text(buyer, R.id.tv_accept));
        buyer.findViewById(R.id.ll_accept).performClick();
        waitFor(stateIs(server, "101", 21));
        // Ordering on one bid closes the other bid's order at 72.
        assertEquals(72, order(server, "102").getIntValue("state"));

        waitFor(() -> text(buyer, R.id.tv_title).equals(buyer.getString(R.string.deal_unconfirm)) ? true : null);
        // the seller confirms: the order's push for the bid's channel refreshes the open page
        order(server, "101").put("state", 3);
        TestSupport.setAppInForeground(true);
        TestSupport.deliver(TestSupport.orderPush("101", "卖家已接单"));
        waitFor(() -> text(buyer, R.id.tv_title).equals(buyer.getString(R.string.deal_wait_service)) ? true : null);
    }

    @Test
    public void sellerGivesThePriceTheBuyerLeftOpenWhenConfirming() throws Exception {
        String channelId = openChannel(server);
        // a service posted without a price
        order(server, channelId).put("servicePrice", "");
        postDeal(server, channelId, "");
        TestSupport.login(server, SELLER);
        DealDetailActivity seller = openDetail(channelId, R.string.deal_unconfirm);
        seller.findViewById(R.id.ll_accept).performClick();
        Dialog price = ShadowDialog.getLatestDialog();
        ((EditText) price.findViewById(R.id.et_price)).setText("0");
        price.findViewById(R.id.tv_sure).performClick();
        TestSupport.idle();
        assertEquals(seller.getString(R.string.deal_pay_price_not_zero), ShadowToast.getTextOfLatestToast());
        ((EditText) price.findViewById(R.id.et_price)).setText("80");
        price.findViewById(R.id.tv_sure).performClick();
        waitFor(stateIs(server, channelId, 3));
        assertEquals("80.00", order(server, channelId).getString("servicePrice"));
    }
}

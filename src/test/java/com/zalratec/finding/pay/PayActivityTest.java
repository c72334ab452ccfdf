/*
 * Pays orders through PayActivity, reached from the deal detail's accept button, on a 360 by 800
 * dp screen where the pay type list builds exactly two rows. orderAt prepares an order with
 * DealDetailActivityTest's helpers and resets the buyer's wallet and coupons, openPay follows from
 * the detail into the pay page, and choose clicks a pay type row. Each test then checks the
 * server's order, balance and coupon rows. The JSONObjects returned by orderAt and addCoupon are
 * the server's own rows, so tests read and change them live.
 */
package com.zalratec.finding.pay;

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

import com.alibaba.fastjson.JSONObject;
import com.zalratec.finding.AppConstants;
import com.zalratec.finding.MainActivity;
import com.zalratec.finding.R;
import com.zalratec.finding.TestSupport;
import com.zalratec.finding.message.activity.ChatActivityTest;
import com.zalratec.finding.order.DealDetailActivity;
import com.zalratec.finding.order.DealDetailActivityTest;
import com.zalratec.finding.personal.coupon.CouponActivity;
import com.zalratec.finding.personal.wallet.MyWalletActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.Server;

/**
 * Paying an order from the deal detail's pay and pre-pay buttons: balance with a coupon, WeChat, pre-pay, a coupon the
 * order can't take, a balance too small.
 * On a phone-sized screen: the pay page's lists show only the rows that fit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class PayActivityTest {

    /**
     * Started once for the class; every test gets a new channel through orderAt, but users and
     * coupons carry over between tests.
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

    /** A 100.00 order between the buyer (logged in, 200.00 in the wallet) and the seller, at the given state. */
    static JSONObject orderAt(int state) throws Exception {
        // openChannel leaves the buyer logged in, which is the account the pay page pays from.
        String channelId = DealDetailActivityTest.openChannel(server);
        JSONObject order = DealDetailActivityTest.order(server, channelId);
        order.put("state", state);
        order.put("servicePrice", "100.00");
        // State 3 (the pre-pay case) gets payType 0, and every other state gets payType 4.
        order.put("payType", state == 3 ? 0 : 4);
        buyer().put("accountBalance", "200.00");
        // the buyer's coupons are the test's own
        if (server.data().getJSONArray("coupons") != null) {
            // Only the buyer's coupons are removed, so coupons left by earlier tests never appear
            // in this test's list; the step is skipped while there is no coupons table.
            server.data().getJSONArray("coupons").removeIf(c -> buyer().getString("userid").equals(((JSONObject) c).getString("userId")));
        }
        return order;
    }

    static JSONObject buyer() {
        return TestSupport.user(server, "mobile", DealDetailActivityTest.BUYER);
    }

    /**
     * Adds a coupon with state 1, the state a coupon keeps until it is used, and with a minPrice
     * of 50, below the 100.00 orders built here.
     */
    static JSONObject addCoupon(String amount) {
        JSONObject c = new JSONObject();
        // The id is the table size plus one, or "1" when there is no table yet.
        c.put("id", String.valueOf(server.data().getJSONArray("coupons") == null ? 1 : server.data().getJSONArray("coupons").size() + 1));
        c.put("userId", buyer().getString("userid"));
        c.put("amount", amount);
        c.put("state", 1);
        c.put("minPrice", "50");
        c.put("expireDate", "2027-12-31");
        if (server.data().getJSONArray("coupons") == null) {
            server.data().put("coupons", new com.alibaba.fastjson.JSONArray());
        }
        server.data().getJSONArray("coupons").add(c);
        return c;
    }

    /** The deal detail's pay (or pre-pay) button, then the pay page once payPage has answered. */
    static PayActivity openPay(JSONObject order, int title) throws Exception {
        DealDetailActivity detail = DealDetailActivityTest.openDetail(order.getString("channelId"), title);
        // At state 4 the accept button is pay; at 3 it is pre-pay.
        detail.findViewById(R.id.ll_accept).performClick();
        final PayActivity pay = TestSupport.follow(detail, PayActivity.class);
        // The page is ready once the list has an adapter and two rows: row 0 pays by WeChat and
        // row 1 by balance, as the tests below show.
        waitFor(() -> ((ListView) pay.findViewById(R.id.type_choise_list)).getAdapter() != null
                && ((ListView) pay.findViewById(R.id.type_choise_list)).getChildCount() == 2 ? true : null);
        return pay;
    }

    /**
     * Clicks the pay_type_item inside the row's view, not the list row itself.
     */
    static void choose(PayActivity pay, int row) {
        ((ViewGroup) ((ListView) pay.findViewById(R.id.type_choise_list)).getChildAt(row))
                .findViewById(R.id.pay_type_item).performClick();
    }

    @Test
    public void balanceWithAChosenCouponPaysTheOrder() throws Exception {
        JSONObject order = orderAt(4);
        JSONObject ten = addCoupon("10");
        JSONObject fiveCoupon = addCoupon("5");
        PayActivity pay = openPay(order, R.string.deal_wait_pay);

        // The red packet button starts CouponActivity for a result. The test builds that activity
        // from the captured intent and hands its result back by hand.
        pay.findViewById(R.id.bv_pay_red_packet).performClick();
        Intent request = TestSupport.waitForStarted(pay, CouponActivity.class);
        final CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class, request).setup().get();
        View five = waitFor(() -> {
            ListView list = (ListView) coupons.findViewById(R.id.coupon_list_view).findViewById(android.R.id.list);
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                View main = list.getChildAt(i).findViewById(R.id.ll_coupon_item_main);
                // Picks the row whose text has "5" but not "10", the five coupon, since the ten
                // coupon's text also contains a "5"-free "10".
                if (main != null && TestSupport.visibleTexts(list.getChildAt(i)).toString().contains("5")
                        && !TestSupport.visibleTexts(list.getChildAt(i)).toString().contains("10")) {
                    return main;
                }
            }
            return null;
        });
        five.performClick();
        waitFor(() -> coupons.isFinishing() ? true : null);
        shadowOf(pay).receiveResult(request, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        TestSupport.idle();

        choose(pay, 1);
        pay.findViewById(R.id.pay).performClick();
        waitFor(() -> order.getIntValue("state") == 5 ? true : null);
        // The balance traces as 200.00 − (100.00 − 5.00) = 105.00; the used coupon moves to state
        // 2 and the ten stays at 1.
        assertEquals("105.00", buyer().getString("accountBalance"));
        assertEquals(2, fiveCoupon.getIntValue("state"));
        assertEquals(1, ten.getIntValue("state"));
        waitFor(() -> pay.isFinishing() ? true : null);
        // the payer's wallet lists the payment
        walletLists("- 95.00", "订单付款：日常保洁");
        // Me counts the coupon left
        MainActivity buyerMain = ChatActivityTest.main();
        ((ViewGroup) buyerMain.findViewById(R.id.id_indicator)).getChildAt(AppConstants.personalTabIndex).performClick();
        // On the Me tab, the coupon entry's parent must show "1", the one coupon left.
        waitFor(() -> {
            View entry = TestSupport.findText(buyerMain.getWindow().getDecorView(), buyerMain.getString(R.string.coupon));
            return entry != null && TestSupport.visibleTexts((View) entry.getParent()).contains("1") ? true : null;
        });
        TestSupport.printScreen(buyerMain);

        // the seller has the PAY message in the order's row of his Orders list
        TestSupport.login(server, DealDetailActivityTest.SELLER);
        MainActivity sellerMain = ChatActivityTest.main();
        View row = ChatActivityTest.ordersRow(sellerMain, R.id.in_order_tv);
        assertEquals("[支付成功]", ((TextView) row.findViewById(R.id.order_message_title_tv)).getText().toString());
        // and the whole price (the coupon's part included) as income in his wallet
        walletLists("100.00", "订单收入：日常保洁");
    }

    /** The logged-in user's wallet (Navigator's intent) lists a change with the amount and text. */
    static void walletLists(String amount, String desc) throws Exception {
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class,
                MyWalletActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        ListView changes = ((PullToRefreshListView) wallet.findViewById(R.id.listview)).getRefreshableView();
        // Waits until both the amount and the description are among the list's visible texts.
        waitFor(() -> TestSupport.visibleTexts(changes).containsAll(java.util.Arrays.asList(amount, desc)) ? true : null);
        TestSupport.printScreen(wallet);
    }

    @Test
    public void weChatPayLeavesTheOrderUnpaidUntilTheServerHoldsItPaid() throws Exception {
        JSONObject order = orderAt(4);
        PayActivity pay = openPay(order, R.string.deal_wait_pay);
        choose(pay, 0);
        pay.findViewById(R.id.pay).performClick();
        // The WeChat attempt fails at the app side with a toast, leaving the page open, the order
        // at 4 and the balance untouched.
        TestSupport.waitForToast("微信异常");
        assertFalse(pay.isFinishing());
        assertTrue(pay.findViewById(R.id.pay).isShown());
        assertEquals(4, order.getIntValue("state"));
        assertEquals("200.00", buyer().getString("accountBalance"));
        // The attempt still left an orderPays row, at state 0; the test later sets this row to
        // paid.
        JSONObject wxPay = server.data().getJSONArray("orderPays").getJSONObject(0);
        assertEquals(0, wxPay.getIntValue("state"));

        // WeChat's callback screen reporting success only makes the page ask the server, which says not paid
        weChatReportsPaid();
        // A success report from the callback screen alone only makes the page ask the server,
        // which answers not paid.
        TestSupport.waitForToast("尚未完成支付");
        assertTrue(pay.findViewById(R.id.pay).isShown());
        assertEquals(4, order.getIntValue("state"));

        // paid only once the server holds the payment as paid (the test's own call)
        wxPay.put("state", 1);
        // With the row set to 1, the same report closes the page and the order reaches 5; the
        // balance stays at 200.00 because WeChat paid.
        weChatReportsPaid();
        waitFor(() -> pay.isFinishing() ? true : null);
        assertEquals(5, order.getIntValue("state"));
        assertEquals("200.00", buyer().getString("accountBalance"));
    }

    /** WeChat's pay answer (success) at its callback screen, as WeChat opens it: the screen hands it on and closes. */
    private static void weChatReportsPaid() {
        // ERR_OK is the success code the callback screen receives.
        com.tencent.mm.opensdk.modelpay.PayResp resp = new com.tencent.mm.opensdk.modelpay.PayResp();
        resp.errCode = com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode.ERR_OK;
        com.zalratec.finding.wxapi.WXPayEntryActivity entry = Robolectric.buildActivity(com.zalratec.finding.wxapi.WXPayEntryActivity.class,
                TestSupport.weChatAnswer(com.zalratec.finding.wxapi.WXPayEntryActivity.class, resp)).setup().get();
        // The callback screen finishes right after setup, once it has passed the answer on.
        assertTrue(entry.isFinishing());
    }

    @Test
    public void prePayOfZeroIsRefusedAndAPartIsPaidInAdvance() throws Exception {
        JSONObject order = orderAt(3);
        PayActivity pay = openPay(order, R.string.deal_wait_service);
        // At state 3 the page is the pre-pay page, with an amount field.
        assertEquals("预付款", ((TextView) pay.findViewById(R.id.tv_title)).getText().toString());
        ((EditText) pay.findViewById(R.id.et_pay_pre_price)).setText("0");
        choose(pay, 1);
        pay.findViewById(R.id.pay).performClick();
        // A pre-pay of 0 is refused: the page stays open and prePayPrice stays "0.00".
        TestSupport.waitForToast(PayResultEnum.FALURE_ZERO.getMsg());
        assertFalse(pay.isFinishing());
        assertEquals("0.00", order.getString("prePayPrice"));
        assertEquals("200.00", buyer().getString("accountBalance"));

        // a part paid in advance: the order stays in service
        ((EditText) pay.findViewById(R.id.et_pay_pre_price)).setText("30");
        // 30 goes through: the balance traces as 200.00 − 30.00 = 170.00, and the order stays at
        // 3.
        pay.findViewById(R.id.pay).performClick();
        waitFor(() -> pay.isFinishing() ? true : null);
        assertEquals("30.00", order.getString("prePayPrice"));
        assertEquals("170.00", buyer().getString("accountBalance"));
        assertEquals(3, order.getIntValue("state"));
    }

    @Test
    public void aCouponWhoseTermsTheOrderMissesIsRefusedAndNotOffered() throws Exception {
        JSONObject order = orderAt(4);
        JSONObject coupon = addCoupon("10");
        PayActivity pay = openPay(order, R.string.deal_wait_pay);
        // its terms change to 维修安装 only, while the page holds it: the 日常保洁 order can't take it
        coupon.put("limitCateId", 2);
        // The page still holds the coupon it loaded, so the pay request carries it; the server
        // refuses with a toast, and the order and the coupon stay as they were.
        choose(pay, 1);
        pay.findViewById(R.id.pay).performClick();
        TestSupport.waitForToast("红包不可用");
        assertEquals(4, order.getIntValue("state"));
        assertEquals(1, coupon.getIntValue("state"));
        // A freshly opened page loads the coupons again and offers none, because the only one no
        // longer fits the order.
        PayActivity again = openPay(order, R.string.deal_wait_pay);
        assertTrue(TestSupport.visibleTexts(again.findViewById(R.id.bv_pay_red_packet)).contains("无可用红包"));
    }

    @Test
    public void aBalanceTooSmallIsRefusedAndThePageStaysOpen() throws Exception {
        JSONObject order = orderAt(4);
        // 50.00 is below the 100.00 order, so the balance payment must fail.
        buyer().put("accountBalance", "50.00");
        PayActivity pay = openPay(order, R.string.deal_wait_pay);
        choose(pay, 1);
        pay.findViewById(R.id.pay).performClick();
        TestSupport.waitForToast(PayResultEnum.FALURE_BALANCE.getMsg());
        assertFalse(pay.isFinishing());
        // After the refusal the pay button stays shown and clickable, so the buyer can try again.
        assertTrue(pay.findViewById(R.id.pay).isShown() && pay.findViewById(R.id.pay).isClickable());
        assertEquals(4, order.getIntValue("state"));
        assertEquals("50.00", buyer().getString("accountBalance"));
    }
}

/*
 * Drives the wallet screens end to end against a local test server started once for the class.
 * Each test logs in its own phone number, sets that user's balance to 20.00 and passes the
 * real-name check. It then binds a card through the chooser and binding screens before withdrawing
 * or unbinding. The helpers must run in order, loginWithPassedAuth before openCards and fillCard
 * before bindCard, because each one starts from the screen the previous one left open. Results are
 * checked both on screen and in the server's data, read through TestSupport.user and card.
 */
package com.zalratec.finding.personal.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalratec.finding.R;
import com.zalratec.finding.TestSupport;
import com.zalratec.finding.common.customview.dialog.BankChooseDialog;
import com.zalratec.finding.common.customview.dialog.MessageDialog;
import com.zalratec.finding.common.customview.dialog.ReflectSuccessDialog;
import com.zalratec.finding.personal.auth.RealAuthActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Server;

@RunWith(RobolectricTestRunner.class)
public class MyWalletActivityTest {

    /**
     * Card bound in the withdrawal tests; its last four digits, 0128, are what the success dialog
     * and the balance-change row must show.
     */
    private static final String CARD = "6222021234567890128";

    /**
     * Shared by every test in the class, so each test logs in a phone number of its own and never
     * sees another test's user, balance or cards.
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
    public void bindsACardAndWithdraws() throws Exception {
        MyWalletActivity wallet = loginWithPassedAuth("13800000031");
        TextView balance = (TextView) wallet.findViewById(R.id.tv_balance);
        // The balance arrives asynchronously; the lambda returns null until the label reads the
        // 20.00 set on the server, and waitFor keeps polling while it gets null.
        TestSupport.waitFor(() -> "20.00".equals(balance.getText().toString()) ? true : null);

        ReflectChooseBankActivity choose = openCards(wallet);
        bindCard(choose, CARD);
        ListView cards = (ListView) choose.findViewById(R.id.list_view_bank_card);
        // The list always ends with the add-card row, so more than one child means the bound card
        // has arrived; position 0 is that card.
        TestSupport.waitFor(() -> cards.getChildCount() > 1 ? true : null);
        cards.performItemClick(cards.getChildAt(0), 0, 0);
        ReflectActivity reflect = TestSupport.follow(choose, ReflectActivity.class);
        ((EditText) reflect.findViewById(R.id.ed_count)).setText("10.50");
        reflect.findViewById(R.id.tv_sure).performClick();

        // Polls until the newest dialog is the success dialog and returns it, so the assertion
        // below reads that dialog's own window.
        Dialog done = TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ReflectSuccessDialog
                ? ShadowDialog.getLatestDialog() : null);
        assertTrue(TestSupport.visibleTexts(done.getWindow().getDecorView()).toString().contains("0128"));
        // 20.00 set on the server minus 10.50 withdrawn leaves 9.50 in the server's record, before
        // the screen has refreshed.
        assertEquals("9.50", TestSupport.user(server, "mobile", "13800000031").getString("accountBalance"));

        // Back in the wallet the label and the change list reload from the server, so both are
        // awaited rather than read at once.
        TestSupport.waitFor(() -> "9.50".equals(balance.getText().toString()) ? true : null);
        ListView changes = ((PullToRefreshListView) wallet.findViewById(R.id.listview)).getRefreshableView();
        TestSupport.waitFor(() -> TestSupport.visibleTexts(changes).contains("- 10.50") ? true : null);
        TestSupport.printScreen(wallet);
        assertTrue(TestSupport.visibleTexts(changes).contains("提现到工商银行(尾号0128)"));
    }

    @Test
    public void withdrawalAboveTheBalanceOrOutsideTheRulesIsRefused() throws Exception {
        MyWalletActivity wallet = loginWithPassedAuth("13800000032");
        ReflectChooseBankActivity choose = openCards(wallet);
        bindCard(choose, CARD);
        ListView cards = (ListView) choose.findViewById(R.id.list_view_bank_card);
        TestSupport.waitFor(() -> cards.getChildCount() > 1 ? true : null);
        cards.performItemClick(cards.getChildAt(0), 0, 0);
        ReflectActivity reflect = TestSupport.follow(choose, ReflectActivity.class);
        EditText amount = (EditText) reflect.findViewById(R.id.ed_count);

        // One cent over the 20.00 balance, so the request is refused with a toast and no money
        // moves.
        amount.setText("20.01");
        reflect.findViewById(R.id.tv_sure).performClick();
        TestSupport.waitForToast("提现金额超过账户余额");

        amount.setText("1500");   // over 1000: the last digit is dropped
        assertEquals("150", amount.getText().toString());
        amount.setText("3.456");  // at most two decimals
        assertEquals("3.45", amount.getText().toString());
        amount.setText("050");    // a leading zero goes, the digits after it stay
        assertEquals("50", amount.getText().toString());
        amount.setText("0");      // nothing to withdraw: no request
        reflect.findViewById(R.id.tv_sure).performClick();
        TestSupport.idle();
        // The screen stays open and the server still holds 20.00, which shows that neither the
        // 20.01 attempt nor the 0 attempt withdrew anything.
        assertFalse(reflect.isFinishing());
        assertEquals("20.00", TestSupport.user(server, "mobile", "13800000032").getString("accountBalance"));
    }

    @Test
    public void badCardNumberIsRefused() throws Exception {
        MyWalletActivity wallet = loginWithPassedAuth("13800000033");
        ReflectChooseBankActivity choose = openCards(wallet);
        // Differs from CARD only in its last digit; the app rejects it locally, so the binding
        // screen stays open and nothing reaches the server.
        BindingBankCardActivity binding = fillCard(choose, "6222021234567890123");
        binding.findViewById(R.id.start_sure_tv).performClick();
        TestSupport.idle();
        assertEquals(binding.getString(R.string.bank_card_error_card_number_invalid), ShadowToast.getTextOfLatestToast());
        assertFalse(binding.isFinishing());
        // card would fail if the bankCards array were missing, so an absent array counts as no
        // card for this user.
        assertNull(server.data().getJSONArray("bankCards") == null ? null : card("13800000033"));
    }

    @Test
    public void longPressUnbindsACard() throws Exception {
        ReflectChooseBankActivity choose = openCards(loginWithPassedAuth("13800000035"));
        bindCard(choose, CARD);
        ListView cards = (ListView) choose.findViewById(R.id.list_view_bank_card);
        TestSupport.waitFor(() -> cards.getChildCount() > 1 ? true : null);
        // Calls the long-press listener directly, then confirms the dialog it opens; once the
        // server has dropped the card, the adapter falls to one entry, the add-card row.
        cards.getOnItemLongClickListener().onItemLongClick(cards, cards.getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        TestSupport.waitFor(() -> card("13800000035") == null && cards.getAdapter().getCount() == 1 ? true : null);
    }

    /**
     * A user logged in, in the wallet: its "提现" opens the real-name check, which is passed on that
     * screen (name 张三, an ID number of the user's own); back in the wallet, which holds 20.00 (set on the server).
     */
    private static MyWalletActivity loginWithPassedAuth(String phone) throws Exception {
        TestSupport.login(server, phone);
        // Written straight into the server's user record before the wallet opens, so the wallet's
        // first load shows 20.00.
        TestSupport.user(server, "mobile", phone).put("accountBalance", "20.00");
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class,
                MyWalletActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        // Before the check is passed this button leads to the real-name screen; afterwards
        // openCards uses the same button to reach the card chooser.
        wallet.findViewById(R.id.tv_right_btn).performClick();
        RealAuthActivity auth = TestSupport.follow(wallet, RealAuthActivity.class);
        ((EditText) auth.findViewById(R.id.et_real_name)).setText("张三");
        ((EditText) auth.findViewById(R.id.et_card_num)).setText("1101011990" + phone.substring(3));
        // The ID number is a fixed ten-digit prefix plus the phone's last eight digits, so
        // 13800000031 gives 110101199000000031 and every test user has a distinct one. Submitting
        // it shows a MessageDialog, which must be dismissed before the screen finishes.
        auth.findViewById(R.id.ll_right_btn).performClick();
        TestSupport.waitFor(() -> TestSupport.shownDialog(MessageDialog.class)).dismiss();
        TestSupport.waitFor(() -> auth.isFinishing() ? true : null);
        // The server must record auth as 4 before the wallet is handed back to the test.
        assertEquals(4, TestSupport.user(server, "mobile", phone).getIntValue("auth"));
        return wallet;
    }

    private static ReflectChooseBankActivity openCards(MyWalletActivity wallet) throws Exception {
        wallet.findViewById(R.id.tv_right_btn).performClick();
        return TestSupport.follow(wallet, ReflectChooseBankActivity.class);
    }

    /** The add-card footer, the bank chosen in its dialog, the card number. */
    private static BindingBankCardActivity fillCard(ReflectChooseBankActivity choose, String number) throws Exception {
        ListView cards = (ListView) choose.findViewById(R.id.list_view_bank_card);
        // Waits for the list to be filled; its last child is the add-card row clicked next.
        TestSupport.waitFor(() -> cards.getChildCount() > 0 ? true : null);
        cards.getChildAt(cards.getChildCount() - 1).performClick();
        BindingBankCardActivity binding = TestSupport.follow(choose, BindingBankCardActivity.class);
        // The holder name comes from the passed real-name check, so waiting for it ensures the
        // form's data has loaded before it is used.
        TestSupport.waitFor(() -> "张三".equals(((TextView) binding.findViewById(R.id.tv_name)).getText().toString()) ? true : null);
        binding.findViewById(R.id.tv_bank_name).performClick();
        // The bank picker is taken as the newest dialog; the first bank in its list must be 工商银行,
        // as asserted below.
        BankChooseDialog banks = (BankChooseDialog) ShadowDialog.getLatestDialog();
        ListView bankList = (ListView) banks.findViewById(R.id.bank_list_view);
        TestSupport.waitFor(() -> bankList.getChildCount() > 0 ? true : null);
        bankList.performItemClick(bankList.getChildAt(0), 0, 0);
        assertEquals("工商银行", ((TextView) binding.findViewById(R.id.tv_bank_name)).getText().toString());
        ((EditText) binding.findViewById(R.id.et_card_num)).setText(number);
        return binding;
    }

    /**
     * Submits a filled card form and hands its result back to the chooser by hand. Robolectric
     * does not return activity results on its own, so the request the chooser started for result
     * is paired with the binding screen's result code and intent, and the chooser then reloads its
     * list.
     */
    private static void bindCard(ReflectChooseBankActivity choose, String number) throws Exception {
        BindingBankCardActivity binding = fillCard(choose, number);
        binding.findViewById(R.id.start_sure_tv).performClick();
        TestSupport.waitFor(() -> binding.isFinishing() ? true : null);
        Intent request = shadowOf(choose).getNextStartedActivityForResult().intent;
        shadowOf(choose).receiveResult(request, shadowOf(binding).getResultCode(), shadowOf(binding).getResultIntent());
    }

    /**
     * Finds the bankCards entry whose userId equals the server's userid for this phone, or null;
     * it expects the bankCards array to exist.
     */
    private static JSONObject card(String phone) {
        JSONArray cards = server.data().getJSONArray("bankCards");
        for (int i = 0; i < cards.size(); i++) {
            if (TestSupport.user(server, "mobile", phone).getString("userid").equals(cards.getJSONObject(i).getString("userId"))) {
                return cards.getJSONObject(i);
            }
        }
        return null;
    }
}

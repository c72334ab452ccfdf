/*
 * Withdraws money from the balance to a bound bank card. The caller passes the card and the
 * balance as extras, and the screen shows the card with its last four digits and the balance in
 * the input hint. A text watcher keeps the amount input within two decimals and at most 1000.
 * Confirming sends the amount with the card's bind id and number. On success the form is hidden, a
 * result dialog appears, and the wallet is told to reload through needRefresh and an EventBus
 * message. Every way of leaving that dialog closes the screen.
 */
package com.zalratec.finding.personal.wallet;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalratec.finding.AppPrefs;
import com.zalratec.finding.Navigator;
import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.dialog.CommonDialog;
import com.zalratec.finding.common.customview.dialog.ReflectSuccessDialog;
import com.zalratec.finding.common.event.EventMessage;
import com.zalratec.finding.common.http.RequestConfig;
import com.zalratec.finding.common.util.StringUtil;
import com.zalratec.finding.common.util.ToastUtil;
import com.zalratec.finding.common.listener.EventListener;
import com.zalratec.finding.common.vm.base.BaseActivity;
import com.zalratec.finding.log.AppLogger;
import com.zalratec.finding.log.LogEnum;
import com.zalratec.finding.net.ServerApi;
import com.zalratec.finding.net.bean.BankCardNetBean;
import com.zalratec.finding.thirdBean.EventType;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 类描述：提现页面
 */
public class ReflectActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Packs the card under "bankmsg" and the balance under "balance"; onCreate reads back exactly
     * these keys.
     */
    public static Intent createIntent(Context context, BankCardNetBean bankBean,String balance) {
        Intent intent = new Intent(context, ReflectActivity.class);
        intent.putExtra("bankmsg", bankBean);
        intent.putExtra("balance",balance);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.reflect_activity;
    }
    @Override
    protected int getLogTag() {
        return 81;
    }

    @ViewInject(R.id.main_content_layout)
    private LinearLayout contentLayout;
    @ViewInject(R.id.ed_count)
    private EditText amountInput;
    @ViewInject(R.id.tv_sure)
    private TextView sureView;
    @ViewInject(R.id.iv_back) private ImageView backView;
    @ViewInject(R.id.tv_bank_msg) TextView bankMsgView;
    /**
     * Card to withdraw to; onCreate closes the screen when it is missing, and every later step
     * reads it.
     */
    private BankCardNetBean bankCard;
    private ReflectSuccessDialog resultDialog;  //提现成功提示

    /**
     * Used only for the input hint, and replaced by the "balance" extra in onCreate.
     */
    private String balance = "0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bankCard = (BankCardNetBean) getIntent().getSerializableExtra("bankmsg");
        balance = getIntent().getStringExtra("balance");
        // Without a card the screen shows a toast and closes, so no listeners are attached.
        if (bankCard == null) {
            ToastUtil.showLong(getString(R.string.withdraw_please_select_bank_card_first));
            finish();
        } else {
                String number = bankCard.getBankAccountNumber();
                // The label is the bank name, "***" and the last four digits; for example, a
                // number ending in 7890 shows as "***7890".
                bankMsgView.setText(bankCard.getBankName()+"***" + number.substring(number.length()-4,number.length()));
                amountInput.setHint("账户余额" + balance + "元");
                int width = getResources().getDisplayMetrics().widthPixels;
                int dialogWidth = (int) getResources().getFraction(
                        R.fraction.common_dialog_width, width, width);
                // The content is sized from the screen width: the width comes from the
                // common_dialog_width fraction and the height is nine tenths of it, so a
                // dialogWidth of 900 gives a height of 810.
                int height = (dialogWidth * 9) / 10;
                contentLayout.getLayoutParams().width = dialogWidth;
                contentLayout.getLayoutParams().height = height;
                sureView.setOnClickListener(this);
                backView.setOnClickListener(this);
                // Each setText inside this watcher fires it again, so every rule below runs once
                // more on the corrected text.
                amountInput.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count,
                                                  int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        try {
                            if (s.toString().contains(".")) {
                                // More than two digits after the point are cut off: in "12.345"
                                // the point is at index 2 and 6 - 1 - 2 = 3 > 2, so the text
                                // becomes "12.34".
                                if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                                    s = s.toString().subSequence(0,
                                            s.toString().indexOf(".") + 3);
                                    amountInput.setText(s);
                                    amountInput.setSelection(s.length());
                                }
                            }
                            // A lone "." becomes "0." with the cursor after the point.
                            if (s.toString().trim().substring(0).equals(".")) {
                                s = "0" + s;
                                amountInput.setText(s);
                                amountInput.setSelection(2);
                            }
                            // A leading zero not followed by "." is removed: "05" becomes "5".
                            if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                                if (!s.toString().substring(1, 2).equals(".")) {
                                    amountInput.setText(s.subSequence(1, s.length()));
                                    amountInput.setSelection(s.length() - 1);
                                }
                            }
                            if (s.length() != 0) {
                                double money = Double.parseDouble(s.toString());
                                // A character that takes the amount over 1000 is removed: typing
                                // "5" after "1000" gives 10005, which is over 1000, so the text
                                // goes back to "1000".
                                if (money > 1000) {
                                    amountInput.setText(s.subSequence(0, s.length() - 1));
                                    amountInput.setSelection(s.length() - 1);
                                }
                            }
                        } catch (Exception e) {
                            // Text that fails to parse as a number stays as typed, because the
                            // exception is only printed.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sure:
                submitWithdraw();
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }


    private void submitWithdraw() {
        // Guards against a click arriving while the screen is closing because the card was
        // missing.
        if (bankCard == null)
            return;
        String drawPrice = amountInput.getText().toString();
        // A blank or non-positive amount, including "0.", returns without any message.
        if (StringUtil.isBlank(drawPrice) || Double.parseDouble(drawPrice) <= 0) {
            return;
        }

        showLoading();
        RequestConfig httpReqParams = new RequestConfig();
        httpReqParams.setContext(this);
        httpReqParams.setTag(this);
        httpReqParams.setCallback(this);
        ServerApi.withdrawCash(httpReqParams, bankCard.getAccountBindId(), bankCard
                .getBankAccountNumber(), drawPrice, new EventListener() {
            @Override
            public void onStatus(final String err, final int errorCode) {
                hideLoading();
                Toast.makeText(ReflectActivity.this, err, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResult(final Object o) {
                hideLoading();

                // For this request the result is a map of the response's "code" and "msg" strings.
                @SuppressWarnings("unchecked")
                Map<String, String> jsonMap = (Map<String, String>) o;
                String code = jsonMap.get("code");
                String msg = jsonMap.get("msg");
                // A code of "0" means success; any other code, or none, shows the server message.
                if (code != null && code.equals("0")) { // success
                    contentLayout.setVisibility(View.GONE);
                    showSuccessDialog();
                    // Both signals are raised: the flag reloads the wallet when it resumes, and
                    // the event reloads any balance fragment that receives it.
                    MyWalletActivity.needRefresh = true;
                    EventBus.getDefault().post(new EventMessage(EventType.EVENT_BALANCE_CHANGED));
                } else {
                    Toast.makeText(ReflectActivity.this, msg, Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    /**
     * Every path out of the dialog (dismiss, confirm or cancel) finishes the activity.
     */
    private void showSuccessDialog() {
        resultDialog = new ReflectSuccessDialog(this, buildSuccessText());
        resultDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(final DialogInterface dialog) {
                finish();
            }
        });
        resultDialog.setListener(new CommonDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // Confirming sets the count to 3 and opens the app-rating page only when AppPrefs
                // allows it; either way the screen closes.
                if (AppPrefs.canShowCancelComment()) {
                    AppPrefs.getInstance().setCancelCommentCount(3);
                    Navigator.openRateApp(ReflectActivity.this);
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("c14", "3");
                    AppLogger.logEventWithExtras(ReflectActivity.this,
                            LogEnum.LOG_RATE_DIALOG_OK_CLICK, map);
                }
                finish();
            }

            @Override
            public void onCancel() {
                // Each cancel raises the stored cancel count by one, which AppPrefs uses for its
                // next canShowCancelComment check.
                int count = AppPrefs.getInstance().getCancelCommentCount();
                AppPrefs.getInstance().setCancelCommentCount(count + 1);
                finish();
            }
        });
        resultDialog.show();
        // The show event is logged whenever the dialog opens, separately from the confirm log.
        Map<String, String> map = new HashMap<String, String>();
        map.put("c14", "3");
        AppLogger.logEventWithExtras(this, LogEnum.LOG_SHOW_RATE_DIALOG, map);
    }

    /**
     * 初始化提示
     */
    private String buildSuccessText() {
        // Fills the "$number" placeholder with the card's last four digits and "$price" with the
        // amount as typed.
        String number = bankCard.getBankAccountNumber();
        String value = getString(R.string.reflect_success_dialog_content);
        value = value.replace("$number", number.substring(number.length()-4,number.length()))
                .replace("$price", amountInput.getText());
        return value;
    }



}

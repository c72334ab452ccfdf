/*
 * Collects a holder name, a bank and a card number, then binds the card through the server. On
 * creation the screen fetches the bank list and the holder's name, and both are kept for later.
 * Tapping the bank field opens a chooser over that list. Tapping confirm checks the input, maps
 * the chosen bank's display name to its code and sends the bind request. A successful bind returns
 * the new card to the caller and closes the screen.
 */
package com.zalratec.finding.personal.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.dialog.BankChooseDialog;
import com.zalratec.finding.common.http.RequestConfig;
import com.zalratec.finding.common.util.StringUtil;
import com.zalratec.finding.common.util.ToastUtil;
import com.zalratec.finding.common.listener.EventListener;
import com.zalratec.finding.common.vm.base.BaseActivity;
import com.zalratec.finding.net.ServerApi;
import com.zalratec.finding.net.bean.AddBankCardResultNetBean;
import com.zalratec.finding.net.bean.BankCardListNetBean;
import com.zalratec.finding.net.bean.BankCardNetBean;
import com.zalratec.finding.net.bean.BankInfoNetBean;
import com.zalratec.finding.personal.Validator;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * 类描述：设置新银行卡页面
 */
public class BindingBankCardActivity extends BaseActivity implements View.OnClickListener {

    /**
     * A successful bind closes this screen with result code 11 and the new card in the "bcb"
     * extra, so the caller gets the card from the activity result.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, BindingBankCardActivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.binding_bank_card_activity;
    }


    @ViewInject(R.id.tv_back)
    private TextView backView;
    @ViewInject(R.id.tv_title)
    private TextView titleView;
    @ViewInject(R.id.tv_bank_name)
    private TextView bankNameView;
    @ViewInject(R.id.tv_name)
    private TextView nameView;
    @ViewInject(R.id.start_sure_tv)
    private TextView sureView;
    @ViewInject(R.id.et_card_num)
    private EditText cardNumView;

    /**
     * Bank list from loadBanks. It stays null until that request returns a non-null list, and both
     * the chooser dialog and findBankCode read it.
     */
    private ArrayList<BankInfoNetBean> bankInfos;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        backView.setOnClickListener(this);
        titleView.setText(getString(R.string.bind_bank_card));
        bankNameView.setOnClickListener(this);
        sureView.setOnClickListener(this);
        // Started at once so the chooser and the code lookup have data; until the reply arrives,
        // findBankCode returns null.
        loadBanks();
    }


    private void loadBanks() {
        RequestConfig httpReqParams = new RequestConfig();
        httpReqParams.setContext(this);
        httpReqParams.setTag(this);
        httpReqParams.setCallback(this);
        ServerApi.loadBindNewBank(httpReqParams, new EventListener() {
            @Override
            public void onStatus(final String err, final int errorCode) {

                // Only the server's error text is shown; bankInfos and the name view keep their
                // earlier values.
                ToastUtil.showLong(err);
            }

            @Override
            public void onResult(final Object o) {
                // The holder name is set only when the reply also carries a bank list, so a reply
                // without banks leaves both unset.
                if (o != null) {
                    BankCardListNetBean bankCardListNetBean = (BankCardListNetBean) o;
                    ArrayList<BankInfoNetBean> banks = bankCardListNetBean.getBankInfo();
                    if (banks != null) {
                        bankInfos = banks;
                        nameView.setText(bankCardListNetBean.getAuthenName());
                    }
                }
            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bank_name: {
                showBankChooser();
                break;
            }
            case R.id.start_sure_tv: {
                submitBankCard();
                break;
            }
            case R.id.tv_back:
                finish();
        }
    }


    /**
     * Checks run in a fixed order (name, bank, card number, bank code), and the first failure
     * shows its own toast and stops the submit.
     */
    private void submitBankCard() {
        String name = null;
        if (nameView.getText() != null) {
            name = nameView.getText().toString();
        }
        String bankName = null;
        if (bankNameView.getText() != null) {
            bankName = bankNameView.getText().toString();
        }
        String cardNum = null;
        if (cardNumView.getText() != null) {
            cardNum = cardNumView.getText().toString();
        }
        if (name == null || name.length() == 0) {
            ToastUtil.showLong(getString(R.string.bank_card_error_empty_real_auth_info));
            return;
        }

        if (bankName == null || bankName.length() == 0) {
            ToastUtil.showLong(getString(R.string.bank_card_error_not_select_bank));
            return;
        }


        // Only the card number has its format checked; the name and bank are only required to be
        // non-empty.
        if (!Validator.isBankCardNumber(cardNum)) {
            ToastUtil.showLong(getString(R.string.bank_card_error_card_number_invalid));
            return;
        }


        // Maps the text shown in bankNameView back to a bank code; a name missing from the loaded
        // list gives null and the bank-code toast.
        String bankCode = findBankCode(bankName);

        if (StringUtil.isBlank(bankCode)) {
            ToastUtil.showLong(getString(R.string.bank_card_error_bank_code_error));
            return;
        }

        // Loading appears only after every check passes, and both callbacks hide it again.
        showLoading();
        RequestConfig httpReqParams = new RequestConfig();
        httpReqParams.setContext(this);
        httpReqParams.setTag(this);
        httpReqParams.setCallback(this);
        ServerApi.bindBankCard(httpReqParams, name, cardNum, bankCode, new EventListener() {
            @Override
            public void onStatus(final String err, final int errorCode) {
                hideLoading();
                ToastUtil.showLong(err);
            }

            @Override
            public void onResult(final Object o) {
                hideLoading();
                // A null result only hides loading. Otherwise the success flag is checked first,
                // then the server message, then a generic failure text.
                if (o != null) {
                    AddBankCardResultNetBean bean = (AddBankCardResultNetBean) o;
                    String msg = bean.getMsg();
                    BankCardNetBean bcb = bean.getAccountBoundBankVO();
                    if (bean.isSuccess()) {
                        onBindSuccess(bcb);
                    } else if (!StringUtil.isBlank(msg)) {
                        ToastUtil.showLong(msg);
                    } else {
                        ToastUtil.showLong(getString(R.string.bank_card_error_failure));
                    }
                }
            }
        });
    }

    /**
     * The screen closes only when the server returned a card; with a null card, a successful bind
     * leaves the screen open and shows nothing.
     */
    private void onBindSuccess(BankCardNetBean bcb) {
        if (bcb != null) {
            ToastUtil.showLong(getString(R.string.bank_card_success));
            Intent intent = new Intent();
            intent.putExtra("bcb", bcb);
            setResult(11, intent);
            finish();
        }
    }

    /**
     * Linear search for an exact, case-sensitive match on display name, and the first match wins.
     * It returns null when the list is unloaded or empty, or when nothing matches.
     */
    public String findBankCode(String bankName) {
        String bankCode = null;
        if (bankInfos != null && !bankInfos.isEmpty()) {
            for (BankInfoNetBean bank : bankInfos) {
                if (bank.getBankDispName().equals(bankName)) {
                    bankCode = bank.getBankCode();
                    break;
                }
            }
        }

        return bankCode;
    }

    private void showBankChooser() {
        BankChooseDialog dialog = new BankChooseDialog(this, bankInfos, new BankChooseDialog.OnBankSelectedListener() {
            @Override
            public void onBankSelected(final String name) {
                // An empty selection keeps the bank that was chosen before.
                if (name != null && name.length() != 0)
                    bankNameView.setText(name);
            }
        });
        dialog.show();
    }
}

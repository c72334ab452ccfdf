/*
 * Shows the user's bound bank cards in a list with an add-card footer, and keeps that list in step
 * with the server. onCreate wires the adapter to the shared bankCards list, then loadBoundCards
 * fills it from ServerApi.checkBankBind and stores authenName. Tapping a card opens
 * Navigator.startReflect with that card and the balance from the launching Intent. A long press
 * asks for confirmation and unbinds through ServerApi.unbindBankCard, which sends the authenName
 * from the earlier load. A card returned by the add-card screen is put at the top of the list.
 */
package com.zalratec.finding.personal.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalratec.finding.App;
import com.zalratec.finding.Navigator;
import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.dialog.CommonDialog;
import com.zalratec.finding.common.http.RequestConfig;
import com.zalratec.finding.common.listener.EventListener;
import com.zalratec.finding.common.vm.base.BaseActivity;
import com.zalratec.finding.net.ServerApi;
import com.zalratec.finding.net.bean.BankCardListNetBean;
import com.zalratec.finding.net.bean.BankCardNetBean;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Map;

/**
 * 选择银行卡界面
 */
public class ReflectChooseBankActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.tv_back)
    private TextView backView;

    @ViewInject(R.id.tv_title)
    private TextView titleView;

    @ViewInject(R.id.list_view_bank_card)
    private ListView listView;

    //适配器
    private BankCardAdapter adapter;

    //实名
    private String authenName;

    /**
     * This is the same list object the adapter holds, so each add or remove here is followed by
     * adapter.notifyDataSetChanged.
     */
    private ArrayList<BankCardNetBean> bankCards;

    /**
     * Replaced in onCreate by the Intent's balance extra, which is null when that extra is absent.
     */
    private String balance = "0";

    //初始化intent
    public static Intent newIntent(Context context,String balance) {
        Intent intent = new Intent(context, ReflectChooseBankActivity.class);
        intent.putExtra("balance",balance);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.reflect_choose_bank_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //初始化资产
        balance = getIntent().getStringExtra("balance");

        backView.setOnClickListener(this);
        titleView.setText(getString(R.string.select_bank_card));
        bankCards = new ArrayList<BankCardNetBean>();
        adapter = new BankCardAdapter(bankCards, ReflectChooseBankActivity.this);
        // The footer is added before setAdapter. The ListView then wraps the adapter, and the
        // footer takes the last position after all cards.
        addAddCardFooter();

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem goes through the ListView's wrapping adapter. For the footer position it
                // yields the footer's data rather than a card, so the instanceof check lets only
                // card rows open the next screen.
                Object itemData = parent.getAdapter().getItem(position);
                if (itemData instanceof BankCardNetBean) {
                    BankCardNetBean bankCard = (BankCardNetBean) itemData;
                    Navigator.startReflect(ReflectChooseBankActivity.this,bankCard,balance);
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // A long press on the footer also lands here. With 2 cards the footer is position
                // 2, which unbindBankCard rejects because it is not below the list size. Returning
                // true consumes the press so no click follows.
                showUnbindDialog(position);
                return true;
            }
        });

        // Issued last, so the list and adapter exist before the result callback adds to them.
        loadBoundCards();
    }

    /**
     * Adds the add-card footer. Tapping it calls openAddBankCard.
     */
    private void addAddCardFooter() {
        View footerView = LayoutInflater.from(this).inflate(R.layout.add_bank_list_footer,null);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAddBankCard();
            }
        });
        listView.addFooterView(footerView);
    }

    //展示解绑银行卡Dialog
    private void showUnbindDialog(final int position) {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setContent(App.getAppContext().getString(R.string.unbind_bank_confirm));
        dialog.setListener(new CommonDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                unbindBankCard(position);
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
    }

    //解绑银行卡
    private void unbindBankCard(final int position) {
        if (bankCards == null || bankCards.isEmpty() || position >= bankCards.size()) {
            return;
        }
        // hideLoading is called in both callbacks, so the loading indicator is cleared on failure
        // as well as on success.
        showLoading();
        BankCardNetBean bean = bankCards.get(position);
        final RequestConfig httpReqParams = new RequestConfig();
        httpReqParams.setContext(this);
        httpReqParams.setTag(this);
        httpReqParams.setCallback(this);
        // authenName comes from the last checkBankBind result and is null until that result has
        // arrived.
        ServerApi.unbindBankCard(httpReqParams, authenName, bean.getBankAccountNumber(), bean.getBankCode(),bean.getAccountBindId(), new EventListener() {
            @Override
            public void onStatus(String err, int errorCode) {
                hideLoading();
            }

            @Override
            public void onResult(Object o) {
                hideLoading();
                Map<String,String> jsonMap = (Map<String,String>)o;
                String code = jsonMap.get("code");
                String s = jsonMap.get("msg");

                // The card is removed locally only when the server answers with code "0". Any
                // other code, or a null one, leaves the list unchanged.
                if(code != null && code.equals("0")){
                    //删除
                    bankCards.remove(position);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void loadBoundCards() {
        //获取已绑定的银行卡
        RequestConfig httpReqParams = new RequestConfig();
        httpReqParams.setContext(ReflectChooseBankActivity.this);
        httpReqParams.setTag(ReflectChooseBankActivity.this);
        httpReqParams.setCallback(ReflectChooseBankActivity.this);
        ServerApi.checkBankBind(httpReqParams, new EventListener() {
            @Override
            public void onStatus(String err, int errorCode) {
            }

            @Override
            public void onResult(Object o) {
                // The result is cast to BankCardListNetBean. authenName is stored before the
                // empty-list check, so it is kept even when no cards are bound.
                BankCardListNetBean bankCardListNetBean = (BankCardListNetBean) o;
                authenName = bankCardListNetBean.getAuthenName();
                ArrayList<BankCardNetBean> boundBankInfo = bankCardListNetBean.getBoundBankInfo();
                if (boundBankInfo == null || boundBankInfo.size() == 0) {
                    return;
                }
                // Inserted at index 0, ahead of any card already added through onActivityResult.
                bankCards.addAll(0,boundBankInfo);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Starts the add-card screen with request code 10, which onActivityResult matches to accept
     * the new card.
     */
    private void openAddBankCard() {
        //进行添加银行操作
        Navigator.startAddBankCard(this,10);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Accepts only request code 10 with result code 11 and non-null data. The new card is read
        // from the bcb Serializable extra and shown at the top.
        if (requestCode == 10 && resultCode == 11 && data != null) {
            BankCardNetBean bean = (BankCardNetBean) data.getSerializableExtra("bcb");
            if (bean != null) {
                //刷新
                bankCards.add(0,bean);
                adapter.notifyDataSetChanged();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            default:
                break;
        }
    }
}

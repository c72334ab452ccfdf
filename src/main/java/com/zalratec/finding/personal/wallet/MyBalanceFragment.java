/*
 * Shows the account balance and a paged list of balance changes with pull-to-refresh. Pulling
 * down, or a balance-changed event, calls loadFirstPage. That call reloads the balance and
 * replaces the records, and resets page to 1. Pulling up calls loadNextPage, which appends the
 * next page. The list mode decides whether pull-up stays available. Both loaders share the records
 * list with the adapter and change it in place. The withdraw button first checks real-name auth
 * and then opens the withdraw page with the last loaded balance.
 */
package com.zalratec.finding.personal.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshListViewUtils;
import com.zalratec.finding.App;
import com.zalratec.finding.Navigator;
import com.zalratec.finding.R;
import com.zalratec.finding.common.event.EventMessage;
import com.zalratec.finding.common.http.RequestConfig;
import com.zalratec.finding.common.util.StringUtil;
import com.zalratec.finding.common.listener.EventListener;
import com.zalratec.finding.common.vm.base.BaseFragment;
import com.zalratec.finding.net.ServerApi;
import com.zalratec.finding.net.bean.BalanceInfoNetBean;
import com.zalratec.finding.net.bean.LoginVONetBean;
import com.zalratec.finding.net.bean.TradeRecordNetBean;
import com.zalratec.finding.personal.PersonalPrefs;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * 类描述：我的余额页面
 */
public class MyBalanceFragment extends BaseFragment implements View.OnClickListener {

    public static MyBalanceFragment newInstance(Context context) {
        return new MyBalanceFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_wallet_balance_page;
    }

    private static boolean loaded = false;
    @ViewInject(R.id.tv_back)
    private TextView backView;
    @ViewInject(R.id.tv_title)
    private TextView titleView;
    @ViewInject(R.id.tv_right_btn)
    private TextView rightButton;
    @ViewInject(R.id.tv_balance)
    private TextView balanceView;
    @ViewInject(R.id.listview)
    private PullToRefreshListView listView;

    private ArrayList<TradeRecordNetBean> records;
    private TradeRecordAdapter adapter;
    /**
     * Number of the last change-list page requested. loadFirstPage resets it to 1 and loadNextPage
     * moves it forward.
     */
    private int page = 1;
    /**
     * Last balance string from the server, passed to the withdraw page; it stays "0" until the
     * first account load succeeds.
     */
    private String balance = "0";

    @Override
    protected void setupView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        super.setupView(inflater, container, savedInstanceState);
        // The toolbar step also sets up the list view, and it runs before setupList gives that
        // view its adapter and listener.
        setupToolbar();
        setupList();
    }

    private void setupToolbar() {
        titleView.setText(App.getAppContext().getString(R.string.my_wallet_title));
        rightButton.setText(App.getAppContext().getString(R.string.withdraw));
        backView.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        PullToRefreshListViewUtils.initListView(listView);
    }

    private void setupList() {
        // The adapter holds this same list, so loaders change it in place and then call
        // notifyDataSetChanged.
        records = new ArrayList<TradeRecordNetBean>();
        adapter = new TradeRecordAdapter(getActivity(), records);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
                loadFirstPage();
            }

            @Override
            public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
                loadNextPage();
            }
        });
        loadFirstPage();
    }

    private void loadFirstPage() {
        // Mode BOTH turns pull-up back on after an earlier short or empty page had limited the
        // list to pull-down.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        RequestConfig httpReqParams = new RequestConfig();
        httpReqParams.setContext(getActivity());
        httpReqParams.setTag(this);
        httpReqParams.setCallback(this);
        page = 1;
        ServerApi.loadAccountInfo(httpReqParams, new EventListener() {
            @Override
            public void onStatus(final String err, final int errorCode) {
                // A failure only stops the refresh indicator; the balance, records and page stay
                // unchanged.
                listView.onRefreshComplete();
            }

            @Override
            public void onResult(final Object o) {
                listView.onRefreshComplete();
                BalanceInfoNetBean datas = (BalanceInfoNetBean) o;
                if (datas != null) {
                    balance = datas.getBalance();
                    // The raw server value is saved to prefs before it is shown.
                    PersonalPrefs.getInstance().saveAccountBalance(balance);
                    // A blank balance is displayed as "0.0", while the balance field keeps the
                    // blank server value.
                    if (StringUtil.isBlank(balance))
                        balanceView.setText("0.0");
                    else
                    balanceView.setText(balance);
                }

                // Records are replaced only when the new list is non-empty. A remindChange of 2,
                // or an empty list, limits the view to pull-down, which ends load-more.
                if (datas != null && datas.getChangeList() != null && datas.getChangeList().size() != 0) {
                    records.clear();
                    records.addAll(datas.getChangeList());
                    adapter.notifyDataSetChanged();
                    if (datas.getRemindChange() == 2)
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

            }
        });
    }

    private void loadNextPage() {
        // Moves forward before the request so the call asks for the new page.
        page++;
        RequestConfig httpReqParams = new RequestConfig();
        httpReqParams.setContext(getActivity());
        httpReqParams.setTag(this);
        httpReqParams.setCallback(this);
        ServerApi.loadAccountChanges(httpReqParams, page, new EventListener() {
            @Override
            public void onStatus(final String err, final int errorCode) {
                listView.onRefreshComplete();
                // Rolls back the page after a failure. For example, with page at 2 a request for
                // page 3 fails, page returns to 2, and the next pull-up asks for page 3 again.
                page--;
            }

            @Override
            public void onResult(final Object o) {
                listView.onRefreshComplete();
                BalanceInfoNetBean datas = (BalanceInfoNetBean) o;
                if (datas != null && datas.getChangeList() != null
                        && datas.getChangeList().size() != 0) {
                    // Appended after the records already loaded, unlike the first page, which
                    // replaces them.
                    records.addAll(datas.getChangeList());
                    adapter.notifyDataSetChanged();
                    if (datas.getRemindChange() == 2)
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                goBack();
                break;
            case R.id.tv_right_btn:
                openWithdraw();
                break;
            default:
                break;
        }
    }

    private void openWithdraw() {
        PersonalPrefs prefersUtil = PersonalPrefs.getInstance();
        // Users whose auth state is not finished go to real-name authentication instead of the
        // withdraw page.
        if (prefersUtil.getAuth() != LoginVONetBean.USER_AUTH_STATE_FINISH) {
            Navigator.openRealNameAuth(getActivity());
        } else {
            Navigator.startWithdrawPage(getActivity(), balance);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
    /**
     * Called by MyWalletActivity on resume when its needRefresh flag is set.
     */
    public void refresh() {
        loadFirstPage();
    }
    @Override
    public void onEventMainThread(EventMessage action) {
        switch (action.getType()) {
            // Posted by ReflectActivity after a successful withdrawal, so the balance and records
            // reload.
            case EVENT_BALANCE_CHANGED:
                loadFirstPage();
                break;
            default:
                super.onEventMainThread(action);
                break;
        }
    }
}

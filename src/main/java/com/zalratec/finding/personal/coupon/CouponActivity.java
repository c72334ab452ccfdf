/*
 * Lists the user's coupons in a pull-to-refresh list, either all of them or, when started with an
 * order id, only those offered for that order so one can be picked and returned. onCreate picks
 * the mode, wires the views and starts the first load. Pull gestures and execute call loadCoupons,
 * which resets or advances the paging state and then calls one of two ServerApi requests. Both
 * requests report to onDataLoaded or onLoadError, which append rows to the list shared with
 * CouponAdapter or roll the page back. A pick in the adapter comes back through onCouponSelected
 * and a delayed handler message that sets the result and finishes.
 */
package com.zalratec.finding.personal.coupon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshListViewUtils;
import com.zalratec.finding.Navigator;
import com.zalratec.finding.R;
import com.zalratec.finding.common.event.EventMessage;
import com.zalratec.finding.common.http.RequestConfig;
import com.zalratec.finding.common.util.StringUtil;
import com.zalratec.finding.common.listener.EventListener;
import com.zalratec.finding.common.vm.base.BaseActivity;
import com.zalratec.finding.net.ApiUrls;
import com.zalratec.finding.net.NetCode;
import com.zalratec.finding.net.ServerApi;
import com.zalratec.finding.net.bean.CouponListNetBean;
import com.zalratec.finding.net.bean.CouponNetBean;
import com.zalratec.finding.thirdBean.EventType;
import com.zalratec.finding.web.WebBean;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CouponActivity extends BaseActivity implements View.OnClickListener, CouponAdapter.OnCouponSelectedListener {
    @ViewInject(R.id.tv_back)
    private TextView backButton;

    @ViewInject(R.id.tv_title)
    private TextView titleView;

    @ViewInject(R.id.iv_right_btn)
    private ImageView rightButton;

    @ViewInject(R.id.coupon_list_view)
    private PullToRefreshListView couponListView;

    @ViewInject(R.id.ll_buttom)
    private LinearLayout bottomLayout;

    @ViewInject(R.id.tv_no_use_coupon)
    private TextView noUseCouponView;

    private CouponAdapter adapter;
    /**
     * Page modes, also passed to CouponAdapter as its type; the adapter checks for 2 when drawing
     * the selection box.
     */
    private static final int MODE_ALL = 1;
    private static final int MODE_USABLE = 2;
    private int pageType = MODE_ALL;
    /**
     * One-based page number sent when listing all coupons; onLoadError rolls it back after a
     * failed load.
     */
    private int currentPage = 1;
    /**
     * The same list instance is handed to CouponAdapter, so rows are changed by editing it and
     * calling notifyDataSetChanged rather than by replacing it.
     */
    private List<CouponNetBean> couponList;
    private String orderId;
    /**
     * Id of the coupon to show as preselected, compared against each loaded coupon's card id.
     */
    private String couponId;
    /**
     * Paging cursor for the usable-coupon request: "0" on a fresh load, then the last card id the
     * server returned.
     */
    private String lastCardId = "0";
    private RequestConfig couponRequestHelper;
    private static final int HANDLER_CODE_ON_ITEM_SELECTED = 1;
    private Handler handler;

    /**
     * Without an order id the page opens in MODE_ALL.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, CouponActivity.class);
    }

    public static Intent createIntent(Context context, String orderId, String couponId) {
        Intent intent = new Intent(context, CouponActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("couponId", couponId);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.coupon_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new CouponActivityHandler(this);
        if (getIntent() != null) {
            couponId = getIntent().getStringExtra("couponId");
            orderId = getIntent().getStringExtra("orderId");
            // An order id means the user is choosing a coupon for that order
            if (!StringUtil.isBlank(orderId)) {
                pageType = MODE_USABLE;
            }
        }

        // In MODE_USABLE the bottom bar stays visible and its no-coupon button is wired; in
        // MODE_ALL the bar is hidden.
        if (pageType == MODE_ALL) {
            titleView.setText(getResources().getString(R.string.my_coupon));
            bottomLayout.setVisibility(View.GONE);
        } else if (pageType == MODE_USABLE) {
            titleView.setText(getResources().getString(R.string.use_coupon));
            noUseCouponView.setOnClickListener(this);
        }

        rightButton.setImageResource(R.drawable.coupon_tips_selector);
        backButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        PullToRefreshListViewUtils.initListView(couponListView);
        addListSpacers();
        setupRefreshListener();
        couponList = new ArrayList<>();
        adapter = new CouponAdapter(couponList, CouponActivity.this, pageType, this);
        couponListView.setAdapter(adapter);
        // Creates couponRequestHelper, which both loaders pass to ServerApi. It must run before the
        // first load below.
        setupRequestHelper();
        showLoading();
        loadCoupons(false);
    }

    /**
     * Adds empty header and footer views, 6 and 16 pixels high, as spacing above and below the
     * rows.
     */
    private void addListSpacers() {
        View view = new View(this);
        AbsListView.LayoutParams param = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 6);
        view.setLayoutParams(param);
        couponListView.getRefreshableView().addHeaderView(view);
        view = new View(this);
        AbsListView.LayoutParams param2 = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 16);
        view.setLayoutParams(param2);
        couponListView.getRefreshableView()
                .addFooterView(view);
    }

    /**
     * Pulling down reloads from the start; pulling up asks for the next page.
     */
    private void setupRefreshListener() {
        couponListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                showLoading();
                loadCoupons(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                showLoading();
                loadCoupons(true);
            }
        });
    }

    private void setupRequestHelper() {
        couponRequestHelper = new RequestConfig();
        couponRequestHelper.setContext(this);
        couponRequestHelper.setTag(this);
        couponRequestHelper.setCallback(this);
    }

    /**
     * Paging state is updated before the request, so the request reads the new currentPage or
     * lastCardId.
     */
    public void loadCoupons(boolean isLoadMore) {
        updatePageState(isLoadMore);
        if (pageType == MODE_ALL) {
            loadAllCoupons();
        } else if (pageType == MODE_USABLE) {
            loadUsableCoupons();
        }
    }

    /**
     * Pages by currentPage.
     */
    private void loadAllCoupons() {
        ServerApi.loadMyCards(couponRequestHelper, currentPage, new EventListener() {
            @Override
            public void onStatus(String msg, int code) {
                onLoadError(code);
            }

            @Override
            public void onResult(Object object) {
                onDataLoaded(object);
            }
        });
    }

    /**
     * Pages by lastCardId rather than currentPage, for the given order.
     */
    private void loadUsableCoupons() {
        ServerApi.payWithCard(couponRequestHelper, orderId, lastCardId, new EventListener() {
            @Override
            public void onStatus(String msg, int code) {
                onLoadError(code);
            }

            @Override
            public void onResult(Object object) {
                onDataLoaded(object);
            }
        });
    }

    /**
     * Runs for every successful response and ends the loading and refresh states first, so a null
     * result still stops the spinner. New rows are appended after those already listed;
     * updatePageState empties the list for a fresh load.
     */
    private void onDataLoaded(Object o) {
        showPageCorrect();
        hideLoading();
        couponListView.onRefreshComplete();
        if (o == null) {
            return;
        }
        CouponListNetBean bean = (CouponListNetBean) o;
        if (bean != null && bean.getAccountCardList() != null &&
                bean.getAccountCardList().size() != 0) {
            // Limit texts and the preselected flag are set on the beans before they enter the
            // list, so the first draw already shows them.
            formatLimitText(bean.getAccountCardList());
            if (!StringUtil.isBlank(couponId)) {
                selectCoupon(bean.getAccountCardList());
            }

            couponList.addAll(bean.getAccountCardList());
            adapter.notifyDataSetChanged();
            // A remind card value of 2 turns off pull-up, so no further page is requested.
            if (bean.getRemindCard() == 2) {
                couponListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        } else {
            couponListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            if (couponList.size() == 0) {
                showPageEmpty(getString(R.string.coupon_list_empty));
            }
        }
        // lastCardId advances only when a response arrived; on a null result the old cursor stays.
        if (bean != null) {
            lastCardId = bean.getLastCardId();
        }
    }

    /**
     * Prefixes "· " to the non-blank limit texts under keys "4" and "2", changing each coupon's
     * map in place; other keys and blank values are left as they are.
     */
    private void formatLimitText(List<CouponNetBean> accountCardList) {
        for (int i = 0; i < accountCardList.size(); i++) {
            Map<String, String> limit = accountCardList.get(i).getCardLimit();
            if (limit != null) {
                String text = limit.get("4");
                if (!StringUtil.isBlank(text)) {
                    limit.put("4", "· " + text);
                }

                text = limit.get("2");
                if (!StringUtil.isBlank(text)) {
                    limit.put("2", "· " + text);
                }
            }
        }
    }

    /**
     * Marks the first coupon whose card id equals couponId as selected; CouponAdapter records that
     * row as its selected position when it draws it.
     */
    private void selectCoupon(List<CouponNetBean> accountCardList) {
        if (accountCardList != null) {
            for (CouponNetBean coupon : accountCardList) {
                if (coupon.getCardId() != null && coupon.getCardId().equals(couponId)) {
                    coupon.setSelected(true);
                    break;
                }
            }
        }

    }

    private void onLoadError(int code) {
        if (code == NetCode.CODE_TOKEN_EXPIRED) {
            // An expired token shows the network error page instead of the generic one.
            showNetErrorPage();
        } else {
            showPageError("");
        }
        couponListView.onRefreshComplete();
        hideLoading();
        // Undoes the increment of a failed load more, for example page 3 back to 2. A failed fresh
        // load would leave page 1 at 0, which is clamped back to 1.
        currentPage--;
        if (currentPage <= 0) {
            currentPage = 1;
        }
    }

    /**
     * A fresh load empties the list, re-enables both pull directions and resets both cursors; a
     * load more only bumps the page number.
     */
    private void updatePageState(boolean isLoadMore) {
        if (isLoadMore) {
            currentPage++;
        } else {
            couponList.clear();
            adapter.notifyDataSetChanged();
            couponListView.setMode(PullToRefreshBase.Mode.BOTH);
            currentPage = 1;
            lastCardId = "0";
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_no_use_coupon:
                // Result code 1 with no coupon extra; a picked coupon also returns code 1, but
                // with a "coupon" extra.
                Intent intent = new Intent();
                setResult(1, intent);
                finish();
                break;
            case R.id.iv_right_btn:
                // Opens the coupon rules page through Navigator.openWeb, with its URL from
                // ApiUrls.
                openCouponDesc();
                break;
            case R.id.tv_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void openCouponDesc() {
        WebBean webBean = new WebBean();
        webBean.setUrl(ApiUrls.getRedPacketProtocolUrl());
        webBean.setTitle(getString(R.string.coupon_desc));
        Navigator.openWeb(this, webBean);
    }

    @Override
    public void onCouponSelected(CouponNetBean couponNetBean) {
        // Delay so the selection state is visible before the page closes
        Message message = new Message();
        message.what = HANDLER_CODE_ON_ITEM_SELECTED;
        message.obj = couponNetBean;
        // 300 ms delay; the handler then sets the result and closes the page.
        handler.sendMessageDelayed(message, 300);
    }

    /**
     * Reloads from the first page with the page-loading view shown.
     */
    @Override
    public void execute() {
        super.execute();
        showPageLoading();
        loadCoupons(false);
    }

    @Override
    public void finish() {
        // Only the all-coupons mode posts a coupon-changed event on the default EventBus, on every
        // call to finish, including the back button.
        if (pageType == MODE_ALL) {
            EventBus.getDefault().post(new EventMessage(EventType.EVENT_COUPON_CHANGED));
        }
        super.finish();
    }

    /**
     * Holds the activity weakly so a pending delayed message does not keep a closed activity
     * alive; if the activity is gone, the message is dropped.
     */
    private static class CouponActivityHandler extends Handler {
        WeakReference<CouponActivity> activityRef;

        CouponActivityHandler(CouponActivity activity) {
            activityRef = new WeakReference<CouponActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == HANDLER_CODE_ON_ITEM_SELECTED) {
                CouponActivity theActivity = activityRef.get();
                if (theActivity != null) {
                    CouponNetBean obj = (CouponNetBean) msg.obj;
                    Intent intent = new Intent();
                    intent.putExtra("coupon", obj);
                    theActivity.setResult(1, intent);
                    theActivity.finish();
                }
            }
        }
    }
}

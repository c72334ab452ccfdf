/*
 * Shared base for the deal-list tabs: it keeps one cached root view with a pull-to-refresh list,
 * loads the first page through DealPresenter when the tab first becomes visible, and pages further
 * using the last order and plan ids from each response. Pulling down reloads from cursor "0", and
 * pulling up appends the next page. Order-action results arrive in buttonCallBack, which edits the
 * current adapter and sets static flags shared by every tab instance. Another tab whose view is
 * reused reloads when its own flag is set. Subclasses supply only the state code and, optionally,
 * the layout.
 */
package com.zalratec.finding.personal.deal;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.LoadingDialog;
import com.zalratec.finding.common.eventbus.EventAction;
import com.zalratec.finding.common.utils.StringUtil;
import com.zalratec.finding.common.utils.ToastUtils;
import com.zalratec.finding.common.vm.UICallBack;
import com.zalratec.finding.common.vm.base.BaseFragment;
import com.zalratec.finding.net.NetErrorCodes;
import com.zalratec.finding.net.bean.DealItemNetBean;
import com.zalratec.finding.net.bean.DealVONetBean;
import com.zalratec.finding.personal.adapter.MyDealListAdapter;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public abstract class BaseDealFragment extends BaseFragment {

    protected DealVONetBean netBean;

    protected DealPresenter dealPresenter;

    protected MyDealListAdapter adapter;

    protected LoadingDialog dialog;

    protected int current_type;

    /**
     * Paging cursor replaced by every refresh or load-more response and sent by loadMoreDatas; it
     * starts at "0", the same value refreshDatas always sends.
     */
    protected String lastOrderId = "0";

    protected String lastPlanId = "0";

    protected View rootView;

    /**
     * The injection annotations stay, but onCreateView also looks both views up itself with
     * findViewById.
     */
    @ViewInject(R.id.prlv_my_deal)
    protected PullToRefreshListView pullToRefreshListView;

    @ViewInject(R.id.iv_empty)
    protected ImageView iv_empty;

    /**
     * Per-instance guard so the first automatic load happens once, from whichever of onCreateView
     * or setUserVisibleHint first sees the view built and the tab visible.
     */
    protected boolean isFirstIn = true;

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The null checks keep an existing presenter and bean if onCreate runs again on the same
        // instance.
        if (dealPresenter == null) {
            dealPresenter = new DealPresenter(getActivity());
        }
        if (netBean == null) {
            netBean = new DealVONetBean();
        }
    }

    public void onDestroy() {
        super.onDestroy();
    }

    protected abstract String getDealState();

    protected int getContentView() {
        return R.layout.layout_basedeal_fragment;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The root view is kept across view recreation, so inflation, view lookup and listener
        // setup happen once per instance, and the reuse branch below decides whether to reload.
        if (rootView == null) {
            rootView = inflater.inflate(getContentView(), container, false);

            pullToRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.prlv_my_deal);
            iv_empty = (ImageView) rootView.findViewById(R.id.iv_empty);
            // Tapping the empty image retries a full first-page reload.
            iv_empty.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    refreshDatas();
                }
            });

            configListView();
            if (getUserVisibleHint() && isFirstIn) {
                refreshDatas();
                isFirstIn = false;
            }
        } else {
            // Reused view: reload only if this tab's state was marked stale
            if (refreshAll && StringUtil.isEqual(getDealState(), DealStatus.DEAL_CODE_ALL)) {
                refreshDatas();
                refreshAll = false;
            }
            if (unSure && StringUtil.isEqual(getDealState(), DealStatus.DEAL_CODE_UNCONFIRM)) {
                refreshDatas();
                unSure = false;
            }
            // Each static flag is cleared only by the tab whose state code matches; for example,
            // after a confirm, unService stays true until the "2" tab's view is reused.
            if (unService && StringUtil.isEqual(getDealState(), DealStatus.DEAL_CODE_UNSERVICE)) {
                refreshDatas();
                unService = false;
            }
            if (unComment && StringUtil.isEqual(getDealState(), DealStatus.DEAL_CODE_UNCOMMENT)) {
                refreshDatas();
                unComment = false;
            }
            if (doneFinish && StringUtil.isEqual(getDealState(), DealStatus.DEAL_CODE_DONE)) {
                refreshDatas();
                doneFinish = false;
            }
        }
        return rootView;
    }

    /**
     * Requests the first page with both cursors at "0"; the response then replaces the adapter
     * entirely.
     */
    protected void refreshDatas() {
        showLoadingDialog();
        dealPresenter.refreshDatas(getDealState(), "0", refreshCallBack, "0");
    }

    /**
     * Continues from the cursors stored by the last response; its callback appends to the existing
     * adapter, so it needs an earlier successful refresh.
     */
    protected void loadMoreDatas() {
        showLoadingDialog();
        dealPresenter.loadMoreDatas(getDealState(), lastOrderId, loadMoreDatasCallBack, lastPlanId);
    }

    /**
     * Stops the pull indicator only when one is showing, so loads started from code or from the
     * empty-image tap leave the list untouched.
     */
    private void onRefreshComplete() {
        if (pullToRefreshListView != null && pullToRefreshListView.isRefreshing()) {
            pullToRefreshListView.onRefreshComplete();
        }
    }

    private void configListView() {
        if (pullToRefreshListView != null) {
            // BOTH enables pull-down for refresh and pull-up for load more; the empty image shows
            // whenever the adapter has no rows.
            pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            pullToRefreshListView.getRefreshableView().setEmptyView(iv_empty);
            pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    refreshDatas();
                }

                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    loadMoreDatas();
                }
            });
        }
    }

    /**
     * Handles a view built while the tab was hidden: the first load waits until the tab becomes
     * visible and the root view exists.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isFirstIn && rootView != null) {
            refreshDatas();
            isFirstIn = false;
        }
    }

    /**
     * On success, the cursors are replaced, the empty image is toggled, and a new adapter is built
     * from the list. A null list leaves the old adapter in place, while an empty one installs an
     * empty adapter.
     */
    protected UICallBack refreshCallBack = new UICallBack() {
        public void onLoadingFailure(String err, final int errorCode) {
            dismissLoadingDialog();
            // Token-invalid and forbidden errors open the login dialog; any other error shows the
            // server message as a long toast.
            if (errorCode == NetErrorCodes.LOGIN_TOKEN_INVALIDATE || errorCode == NetErrorCodes.USER_FORBIDDEN) {
                showLoginInvalidateDialog(errorCode);
            } else {
                ToastUtils.showLong(err);
            }
            onRefreshComplete();
        }

        public void onLoadingSuccess(final Object o) {
            onRefreshComplete();
            dismissLoadingDialog();
            DealVONetBean netBean = (DealVONetBean) o;
            lastOrderId = netBean.getLastOrderId();
            lastPlanId = netBean.getLastPlanId();
            List<DealItemNetBean> list = netBean.getList();
            if (list == null || list.size() == 0) {
                if (iv_empty != null) {
                    iv_empty.setVisibility(View.VISIBLE);
                }
            } else {
                if (iv_empty != null) {
                    iv_empty.setVisibility(View.GONE);
                }
            }
            if (list != null) {
                adapter = new MyDealListAdapter(getActivity(), netBean.getList(), buttonCallBack);
                if (pullToRefreshListView != null) {
                    pullToRefreshListView.setAdapter(adapter);
                }
            }
        }
    };

    /**
     * Delegates to beanToUnservice; orderId is not read.
     */
    public void beanToUnConfirm(String orderId) {
        beanToUnservice();
    }

    /**
     * Static, so every tab instance shares the flag: any beanTo* method sets it, and the all-deals
     * tab clears it when it reloads on view reuse.
     */
    protected static boolean refreshAll = false;

    /**
     * For a payment result whose data is "0", sets the uncomment type and redraws the current list
     * without a toast; other events are ignored.
     */
    public void onEventMainThread(EventAction action) {
        switch (action.getType()) {
            case EVENT_PAY_RESULT: {
                if (action.getData() != null && "0".equals(action.getData())) {
                    DealType.refreshType = DealType.UNCOMMENT_TYPE;
                    refreshList("");
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Redraws the current adapter rows and shows msg as a short toast when it is not empty; it
     * depends on an adapter already set by a successful refresh.
     */
    protected void refreshList(String msg) {
        adapter.getDealClickItemBean();
        getDealState();
        int refreshType = DealType.refreshType;
        if (!StringUtil.isEmpty(msg)) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Handles the results of order actions started from adapter rows; it assumes the host activity
     * is MyDealActivity and hides that activity's loading indicator.
     */
    protected UICallBack buttonCallBack = new UICallBack() {
        public void onLoadingFailure(String err, final int errorCode) {
            ((MyDealActivity) getActivity()).dismissLoading();
            if (errorCode == NetErrorCodes.LOGIN_TOKEN_INVALIDATE) {
                showLoginInvalidateDialog(errorCode);
            } else if (errorCode == NetErrorCodes.USER_FORBIDDEN) {
                showLoginInvalidateDialog(errorCode);
            } else {
                ToastUtils.showLong(err);
            }
        }

        public void onLoadingSuccess(Object o) {
            ((MyDealActivity) getActivity()).dismissLoading();
            Toast.makeText(getActivity(), getActivity().getString(R.string.change_order_state_success),
                    Toast.LENGTH_SHORT).show();
            // The success object is the ClickDealType code. For example, CLICK_TYPE_SURE (2) sets
            // UNSERVICE_TYPE, changes the row to "2" in the all tab or removes it in a filtered
            // tab, and sets unService so the "2" tab reloads when its view is next reused.
            // CLICK_TYPE_MODIFY only updates refreshType.
            int type = (Integer) o;
            switch (type) {
                case ClickDealType.CLICK_TYPE_CLOSE: {
                    DealType.refreshType = DealType.FINISH_TYPE;
                    beanToClose();
                    doneFinish = true;
                    break;
                }
                case ClickDealType.CLICK_TYPE_MODIFY: {
                    DealType.refreshType = DealType.INVALIDATE_TYPE;
                    break;
                }
                case ClickDealType.CLICK_TYPE_SURE: {
                    DealType.refreshType = DealType.UNSERVICE_TYPE;
                    beanToUnservice();
                    unService = true;
                    break;
                }
                case ClickDealType.CLICK_TYPE_SERVICE_DONE: {
                    DealType.refreshType = DealType.UNCOMMENT_TYPE;
                    beanToUnComment();
                    break;
                }
                default:
                    break;
            }
        }
    };

    protected static boolean unSure = false;

    /**
     * The beanTo* methods share one pattern: the all-deals tab keeps the row and writes a new
     * state code through beanToDoneChange, while a filtered tab removes the row with beanToDelete.
     * Each then sets refreshAll.
     */
    public void beanToDone() {
        if (StringUtil.isEqual(getDealState(), DealStatus.DEAL_CODE_ALL)) {
            adapter.beanToDoneChange("4");
        } else {
            adapter.beanToDelete();
        }
        refreshAll = true;
    }

    protected static boolean doneFinish = false;

    /**
     * Same as beanToDone, except that the code written in the all tab is "5".
     */
    public void beanToClose() {
        if (StringUtil.isEqual(getDealState(), DealStatus.DEAL_CODE_ALL)) {
            adapter.beanToDoneChange("5");
        } else {
            adapter.beanToDelete();
        }
        refreshAll = true;
    }

    protected static boolean unService = false;

    public void beanToUnservice() {
        if (StringUtil.isEqual(getDealState(), DealStatus.DEAL_CODE_ALL)) {
            adapter.beanToDoneChange("2");
        } else {
            adapter.beanToDelete();
        }
        refreshAll = true;
    }


    /**
     * Writes the same "2" as beanToUnservice.
     */
    public void beanToUnConfirm() {
        if (StringUtil.isEqual(getDealState(), DealStatus.DEAL_CODE_ALL)) {
            adapter.beanToDoneChange("2");
        } else {
            adapter.beanToDelete();
        }
        refreshAll = true;
    }

    protected static boolean unComment = false;

    public void beanToUnComment() {
        if (StringUtil.isEqual(getDealState(), DealStatus.DEAL_CODE_ALL)) {
            adapter.beanToDoneChange("3");
        } else {
            adapter.beanToDelete();
        }
        refreshAll = true;
    }

    /**
     * Updates both cursors, then appends a non-empty page through loadMoreSuccess. An empty page
     * shows the no-more toast and leaves the rows unchanged, and a null list does nothing beyond
     * stopping the indicator.
     */
    protected UICallBack loadMoreDatasCallBack = new UICallBack() {
        public void onLoadingFailure(String err, final int errorCode) {
            dismissLoadingDialog();
            if (errorCode == NetErrorCodes.LOGIN_TOKEN_INVALIDATE || errorCode == NetErrorCodes.USER_FORBIDDEN) {
                showLoginInvalidateDialog(errorCode);
            } else {
                ToastUtils.showLong(err);
            }
            onRefreshComplete();
        }

        public void onLoadingSuccess(Object o) {
            onRefreshComplete();
            dismissLoadingDialog();
            DealVONetBean netBean = (DealVONetBean) o;
            lastOrderId = netBean.getLastOrderId();
            lastPlanId = netBean.getLastPlanId();
            if (netBean.getList() != null) {
                if (netBean.getList().size() > 0) {
                    adapter.loadMoreSuccess(netBean.getList());
                } else {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.nomore_datas), Toast.LENGTH_LONG).show();
                }
            }
        }
    };
}

/*
 * Shows one pull-to-refresh list of orders whose kind is set by the order_type argument: 1, 2 or
 * 3, with 3 as the default. onCreateView builds the list and adapter and starts the first load.
 * Pulling down reloads from page 1, and pulling up requests the next page. Every load goes through
 * loadOrders, which calls ServerApi.listChannels; its callback appends the returned items, shows
 * an empty or error page, and turns off pull-up when no more pages are expected.
 */
package com.zalratec.finding.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshListViewUtils;
import com.zalratec.finding.R;
import com.zalratec.finding.common.event.EventMessage;
import com.zalratec.finding.common.http.RequestConfig;
import com.zalratec.finding.common.listener.EventListener;
import com.zalratec.finding.common.vm.base.BaseFragment;
import com.zalratec.finding.market.adapter.OrderListAdapter;
import com.zalratec.finding.message.utils.ChatMessageHelper;
import com.zalratec.finding.net.NetCode;
import com.zalratec.finding.net.ServerApi;
import com.zalratec.finding.net.bean.OrderItemNetBean;
import com.zalratec.finding.net.bean.OrdersNetBean;
import com.zalratec.finding.personal.PersonalPrefs;

import java.util.ArrayList;
import java.util.List;

public class OrderListFragment extends BaseFragment {
    private PullToRefreshListView listView;
    private OrderListAdapter adapter;
    private ArrayList<OrderItemNetBean> orders;
    private RequestConfig requestTag;
    private int orderType = 3;
    /**
     * One-based page of the last request. It is raised before a load-more request and lowered
     * again if that request fails.
     */
    private int pageNumber = 1;

    /**
     * 获取TYPE ID
     */
    @Override
    protected int getTypeId() {
        return 22;
    }

    @Override
    public void onResume() {
        isPageShowing = true;
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            orderType = getArguments().getInt("order_type");
        }
        // Type 1 sets type id 22 and type 2 sets 23; type 3 leaves setTypeId uncalled.
        if (orderType == 1){
            setTypeId(22);
        }
        else if (orderType == 2){
            setTypeId(23);
        }
    }
    @Override
    protected int getLayoutId() {
        // No layout id is given because onCreateView inflates its own layout.
        return 0;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.order_list_fragment, null);
        // Setting a listener, even a null one, makes the root view clickable, so taps on it are
        // consumed instead of reaching views beneath it in the shared container.
        view.setOnClickListener(null);
        // requestTag and orders must exist before the adapter, which is built with both.
        initRequest();
        orders = new ArrayList<>();
        listView = (PullToRefreshListView) view.findViewById(R.id.order_list_view);
        View footerview = LayoutInflater.from(getActivity()).inflate(R.layout.order_list_footer, null);
        // The order_list_footer layout is added as a header, so it sits above the rows.
        listView.getRefreshableView().addHeaderView(footerview);
        pageStateStub = (ViewStub) view.findViewById(R.id.stub_common_page_state);
        PullToRefreshListViewUtils.initListView(listView);
        adapter = new OrderListAdapter(getParentFragment().getActivity(), this, requestTag, orders);
        listView.setAdapter(adapter);
        showLoading();
        loadOrders(false);
        initEmptyState();
        initRefresh();
        initFooter();

        return view;
    }

    private void initRefresh() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadOrders(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadOrders(true);
            }
        });
    }

    private void initEmptyState() {

    }

    private void initFooter() {

    }

    private void initRequest() {
        requestTag = new RequestConfig();
        requestTag.setContext(getActivity());
        requestTag.setTag(this);
        requestTag.setCallback(this);
    }

    private void loadOrders(final boolean isLoadMore) {
        // For example, after pages 1 and 2 have loaded, a pull-up requests page 3. A pull-down
        // instead clears the list, re-enables both pull directions and requests page 1 again.
        if (isLoadMore) {
            pageNumber = pageNumber + 1;

        } else {
            orders.clear();
            adapter.notifyDataSetChanged();
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            pageNumber = 1;
        }
        ServerApi.listChannels(requestTag, pageNumber, orderType,new EventListener() {
            @Override
            public void onStatus(String error, int code) {
                listView.onRefreshComplete();
                hideLoading();
                if (code == NetCode.CODE_TOKEN_EXPIRED) {
                    showNetErrorPage();
                } else {
                    showErrorPage(getString(R.string.no_info_order));
                }
                // Rolling the page back means the next pull-up asks for the same page again. A
                // failed first load goes from 1 to 0 and is clamped back to 1.
                pageNumber = pageNumber - 1;
                if (pageNumber <= 0) {
                    pageNumber = 1;
                }
            }

            @Override
            public void onResult(Object result) {
                hideStatePage();
                listView.onRefreshComplete();
                hideLoading();
                OrdersNetBean olnb = (OrdersNetBean) result;

                // A null or empty page means there is no more data, so pull-up is turned off. The
                // type-specific empty message appears only if nothing has been loaded at all.
                if (olnb == null || olnb.getChannelUnitVOList() == null || olnb.getChannelUnitVOList().size() == 0
                        ) {
                    // 没有更多可以加载了
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

                    if (orders != null && orders.size() == 0) {
                        if (orderType == 1){
                            showEmptyPage(getString(R.string.no_deal_msg));
                        }
                        else if (orderType == 2){
                            showEmptyPage(getString(R.string.no_done_msg));
                        }
                        else if(orderType == 3) {
                            showEmptyPage(getString(R.string.no_chat_msg));
                        }
                    }

                } else {
                    List<OrderItemNetBean> list = olnb.getChannelUnitVOList();

                    // Items are passed through ChatMessageHelper with the order type before being
                    // appended.
                    ChatMessageHelper.decorateOrderItems(list, orderType);
                    if (list != null && list.size() != 0) {
                        orders.addAll(list);
                        adapter.notifyDataSetChanged();
                    }


                    // A remindChannel value of 2 also turns off pull-up, even though this page had
                    // items.
                    if (olnb.getRemindChannel() == 2) {
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                }

            }

        });
    }

    @Override
    public void onEventMainThread(EventMessage action) {
        switch (action.getType()) {
            // With no logged-in user, the account event is ignored. Otherwise it falls through to
            // the IM case and reloads the list from page 1.
            case EVENT_ACCOUNT_CHANGE:
                if (!PersonalPrefs.getInstance().isLoggedIn()) {
                    return;
                }
            case EVENT_IM:
                showLoading();
                loadOrders(false);
                break;
            default:
                super.onEventMainThread(action);
        }
    }

    @Override
    public void onReload() {
        super.onReload();

        showLoading();
        loadOrders(false);
    }

    @Override
    public void onDestroy() {
        // The adapter is released before the base class is destroyed.
        if (adapter != null) {
            adapter.release();
        }
        super.onDestroy();
    }
}

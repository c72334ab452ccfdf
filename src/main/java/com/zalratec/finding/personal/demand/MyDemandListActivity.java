/*
 * Shows the demands returned by ServerApi.loadMyDemands in a pull-to-refresh list, with a footer
 * row that opens the post-demand screen. Pulling down clears the list and reloads from page 1, and
 * pulling up requests the next page and appends it. The adapter holds the same list object, so
 * this activity changes that list in place and then calls notifyDataSetChanged. A long press on a
 * row is reported back through OnDemandLongClickListener and leads to a confirm dialog and a
 * delete request. A successful delete posts EVENT_DEMAND_DELETE, and onEventMainThread answers
 * that event, along with post, modify and bid-selection events, by reloading from page 1.
 */
package com.zalratec.finding.personal.demand;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshListViewUtils;
import com.zalratec.finding.App;
import com.zalratec.finding.Navigator;
import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.dialog.CommonDialog;
import com.zalratec.finding.common.event.EventMessage;
import com.zalratec.finding.common.http.RequestConfig;
import com.zalratec.finding.common.listener.EventListener;
import com.zalratec.finding.common.vm.base.BaseActivity;
import com.zalratec.finding.common.util.StringUtil;
import com.zalratec.finding.common.util.ToastUtil;
import com.zalratec.finding.net.ServerApi;
import com.zalratec.finding.net.bean.MyDemandListBean;
import com.zalratec.finding.net.bean.MyDemandMainBean;
import com.zalratec.finding.push.PushUnreadPrefs;
import com.zalratec.finding.thirdBean.EventType;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MyDemandListActivity extends BaseActivity implements MyDemandListAdapter.OnDemandLongClickListener {
	@ViewInject(R.id.tv_back)
	private TextView backButton;
	@ViewInject(R.id.tv_title)
	private TextView titleView;
	@ViewInject(R.id.pull_refresh_list)
	PullToRefreshListView pullRefreshList;
	@ViewInject(R.id.view_divider_before_list)
	View dividerView;

	MyDemandListAdapter adapter;
	/**
	 * Shared by reference with the adapter, so it must be cleared and appended to rather than
	 * replaced, or the adapter would keep showing the old list.
	 */
	public List<MyDemandListBean> demands;
	private MyDemandMainBean mainBean;
	/**
	 * Last requested page, counting from 1. It is raised before a load-more request and lowered
	 * again when any request fails.
	 */
	private int page = 1;
	/**
	 * Kept so that a new confirm can dismiss one that is still visible.
	 */
	private CommonDialog deleteDialog;

	@Override
	public int getLayoutId() {
		return R.layout.my_demand_list;
	}
	@Override
	protected int getLogTag() {
		return 61;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before loadDemands, because it creates the requestHelper that
		// loadMyDemands is given.
		setupRequestHelper();
		// Creates demands and adapter, which loadDemands(true) clears and notifies at once,
		// so this has to come first.
		initViews();
		loadDemands(true);
		PushUnreadPrefs.getInstance().clearDemandMessage();
	}

	private void initViews() {
		titleView.setText(App.getAppContext().getString(R.string.my_demand_title));
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		PullToRefreshListViewUtils.initListView(pullRefreshList);
		// BOTH allows both pull-down refresh and pull-up load-more; onResult narrows this to
		// PULL_FROM_START once the server reports no more data.
		pullRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
		demands = new ArrayList<MyDemandListBean> ();
		adapter = new MyDemandListAdapter(this, demands, this);
		View footerView = LayoutInflater.from(this).inflate(R.layout.item_add_skill, null);
		((TextView)footerView.findViewById(R.id.tv_add_title)).setText(R.string.post_new_demond_text);
		// The footer is added before setAdapter, which ListView required on older Android
		// versions.
		pullRefreshList.getRefreshableView().addFooterView(footerView);
		pullRefreshList.setAdapter(adapter);
		pullRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadDemands(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadDemands(false);
			}

		});

		footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Navigator.openPostDemand(MyDemandListActivity.this);
			}
		});
	}

	/**
	 * The divider is shown only when at least one demand is listed.
	 */
	private void  updateDividerVisibility(){
		if(demands == null || demands.isEmpty()){
			dividerView.setVisibility(View.GONE);
		} else {
			dividerView.setVisibility(View.VISIBLE);
		}
	}

	public static Intent newIntent(Context context) {
		return new Intent(context, MyDemandListActivity.class);
	}

	/**
	 * A refresh empties the list and notifies at once so stale rows disappear while the request
	 * runs, then resets page to 1. A load-more only increments page. Example: after pages 1 and 2
	 * have loaded, page is 2, and a pull-up requests page 3.
	 */
	private void loadDemands(final boolean isRefresh){
		if(isRefresh){
			demands.clear();
			adapter.notifyDataSetChanged();
			page=1;
		} else {
			page++;
		}
		ServerApi.loadMyDemands(requestHelper, page, new EventListener() {
			@Override
			public void onStatus(String err, int errorCode) {
				// Both callbacks stop the refresh indicator first, whatever the outcome.
				pullRefreshList.onRefreshComplete();
				if (StringUtil.isBlank(err)) {
					ToastUtil.showLong(App.getAppContext().getString(R.string.failed_to_load_data));
				} else {
					ToastUtil.showLong(err);
				}
				// Runs on every failure. After a failed request for page 3 this sets page back to
				// 2, so the next pull-up asks for page 3 again.
				page--;
				updateDividerVisibility();
			}

			@Override
			public void onResult(Object o) {
				pullRefreshList.onRefreshComplete();
				// A null result toasts "no more" only when rows are already shown, so an empty
				// first load stays silent here.
				if (o == null) {
					if(demands != null && !demands.isEmpty()){
						ToastUtil.showLong(App.getAppContext().getString(R.string.nomore_datas));
					}
					updateDividerVisibility();
					return;
				}
				mainBean = (MyDemandMainBean)o;

				// A non-empty page is appended. An empty page shows the empty-state toast if
				// nothing is listed, and otherwise the "no more" toast.
				if(mainBean.getDemandMyVOList() != null && mainBean.getDemandMyVOList().size() > 0){
					demands.addAll(mainBean.getDemandMyVOList());
				} else {
					if(demands!= null && demands.isEmpty()){
						ToastUtil.showLong(App.getAppContext().getString(R.string.no_info_my_demand));
					}else {
						ToastUtil.showLong(App.getAppContext().getString(R.string.nomore_datas));
					}
				}
				adapter.notifyDataSetChanged();
				// The server's hasMoreData flag decides whether pull-up stays enabled.
				if (mainBean.hasMoreData()) {
					pullRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
				} else {
					pullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
				updateDividerVisibility();
			}
		});
	}

	@Override
	public void onEventMainThread(EventMessage action) {
		// These four events trigger a full reload from page 1; every other event goes to the
		// BaseActivity handler.
		switch (action.getType()) {
			case EVENT_DEAL_SELECT_BID_SUCCESS:
			case EVENT_DEMAND_DELETE:
			case EVENT_DEMAND_POST_FINISH:
			case EVENT_DEMAND_MODIFY_FINISH:
				loadDemands(true);
				break;
			default:
				super.onEventMainThread(action);
				break;
		}
	}

	/**
	 * 初始化网络请求参数
	 */
	private void setupRequestHelper() {
		// requestHelper is inherited; this activity serves as its context, tag and callback for
		// both list loads and deletes.
		requestHelper = new RequestConfig();
		requestHelper.setContext(this);
		requestHelper.setTag(this);
		requestHelper.setCallback(this);
	}

	private void showDeleteConfirm(final String orderId) {
		// Any dialog already showing is dismissed, so only one confirm is on screen at a time.
		if (deleteDialog != null && deleteDialog.isShowing()) {
			deleteDialog.dismiss();
		}
		deleteDialog = new CommonDialog(this);
		deleteDialog.setContent(App.getAppContext().getString(R.string.demand_detail_delete_confirm));
		deleteDialog.setCancelText(App.getAppContext().getString(R.string.think_more));
		deleteDialog.setListener(new CommonDialog.ConfirmListener() {
			@Override
			public void onConfirm() {
				deleteDemand(orderId);
			}

			@Override
			public void onCancel() {
			}
		});
		deleteDialog.show();
	}

	private void deleteDemand(final String orderId) {
		// Both callbacks call hideLoading to balance this call.
		showLoading();
		ServerApi.deleteDemand(requestHelper, orderId, new EventListener() {
			@Override
			public void onStatus(String err, int errorCode) {
				hideLoading();
				if (StringUtil.isBlank(err)) {
					ToastUtil.showLong(App.getAppContext().getString(R.string.deal_operate_error));
				} else {
					ToastUtil.showLong(err);
				}
			}

			@Override
			public void onResult(Object o) {
				hideLoading();
				// A non-null result counts as success. The list is not edited here; it is reloaded
				// only through the EVENT_DEMAND_DELETE case in onEventMainThread.
				if (o != null) {
					ToastUtil.showLong(App.getAppContext().getString(R.string.deal_operate_success));
					EventBus.getDefault().post(new EventMessage(EventType.EVENT_DEMAND_DELETE, orderId));
				} else {
					ToastUtil.showLong(App.getAppContext().getString(R.string.deal_operate_error));
				}
			}
		});
	}

	@Override
	public void onItemLongClick(int position, String orderId) {
		// Rows with a blank order id cannot be deleted, because no dialog is shown for them.
		if (!StringUtil.isBlank(orderId)) {
			showDeleteConfirm(orderId);
		}
	}
}

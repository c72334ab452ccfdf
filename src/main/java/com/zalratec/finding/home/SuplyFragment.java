/*
 * Shows a zoomable list with two sections, nearby and all categories, built from home-page market
 * data fetched through NetReqManager. onCreateViewFinish sets up the header, click handlers and
 * retry panel, then starts the first request. When the tab is selected, OnFragmentSelectedChanged
 * rebuilds the list from the cached response, or fetches again if nothing has loaded yet.
 * mIsReqing lets only one request run at a time. Success caches the data and rebuilds the rows;
 * failure shows the no-network panel, which retries when clicked.
 */
package com.zalratec.finding.home;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ecloud.pulltozoomview.PullToZoomListViewEx;
import com.zalratec.finding.App;
import com.zalratec.finding.R;
import com.zalratec.finding.common.utils.StringUtil;
import com.zalratec.finding.common.utils.ToastUtils;
import com.zalratec.finding.common.vm.UICallBack;
import com.zalratec.finding.home.adapter.SuplyListAdapter;
import com.zalratec.finding.home.base.BaseHomeFragment;
import com.zalratec.finding.home.data.SuplyListData;
import com.zalratec.finding.home.logic.HomePageHelper;
import com.zalratec.finding.log.LogEnum;
import com.zalratec.finding.log.LogUtils;
import com.zalratec.finding.net.NetErrorCodes;
import com.zalratec.finding.net.NetReqManager;
import com.zalratec.finding.net.bean.MarketNetBean;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class SuplyFragment extends BaseHomeFragment {

	@ViewInject(R.id.ll)
	private LinearLayout ll;

	@ViewInject(R.id.list_view)
	private PullToZoomListViewEx mListView;

	@ViewInject(R.id.iv_add_demand)
	private ImageView iv_add_demand;


	@ViewInject(R.id.et_searchInput)
	private EditText et_searchInput;

	@ViewInject(R.id.no_network)
	private LinearLayout no_network;

	@ViewInject(R.id.no_net_refresh)
	private ImageView no_net_refresh;

    private ArrayList<SuplyListData> mHomeDatas;
	private SuplyListAdapter mAdapter;

	
	/**
	 * Set to true before a request starts and cleared in both callbacks; while it is true,
	 * getHomeData does nothing, so repeated retry clicks do not stack requests.
	 */
	private boolean mIsReqing = false;


	/**
	 * Last successful response; null means nothing has loaded yet, so a tab selection fetches
	 * instead of rebuilding.
	 */
	MarketNetBean marketDatas;

	/**
	 * Becomes true only after initView has run; selection changes that arrive earlier are ignored
	 * because the list and panels are not set up yet.
	 */
	private boolean isViewInit = false;

	@Override
	protected int getContentView() {
		return R.layout.home_page_suply;
	}


	@Override
	public void OnFragmentSelectedChanged(boolean isSelected) {
		if (isViewInit && isSelected) {
			if (marketDatas == null) {
				refresh();
			} else {
				initData();
			}
			LogUtils.saveLog(getActivity(), LogEnum.LOG_TAB_SUPLY);
		}
	}

	
	@Override
	protected void onCreateViewFinish(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		super.onCreateViewFinish(inflater, container, savedInstanceState);
		setHasOptionsMenu(false);
		initView();
		// Set before refresh so that a tab selection from now on can use the views that initView
		// just configured.
		isViewInit = true;
		refresh();
	}


	private void initData() {
		// A network callback can arrive after the fragment is detached; with no activity there is
		// no Context for the adapter, so it stops here.
		if (getActivity() == null) {
			return;
		}
		if (mHomeDatas == null) {
			mHomeDatas = new ArrayList<SuplyListData>();
		}
		// Clearing first and then adding keeps exactly two rows, type 0 for nearby and type 1 for
		// categories, which match the adapter's two view types; with no data, the list is left as
		// it was.
		if (marketDatas != null) {
			mHomeDatas.clear();
			mHomeDatas.add(new SuplyListData(0, App.getAppContext().getString(R.string.nearby), marketDatas.getNearby()));
			mHomeDatas.add(new SuplyListData(1, App.getAppContext().getString(R.string.allCategory), marketDatas.getDispcate()));
		}
		// The adapter keeps a reference to mHomeDatas, so after the first build,
		// notifyDataSetChanged is enough to show the refilled list.
		if (mAdapter == null) {
			mAdapter = new SuplyListAdapter(getActivity(), mHomeDatas);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}
	
	private void initView() {
		mListView.setZoomEnabled(true);
		
		// 设置是否隐藏Header View
		mListView.setHideHeader(false);
		// 设置是否开启视差动画效果
		mListView.setParallax(false);
		
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		int mScreenWidth = displayMetrics.widthPixels;
		// The header height is three fifths of the screen width; for example, 1080 px wide gives
		// (int)(1080 / 5f * 3) = 648 px tall.
		AbsListView.LayoutParams localObject = new AbsListView.LayoutParams(
				mScreenWidth, (int) (mScreenWidth / 5f*3));
		// 设置Header View的布局参数
		mListView.setHeaderLayoutParams(localObject);
		
		et_searchInput.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HomePageHelper.goToSearchPage(getActivity());
			   
				
			}
		});
		iv_add_demand.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LogUtils.setEvent(LogEnum.LOG_SEARCH_POST_DEMAND);
				HomePageHelper.goToAddDemandPage(getActivity());

				
			}
		});
		
		no_network.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				refresh();

			}
		});
	}

	

	private void refresh() {

		getHomeData();
		
	}

	private void getHomeData() {
		if (!mIsReqing) {
			mIsReqing = true;
			showLoadingDialog();
			NetReqManager.getHomePageData(getActivity(), new UICallBack() {

				@Override
				public void onLoadingSuccess(Object datas) {
					dismissLoadingDialog();
					no_network.setVisibility(View.GONE);
					mIsReqing = false;
					// A null payload still ends the request and hides the panel, but keeps the
					// current rows and cache.
					if (datas != null) {
						marketDatas=(MarketNetBean) datas;
						initData();
					}
				}

				@Override
				public void onLoadingFailure(String errorInfo, int errorCode) {
					dismissLoadingDialog();
					no_network.setVisibility(View.VISIBLE);
					// An invalid token or a forbidden user opens the login dialog instead of
					// showing a load-failure toast.
					if (errorCode == NetErrorCodes.LOGIN_TOKEN_INVALIDATE
							|| errorCode == NetErrorCodes.USER_FORBIDDEN) {
						showLoginInvalidateDialog(errorCode);
					} else {
						if (StringUtil.isEmpty(errorInfo)) {
							ToastUtils.showLong(R.string.failed_to_load_data);
						} else {
                            ToastUtils.showLong(App.getAppContext().getString(R.string.failed_to_load_data));

                        }
					}
					// The flag is cleared only after the failure handling, so a retry becomes
					// possible once the dialog or toast is shown.
					mIsReqing = false;
				}
			});
		}
	}



}

/*
 * Shows the evaluations a given user has received as a pull-to-refresh list, with a map view that
 * is created the first time the user toggles to it. Pulling down reloads from the first page.
 * Pulling up asks for the next page, using the last buyer and seller creation times from the
 * previous response's CommentVO as the cursor. Each successful page is appended to mList, which
 * the adapter shares, and is also plotted as map markers, up to 30 in total. A marker click opens
 * an info window, and tapping that window looks up the matching item in mList by commentId to open
 * its detail screen.
 */
package com.zalratec.finding.comment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.MarkerImageView;
import com.zalratec.finding.common.vm.UICallBack;
import com.zalratec.finding.common.vm.base.BaseActivity;
import com.zalratec.finding.location.bean.LiOverlayManager;
import com.zalratec.finding.log.LogEnum;
import com.zalratec.finding.log.LogUtils;
import com.zalratec.finding.net.NetErrorCodes;
import com.zalratec.finding.net.NetReqManager;
import com.zalratec.finding.net.bean.CommentVO;
import com.zalratec.finding.net.bean.EvaluationListItemNetBean;
import com.zalratec.finding.net.bean.EvaluationListNetBean;
import com.zalratec.finding.net.wrapper.EvaluationListParams;
import com.zalratec.finding.thirdBean.ImageLoaderOptionsUtil;
import com.zalratec.finding.utils.PicUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class EvaluationActivity extends BaseActivity implements View.OnClickListener,
		EvaluationAdapter.onPicItemClickListener {

	/**
	 * Extra key written by newIntent and read back in onCreate.
	 */
	public static final String USER_ID = "user_id";
	@ViewInject(R.id.tv_back)
	private TextView tv_back;

	@ViewInject(R.id.tv_title)
	private TextView tv_title;

	@ViewInject(R.id.tv_right_btn)
	private TextView tv_right_btn;

	@ViewInject(R.id.iv_right_btn)
	private ImageView iv_switch_map;

	@ViewInject(R.id.rl_list_map_content)
	private RelativeLayout rl_list_map_content;

	private LayoutInflater inflater;

	// 地图
	private BaiduMap mBaiduMap;
	private MapView mMapView;
	private LiOverlayManager mLiOverlayManager;

	@ViewInject(R.id.evaluation_list_view)
	private PullToRefreshListView evaluation_list_view;
	private CommentVO mCommentVO;
	private ArrayList<EvaluationListItemNetBean> mList;
	private EvaluationAdapter mAdapter;
	private EvaluationListParams mReqParams;
	private String userId;

	/**
	 * Used only to stagger avatar downloads for map markers, 200 ms apart.
	 */
	private Handler mHandlder = new Handler();
	/**
	 * The marker whose info window is showing. Clicking it again hides the window instead of
	 * reopening it.
	 */
	public Marker lastClickMarker = null;

	public static Intent newIntent(Context context,String userId){
		Intent intent = new Intent();
		intent.putExtra(USER_ID, userId);
		intent.setClass(context, EvaluationActivity.class);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The annotated view fields are used right after this call, so they must be bound by the
		// time super.onCreate returns.
		super.onCreate(savedInstanceState);

		//评价中获取的用户Id,此Id是用户被评价时的用户Id
		userId = getIntent().getStringExtra(USER_ID);

		// 返回
		tv_back.setOnClickListener(this);
		tv_title.setText(getString(R.string.evaluate_title));
		tv_right_btn.setVisibility(View.GONE);
		// 切换地图
		iv_switch_map.setOnClickListener(this);
		iv_switch_map.setImageResource(R.drawable.switch_map_to_list_bg);

		mList = new ArrayList<EvaluationListItemNetBean>();
		// BOTH enables pull-down (reload) and pull-up (next page). An empty page later narrows
		// this to PULL_FROM_START.
		evaluation_list_view.setMode(PullToRefreshBase.Mode.BOTH);
		evaluation_list_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getData(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getData(true);
			}
		});
		inflater = LayoutInflater.from(this);
		mAdapter = new EvaluationAdapter(this, mList);
		mAdapter.setPicItemClickListener(this);
		evaluation_list_view.setAdapter(mAdapter);
		mReqParams = new EvaluationListParams();
		mReqParams.setUserId(userId);
		// Each request asks for 20 items. The cursor times are filled in by getData.
		mReqParams.setPageSize(20);

		// The first page is loaded immediately, through the same reset path as a pull-down.
		getData(false);
	}

	/**
	 * With isLoadMore false, this resets the cursors to 0, empties the list and the map, and
	 * re-enables pull-up. With true, it copies the cursors from the last CommentVO, or leaves them
	 * unchanged if no page has arrived yet. Either way, results are appended in onLoadingSuccess.
	 */
	private void getData(boolean isLoadMore) {
		if (isLoadMore) {
			// 下一页
			if (mCommentVO != null) {
				mReqParams.setLastBuyerCreateTime(mCommentVO.getLastBuyerCreateTime());
				mReqParams.setLastSellerCreateTime(mCommentVO.getLastSellerCreateTime());
			}
		} else {
			// Dropping the old cursor means a pull-up before the new first page arrives
			// re-requests from cursor 0 instead of continuing the discarded list.
			mCommentVO = null;
			// 首页
			mReqParams.setLastSellerCreateTime(0);
			mReqParams.setLastBuyerCreateTime(0);
			mList.clear();
			mAdapter.notifyDataSetChanged();
			// The map objects exist only after the first map toggle, so the map is cleared only
			// then.
			if (mBaiduMap != null) {
				mBaiduMap.clear();
				mLiOverlayManager.clearData();
				mLiOverlayManager.addToMap();
			}
			// Restores pull-up in case an earlier empty page had switched it off.
			evaluation_list_view.setMode(PullToRefreshBase.Mode.BOTH);
		}
		NetReqManager.getEvaluationListData(this, mReqParams, new UICallBack() {
			@Override
			public void onLoadingFailure(String err, int errorCode) {
				// Only these two codes trigger the login dialog. Any other failure just ends the
				// refresh animation.
				if (errorCode == NetErrorCodes.LOGIN_TOKEN_INVALIDATE
						|| errorCode == NetErrorCodes.USER_FORBIDDEN) {
					showLoginInvalidateDialog(errorCode);
				}
				evaluation_list_view.onRefreshComplete();
			}

			@Override
			public void onLoadingSuccess(Object o) {
				evaluation_list_view.onRefreshComplete();
				EvaluationListNetBean elnb = (EvaluationListNetBean) o;
				// A null or empty page is treated as the end of the data: pull-up is disabled, and
				// the cursor stays at the last non-empty page.
				if (elnb == null || elnb.getCommentlist() == null || (elnb.getCommentlist().size() == 0)) {
					evaluation_list_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					// Saved as the cursor for the next pull-up.
					mCommentVO = elnb.getCommentDateVO();
					mList.addAll(elnb.getCommentlist());
					mAdapter.notifyDataSetChanged();
					// Only the newly received page is plotted, not the whole mList, so markers
					// accumulate across pages.
					notifyMap(elnb.getCommentlist());
				}
			}
		});
	}

	private void notifyMap(List<EvaluationListItemNetBean> list) {
		addOverlay(list);
	}

	// 地图加载评价数据
	private void addOverlay(List<EvaluationListItemNetBean> list) {
		// This returns early before the map exists. initMapView calls it again later with all of
		// mList.
		if (mMapView == null || list == null || list.size() == 0)
			return;
		int currentCount = mLiOverlayManager.getSize();
		// The map holds at most 30 markers in total. Once full, further pages are listed but not
		// plotted.
		if (currentCount >= 30) {
			return;
		}
		// forCount ends up as min(freeCount, list.size()). For example, with 25 markers already
		// shown and a page of 20, freeCount is 5, so only the first 5 items of the page get
		// markers.
		int freeCount = 30 - currentCount;
		int forCount = freeCount;
		if (list.size() > freeCount) {
			forCount = freeCount;
		} else {
			forCount = list.size();
		}
		List<OverlayOptions> optionsList = new ArrayList<OverlayOptions>();
		for (int i = 0; i < forCount; i++) {
			final LatLng ll = new LatLng(list.get(i).getLat(), list.get(i).getLon());

			final View view = inflater.inflate(R.layout.marker, null);
			final TextView tv_category_name = (TextView) view.findViewById(R.id.tv_category_name);
			// The level label is set only when the level text is non-empty. Otherwise the view
			// keeps the visibility it has in the marker layout.
			if (list.get(i).getComLevel() == null || list.get(i).getComLevel().length() == 0) {
			} else {
				tv_category_name.setVisibility(View.VISIBLE);
				tv_category_name.setText(list.get(i).getComLevel());
			}
			final MarkerImageView imageView = (MarkerImageView) view.findViewById(R.id.marker_iv);
			// The first icon is a snapshot of the view before the avatar loads. The loading
			// callback later replaces it.
			final BitmapDescriptor viewDescriptor = BitmapDescriptorFactory.fromView(view);
			// These three values are read back by the marker click listener to fill the info
			// window and find the item.
			Bundle bundle = new Bundle();
			bundle.putString("name", list.get(i).getUserNick());
			bundle.putString("content", list.get(i).getComContent());
			bundle.putString("commentId", list.get(i).getCommentId());
			final MarkerOptions ooA = new MarkerOptions().position(ll).icon(viewDescriptor).extraInfo(bundle);
			optionsList.add(ooA);
			final String url = list.get(i).getHeadUrl();
			// Avatar loads are spread out by item index. Item 0 starts after 200 ms and item 4
			// after 1000 ms.
			mHandlder.postDelayed(new Runnable() {
				@Override
				public void run() {
					ImageLoader.getInstance().loadImage(url, new ImageSize(100, 100),
							ImageLoaderOptionsUtil.PIC_IMG_OPTIONS, new ImageLoadingListener() {

								@Override
								public void onLoadingStarted(String imageUri, View loadingView) {
								}

								@Override
								public void onLoadingFailed(String imageUri, View loadingView, FailReason failReason) {
								}

								@Override
								public void onLoadingComplete(String imageUri, View loadingView, Bitmap bitmap) {
									// After the avatar is drawn into the same inflated view, the
									// view is snapshotted again. That icon is put on ooA, which is
									// the options object placed in optionsList for setData, and
									// addToMap is called again.
									if (bitmap != null) {
										imageView.setImageBitmap(bitmap);
										BitmapDescriptor viewDescriptor = BitmapDescriptorFactory.fromView(view);
										if (viewDescriptor != null) {
											ooA.icon(viewDescriptor);
											mLiOverlayManager.addToMap();
										}
									}
								}

								@Override
								public void onLoadingCancelled(String imageUri, View loadingView) {
								}
							});
				}
			}, (i + 1) * 200);

		}
		// The delayed avatar callbacks fire at least 200 ms after this point, so the options they
		// modify have already been handed to the overlay manager.
		mLiOverlayManager.setData(optionsList);
		mLiOverlayManager.addToMap();
		mLiOverlayManager.zoomToSpan();
	}

	@Override
	public int getContentViewResId() {
		return R.layout.evaluation_activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			backAction();
			break;
		case R.id.iv_right_btn:
			switchMapAndList();
			break;

		default:
			break;
		}
	}

	/**
	 * The first call creates the map, which starts invisible, so the toggle that follows shows it.
	 * Later calls flip between the map and the list. The icon and the logged event reflect the new
	 * state.
	 */
	private void switchMapAndList() {
		if (mMapView == null) {
			initMapView();
		}
		mMapView.setVisibility(mMapView.getVisibility() == View.INVISIBLE ? View.VISIBLE : View.INVISIBLE);
		if (mMapView.getVisibility() == View.VISIBLE) {
			LogUtils.setEvent(LogEnum.LOG_EVALUATION_LIST_TO_MAP);
			iv_switch_map.setImageResource(R.drawable.switch_list_to_map_bg);
		} else {
			LogUtils.setEvent(LogEnum.LOG_EVALUATION_MAP_TO_LIST);
			iv_switch_map.setImageResource(R.drawable.switch_map_to_list_bg);
		}
	}

	/**
	 * The order matters. mMapView must be set and mLiOverlayManager created before addOverlay
	 * runs, because addOverlay returns early on a null map view and needs the manager. Plotting
	 * mList here shows every page loaded before the map existed, subject to the 30-marker cap.
	 */
	private void initMapView() {
		BaiduMapOptions mapOptions = new BaiduMapOptions();
		mapOptions.scaleControlEnabled(false);
		mapOptions.zoomControlsEnabled(false);
		mMapView = new MapView(this, mapOptions);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		// The map fills the same container as the list and sits on top of it. Visibility alone
		// decides which one the user sees.
		rl_list_map_content.addView(mMapView, lp);
		mBaiduMap = mMapView.getMap();
		mMapView.setVisibility(View.INVISIBLE);

		setOnMarkerClickListener();
		mLiOverlayManager = new LiOverlayManager(mBaiduMap);

		addOverlay(mList);
	}

	private void setOnMarkerClickListener() {
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				// A second click on the same marker hides its window and clears the tracking, and
				// the click is reported as not consumed.
				if (marker == lastClickMarker) {
					mBaiduMap.hideInfoWindow();
					lastClickMarker = null;
					return false;
				}
				Bundle bundle = marker.getExtraInfo();
				if (bundle != null) {
					String name = bundle.getString("name");
					String content = bundle.getString("content");
					String commentId = bundle.getString("commentId");

					// The commentId is stored in the view's tag so the click handler can find the
					// item later.
					View v = inflater.inflate(R.layout.evalution_item__infowindow, null);
					v.setTag(commentId);
					v.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String commentId = (String) v.getTag();
							// This may return null, for example if a pull-down emptied mList while
							// the info window was still open.
							EvaluationListItemNetBean bean = getEvaluationListItemNetBean(commentId);
							startActivity(EvaluationDetailActivity.newIntent(EvaluationActivity.this, bean));

						}
					});
					TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
					TextView tv_content = (TextView) v.findViewById(R.id.tv_content);
					tv_name.setText(name);
					tv_content.setText(content);

					InfoWindow mInfoWindow = new InfoWindow(v, marker.getPosition(), -200);
					// 显示此infowindow
					mBaiduMap.showInfoWindow(mInfoWindow);
					lastClickMarker = marker;
					return true;
				}
				// Markers without extra info are not consumed.
				return false;
			}
		});
	}

	/**
	 * Linear search over the loaded items for the first one with a matching commentId. Returns
	 * null when there is none.
	 */
	private EvaluationListItemNetBean getEvaluationListItemNetBean(String commentId) {
		EvaluationListItemNetBean each = null;
		for (EvaluationListItemNetBean e : mList) {
			if (e.getCommentId().equals(commentId)) {
				each = e;
				break;
			}
		}
		return each;
	}

	private void backAction() {
		finish();
	}

	@Override
	protected void onDestroy() {
		// The map, the overlay manager and the Baidu map object are created together in
		// initMapView, so a non-null mMapView means all three exist and must be cleared before the
		// view is destroyed.
		if (mMapView != null) {
			mBaiduMap.clear();
			mLiOverlayManager.clearData();
			mLiOverlayManager.removeFromMap();
			mMapView.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		if (mMapView != null) {
			// The Baidu MapView needs its host's pause and resume forwarded to it, which is done
			// only once the map has been created.
			mMapView.onPause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (mMapView != null) {
			mMapView.onResume();
		}
		super.onResume();
	}

	@Override
	public void onPicItemClick(int position, List<String> list) {
		// Receives taps from either picture grid in the adapter, with the tapped index and that
		// grid's URL list.
		PicUtils.goToViewSingleActivity(this, position,list);
	}
}

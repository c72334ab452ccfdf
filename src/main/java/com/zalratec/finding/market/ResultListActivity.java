/*
 * Shows skill search results either as a paged pull-to-refresh grid or as map markers. Results are
 * filtered by keyword, a three-level category, sort order, an online flag, sex and a location.
 * onCreate reads the intent and builds the category lists, either from cached JSON or from an init
 * request. It then inflates the hidden category panel, prepares mReqparams and loads page 1
 * through getData. The map is created only on the first switch to map mode. mReqparams carries
 * every query field, and mList backs both the grid adapter and marker lookups. content_rl stacks
 * the map (index 0 when present), its own child, the category panel and at most one sort or filter
 * overlay, which checkContentLL removes by child count.
 */
package com.zalratec.finding.market;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListViewUtils;
import com.zalratec.finding.AppConstants;
import com.zalratec.finding.AppPrefersUtil;
import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.MarkerImageView;
import com.zalratec.finding.common.dataStore.FileCache;
import com.zalratec.finding.common.utils.JsonUtil;
import com.zalratec.finding.common.utils.StringUtil;
import com.zalratec.finding.common.vm.UICallBack;
import com.zalratec.finding.common.vm.base.BaseActivity;
import com.zalratec.finding.home.logic.HomePageHelper;
import com.zalratec.finding.location.LocationActivity;
import com.zalratec.finding.location.bean.LiOverlayManager;
import com.zalratec.finding.log.LogEnum;
import com.zalratec.finding.log.LogUtils;
import com.zalratec.finding.market.adapter.AGradeCategoryAdapter;
import com.zalratec.finding.market.adapter.BGradeCategoryAdapter;
import com.zalratec.finding.market.adapter.CGradeCategoryAdapter;
import com.zalratec.finding.market.adapter.SkillListAdapter;
import com.zalratec.finding.net.NetErrorCodes;
import com.zalratec.finding.net.NetReqManager;
import com.zalratec.finding.net.bean.AppInitNetBean;
import com.zalratec.finding.net.bean.CategoryDBNetBean;
import com.zalratec.finding.net.bean.SkillListNetBean;
import com.zalratec.finding.net.bean.SkillNetBean;
import com.zalratec.finding.net.wrapper.SkillListReqParams;
import com.zalratec.finding.personal.PersonalPageHelper;
import com.zalratec.finding.personal.bean.DealSellerSkillBean;
import com.zalratec.finding.thirdBean.ImageLoaderOptionsUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class ResultListActivity extends BaseActivity implements OnClickListener {

	/**
	 * Intent extra keys read in onCreate; newIntent writes all four.
	 */
	public static final String TEXT = "text";
	public static final String CATE_ID = "cateId";
	public static final String CATE_NAME = "catename";
	/**
	 * Compared with mReqparams.getSortby() in the sort overlay; the sort click handlers set these
	 * same literal strings.
	 */
	public static final String DISTANCE_DESC = "distance_asc";
	public static final String CREAT_EDATE_DESC = "createdate_desc";
	/**
	 * Category id 0 means no category filter; the negative ids mark the synthetic "all" rows put
	 * first in each column, and no click handler stores a negative id as the selected one.
	 */
	public static final int ERROR_CATE_ID = 0;
	public static final int ALL_A_CATE_ID = -1;
	public static final int ALL_B_CATE_ID = -2;
	public static final int ALL_C_CATE_ID = -3;
	@ViewInject(R.id.skill_gridview)
	private PullToRefreshGridView mGridView;
	@ViewInject(R.id.category_ll)
	private LinearLayout mCategoryLL;
	@ViewInject(R.id.tv_cate_name)
	private TextView mCurrentNameTV;
	@ViewInject(R.id.sort_ll)
	private LinearLayout mSortLL;
	@ViewInject(R.id.map_grid_switch_iv)
	private ImageView mMapGridSwitchIv;
	@ViewInject(R.id.filter_ll)
	private LinearLayout mFilterLL;
	@ViewInject(R.id.content_rl)
	private FrameLayout content_rl;// 放地图或列表的布局
	@ViewInject(R.id.tv_back)
	private TextView tv_back;
	@ViewInject(R.id.location_tv)
	private TextView tv_location;
	@ViewInject(R.id.tv_right_btn)
	private TextView tv_right_btn;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.tv_sort_name)
	TextView tv_sort_name;

	/**
	 * Highest first-visible grid position seen so far, so the scroll log fires once per newly
	 * reached row rather than on every scroll callback.
	 */
	private int lastVisibleItemPosition;
	private BaiduMap mBaiduMap;
	private LiOverlayManager mLiOverlayManager;
	private MapView mMapView;
	private Marker mPosMarker;
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Full category lists split by depth; mAllAList also starts with a synthetic "all" entry, the
	 * B and C lists hold only real categories.
	 */
	private ArrayList<CategoryDBNetBean> mAllAList = new ArrayList<CategoryDBNetBean>();
	private ArrayList<CategoryDBNetBean> mAllBList = new ArrayList<CategoryDBNetBean>();
	private ArrayList<CategoryDBNetBean> mAllCList = new ArrayList<CategoryDBNetBean>();
	/**
	 * Rows currently shown in the second and third columns, rebuilt on every selection; mBadaper
	 * and mCadaper are bound to these lists, so they are cleared and refilled in place, never
	 * reassigned.
	 */
	private ArrayList<CategoryDBNetBean> mBList = new ArrayList<CategoryDBNetBean>();
	private ArrayList<CategoryDBNetBean> mCList = new ArrayList<CategoryDBNetBean>();
	private AGradeCategoryAdapter mAadaper;
	private BGradeCategoryAdapter mBadaper;
	private CGradeCategoryAdapter mCadaper;
	/**
	 * Results accumulated across pages; cleared on each fresh query, appended on load-more, and
	 * searched by getSkill for marker taps.
	 */
	private List<SkillNetBean> mList;
	private SkillListAdapter mAdapter;
	private LinearLayout mLastClickLL;// 最后一个被点击的布局
	/**
	 * Sent as cateId on every getData call; 0 (ERROR_CATE_ID) loads all categories.
	 */
	private int mCurrentSelectedCateID = 0;
	private String mSearchText = "";
	private String mCurrentCateName = "";
	private SkillListReqParams mReqparams;

	private View mCategoryContentView;

	public static final String FIRST_SHOW_PAGE = "firstShowPage";
	public static final int FIRST_SHOW_LIST = 0;
	public static final int FIRST_SHOW_MAP = 1;

	/**
	 * cateId 0 opens the unfiltered list; firstShowPage FIRST_SHOW_MAP makes onCreate switch to
	 * the map right after the first request is sent.
	 */
	public static Intent newIntent(Context c, String text, int cateId,
			String cateName, int firstShowPage) {
		Intent i = new Intent(c, ResultListActivity.class);
		i.putExtra(TEXT, text);
		i.putExtra(CATE_ID, cateId);
		i.putExtra(CATE_NAME, cateName);
		i.putExtra(FIRST_SHOW_PAGE, firstShowPage);
		return i;
	}

	/**
	 * Order matters: initView creates mList and mAdapter, which getData clears and notifies; the
	 * adapters must exist before the panel is built; and mReqparams must exist before getData
	 * writes filters into it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;

		// A missing extra gives 0, the same as choosing no category.
		mCurrentSelectedCateID = getIntent().getIntExtra(CATE_ID, 0);
		mSearchText = getIntent().getStringExtra(TEXT);
		mCurrentCateName = getIntent().getStringExtra(CATE_NAME);
		mFirstShowPage = getIntent().getIntExtra(FIRST_SHOW_PAGE,FIRST_SHOW_LIST);
		
		// An empty or missing name falls back to the "all" label in both the tab and the title.
		if (mCurrentCateName == null || mCurrentCateName.length() == 0) {
			mCurrentNameTV.setText("全部");
			tv_title.setText("全部");
		} else {
			mCurrentNameTV.setText(mCurrentCateName);
			tv_title.setText(mCurrentCateName);
		}
		initView();
		initABCAdapter();
		initCategoryInfo();
		// Returns at once when any category list is still empty, for example while the init
		// request is in flight; that request's callback calls it again.
		showChooseCategoryWindow();
		initReqparams();
		startLoading();
		
		// With FIRST_SHOW_MAP the map is created while mList is still empty, so addOverlay skips
		// it and markers arrive later through notifyMap when the response comes in.
		getData(false);
		if(mFirstShowPage == FIRST_SHOW_MAP) {
			switchMapAndGridView();
		}
	}

	/**
	 * Page size is fixed at 20. Coordinates are kept as strings and later parsed with
	 * Double.parseDouble, so saved prefs must hold numeric text. showSorterConditionWindow calls
	 * equals on getSortby(), so a non-null sort value has to be present before that window opens.
	 */
	private void initReqparams() {
		mReqparams = new SkillListReqParams();
		mReqparams.setKey(mSearchText);
		mReqparams.setPageSize(20);
		mReqparams.setLon(AppPrefersUtil.ins(this).getLon());
		mReqparams.setLat(AppPrefersUtil.ins(this).getLat());
	}

	/**
	 * mAadaper reads mAllAList directly, while B and C read the per-selection lists; changing
	 * those lists and calling notifyDataSetChanged is how the columns refresh.
	 */
	private void initABCAdapter() {
		mAadaper = new AGradeCategoryAdapter(this, mAllAList);
		mBadaper = new BGradeCategoryAdapter(this, mBList);
		mCadaper = new CGradeCategoryAdapter(this, mCList);

	}

	/**
	 * Cached JSON is used synchronously; otherwise the init data is fetched and the panel is built
	 * in the success callback. On failure nothing is filled, mCategoryContentView stays null and
	 * the category tab does nothing.
	 */
	private void initCategoryInfo() {
		String jsons = FileCache.getInstance(mContext).getCachedJson(AppInitNetBean.key_cateList);

		if (StringUtil.isEmpty(jsons)) {
			NetReqManager.getAppInitData(mContext, new UICallBack() {

				@Override
				public void onLoadingFailure(String err, int errorCode) {
				}

				@Override
				public void onLoadingSuccess(Object o) {
					AppInitNetBean bean = (AppInitNetBean) o;
					ArrayList<CategoryDBNetBean> cateList = bean.getCateList();
					fillABCList(cateList);
					showChooseCategoryWindow();
				}

			});
		} else {
			// Cached path fills the lists only; onCreate calls showChooseCategoryWindow next,
			// after this returns.
			ArrayList<CategoryDBNetBean> cateList = (ArrayList<CategoryDBNetBean>) JsonUtil.jsonToObjectList(jsons, CategoryDBNetBean.class);
			fillABCList(cateList);
		}
	}

	/**
	 * Partitions categories by depth 1, 2 or 3; other depths are dropped. Only the A list gets an
	 * "all" entry here, since findListView adds B and C "all" rows per selection. A null list
	 * leaves every list empty, and each call appends rather than replaces.
	 */
	public void fillABCList(ArrayList<CategoryDBNetBean> mainList) {
		if (mainList != null) {
			mAllAList.add(CategoryDBNetBean.createCategory(ALL_A_CATE_ID,
					CategoryDBNetBean.CAT_LEVEL_1));
			for (CategoryDBNetBean category : mainList) {
				if (category.getDepth() == CategoryDBNetBean.CAT_LEVEL_1) {
					mAllAList.add(category);
				} else if (category.getDepth() == CategoryDBNetBean.CAT_LEVEL_2) {
					mAllBList.add(category);
				} else if (category.getDepth() == CategoryDBNetBean.CAT_LEVEL_3) {
					mAllCList.add(category);
				}
			}
		}
	}

	@Override
	public int getContentViewResId() {
		return R.layout.result_list_activity;
	}

	private int online, sex;// 搜索条件：是否在线，性别 0:都可以，1:男，2:女
	/**
	 * Read once from the intent; FIRST_SHOW_MAP triggers a single switchMapAndGridView at the end
	 * of onCreate.
	 */
	private int mFirstShowPage = FIRST_SHOW_LIST;

	/**
	 * Filters are copied into mReqparams on every call, so filter, sort and category changes only
	 * need to update fields and call this. Load-more increments the page. A fresh load resets to
	 * page 1, empties the list and the map, and restores Mode.BOTH so pull-up works again after a
	 * last page.
	 */
	private void getData(final boolean isLoadMore) {
		mReqparams.setCateId(mCurrentSelectedCateID);
		mReqparams.setSex(sex);
		mReqparams.setOnline(online);

		if (isLoadMore) {
			mReqparams.setPage(mReqparams.getPage() + 1);
		} else {
			mList.clear();
			// Markers exist only once the map has been created; addToMap after clearData pushes
			// the now-empty set so old markers disappear.
			if (mBaiduMap != null) {
				mLiOverlayManager.clearData();
				mLiOverlayManager.addToMap();
			}
			mAdapter.notifyDataSetChanged();
			mReqparams.setPage(1);
			mGridView.setMode(Mode.BOTH);
			PullToRefreshListViewUtils.initListView(mGridView);
		}
		NetReqManager.getSkillListData(this, mReqparams, new UICallBack() {

			@Override
			public void onLoadingFailure(String err, int errorCode) {
				stopLoading();
				// Invalid token and forbidden user show the login dialog; other errors only end
				// the refresh animation.
				if (errorCode == NetErrorCodes.LOGIN_TOKEN_INVALIDATE
						|| errorCode == NetErrorCodes.USER_FORBIDDEN) {
					showLoginInvalidateDialog(errorCode);
				}
				mGridView.onRefreshComplete();
				int page = mReqparams.getPage() - 1;
				mReqparams.setPage(page);
			}

			@Override
			public void onLoadingSuccess(Object o) {
				stopLoading();
				SkillListNetBean slnb = (SkillListNetBean) o;
				List<SkillNetBean> list = slnb.getSkilllist();
				// An empty page leaves the grid and map untouched but still ends the refresh
				// below.
				if (list != null && list.size() != 0) {
					mList.addAll(list);
					mAdapter.notifyDataSetChanged();
					notifyMap(list);
				}
				// Cursor 0 is taken as no further pages: pull-up is disabled until the next fresh
				// load sets Mode.BOTH.
				if(slnb.getCursor() == 0){
					mGridView.setMode(Mode.PULL_FROM_START);
				}
				mGridView.onRefreshComplete();
			}
		});
	}

	/**
	 * Only adds markers; addOverlay ignores the call until the map view exists.
	 */
	private void notifyMap(List<SkillNetBean> list) {
		addOverlay(list);
	}

	/**
	 * Wires the header buttons and the grid. The grid adapter reads mList directly, so every later
	 * change to mList must be followed by notifyDataSetChanged.
	 */
	private void initView() {
		tv_location.setText(AppConstants.address);
		tv_back.setOnClickListener(this);
		tv_right_btn.setText(getResources().getString(
				R.string.post_demand_title));
		tv_right_btn.setTextColor(getResources().getColor(R.color.red));
		tv_right_btn.setOnClickListener(this);
		tv_location.setOnClickListener(this);
		inflater = LayoutInflater.from(getApplicationContext());
		mList = new ArrayList<SkillNetBean>();
		mGridView.setMode(Mode.BOTH);
		mAdapter = new SkillListAdapter(this, mList);

		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The clicked position is used as an index into mList, the adapter's backing list.
				if (mList != null) {
					SkillNetBean item = mList.get(position);
					LogUtils.setEvent(LogEnum.LOG_CLICK_LIST_SKILL);
					gotoPersonalHomePage(item);
				}
			}
		});
		mGridView
				.setOnRefreshListener(new OnRefreshListener2<GridView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// Pull-down restarts from page 1; pull-up below requests the next page.
						getData(false);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						getData(true);
					}
				});
		mGridView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves all touch handling to the grid itself.
				return false;
			}
		});
		mGridView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// Logs only when the first visible row passes the previous maximum. Scrolling back
				// does not log, and the maximum is never reset, not even by a fresh load.
				if (firstVisibleItem > lastVisibleItemPosition) {
					Log.e("lin", "上滑开始");
					LogUtils.saveLog(ResultListActivity.this,	LogEnum.LOG_SLIPON_LIST);
					lastVisibleItemPosition = firstVisibleItem;
				}
			}
		});

	}

	/**
	 * Marker titles hold the skill id set in addOverlay, which getSkill resolves back to a result.
	 * Tapping the marker that already shows a window hides it. Returning true consumes the tap;
	 * false is returned when the skill is no longer in mList.
	 */
	private void setOnMarkerClickListener() {
		mBaiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				if (marker == lastClickMarker) {
					mBaiduMap.hideInfoWindow();
					lastClickMarker = null;
				} else {
					String skillId = marker.getTitle();
					final SkillNetBean bean = getSkill(skillId);
					if (bean != null) {
						View v = inflater.inflate(R.layout.skill_infowindow,
								null);
						// 显示图层,
						TextView tv_name = (TextView) v
								.findViewById(R.id.tv_name);
						TextView tv_content = (TextView) v
								.findViewById(R.id.tv_content);
						TextView tv_order_count = (TextView) v
								.findViewById(R.id.tv_order_count);
						TextView tv_order_price = (TextView) v
								.findViewById(R.id.tv_order_price);
						tv_name.setText(bean.getUserName());
						tv_content.setText(bean.getSkillName());
						tv_order_count.setText("单量：" + bean.getSkillOrderCount());
						tv_order_price.setText(bean.getPrice() + "/每次");
						// The info window is drawn 200 pixels above the marker position (y offset
						// -200), and tapping it opens the provider's personal page.
						v.setTag(skillId);
						v.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								LogUtils.saveLog(ResultListActivity.this,	LogEnum.LOG_CLICK_MAP_SKILL);
								gotoPersonalHomePage(bean);
							}
						});
						InfoWindow mInfoWindow;
						// 创建 InfoWindow
						mInfoWindow = new InfoWindow(v, marker.getPosition(),
								-200);
						mBaiduMap.showInfoWindow(mInfoWindow);
						lastClickMarker = marker;
						return true;
					}
					return false;
				}
				return false;
			}
		});

	}

	/**
	 * Linear search over mList by id; returns null if a fresh load has cleared the list since the
	 * marker was made.
	 */
	private SkillNetBean getSkill(String skillId) {
		for (SkillNetBean bean : mList) {
			if (bean.getSkillId().equals(skillId)) {
				return bean;
			}
		}
		return null;
	}

	/**
	 * Marker whose info window is open, so a second tap on it closes the window instead of
	 * reopening it.
	 */
	public Marker lastClickMarker = null;

	/**
	 * Markers are capped at 30 in total. With 22 already shown and a page of 20, freeCount is 8,
	 * so only the first 8 items of the page become markers. Each marker first gets an icon
	 * rendered from its view without the avatar. Its head image is then loaded after (i+1)*200 ms:
	 * item 0 at 200 ms, item 7 at 1600 ms.
	 */
	private void addOverlay(final List<SkillNetBean> list) {

		if (mMapView == null || list ==null || list.size() ==0 ) {
			return;
		}
		int currentCount = mLiOverlayManager.getSize();
		if (currentCount >= 30) {
			return;
		}
		int freeCount = 30 - currentCount;
		final int count;
		if (list.size() > freeCount) {
			count = freeCount;
		} else {
			count = list.size();
		}
		final List<OverlayOptions> list_options = new ArrayList<OverlayOptions>();

		for (int i = 0; i < count; i++) {
			// Lat and lon strings must parse as doubles, or NumberFormatException ends the loop.
			LatLng ll = new LatLng(Double.parseDouble(list.get(i).getLat()),
					Double.parseDouble(list.get(i).getLon()));
			final View view = inflater.inflate(R.layout.marker, null);// 将布局转换成view
			TextView tv_category_name = (TextView) view
					.findViewById(R.id.tv_category_name);// 找到view中的文本框控件
			if (list.get(i).getCateName() != null
					&& list.get(i).getCateName().length() != 0) {
				tv_category_name.setVisibility(View.VISIBLE);
				tv_category_name.setText(list.get(i).getCateName());// 设置文本框的内容为服务类型
			}
			// 自定义图标，用BitmapDescriptorFactory这个工厂把一个view转化为Bitmap设置在覆盖物上面。
			final MarkerImageView imageView = (MarkerImageView) view
					.findViewById(R.id.marker_iv);
			BitmapDescriptor viewDescriptor = BitmapDescriptorFactory
					.fromView(view);
		
			// The title carries the skill id that the marker click listener passes to getSkill.
			final MarkerOptions markerOptions = new MarkerOptions().position(ll)
					.icon(viewDescriptor).title(list.get(i).getSkillId()+"");
			list_options.add(markerOptions);// 将覆盖物添加到list集合中

			final String url = list.get(i).getHeadUrl();
			final int index = i;
			// Each runnable captures its own view, imageView and markerOptions, so a late image
			// updates only its own marker.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					ImageLoader.getInstance().loadImage(url,
							new ImageSize(100, 100),// 设置图片大小显示
							ImageLoaderOptionsUtil.PIC_IMG_OPTIONS,
							new ImageLoadingListener() {

								@Override
								public void onLoadingStarted(String arg0,View arg1) {

								}

								@Override
								public void onLoadingFailed(String arg0,View arg1, FailReason arg2) {

								}

								@Override
								public void onLoadingComplete(String arg0,View arg1, final Bitmap loadedImage) {
									if(loadedImage!=null){
										// The avatar is drawn into the marker layout and the
										// layout is re-rendered into a new icon. addToMap is
										// called only at indices divisible by 5 and at the last
										// one to batch redraws: with count 8, at indices 0, 5 and
										// 7.
										imageView.setImageBitmap(loadedImage);
										BitmapDescriptor viewDescriptor = BitmapDescriptorFactory.fromView(view);// 把这个view转化为Bitmap放在覆盖物上面进行显示
										if(viewDescriptor!=null){
											markerOptions.icon(viewDescriptor);// 重新设置一个新的图标
											if(index % 5 == 0 || index == (count -1)){
												mLiOverlayManager.addToMap();
											}
										}
									}
								}

								@Override
								public void onLoadingCancelled(String arg0,View arg1) {

								}
							});
				}
			}, (i+1) * 200);
		}

		// Markers go on the map at once with placeholder icons and the view zooms to fit them; the
		// delayed image loads then only change these same MarkerOptions and re-add them.
		mLiOverlayManager.setData(list_options);
		mLiOverlayManager.addToMap();
		mLiOverlayManager.zoomToSpan();
	}

	/**
	 * Created on the thread that builds the activity, so the delayed marker updates are posted to
	 * the UI thread.
	 */
	private Handler handler = new Handler();

	/**
	 * Does nothing before the map exists; in that case initMapView later centres on the stored
	 * request coordinates instead.
	 */
	private void changeMapCenpt(LatLng cenpt) {
		if (mMapView != null) {

			MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).build(); // 定义地图状态
			MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
					.newMapStatus(mMapStatus); // 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
			mBaiduMap.setMapStatus(mMapStatusUpdate);

			// Keeps one position pin: the old one is removed before the new one is added with
			// zIndex 9.
			if (mPosMarker != null) {
				mPosMarker.remove();
				mPosMarker = null;
			}
			BitmapDescriptor viewDescriptor = BitmapDescriptorFactory
					.fromResource(R.drawable.search_pos);
			MarkerOptions markerOptions = new MarkerOptions()
					.position(cenpt)
					.icon(viewDescriptor).zIndex(9);
			mPosMarker = (Marker) (mBaiduMap.addOverlay(markerOptions));
		}

	}

	/**
	 * Closes any open overlay and the category panel first. checkContentLL runs before initMapView
	 * because its child counts assume the current mMapView state. The grid toggles between VISIBLE
	 * and INVISIBLE, and the sort tab is hidden in map mode.
	 */
	private void switchMapAndGridView() {
		hideCategoryContentView();
		checkContentLL();
		clearStatus(mLastClickLL);
		mLastClickLL = null;
		if (mMapView == null) {
			initMapView();
		}
		mGridView.setVisibility(mGridView.getVisibility() == View.INVISIBLE ? View.VISIBLE : View.INVISIBLE);
		if (mGridView.getVisibility() == View.VISIBLE) {
			mSortLL.setVisibility(View.VISIBLE);
			mMapGridSwitchIv.setImageResource(R.drawable.switch_map_to_list_bg);
		} else {
			mSortLL.setVisibility(View.GONE);
			mMapGridSwitchIv.setImageResource(R.drawable.switch_list_to_map_bg);
		}
	}

	/**
	 * The map is inserted at index 0 so it sits under every other child of content_rl, which is
	 * why checkContentLL expects one more child once mMapView is set.
	 */
	private void initMapView() {
		BaiduMapOptions mapOptions = new BaiduMapOptions();
		mapOptions.scaleControlEnabled(false);
		mapOptions.zoomControlsEnabled(false);
		mMapView = new MapView(this, mapOptions);
		FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		content_rl.addView(mMapView, 0, fl);
		mBaiduMap = mMapView.getMap();
		setOnMarkerClickListener();
		mLiOverlayManager = new LiOverlayManager(mBaiduMap);

		// Shows markers for results already loaded, then centres on the request coordinates, which
		// must parse as doubles.
		addOverlay(mList);

		// 设置中心点
		LatLng cenpt = new LatLng(Double.parseDouble(mReqparams.getLat()),
				Double.parseDouble(mReqparams.getLon()));
		changeMapCenpt(cenpt);

	}

	/**
	 * A second tap on the same tab makes checkStatus return -1 after it has already removed the
	 * overlay, so the tap just closes it. Otherwise a full-size sort overlay is added as the last
	 * child of content_rl, the position checkContentLL removes.
	 */
	private void showSorterConditionWindow(final View view) {
		hideCategoryContentView();
		int changeStatusRet = checkStatus(view);
		if (changeStatusRet == -1) {
			return;
		}
		View rootView = LayoutInflater.from(this).inflate(
				R.layout.sort_layout, null);

		// Tapping the dimmed background closes the overlay and resets the tab arrow without
		// changing the sort.
		rootView.findViewById(R.id.sort_main_bg_view).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						checkContentLL();
						clearStatus(view);
						mLastClickLL = null;// 遮罩这块有下拉条件框的情况下需要置为null
					}
				});
		final TextView default__sort_tv = (TextView) rootView
				.findViewById(R.id.default__sort_tv);

		final TextView distance_sort_tv = (TextView) rootView
				.findViewById(R.id.distance_sort_tv);
		// Highlights whichever option matches the current sortby; any other value leaves both
		// unselected.
		if (mReqparams.getSortby().equals(DISTANCE_DESC)) {
			distance_sort_tv.setSelected(true);
		}else if(mReqparams.getSortby().equals(CREAT_EDATE_DESC)){
			default__sort_tv.setSelected(true);
		}

		default__sort_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_sort_name.setText(getResources().getString(
						R.string.default_sort));
				// startQuery(false) removes this overlay, resets the tab and reloads from page 1
				// with the new sort.
				mReqparams.setSortby("createdate_desc");
				startQuery(false);
			}
		});
		distance_sort_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_sort_name.setText(getResources().getString(
						R.string.distance_sort2));
				mReqparams.setSortby("distance_asc");
				startQuery(false);
			}
		});

		FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		content_rl.addView(rootView, fl);
	}

	/**
	 * Child 0 of each tab is the TextView whose selected state and arrow clearStatus and addStatus
	 * toggle.
	 */
	public void hideCategoryContentView() {
		if (mCategoryLL.getChildAt(0).isSelected()) {// 类目选项被选中了。
			clearStatus(mCategoryLL);
		}
		if (mCategoryContentView != null
				&& mCategoryContentView.getVisibility() == View.VISIBLE) {
			mCategoryContentView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Infers an open sort or filter overlay purely from the child count of content_rl. The counts
	 * imply content_rl starts with one child of its own. With the map and the category panel, 4
	 * children means an overlay at index 3. With the map and no panel, 3 means index 2. With no
	 * map and the panel, 3 means index 2. With neither, 2 means index 1. Returns true only when it
	 * removed something.
	 */
	private boolean checkContentLL() {
		boolean removed = false;
		// 把需要隐藏的布局从流程中去除掉
		if (mMapView != null && content_rl != null
				&& content_rl.getChildCount() == 4) {
			content_rl.removeViewAt(3);
			removed = true;
		} else if (mMapView != null && content_rl != null
				&& content_rl.getChildCount() == 3
				&& mCategoryContentView == null) {
			content_rl.removeViewAt(2);
			removed = true;
		} else if (mMapView == null && content_rl != null
				&& content_rl.getChildCount() == 3) {
			content_rl.removeViewAt(2);
			removed = true;
		} else if (mMapView == null && mCategoryContentView == null
				&& content_rl != null && content_rl.getChildCount() == 2) {
			content_rl.removeViewAt(1);
			removed = true;
		}
		return removed;
	}

	/**
	 * Same tab toggling as the sort overlay. The checkboxes start from the committed online and
	 * sex fields but change only local view state, so closing via the background discards edits;
	 * only tv_sure writes the fields and reloads.
	 */
	private void showFilterConditionWindow(final View view) {
		hideCategoryContentView();
		int changeStatusRet = checkStatus(view);
		if (changeStatusRet == -1) {
			return;
		}

		View rootView = LayoutInflater.from(this).inflate(
				R.layout.filter_condition, null);

		rootView.findViewById(R.id.filter_main_bg_view).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						checkContentLL();
						clearStatus(view);
						mLastClickLL = null;// 遮罩这块有下拉条件框的情况下需要置为null
					}
				});
		final TextView tv_sure = (TextView) rootView.findViewById(R.id.tv_sure);
		final LinearLayout viewOnLine = (LinearLayout) rootView
				.findViewById(R.id.ll_view_online);
		final ImageView ivOnline = (ImageView) viewOnLine.getChildAt(0);
		final LinearLayout viewOnWomen = (LinearLayout) rootView
				.findViewById(R.id.ll_view_women);
		final ImageView ivWomen = (ImageView) viewOnWomen.getChildAt(0);
		final LinearLayout viewOnMen = (LinearLayout) rootView
				.findViewById(R.id.ll_view_men);
		final ImageView ivMen = (ImageView) viewOnMen.getChildAt(0);

		// online 1 means online only; sex 1 is men, 2 is women, 0 either.
		if (online == 1) {
			ivOnline.setImageResource(R.drawable.date_selected_02);
			viewOnLine.setSelected(true);
		}
		if (sex == 1) {
			ivMen.setImageResource(R.drawable.date_selected_02);
			viewOnMen.setSelected(true);
		}
		if (sex == 2) {
			ivWomen.setImageResource(R.drawable.date_selected_02);
			viewOnWomen.setSelected(true);
		}

		viewOnLine.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (viewOnLine.isSelected()) {
					ivOnline.setImageResource(R.drawable.date_unslected);
				} else {
					ivOnline.setImageResource(R.drawable.date_selected_02);
				}
				viewOnLine.setSelected(!viewOnLine.isSelected());
			}
		});

		viewOnWomen.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LogUtils.saveLog(ResultListActivity.this,	LogEnum.LOG_CLICK_ISONLINE);
				if (viewOnWomen.isSelected()) {
					ivWomen.setImageResource(R.drawable.date_unslected);
				} else {
					ivWomen.setImageResource(R.drawable.date_selected_02);
				}
				viewOnWomen.setSelected(!viewOnWomen.isSelected());
				// Men and women are mutually exclusive: selecting one clears the other, and
				// clearing both means sex 0.
				if (viewOnMen.isSelected() && viewOnWomen.isSelected()) {
					viewOnMen.setSelected(false);
					ivMen.setImageResource(R.drawable.date_unslected);
				}
			}
		});

		viewOnMen.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LogUtils.saveLog(ResultListActivity.this,LogEnum.LOG_CLICK_SEX_SELECT);
				if (viewOnMen.isSelected()) {
					ivMen.setImageResource(R.drawable.date_unslected);
				} else {
					ivMen.setImageResource(R.drawable.date_selected_02);
				}
				viewOnMen.setSelected(!viewOnMen.isSelected());
				if (viewOnMen.isSelected() && viewOnWomen.isSelected()) {
					viewOnWomen.setSelected(false);
					ivWomen.setImageResource(R.drawable.date_unslected);
				}
			}
		});

		tv_sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (viewOnLine.isSelected()) {
					online = 1;
				} else {
					online = 0;
				}

				// Men is checked first, but the exclusivity above means at most one is selected.
				if (viewOnMen.isSelected()) {
					sex = 1;
				} else if (viewOnWomen.isSelected()) {
					sex = 2;
				} else {
					sex = 0;
				}
				getData(false);
				checkContentLL();
				clearStatus(view);
				mLastClickLL = null;// 遮罩这块有下拉条件框的情况下需要置为null
			}
		});
		// A click listener makes the panel consume taps so they do not reach the background behind
		// it; onClick has no case for this id, so these taps do nothing.
		rootView.findViewById(R.id.filter_main_ll).setOnClickListener(this);
		FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		content_rl.addView(rootView, fl);
	}

	/**
	 * First removes any sort or filter overlay. A tap on the tab that is already open clears it
	 * and returns -1 so the caller does not reopen it. Otherwise the previous tab's arrow is
	 * reset, this tab is recorded and its arrow set up, and 0 is returned. Any id other than
	 * category or filter counts as the sort tab.
	 */
	private int checkStatus(View view) {
		checkContentLL();
		LinearLayout ll = (LinearLayout) view;
		TextView childAt = (TextView) ll.getChildAt(0);

		int result = 0;
		if (view == mLastClickLL) {// 上次点击和这次点击都是一个条件 就把它清空并把上一次点击置为null
			clearStatus(view);
			mLastClickLL = null;
			result = -1;
		} else {// 新的点击事件
			if (mLastClickLL != null) {
				clearStatus(mLastClickLL);
			}
			if (view.getId() == R.id.category_ll) {
				mLastClickLL = mCategoryLL;
			} else if (view.getId() == R.id.filter_ll) {
				mLastClickLL = mFilterLL;
			} else {
				mLastClickLL = mSortLL;
			}

			addStatus(view);

			result = 0;
		}

		return result;
	}

	/**
	 * Needs all three lists filled; since mAllAList gains an "all" entry whenever data arrives,
	 * this waits for at least one level-2 and one level-3 category. The panel is added hidden and
	 * stays in content_rl, only toggling visibility afterwards.
	 */
	private void showChooseCategoryWindow() {
		if (mAllAList.size() == 0 || mAllBList.size() == 0
				|| mAllCList.size() == 0)
			return;

		mCategoryContentView = LayoutInflater.from(this).inflate(
				R.layout.pop_window, null);

		findListView(mCategoryContentView);

		mCategoryContentView.findViewById(R.id.category_main_ll)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Tapping the panel's background hides it and resets the category tab.
						mCategoryContentView.setVisibility(View.INVISIBLE);
						clearStatus(mCategoryLL);
					}
				});
		mCategoryContentView.setVisibility(View.INVISIBLE);

		FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		content_rl.addView(mCategoryContentView, fl);

	}

	/**
	 * Rebuilds the B and C columns, each starting with its "all" row, and preselects the rows
	 * matching mCurrentSelectedCateID. Because of that "all" row, positions in mBList and mCList
	 * are one higher than the count of real siblings before them.
	 */
	private void findListView(final View contentView) {
		final ListView aListView = (ListView) contentView
				.findViewById(R.id.a_list_view);
		final ListView bListView = (ListView) contentView
				.findViewById(R.id.b_list_view);
		final ListView cListView = (ListView) contentView
				.findViewById(R.id.c_list_view);

		mBList.clear();
		mCList.clear();

		mBList.add(CategoryDBNetBean.createCategory(ALL_B_CATE_ID,
				CategoryDBNetBean.CAT_LEVEL_2));
		mCList.add(CategoryDBNetBean.createCategory(ALL_C_CATE_ID,
				CategoryDBNetBean.CAT_LEVEL_3));

		// getCategory's result is used without a null check, so a nonzero id has to be one of the
		// loaded categories.
		if (mCurrentSelectedCateID != ERROR_CATE_ID) {// ID有效
			CategoryDBNetBean category = CategoryDBNetBean
					.getCategory(mCurrentSelectedCateID, mAllAList, mAllBList,
							mAllCList);

			// Level 1: highlight it in A, list its children in B with none highlighted, hide C; B
			// is hidden too when only the "all" row remains.
			if (category.getDepth() == 1) {// 一级点菜，全部二级类目，全部三级类目
				cListView.setVisibility(View.GONE);
				int index = CategoryDBNetBean.getIndexfromList(
						mCurrentSelectedCateID, mAllAList);
				mAadaper.setmCurrentPosition(index);
				mBadaper.setmCurrentPosition(-1);
				for (CategoryDBNetBean cate : mAllBList) {
					if (cate.getpId() == mCurrentSelectedCateID) {
						mBList.add(cate);
					}
				}
				if (mBList.size() == 1 && mBList.get(0).getId() == ALL_B_CATE_ID) {
					bListView.setVisibility(View.GONE);
				}
			} else if (category.getDepth() == 2) {// 二级点菜，全部三级类目
				int index = CategoryDBNetBean.getIndexfromList(
						category.getpId(), mAllAList);
				mAadaper.setmCurrentPosition(index);
				for (CategoryDBNetBean cate : mAllBList) {
					if (cate.getpId() == category.getpId()) {
						mBList.add(cate);
					}
				}

				for (int i = 0; i < mBList.size(); i++) {
					if (mBList.get(i).getId() == category.getId()) {
						mBadaper.setmCurrentPosition(i);
					}
				}

				for (CategoryDBNetBean cate : mAllCList) {
					if (cate.getpId() == category.getId()) {
						mCList.add(cate);
					}
				}
				mCadaper.setmCurrentPosition(-1);
				if (mCList.size() == 1 && mCList.get(0).getId() == ALL_C_CATE_ID) {
					cListView.setVisibility(View.GONE);
				}
			} else {// 三级点菜
				int index = CategoryDBNetBean.getIndexfromList(
						category.getRootId(), mAllAList);

				mAadaper.setmCurrentPosition(index);
				CategoryDBNetBean rootCate = mAllAList.get(index);

				for (int i = 0; i < mAllBList.size(); i++) {
					if (mAllBList.get(i).getpId() == rootCate.getId()) {
						mBList.add(mAllBList.get(i));
					}
				}

				for (int i = 0; i < mBList.size(); i++) {
					if (mBList.get(i).getId() == category.getpId()) {
						mBadaper.setmCurrentPosition(i);
						break;
					}
				}

				for (int i = 0; i < mAllCList.size(); i++) {
					if (mAllCList.get(i).getpId() == category.getpId()) {
						mCList.add(mAllCList.get(i));
					}
				}
				for (int i = 0; i < mCList.size(); i++) {
					if (mCList.get(i).getId() == category.getId()) {
						mCadaper.setmCurrentPosition(i);
					}
				}
			}
		} else {// cateid==0
			// No category: only column A is shown, with nothing highlighted.
			bListView.setVisibility(View.GONE);
			cListView.setVisibility(View.GONE);
			mAadaper.setmCurrentPosition(-1);
		}

		aListView.setAdapter(mAadaper);
		bListView.setAdapter(mBadaper);
		cListView.setAdapter(mCadaper);

		// A tap on A rebuilds B from that category's children and always clears and hides C. The
		// "all" row queries with id 0, and a category without children queries at once. A category
		// with children waits for a pick in B.
		aListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mAadaper.setmCurrentPosition(position);
				mAadaper.notifyDataSetChanged();
				mBList.clear();
				int currentID = mAllAList.get(position).getId();
				for (CategoryDBNetBean category : mAllBList) {
					if (currentID == category.getpId()) {
						mBList.add(category);
					}
				}
				mBadaper.setmCurrentPosition(-1);
				mBadaper.notifyDataSetChanged();
				// The "all" row is added only when real children exist, so an empty B is hidden
				// rather than showing a lone "all" row.
				if (mBList.size() == 0) {
					bListView.setVisibility(View.GONE);
				} else {
					mBList.add(0,
							CategoryDBNetBean.createCategory(ALL_B_CATE_ID,
									CategoryDBNetBean.CAT_LEVEL_2));
					if (bListView.getVisibility() != View.VISIBLE) {
						bListView.setVisibility(View.VISIBLE);
					}
				}
				mCList.clear();
				cListView.setVisibility(View.GONE);

				if (mAllAList.get(position).getId() == ALL_A_CATE_ID) {
					mCurrentSelectedCateID = ERROR_CATE_ID;
					mCurrentNameTV.setText("全部类目");
					tv_title.setText("全部类目");
					startQuery(true);
				} else {
					if (mBList.size() == 0) {
						mCurrentSelectedCateID = mAllAList.get(position)
								.getId();
						mCurrentNameTV.setText(mAllAList.get(position)
								.getName());
						tv_title.setText(mAllAList.get(position)
								.getName());
						startQuery(true);
					}
				}
			}
		});

		// Rebuilds C from the tapped row's children. Picking a row with no children queries it at
		// once; a row with children waits for a pick in C.
		bListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mBadaper.setmCurrentPosition(position);
				mBadaper.notifyDataSetChanged();
				mCList.clear();
				int currentID = mBList.get(position).getId();
				for (CategoryDBNetBean category : mAllCList) {
					if (category.getpId() == currentID) {
						mCList.add(category);
					}
				}
				mCadaper.setmCurrentPosition(-1);
				mCadaper.notifyDataSetChanged();

				if (mCList.size() == 0) {
					cListView.setVisibility(View.GONE);
				} else {
					mCList.add(0,
							CategoryDBNetBean.createCategory(ALL_C_CATE_ID,
									CategoryDBNetBean.CAT_LEVEL_3));
					if (cListView.getVisibility() != View.VISIBLE) {
						cListView.setVisibility(View.VISIBLE);
					}
				}

				// The "all" row has no real id, so the A parent is taken from the next row's pId
				// and its name from mAllAList; with no next row, nothing is queried.
				if (mBList.get(position).getId() == ALL_B_CATE_ID) {
					if (position + 1 < mBList.size())
					{
						mCurrentSelectedCateID = mBList.get(position + 1).getpId();
						String pName = getNameFromList(mBList.get(position + 1)
								.getpId(), mAllAList);
						mCurrentNameTV.setText(pName);
						tv_title.setText(pName);
						startQuery(true);
					}

				} else if (mBList.get(position).getId() != ALL_B_CATE_ID) {
					if (mCList.size() == 0) {
						mCurrentSelectedCateID = mBList.get(position).getId();
						mCurrentNameTV.setText(mBList.get(position).getName());
						tv_title.setText(mBList.get(position).getName());
						startQuery(true);
					}
				}

			}
		});

		// Every tap here queries. An "all" row takes the parent B id from the next row's pId and
		// its name from mAllBList. If no row follows, the previous id is reloaded unchanged.
		cListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CategoryDBNetBean cate = mCList.get(position);
				mCadaper.setmCurrentPosition(position);
				mCadaper.notifyDataSetChanged();
				if (cate.getId() == ALL_C_CATE_ID) {
					if (position + 1 < mCList.size()) {
						mCurrentSelectedCateID = mCList.get(position + 1)
								.getpId();

						String pName = getNameFromList(mCList.get(position + 1)
								.getpId(), mAllBList);

						mCurrentNameTV.setText(pName);
						tv_title.setText(pName);

					}
				} else {
					mCurrentSelectedCateID = cate.getId();
					mCurrentNameTV.setText(cate.getName());
					tv_title.setText(cate.getName());
				}
				startQuery(true);
			}
		});
	}

	/**
	 * true is used from the category panel, which hides the panel and resets its tab; false is
	 * used from the sort overlay, which removes the overlay. Either way it reloads from page 1.
	 */
	private void startQuery(boolean flag) {
		if (flag) {
			mCategoryContentView.setVisibility(View.INVISIBLE);
			clearStatus(mCategoryLL);
		} else {
			removeContentLL();
		}
		getData(false);
	}

	/**
	 * Resets the open tab only when an overlay was actually removed, and reports whether one was.
	 */
	private boolean removeContentLL() {
		Log.i("yesong", "removeContentLL.....");
		boolean removed = false;
		if (checkContentLL()) {
			clearStatus(mLastClickLL);
			mLastClickLL = null;

			removed = true;
		}
		return removed;
	}

	/**
	 * Returns an empty string when the id is not in the list.
	 */
	private String getNameFromList(int id, ArrayList<CategoryDBNetBean> list) {

		for (CategoryDBNetBean cate : list) {
			if (cate.getId() == id) {
				return cate.getName();
			}
		}
		return "";
	}

	private void addAction() {
		// 跳转发布需求页面
		LogUtils.setEvent(LogEnum.LOG_CLICK_MORE_EVALUATION);
		HomePageHelper.goToAddDemandPage(this);
	}

	private void backAction() {
		finish();
	}

	/**
	 * The category panel persists and only toggles visibility, while the sort and filter overlays
	 * are added and removed each time. If the panel was never built, the category tab does
	 * nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.category_ll:
			LogUtils.setEvent(LogEnum.LOG_CLICK_CATEGORY_SELECT);
			if (mCategoryContentView != null) {
				clearStatus(mLastClickLL);// 之前有选过选项

				mLastClickLL = null;
				checkContentLL();// 三个浮层切换只能有一个出现，现在把另外两个浮层删除。
				if (mCategoryContentView.getVisibility() == View.INVISIBLE) {
					mCategoryContentView.setVisibility(View.VISIBLE);
					addStatus(mCategoryLL);
				} else {
					mCategoryContentView.setVisibility(View.INVISIBLE);
					clearStatus(mCategoryLL);
				}
			}
			break;
		case R.id.filter_ll:
			showFilterConditionWindow(v);
			break;
		case R.id.sort_ll:
			LogUtils.setEvent(LogEnum.LOG_CLICK_SORT);
			showSorterConditionWindow(v);
			break;
		case R.id.map_grid_switch_iv:
			switchMapAndGridView();
			break;
		case R.id.location_tv:
			LogUtils.setEvent(LogEnum.LOG_CHANGE_MODE);
			chooseLocation();
			break;
		case R.id.tv_back:
			backAction();
			break;
		case R.id.tv_right_btn:
			// Logs which mode the post-demand button was pressed in, judged by grid visibility.
			if(mGridView.getVisibility() == View.VISIBLE){
				LogUtils.setEvent(LogEnum.LOG_LIST_POST_DEMAND);
			} else {
				LogUtils.setEvent(LogEnum.LOG_MAP_POST_DEMAND);
			}
			addAction();
			break;

		}
	}

	/**
	 * Uses request code 100; the result is matched in onActivityResult.
	 */
	private void chooseLocation() {
		Intent intent = new Intent();
		intent.setClass(this, LocationActivity.class);
		startActivityForResult(intent, 100);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A picked location is recognised by resultCode 100 alone, whatever the requestCode.
		// Missing coordinates default to 0. The new point is reloaded and, if the map exists,
		// centred.
		if (resultCode == 100) {
			String address = data.getStringExtra("address");
			mReqparams.setLat(String.valueOf(data.getDoubleExtra("lat", 0)));
			mReqparams.setLon(String.valueOf(data.getDoubleExtra("lon", 0)));
			tv_location.setText(address);
			getData(false);
			changeMapCenpt(new LatLng(Double.parseDouble(mReqparams.getLat()),
					Double.parseDouble(mReqparams.getLon())));

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		// MapView needs the host's resume, pause and destroy calls forwarded; these run only once
		// the map has been created.
		if (mMapView != null) {
			mMapView.onResume();
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		if (mMapView != null) {
			mMapView.onPause();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Markers and the overlay manager are cleared before the MapView itself is destroyed.
		if (mMapView != null) {
			mBaiduMap.clear();
			mLiOverlayManager.clearData();
			mLiOverlayManager.removeFromMap();

			mMapView.onDestroy();
		}
		super.onDestroy();

	}

	@Override
	public void onBackPressed() {
		// Each back press closes one layer: first a sort or filter overlay, then the category
		// panel, and only then clears the map and leaves.
		if (this.checkContentLL()) {
			clearStatus(mLastClickLL);
			mLastClickLL = null;
		} else if (mCategoryContentView != null
				&& mCategoryContentView.getVisibility() == View.VISIBLE) {
			mCategoryContentView.setVisibility(View.INVISIBLE);
			clearStatus(mCategoryLL);
		} else {
			if (mBaiduMap != null) {
				mBaiduMap.clear();
				mLiOverlayManager.clearData();
				mLiOverlayManager.removeFromMap();
			}
			super.onBackPressed();
		}
	}

	/**
	 * Accepts null so callers can pass mLastClickLL directly. The view must be a LinearLayout
	 * whose first child is a TextView. setBounds is required because setCompoundDrawables draws
	 * with the drawable's own bounds.
	 */
	private void clearStatus(View view) {
		if (view == null) {
			return;
		}
		TextView textView = (TextView) ((LinearLayout) view).getChildAt(0);
		Drawable drawable = getResources().getDrawable(
				R.drawable.selector_arrow_down);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		textView.setCompoundDrawables(null, null, drawable, null);
		textView.setSelected(false);
	}

	/**
	 * Counterpart of clearStatus with the up arrow and selected state; it has no null check, so
	 * callers pass a real tab.
	 */
	private void addStatus(View view) {
		TextView textView = (TextView) ((LinearLayout) view).getChildAt(0);
		Drawable drawable = getResources().getDrawable(
				R.drawable.selector_arrow_up);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		textView.setCompoundDrawables(null, null, drawable, null);
		textView.setSelected(true);
	}

	// 跳转服务者个人主页
	private void gotoPersonalHomePage(SkillNetBean item) {
		// The item's category id is parsed with Integer.parseInt, so it must be a numeric string.
		if (item != null) {
			DealSellerSkillBean skillBean = new DealSellerSkillBean();
			skillBean.setSkillName(item.getSkillName());
			skillBean.setSkillId(item.getSkillId());
			skillBean.setUserId(item.getUserId());
			skillBean.setCatId(Integer.parseInt(item.getCateId()));
			skillBean.setCatName(item.getCateName());
			PersonalPageHelper.gotoPersonalHomePage(mContext, skillBean);
		}
	}
}

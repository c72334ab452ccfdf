/*
 * Shows a paged list of demands loaded from the server, an optional map that plots them as
 * markers, and a header with a three-level category picker and a sort panel. Loading runs from
 * onInitView or the first visible tab switch through reloadDemands to loadDemands, which fills the
 * shared SkillListParams and calls ServerApi.loadDemandList. On a result it appends rows to
 * demandList, adds markers and rewrites the header from the filter values the response carries.
 * Categories come from FileCache or an app-init request, are split by depth into three lists and
 * feed the popup, whose picks set selectedCategoryId and reload page 1. The map, the popup and the
 * sort panel are all children of contentLayout, and removeTopContent tells them apart only by
 * child count, so the order in which they are added matters.
 */
package com.zalratec.finding.home;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalratec.finding.AppConstants;
import com.zalratec.finding.Navigator;
import com.zalratec.finding.R;
import com.zalratec.finding.common.cache.FileCache;
import com.zalratec.finding.common.event.EventMessage;
import com.zalratec.finding.common.http.RequestConfig;
import com.zalratec.finding.common.customview.MarkerImageView;
import com.zalratec.finding.common.listener.EventListener;
import com.zalratec.finding.common.util.DeviceInfo;
import com.zalratec.finding.common.util.JsonUtil;
import com.zalratec.finding.common.util.StringUtil;
import com.zalratec.finding.home.base.BaseHomeFragment;
import com.zalratec.finding.log.AppLogger;
import com.zalratec.finding.log.LogEnum;
import com.zalratec.finding.map.OverlayOptionsManager;
import com.zalratec.finding.market.adapter.CategoryGradeAdapter;
import com.zalratec.finding.market.adapter.ChildGradeAdapter;
import com.zalratec.finding.market.adapter.DemandListAdapter;
import com.zalratec.finding.market.adapter.ThirdGradeAdapter;
import com.zalratec.finding.message.smile.BitmapMemoryCache;
import com.zalratec.finding.multiMedias.MediaUrlUtils;
import com.zalratec.finding.net.NetCode;
import com.zalratec.finding.net.NetManager;
import com.zalratec.finding.net.ServerApi;
import com.zalratec.finding.net.bean.AppInitNetBean;
import com.zalratec.finding.net.bean.CategoryDBNetBean;
import com.zalratec.finding.net.bean.DemandListItemNetBean;
import com.zalratec.finding.net.bean.DemandListNetBean;
import com.zalratec.finding.net.wrapper.SkillListParams;
import com.zalratec.finding.personal.PersonalPrefs;
import com.zalratec.finding.thirdBean.FrescoImageLoader;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 邻里 - 需求列表界面
 */
public class DemandFragment extends BaseHomeFragment implements View.OnClickListener {

    /**
     * Its height is replaced by the navigation bar height in initViews when the device reports a
     * navigation bar.
     */
    @ViewInject(R.id.status_bar_view)
    View statusBarView;

    /**
     * Request settings shared by every demand list call. initRequestParams sets the activity as
     * context and this fragment as tag and callback, and the same object is handed to
     * DemandListAdapter.
     */
    RequestConfig requestParams;

    @ViewInject(R.id.category_ll)
    private LinearLayout categoryLayout;

    @ViewInject(R.id.filter_ll)
    private LinearLayout filterLayout;

    @ViewInject(R.id.sort_ll)
    private LinearLayout sortLayout;

    @ViewInject(R.id.tv_sort_name)
    TextView sortNameView;

    @ViewInject(R.id.pull_refresh_list)
    private PullToRefreshListView demandListView;

    @ViewInject(R.id.map_grid_switch_iv)
    private ImageView mapSwitchView;

    /**
     * FrameLayout that stacks the map at index 0, the category popup and the sort panel over its
     * own content. removeTopContent decides what to remove from its child count alone.
     */
    @ViewInject(R.id.content_rl)
    private FrameLayout contentLayout;

    @ViewInject(R.id.tv_cate_name)
    private TextView categoryNameView;

    @ViewInject(R.id.ll_to_add_skill)
    private LinearLayout addSkillLayout;

    @ViewInject(R.id.tv_no_skill_msg)
    private TextView noSkillMsgView;

    /**
     * Category popup view. It stays null until categories load with all three depth levels
     * non-empty, and a non-null value makes the init-request callback skip a second build.
     */
    private View popupView;
    /**
     * Created on the first switch to map mode. Null checks on it decide whether map and overlay
     * calls run at all.
     */
    private MapView mapView;
    private BaiduMap baiduMap;

    private CategoryGradeAdapter mainCategoryAdapter;
    private ChildGradeAdapter subCategoryAdapter;
    private ThirdGradeAdapter thirdCategoryAdapter;

    /**
     * Unfiltered category list, kept so the header can name any category id the server returns,
     * including ones filterVisibleCategories hides.
     */
    private ArrayList<CategoryDBNetBean> allCategories = new ArrayList<CategoryDBNetBean>();
    /**
     * Level-one entries for column A, starting with the two synthetic rows added in setCategories:
     * -1 at position 0 and -4 at position 1.
     */
    private ArrayList<CategoryDBNetBean> mainCategories = new ArrayList<CategoryDBNetBean>();
    /**
     * All level-two and level-three categories, split by depth. They are not changed elsewhere and
     * serve as the source whenever columns B and C are refilled.
     */
    private ArrayList<CategoryDBNetBean> subCategories = new ArrayList<CategoryDBNetBean>();
    private ArrayList<CategoryDBNetBean> thirdCategories = new ArrayList<CategoryDBNetBean>();

    /**
     * Rows that columns B and C show right now. The adapters hold these exact list objects, so
     * they are cleared and refilled in place and then notified, never reassigned. When non-empty
     * after a pick, index 0 is a synthetic "all" row (-2 or -3).
     */
    private ArrayList<CategoryDBNetBean> subCategoryList = new ArrayList<CategoryDBNetBean>();
    private ArrayList<CategoryDBNetBean> thirdCategoryList = new ArrayList<CategoryDBNetBean>();

    private SkillListParams demandParams;

    /**
     * Category id sent as cateId, where -1 and 0 both mean no category. Picks set it, and each
     * non-null response overwrites it with the cateId the server echoes.
     */
    private int selectedCategoryId = -1;
    private String keyword = "";

    /**
     * Header button whose arrow is raised for the sort panel, or null when no panel is open.
     * toggleFilter compares against it to decide between opening and closing.
     */
    private LinearLayout selectedFilterView;
    private Handler handler = new Handler();

    //popupInitialized是类别view是否需要初始化，在筛选状态重置时需要设置为true
    private boolean popupInitialized = true;
    private LayoutInflater layoutInflater;

    /**
     * Mirrors the server's myskill flag from the last response. setupCategoryLists uses it to
     * highlight row 1 (my skill) instead of row 0 when no category is chosen.
     */
    private boolean mySkillFilter = false;
    /**
     * True only when the last response had code 1 while the my-skill filter was on. The places
     * that close the popup or return to list mode check it before showing the add-skill banner
     * again.
     */
    private boolean showAddSkillTip = false;

    private OverlayOptionsManager overlayManager;

    /**
     * Lets the load in onVisibilityChanged run only the first time the tab becomes visible.
     */
    private boolean firstLoad = true;

    private DemandListAdapter demandAdapter;
    /**
     * Backing list of DemandListAdapter, which receives this instance in initViews. Rows change
     * only through clear and addAll on it.
     */
    private ArrayList<DemandListItemNetBean> demandList;

    /**
     * Marker whose info window is open. Tapping it again hides the window, and tapping another
     * marker replaces it.
     */
    public Marker selectedMarker = null;

    @Override
    protected int getPageType() {
        return 53;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_page_demand;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // Acts only after onInitView has set loaded, and the map follows tab visibility through
        // onResume and onPause. On the first visible pass it loads demands if the list is still
        // empty, which covers onInitView returning early while the app state was not ready. It
        // also loads categories if the popup was never built.
        if (loaded) {
            if (visible && mapView != null)
                mapView.onResume();
            if (!visible && mapView != null)
                mapView.onPause();
            if (visible && firstLoad) {
                firstLoad = false;
                if (demandList == null || demandList.size() == 0) {
                    showBigLoadingView();
                    // loadDemands calls notifyDataSetChanged on demandAdapter, so the adapter has
                    // to exist before reloadDemands runs.
                    ensureListAdapter();
                    reloadDemands();
                }
                if (popupView == null) {
                    ensureCategoriesLoaded();
                }
            }
            if (visible)
                AppLogger.logEvent(getActivity(), LogEnum.LOG_TAB_DEMAND);
        }
    }

    /**
     * Ensure list adapter has been initiated.
     */
    private void ensureListAdapter() {
        // A null adapter means initViews has not run yet. initViews creates demandList and the
        // adapter and registers the click and refresh listeners.
        if (demandAdapter == null) {
            initViews();
        }
    }

    @Override
    public void onDestroy() {
        // Cleanup runs only if map mode was ever opened. baiduMap and overlayManager are created
        // together with mapView in initMap, so they are non-null here.
        if (mapView != null) {
            baiduMap.clear();
            overlayManager.clearOverlayOptions();
            overlayManager.removeFromMap();
            mapView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (mapView != null)
            mapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        if (mapView != null)
            mapView.onResume();
        // When the app state is ready, the base class's pendingRefresh flag is set before
        // super.onResume runs.
        if (AppConstants.appState == AppConstants.appStateReady)
            pendingRefresh = true;
        super.onResume();
    }

    // 初始化他人需求中可见部分
    private void initViews() {

        // set status bar height
        if (DeviceInfo.hasNavigationBar(getActivity())) {
            // The status bar spacer takes the navigation bar height, and only on devices that
            // report one.
            statusBarView.getLayoutParams().height = DeviceInfo.getNavigationBarHeight(getActivity());
        }
        categoryNameView.setText("全部类目");
        categoryLayout.setOnClickListener(this);
        sortLayout.setOnClickListener(this);
        filterLayout.setOnClickListener(this);
        // The filter button stays hidden, although toggleFilter still maps the filter_ll id to
        // filterLayout.
        filterLayout.setVisibility(View.GONE);
        mapSwitchView.setOnClickListener(this);
        addSkillLayout.setOnClickListener(this);
        com.handmark.pulltorefresh.library.PullToRefreshListViewUtils.initListView(demandListView);
        // Pull-down reloads page 1 and pull-up fetches the next page. loadDemands narrows this to
        // PULL_FROM_START unless the response's remindDemand is 1, and restores BOTH on every
        // fresh load.
        demandListView.setMode(PullToRefreshBase.Mode.BOTH);
        demandList = new ArrayList<DemandListItemNetBean>();
        // The adapter is given requestParams, so initRequestParams has to run before this;
        // onInitView keeps that order.
        demandAdapter = new DemandListAdapter(getActivity(), requestParams, demandList);
        demandListView.setAdapter(demandAdapter);

        initListeners();
        // The marker and info window code uses this inflater too, and that code only runs after
        // this point.
        layoutInflater = LayoutInflater.from(getActivity());

        demandListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadDemands(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadDemands(true);
            }
        });
    }

    /**
     * Each adapter is created once and bound to mainCategories, subCategoryList or
     * thirdCategoryList. Later column changes mutate those lists and call notifyDataSetChanged
     * rather than creating new adapters.
     */
    private void initCategoryAdapters() {
        if (mainCategoryAdapter == null)
            mainCategoryAdapter = new CategoryGradeAdapter(getActivity(), mainCategories);
        if (subCategoryAdapter == null)
            subCategoryAdapter = new ChildGradeAdapter(getActivity(), subCategoryList);
        if (thirdCategoryAdapter == null)
            thirdCategoryAdapter = new ThirdGradeAdapter(getActivity(), thirdCategoryList);
    }

    @Override
    protected void onInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The request and demand parameters are created before initViews builds the adapter.
        // loaded is set before the app-state check, so onVisibilityChanged can start the first
        // load if this method returns early.
        super.onInitView(inflater, container, savedInstanceState);
        initRequestParams();
        initDemandParams();
        initViews();
        loaded = true;
        Log.i("zhangsan", "demand view initView.....");
        if (AppConstants.appState != AppConstants.appStateReady) {
            Log.i("zhangsan", "demand view after initview return...");
            return;
        }
        reloadDemands();
        ensureCategoriesLoaded();
    }

    // 初始化网络请求参数: 比如上下文等等
    private void initRequestParams() {
        requestParams = new RequestConfig();
        requestParams.setContext(getActivity());
        requestParams.setTag(DemandFragment.this);
        requestParams.setCallback(DemandFragment.this);
    }

    /**
     * Load new demands list.
     */
    private void reloadDemands() {
        // initDemandParams keeps existing settings, so this reloads page 1 with the current sort,
        // category and my-skill flag.
        initDemandParams();
        loadDemands(false);
    }

    private void ensureCategoriesLoaded() {
        // Runs unconditionally. onVisibilityChanged checks popupView before calling it, and the
        // network callback in loadCategories ignores results once the popup exists.
        loadCategories();
    }

    /**
     * Init demand parameters which may be used to sort or filter demands.
     */
    private void initDemandParams() {
        // Defaults are set only once: 20 rows per page, sort demandsort_asc and my-skill off.
        // Later calls keep whatever the user chose, and resetFilterState is the path that puts
        // sort and my-skill back.
        if (demandParams == null) {
            demandParams = new SkillListParams();
            demandParams.setPageSize(20);
            demandParams.setSort("demandsort_asc");
            demandParams.setMySkill(0);
        }
    }

    // 加载需求列表: 用于加载第一页页和更多;
    public void loadDemands(final boolean loadMore) {
        // Page arithmetic worked through: a fresh load sets page 1, and a pull-up from page 1
        // requests page 2. If that fails, onStatus sets the page back to 1, so the next pull-up or
        // onReload asks for page 2 again. A failed fresh load leaves the page at 0, so a following
        // pull-up requests page 1.
        initDemandParams();
        // The category is copied into the parameters on every call, so a pick only needs to change
        // selectedCategoryId.
        demandParams.setCateId(selectedCategoryId);
        if (loadMore)
            demandParams.setPage(demandParams.getPage() + 1);
        else {
            // Clear up views
            if (demandList != null) {
                demandList.clear();
            }
            // Clearing the map removes all markers, and the overlay manager's stored options are
            // dropped too. addMarkersToMap therefore counts from 0 again, and its 30-marker cap
            // applies per fresh load.
            if (baiduMap != null) {
                baiduMap.clear();
                overlayManager.clearOverlayOptions();
                overlayManager.addToMap();
            }
            // The list is emptied on screen before the request is sent. demandAdapter must already
            // exist here, which initViews provides.
            demandAdapter.notifyDataSetChanged();
            demandParams.setPage(1);
            // Restores pull-up, which a previous response may have switched off.
            demandListView.setMode(PullToRefreshBase.Mode.BOTH);
        }

        ServerApi.loadDemandList(requestParams, demandParams, new EventListener() {

            @Override
            public void onStatus(String err, int errorCode) {

                hideLoadingView();
                demandListView.onRefreshComplete();
                // Undoes the page step taken before the request, so the page stays at the last
                // page that actually loaded.
                int page = demandParams.getPage() - 1;
                demandParams.setPage(page);
                // An expired token goes to onTokenExpired. Any other error shows the error view,
                // but only when nothing else covers an empty list.
                if (errorCode == NetCode.CODE_TOKEN_EXPIRED)
                    onTokenExpired();
                else
                    updateErrorView();
            }

            @Override
            public void onResult(Object o) {
                hideLoadingView();
                demandListView.onRefreshComplete();
                final DemandListNetBean demandDatas = (DemandListNetBean) o;
                // A fresh load that answers after another one replaces its rows.
                if (!loadMore) {
                    demandList.clear();
                    demandAdapter.notifyDataSetChanged();
                }
                if (demandDatas != null && demandDatas.getDemandlist() != null
                        && demandDatas.getDemandlist().size() != 0) {
                    // Each page is appended, so with loadMore the list grows page by page, while
                    // the markers get only this page's items.
                    demandList.addAll(demandDatas.getDemandlist());

                    demandAdapter.notifyDataSetChanged();
                    showMarkers(demandDatas.getDemandlist());
                }
                // Only pull to refresh remains unless remindDemand is 1.
                if (demandDatas == null || demandDatas.getRemindDemand() != 1) {
                    demandListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }

                if (demandDatas != null) {
                    int code = demandDatas.getCode();
                    String msg = demandDatas.getMsg();
                    // What code 1 shows depends on the filter. With my-skill on, the server
                    // message goes into the add-skill banner, which is shown only while the list
                    // rather than the map is visible. Otherwise the banner is hidden and a toast
                    // suggests posting a skill. Any other code hides the banner and clears
                    // showAddSkillTip.
                    if (code == 1) {
                        if (demandParams.getMySkill() == 1) {
                            noSkillMsgView.setText(msg);
                            if (demandListView.getVisibility() == View.VISIBLE)
                                addSkillLayout.setVisibility(View.VISIBLE);
                            else
                                addSkillLayout.setVisibility(View.INVISIBLE);

                            showAddSkillTip = true;
                        } else {
                            showAddSkillTip = false;
                            addSkillLayout.setVisibility(View.INVISIBLE);
                            Toast toast =
                                    Toast.makeText(getActivity(), getResources()
                                            .getString(R.string.remind_post_skill_tip), Toast.LENGTH_LONG);
                            toast.show();

                        }
                    } else {
                        showAddSkillTip = false;
                        addSkillLayout.setVisibility(View.INVISIBLE);

                    }
                    //根据返回结果设置筛选的值.
                    updateFilterHeader(demandDatas);
                }
                // Runs last because it reads the banner visibility set above.
                updateEmptyView();
            }
        });
    }

    /**
     * Treats the response as the source of the header labels. Examples: cateId 0 with myskill 0
     * shows the all-category label, while cateId 12 looks up 12 in allCategories. If categories
     * have not loaded yet, that lookup finds nothing and the label is empty. For the sort,
     * demandsort_asc and distance_asc have their own labels; any other value, including null, gets
     * the newest label.
     */
    private void updateFilterHeader(DemandListNetBean demandDatas) {
        // Overwriting selectedCategoryId here means the next request and the next popup rebuild
        // follow the server's value, not the last local pick.
        selectedCategoryId = demandDatas.getCateId();
        if (demandDatas.getMyskill() == 1) {
            categoryNameView.setText(getActivity().getResources().getString(R.string.just_my_skill));
            mySkillFilter = true;
        } else {
            mySkillFilter = false;
            if (demandDatas.getCateId() == -1 || demandDatas.getCateId() == 0) {
                categoryNameView.setText(getActivity().getResources().getString(R.string.all_category));
            } else {
                String name = findCategoryName(demandDatas.getCateId(), allCategories);
                categoryNameView.setText(name);
            }
        }

        if (demandDatas.getSort() != null && demandDatas.getSort().equals("demandsort_asc"))
            sortNameView.setText(getActivity().getResources().getString(R.string.default_sort));
        else if (demandDatas.getSort() != null && demandDatas.getSort().equals("distance_asc"))
            sortNameView.setText(getActivity().getResources().getString(R.string.distance_sort));
        else
            sortNameView.setText(getActivity().getResources().getString(R.string.newest_sort));
    }

    private void showMarkers(ArrayList<DemandListItemNetBean> demandlist) {

        addMarkersToMap(demandlist);
    }

    /**
     * Reads the category JSON from FileCache and falls back to the app-init request when it is
     * blank. Both branches run the same pipeline: keep the full list, drop system 3 entries, split
     * by depth, then build the popup. Errors from the request are ignored and leave popupView
     * null.
     */
    private void loadCategories() {
        String jsons = FileCache.get(getActivity()).get(AppInitNetBean.key_cateList);// 从缓存文件中取出分类json数据,筛选出一级、二级、三级类目。
        if (StringUtil.isBlank(jsons)) {
            RequestConfig httpReqParams = new RequestConfig();
            httpReqParams.setContext(getActivity());
            httpReqParams.setTag(DemandFragment.this);
            httpReqParams.setCallback(DemandFragment.this);
            NetManager.getInstance().requestInitApp(httpReqParams, new EventListener() {
                @Override
                public void onStatus(String err, int errorCode) {
                }

                @Override
                public void onResult(Object o) {
                    // setCategories appends without clearing, so this check keeps a late or second
                    // response from duplicating rows once the popup exists.
                    if (popupView != null)
                        return;
                    AppInitNetBean bean = (AppInitNetBean) o;
                    ArrayList<CategoryDBNetBean> cateList = bean.getCateList();
                    allCategories = cateList;
                    cateList = filterVisibleCategories(cateList);
                    setCategories(cateList);
                    initCategoryPopup();// 初始化筛选框
                }
            });

        } else {
            ArrayList<CategoryDBNetBean> cateList = (ArrayList<CategoryDBNetBean>) JsonUtil.parseList(jsons,
                    CategoryDBNetBean.class);
            allCategories = cateList;
            cateList = filterVisibleCategories(cateList);
            setCategories(cateList);
            initCategoryPopup();// 初始化筛选框

        }
    }

    /**
     * Filter out categories whose system value is 3.
     *
     * @param cateList
     *            Category list.
     */
    private ArrayList<CategoryDBNetBean> filterVisibleCategories(ArrayList<CategoryDBNetBean> cateList) {
        // A null list gives an empty result. That leaves all three levels empty, so
        // initCategoryPopup builds nothing.
        ArrayList<CategoryDBNetBean> filterCateList = new ArrayList<CategoryDBNetBean>();
        if (cateList != null) {
            for (CategoryDBNetBean bean : cateList) {
                if (bean.getSystem() != 3) {
                    filterCateList.add(bean);
                }
            }
        }
        return filterCateList;
    }

    /**
     * 整理分类数据(一级、二级、三级类目)
     *
     * @param mainList 分类数据
     */
    public void setCategories(ArrayList<CategoryDBNetBean> mainList) {
        // Null input leaves the lists and adapters untouched. The two synthetic level-one rows go
        // in first, so column A positions 0 and 1 are all (-1) and my skill (-4), which
        // setupCategoryLists relies on. Entries with any other depth are dropped, and the lists
        // are appended to, not cleared.
        if (mainList != null) {
            // 配置数据: 1）全部邻里 (id=-1)
            mainCategories.add(CategoryDBNetBean.createCategory(-1, CategoryDBNetBean.CAT_LEVEL_1));
            // 配置数据: 2）我的技能 (id=-4)
            mainCategories.add(CategoryDBNetBean.createCategoryWithMySkill(-4, CategoryDBNetBean.CAT_LEVEL_1));
            for (CategoryDBNetBean category : mainList) {
                if (category.getDepth() == CategoryDBNetBean.CAT_LEVEL_1)
                    mainCategories.add(category);// 一级分类
                else if (category.getDepth() == CategoryDBNetBean.CAT_LEVEL_2)
                    subCategories.add(category);// 二级分类
                else if (category.getDepth() == CategoryDBNetBean.CAT_LEVEL_3)
                    thirdCategories.add(category);// 三级分类
            }
            // Adapters are created even when a level is empty; in that case initCategoryPopup
            // declines to build the popup.
            initCategoryAdapters();// 创建三个adapter
        }
    }

    private void initListeners() {

        setItemClickListener();
    }

    private void setItemClickListener() {
        // Opening a detail needs a completed login, otherwise the login page opens. The item is
        // read from the AdapterView's adapter, which accounts for any header views the
        // pull-to-refresh list adds, rather than by indexing demandList with the position.
        demandListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parentView, View view, int position, long id) {

                if (PersonalPrefs.getInstance().isLoginComplete()) {
                    AppLogger.logEvent(getActivity(), LogEnum.LOG_DEMANDLIST_TO_DEMAND_DETAIL);
                    DemandListItemNetBean item = (DemandListItemNetBean) parentView.getAdapter().getItem(position);
                    Navigator.openDemandDetail(getActivity(), item);
                } else {
                    Navigator.openLogin(getActivity());
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.category_ll:

                // Before categories load, popupView is null and the tap does nothing. After
                // resetFilterState, the columns are rebuilt once from the current selection. Any
                // open sort panel is closed first and then the popup toggles. The add-skill banner
                // is hidden while the popup is open and comes back on close only under the
                // my-skill tip condition.
                if (popupView != null) {
                    if (popupInitialized) {
                        popupInitialized = false;
                        setupCategoryLists(popupView);
                    }
                    // 在每次展开前收回其它筛选
                    resetFilterArrow(selectedFilterView);
                    selectedFilterView = null;
                    removeTopContent();
                    if (popupView.getVisibility() == View.INVISIBLE) {
                        popupView.setVisibility(View.VISIBLE);
                        if (addSkillLayout.getVisibility() == View.VISIBLE)
                            addSkillLayout.setVisibility(View.INVISIBLE);
                        highlightFilterArrow(categoryLayout);
                    } else {
                        popupView.setVisibility(View.INVISIBLE);
                        if (demandParams != null && demandParams.getMySkill() == 1 & showAddSkillTip)
                            addSkillLayout.setVisibility(View.VISIBLE);
                        else
                            addSkillLayout.setVisibility(View.INVISIBLE);
                        resetFilterArrow(categoryLayout);
                    }
                    updateEmptyView();
                }
                break;
            case R.id.sort_ll:
                AppLogger.logEvent(getActivity(), LogEnum.LOG_DEMANDLIST_CLICK_SORT);
                showSortPopup(view);
                break;
            case R.id.map_grid_switch_iv:
                toggleMapView();
                break;

            case R.id.ll_to_add_skill:
                Navigator.openAddSkill(getActivity());
                break;
            case R.id.tv_right_btn:
                Navigator.openRightButtonPage(getActivity());
                break;
            default:
                break;
        }
    }

    /**
     * Closes the category popup and sort panel, creates the map on first use, then flips list
     * visibility. The map sits at index 0 under the list, so hiding the list reveals it. Map mode
     * hides the sort button and the banner; list mode restores the banner only under the my-skill
     * tip condition.
     */
    private void toggleMapView() {
        dismissPopups();
        removeTopContent();
        resetFilterArrow(selectedFilterView);
        selectedFilterView = null;
        if (mapView == null) {
            initMap();
        }
        demandListView.setVisibility(demandListView.getVisibility() == View.INVISIBLE ? View.VISIBLE : View.INVISIBLE);
        if (demandListView.getVisibility() == View.VISIBLE) {
            AppLogger.logEvent(getActivity(), LogEnum.LOG_DEMANDLIST_LIST_TO_MAP);
            sortLayout.setVisibility(View.VISIBLE);
            mapSwitchView.setImageResource(R.drawable.ic_list_map_list);

            if (demandParams != null && demandParams.getMySkill() == 1 & showAddSkillTip)
                addSkillLayout.setVisibility(View.VISIBLE);

        } else {
            AppLogger.logEvent(getActivity(), LogEnum.LOG_DEMANDLIST_MAP_TO_LIST);
            sortLayout.setVisibility(View.GONE);
            mapSwitchView.setImageResource(R.drawable.ic_list_map_map);
            addSkillLayout.setVisibility(View.INVISIBLE);

        }
        updateEmptyView();
    }

    /**
     * Called after loads, popup toggles and map switches, because each of these changes one of the
     * four conditions tested below.
     */
    private void updateEmptyView() {
        // If the demand list is empty and shown, and neither the add skill view nor the popup is visible,
        // show empty message.
        if (demandList.size() == 0 && demandListView.getVisibility() == View.VISIBLE &&
                addSkillLayout.getVisibility() != View.VISIBLE &&
                (popupView == null || popupView.getVisibility() != View.VISIBLE)) {
            showEmptyView(getString(R.string.demand_list_empty));
        } else {
            hideEmptyView();
        }
    }

    /**
     * Uses the same test as updateEmptyView but shows the error view instead; its else branch
     * hides the empty view.
     */
    private void updateErrorView() {
        // If the demand list is empty and shown, and neither the add skill view nor the popup is visible,
        // show error view.
        if (demandList.size() == 0 && demandListView.getVisibility() == View.VISIBLE &&
                addSkillLayout.getVisibility() != View.VISIBLE &&
                (popupView == null || popupView.getVisibility() != View.VISIBLE)) {
            showErrorView("");
        } else {
            hideEmptyView();
        }
    }

    /**
     * loadDemands(true) advances the page. After a failed pull-up from page 1 the page was rolled
     * back to 1, so this retries page 2 and appends to the rows already shown.
     */
    @Override
    public void onReload() {
        super.onReload();
        showLoadingView();
        loadDemands(true);
    }

    /**
     * Builds a Baidu map without scale or zoom controls. Inserting it at index 0 keeps it under
     * every other layer, which the counts in removeTopContent assume. overlayManager is created
     * here, after the map, and rows loaded before the map existed are plotted after a 500 ms
     * delay.
     */
    private void initMap() {
        // prepare map
        BaiduMapOptions options = new BaiduMapOptions();
        options.scaleControlEnabled(false);
        options.zoomControlsEnabled(false);
        mapView = new MapView(getActivity(), options);

        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        contentLayout.addView(mapView, 0, fl);// 0代表放在contentlayout的最底部
        baiduMap = mapView.getMap();
        setMarkerClickListener();
        overlayManager = new OverlayOptionsManager(baiduMap);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                addMarkersToMap(demandList);
            }
        }, 500);
    }

    /**
     * 取消箭头选中状态
     */
    private void resetFilterArrow(View v) {
        // Null is ignored. v must be a LinearLayout whose first child is the title TextView; the
        // down arrow replaces the drawable on its right and the selected state is cleared.
        if (v != null) {
            TextView titleTV = (TextView) ((LinearLayout) v).getChildAt(0);
            Drawable drawable = getResources().getDrawable(R.drawable.home_arrow_down);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            titleTV.setCompoundDrawables(null, null, drawable, null);
            titleTV.setSelected(false);
        }
    }

    /**
     * Removes the sort panel, which is the last child added. The branches imply these base counts:
     * one child of the layout's own, plus the map and the popup when they exist. With both map and
     * popup the base is 3, so 4 means a panel at index 3. With only one of them the base is 2, so
     * 3 means a panel at index 2. With neither the base is 1, so 2 means a panel at index 1.
     */
    private boolean removeTopContent() {
        if (mapView != null && contentLayout != null && contentLayout.getChildCount() == 4) {
            contentLayout.removeViewAt(3);
            return true;
        } else if (mapView != null && contentLayout != null && contentLayout.getChildCount() == 3 && popupView == null) {
            contentLayout.removeViewAt(2);
            return true;
        } else if (mapView == null && contentLayout != null && contentLayout.getChildCount() == 3) {

            contentLayout.removeViewAt(2);
            return true;
        } else if (mapView == null && popupView == null && contentLayout != null && contentLayout.getChildCount() == 2) {
            contentLayout.removeViewAt(1);
            return true;
        }

        return false;
    }

    /**
     * Closes only the category popup and its arrow; the sort panel is left to removeTopContent.
     * The banner rule matches the other popup-closing paths.
     */
    public void dismissPopups() {
        if (categoryLayout != null && categoryLayout.getChildCount() > 0) {
            if (categoryLayout.getChildAt(0).isSelected())
                resetFilterArrow(categoryLayout);
            if (popupView != null && popupView.getVisibility() == View.VISIBLE) {
                popupView.setVisibility(View.INVISIBLE);
                if (demandParams != null && demandParams.getMySkill() == 1 & showAddSkillTip)
                    addSkillLayout.setVisibility(View.VISIBLE);
                else
                    addSkillLayout.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * toggleFilter removes any panel already shown and returns -1 when the sort button was already
     * active, so a second tap only closes. Otherwise a fresh panel is inflated and added last,
     * above the map and the popup. Tapping its background closes it without reloading. Picking an
     * order sets the sort, updates the label and reloads through refreshAfterCategoryPick(false),
     * which also removes the panel.
     */
    private void showSortPopup(final View view) {
        initDemandParams();
        dismissPopups();
        if (toggleFilter(view) == -1)
            return;
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.demand_sort_layout, null);
        rootView.findViewById(R.id.sort_main_bg_view).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                removeTopContent();
                resetFilterArrow(view);
                selectedFilterView = null;


            }
        });

        final TextView default__sort_tv = (TextView) rootView.findViewById(R.id.default__sort_tv);
        final TextView distance_sort_tv = (TextView) rootView.findViewById(R.id.distance_sort_tv);
        final TextView newest_sort_tv = (TextView) rootView.findViewById(R.id.newest_sort_tv);
        // Marks the current order as selected; initDemandParams above guarantees that demandParams
        // and its sort are set.
        if (demandParams != null && demandParams.getSort().equals("distance_asc"))
            distance_sort_tv.setSelected(true);
        else if (demandParams != null && demandParams.getSort().equals("demandsort_asc"))
            default__sort_tv.setSelected(true);
        else if (demandParams != null && demandParams.getSort().equals("createdate_desc"))
            newest_sort_tv.setSelected(true);
        default__sort_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                demandParams.setSort("demandsort_asc");
                sortNameView.setText(getActivity().getResources().getString(R.string.default_sort));
                refreshAfterCategoryPick(false);
            }
        });
        distance_sort_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                demandParams.setSort("distance_asc");
                sortNameView.setText(getActivity().getResources().getString(R.string.distance_sort));
                refreshAfterCategoryPick(false);
            }
        });
        newest_sort_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                demandParams.setSort("createdate_desc");
                sortNameView.setText(getActivity().getResources().getString(R.string.newest_sort));
                refreshAfterCategoryPick(false);
            }
        });

        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        contentLayout.addView(rootView, fl);

    }

    /**
     * Needs all three levels non-empty, otherwise popupView stays null and the category button
     * does nothing. The popup starts hidden and is added above the existing children. A tap on its
     * outer area closes it with the same banner rule used elsewhere.
     */
    private void initCategoryPopup() {
        // filter popup
        if (mainCategories.size() == 0 || subCategories.size() == 0 || thirdCategories.size() == 0)
            return;
        popupView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_window, null);

        setupCategoryLists(popupView);
        popupView.findViewById(R.id.category_main_ll).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupView.setVisibility(View.INVISIBLE);
                if (demandParams != null && demandParams.getMySkill() == 1 & showAddSkillTip)
                    addSkillLayout.setVisibility(View.VISIBLE);
                else
                    addSkillLayout.setVisibility(View.INVISIBLE);
                resetFilterArrow(categoryLayout);
            }
        });
        popupView.setVisibility(View.INVISIBLE);
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        contentLayout.addView(popupView, fl);
    }

    private void setupCategoryLists(View v) {
        // Rebuilds columns B and C from selectedCategoryId so an opened popup shows the current
        // filter, then installs the click handlers. B and C are hidden when no category is chosen.
        // Example for a level-two id 12 under root 3: column A selects 3; B lists the -2 row plus
        // the children of 3 with 12 selected; C lists the -3 row plus the children of 12 with
        // nothing selected.
        final ListView aListView = (ListView) v.findViewById(R.id.a_list_view);
        final ListView bListView = (ListView) v.findViewById(R.id.b_list_view);
        final ListView cListView = (ListView) v.findViewById(R.id.c_list_view);

        // Clear sub and third category lists initially
        // 将Adapter集合的数据都清掉
        subCategoryList.clear();
        thirdCategoryList.clear();

        /**
         *  添加全部
         */
        subCategoryList.add(CategoryDBNetBean.createCategory(-2, CategoryDBNetBean.CAT_LEVEL_2));
        thirdCategoryList.add(CategoryDBNetBean.createCategory(-3, CategoryDBNetBean.CAT_LEVEL_3));
        // 设置筛选框的状态(将选中的状态显示出来)
        if (selectedCategoryId == -1 || selectedCategoryId == 0) {
            bListView.setVisibility(View.GONE);
            cListView.setVisibility(View.GONE);
            if (mySkillFilter)
                mainCategoryAdapter.setSelectedPosition(1);
            else
                mainCategoryAdapter.setSelectedPosition(0);
        } else {

            CategoryDBNetBean category = CategoryDBNetBean.getCategory(selectedCategoryId, mainCategories,
                    subCategories, thirdCategories);// 得到三级类目中的选中的分类

            if (category.getDepth() == 1) {// 选择了一级类目

                // Level one: C is hidden, A selects the category, and B lists its children after
                // the -2 row with nothing selected.
                cListView.setVisibility(View.GONE);
                // 选择了一级类目,则二级类目的筛选项不设置选中标识
                int index = CategoryDBNetBean.getIndexfromList(selectedCategoryId, mainCategories);// 获得一级类目的位置
                mainCategoryAdapter.setSelectedPosition(index);
                subCategoryAdapter.setSelectedPosition(-1);

                for (CategoryDBNetBean cate : subCategories) {// 添加以选中的一级类目为父结点的子类目
                    if (cate.getpId() == selectedCategoryId)
                        subCategoryList.add(cate);
                }

            } else if (category.getDepth() == 2) {

                // Need to set first category(main category)
                int index = CategoryDBNetBean.getIndexfromList(category.getpId(), mainCategories);// 获得一级类目的位置
                mainCategoryAdapter.setSelectedPosition(index);// 设置一级类目的选中项
                for (int i = 0; i < subCategories.size(); i++) {
                    if (subCategories.get(i).getpId() == category.getpId()) {
                        subCategoryList.add(subCategories.get(i));
                    }
                }

                for (int i = 0; i < subCategoryList.size(); i++) {
                    if (subCategoryList.get(i).getId() == category.getId()) {
                        subCategoryAdapter.setSelectedPosition(i);
                    }
                }

                for (int i = 0; i < thirdCategories.size(); i++) {
                    if (thirdCategories.get(i).getpId() == category.getId()) {
                        thirdCategoryList.add(thirdCategories.get(i));
                    }
                }
                thirdCategoryAdapter.setSelectedPosition(-1);// 三级类目默认取消选中

            } else {

                // Level three: the root id picks the row in column A. B lists that root's children
                // and selects the parent, and C lists the parent's children and selects this id.
                int index = CategoryDBNetBean.getIndexfromList(category.getRootId(), mainCategories);// 获得一级类目的位置
                mainCategoryAdapter.setSelectedPosition(index);// 设置一级类目的选中项
                CategoryDBNetBean rootCate = mainCategories.get(index);
                for (int i = 0; i < subCategories.size(); i++) {// 将选中的一级类目的子分类都添加进Adapter集合

                    if (subCategories.get(i).getpId() == rootCate.getId()) {
                        subCategoryList.add(subCategories.get(i));
                    }
                }

                for (int i = 0; i < subCategoryList.size(); i++) {
                    if (subCategoryList.get(i).getId() == category.getpId()) {
                        subCategoryAdapter.setSelectedPosition(i);// 设置二级类目的选中项(选中点击的父分类)。
                        break;
                    }
                }
                for (int i = 0; i < thirdCategories.size(); i++) {
                    if (thirdCategories.get(i).getpId() == category.getpId()) {
                        thirdCategoryList.add(thirdCategories.get(i));// 将所有三级类目集合中，含有当前分类的pId的相关子分类都添加进thirdCategoryList
                    }
                }
                for (int i = 0; i < thirdCategoryList.size(); i++) {
                    if (thirdCategoryList.get(i).getId() == category.getId()) {
                        thirdCategoryAdapter.setSelectedPosition(i);// 设置三级类目的选中项(选中点击的子分类)。
                    }
                }

            }
        }

        aListView.setAdapter(mainCategoryAdapter);
        bListView.setAdapter(subCategoryAdapter);
        cListView.setAdapter(thirdCategoryAdapter);

        // listeners
        aListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Column A: the chosen row is highlighted, B is refilled with that row's children
            // (with the -2 row added only when there are some), and C is emptied and hidden. A
            // reload happens at once for all (-1, sent as 0), for my skill (-4, login needed, sent
            // as category 0 with mySkill 1) and for a category without children. A category with
            // children waits for a pick in B.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (demandListView.getVisibility() == View.VISIBLE)// 是否是在显示列表
                    AppLogger.logEvent(getActivity(), LogEnum.LOG_DEMANDLIST_OTHER_DEMAND);
                else
                    AppLogger.logEvent(getActivity(), LogEnum.LOG_DEMANDLIST_CATEGORY);
                mainCategoryAdapter.setSelectedPosition(position);
                mainCategoryAdapter.notifyDataSetChanged();

                // Clear sub category list firstly.
                subCategoryList.clear();

                // If a main category is selected, filter sub category list.
                int currentID = mainCategories.get(position).getId();
                for (CategoryDBNetBean category : subCategories) {
                    if (currentID == category.getpId()) {
                        subCategoryList.add(category);
                    }
                }

                subCategoryAdapter.setSelectedPosition(-1);
                subCategoryAdapter.notifyDataSetChanged();
                if (subCategoryList.size() == 0) {
                    bListView.setVisibility(View.GONE);
                } else {
                    subCategoryList.add(0, CategoryDBNetBean.createCategory(-2,
                            CategoryDBNetBean.CAT_LEVEL_2));
                    subCategoryAdapter.notifyDataSetChanged();

                    if (bListView.getVisibility() != View.VISIBLE) {
                        bListView.setVisibility(View.VISIBLE);
                    }
                }

                thirdCategoryList.clear();
                thirdCategoryAdapter.notifyDataSetChanged();
                cListView.setVisibility(View.GONE);

                // Reset my skill flag.
                demandParams.setMySkill(0);

                // Picking my skill without a completed login opens the login page, leaves mySkill
                // at 0 and does not reload.
                if (mainCategories.get(position).getId() == -1) {

                    selectedCategoryId = 0;// 全部邻里
                    categoryNameView.setText(mainCategories.get(position).getName());
                    refreshAfterCategoryPick(true);


                } else if (mainCategories.get(position).getId() == -4) {// 我的技能(未登录特殊处理)

                    if (PersonalPrefs.getInstance().isLoginComplete()) {
                        AppLogger.logEvent(getActivity(), LogEnum.LOG_DEMANDLIST_RELATED_DEMAND);
                        demandParams.setMySkill(1);

                        selectedCategoryId = 0;
                        categoryNameView.setText(mainCategories.get(position).getName());
                        refreshAfterCategoryPick(true);
                    } else {
                        Navigator.openLogin(getActivity());
                    }
                } else if (subCategoryList.size() == 0
                        && mainCategories.get(position).getId() != -4) {
                    selectedCategoryId = mainCategories.get(position).getId();

                    categoryNameView.setText(mainCategories.get(position).getName());
                    refreshAfterCategoryPick(true);
                }
            }
        });
        // Column B refills C with the chosen row's children, again adding the -3 row only when
        // there are some. The -2 row stands for the whole parent, whose id is read from the pId of
        // the row after it; that row exists because -2 is only inserted in front of real children.
        // For example, -2 above the children of 3 selects category 3 and shows its name. A real
        // row reloads only when it has no children.
        bListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                subCategoryAdapter.setSelectedPosition(position);
                subCategoryAdapter.notifyDataSetChanged();

                thirdCategoryList.clear();

                // If a sub category is selected, filter third category list.
                int currentID = subCategoryList.get(position).getId();
                for (CategoryDBNetBean category : thirdCategories) {
                    if (category.getpId() == currentID) {
                        thirdCategoryList.add(category);
                    }
                }

                thirdCategoryAdapter.setSelectedPosition(-1);
                thirdCategoryAdapter.notifyDataSetChanged();

                if (thirdCategoryList.size() == 0) {
                    cListView.setVisibility(View.GONE);
                } else {
                    thirdCategoryList.add(0, CategoryDBNetBean.createCategory(-3,
                            CategoryDBNetBean.CAT_LEVEL_3));
                    thirdCategoryAdapter.notifyDataSetChanged();

                    if (cListView.getVisibility() != View.VISIBLE)
                        cListView.setVisibility(View.VISIBLE);

                }

                if (subCategoryList.get(position).getId() == -2) {
                    selectedCategoryId = subCategoryList.get(position + 1).getpId();

                    String pName = findCategoryName(subCategoryList.get(position + 1).getpId(), mainCategories);

                    categoryNameView.setText(pName);
                    refreshAfterCategoryPick(true);


                } else if (subCategoryList.get(position).getId() != -2
                        && thirdCategoryList.size() == 0) {
                    selectedCategoryId = subCategoryList.get(position).getId();
                    categoryNameView.setText(subCategoryList.get(position).getName());
                    refreshAfterCategoryPick(true);

                }

            }
        });
        // Column C always reloads. The -3 row takes the parent from the next row's pId and looks
        // up its name in subCategories, while a real row uses its own id and name.
        cListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                CategoryDBNetBean cate = thirdCategoryList.get(position);

                thirdCategoryAdapter.setSelectedPosition(position);
                thirdCategoryAdapter.notifyDataSetChanged();

                if (cate.getId() == -3) {
                    selectedCategoryId = thirdCategoryList.get(position + 1).getpId();

                    String pName = findCategoryName(thirdCategoryList.get(position + 1).getpId(), subCategories);

                    categoryNameView.setText(pName);

                } else {
                    selectedCategoryId = cate.getId();

                    categoryNameView.setText(cate.getName());

                }

                refreshAfterCategoryPick(true);

            }
        });

    }

    /**
     * true closes the category popup; only popup handlers pass true, so popupView exists here.
     * false closes the sort panel. Either way the list reloads from page 1 with the updated
     * parameters.
     */
    private void refreshAfterCategoryPick(boolean needHeaderUpdate) {
        if (needHeaderUpdate) {
            popupView.setVisibility(View.INVISIBLE);
            if (demandParams != null && demandParams.getMySkill() == 1 & showAddSkillTip
                    && demandListView.getVisibility() == View.VISIBLE)
                addSkillLayout.setVisibility(View.VISIBLE);
            else
                addSkillLayout.setVisibility(View.INVISIBLE);
            resetFilterArrow(categoryLayout);
        } else {
            closeFilterContent();
        }
        loadDemands(false);// 加载需求列表
    }

    /**
     * @param id        分类id
     * @param cateList  一级二级三级分类集合
     * @return 分类名称
     */

    private String findCategoryName(int id, ArrayList<CategoryDBNetBean> cateList) {

        // Linear search that returns the first matching name, or "" when the id is absent.
        for (CategoryDBNetBean cate : cateList) {
            if (cate.getId() == id)
                return cate.getName();

        }
        return "";
    }

    /**
     * 切换筛选按钮的选中状态
     *
     * @param v 筛选按钮
     * @return -1 表示已收起, 0 表示已选中
     */
    private int toggleFilter(View v) {
        // make it prioritized in layer
        removeTopContent();
        TextView titleTV = (TextView) ((LinearLayout) v).getChildAt(0);// 获得按钮的textview
        // Tapping the same button again lowers its arrow, clears the selection and returns -1, so
        // the caller adds nothing. Tapping another button lowers the previous arrow and raises
        // this one. Ids other than category_ll and filter_ll count as the sort button.
        if (v == selectedFilterView) {
            resetFilterArrow(v);
            selectedFilterView = null;
            return -1;
        } else {
            if (selectedFilterView != null) {
                resetFilterArrow(selectedFilterView);
            }

            if (v.getId() == R.id.category_ll) {
                selectedFilterView = categoryLayout;
            } else if (v.getId() == R.id.filter_ll) {
                selectedFilterView = filterLayout;
            } else {
                selectedFilterView = sortLayout;
            }
            highlightFilterArrow(v);
            return 0;
        }
    }

    private void setMarkerClickListener() {

        // The listener returns true for every marker tap. Tapping the open marker hides the
        // window, and any other marker opens its own window.
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker mark) {
                if (mark == selectedMarker) {
                    baiduMap.hideInfoWindow();
                    selectedMarker = null;
                } else {
                    if (selectedMarker != null) {

                    }
                    showMarkerInfo(mark);
                }
                return true;

            }

            /**
             * 弹出覆盖物
             *
             */
            private void showMarkerInfo(Marker mark) {
                // The marker title holds the demand's order id, set in addMarkersToMap, and is
                // matched back against demandList.
                String demandId = mark.getTitle();
                final DemandListItemNetBean bean = findDemandById(demandId);
                View inforview = layoutInflater.inflate(R.layout.demand_infowindow, null);

                TextView tvName = (TextView) inforview.findViewById(R.id.tv_user_name);
                TextView tvCountMsg = (TextView) inforview.findViewById(R.id.tv_count_msg);
                TextView tvTitle = (TextView) inforview.findViewById(R.id.tv_title);
                tvName.setText(bean.getBuyNick());
                // The bid count is shown when non-zero, otherwise the no-bid string.
                if (bean.getBidSellerCount() != 0)
                    tvCountMsg.setText("已有" + bean.getBidSellerCount() + "人投标");
                else
                    tvCountMsg.setText(getActivity().getString(R.string.no_bid));
                tvTitle.setText(bean.getContent());
                // Tapping the window opens the demand detail when logged in, otherwise the login
                // page.
                inforview.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (PersonalPrefs.getInstance().isLoginComplete()) {
                            if (bean != null) {
                                AppLogger.logEvent(getActivity(), LogEnum.LOG_DEMANDLIST_MAP_TO_DEMAND_DETAIL);
                                Navigator.openDemandDetail(getActivity(), bean);
                            }
                        } else {
                            Navigator.openLogin(getActivity());
                        }
                    }
                });
                InfoWindow infoWindow = new InfoWindow(inforview, mark.getPosition(), -210);
                baiduMap.showInfoWindow(infoWindow);
                selectedMarker = mark;

            }
        });

    }

    /**
     * Linear search by order id string. It returns null when the id is not in the current list,
     * for example after a fresh load cleared it.
     */
    private DemandListItemNetBean findDemandById(String demandId) {
        for (int i = 0; i < demandList.size(); i++) {
            if (demandList.get(i).getOrderId().equals(demandId))
                return demandList.get(i);
        }
        return null;
    }

    private void addMarkersToMap(ArrayList<DemandListItemNetBean> demandlist) {

        // Plots at most 30 markers in total across pages. Example: with 25 markers already present
        // and a page of 20 arriving, freeCount is 5 and only the first 5 items get markers. Each
        // marker first shows the layout with just the category name. Its avatar is filled in later
        // by a runnable delayed (i+1)*200 ms, so the loads start at 200, 400, 600 ms and so on.
        if (mapView == null)
            return;
        if (demandlist == null || demandlist.size() == 0)
            return;
        int currentCount = overlayManager.getCount();

        if (currentCount < 30) {

            int freeCount = 30 - currentCount;
            final int count = demandlist.size() > freeCount ? freeCount : demandlist.size();

            final List<OverlayOptions> optionsList = new ArrayList<OverlayOptions>();


            for (int i = 0; i < count; i++) {
                LatLng ll = new LatLng(demandlist.get(i).getLatitude(), demandlist.get(i).getLongitude());
                final View view = layoutInflater.inflate(R.layout.marker, null);
                final MarkerImageView imageView = (MarkerImageView) view.findViewById(R.id.marker_iv);
                TextView tv_category_name = (TextView) view.findViewById(R.id.tv_category_name);
                if (demandlist.get(i).getCateName() != null && demandlist.get(i).getCateName().length() != 0) {
                    tv_category_name.setVisibility(View.VISIBLE);
                    tv_category_name.setText(demandlist.get(i).getCateName());
                }

                BitmapDescriptor viewDescriptor = BitmapDescriptorFactory.fromView(view);
                // The title carries the order id that showMarkerInfo uses to find the demand.
                final MarkerOptions ooA = new MarkerOptions().position(ll).icon(viewDescriptor)
                        .title(demandlist.get(i).getOrderId() + "");

                optionsList.add(ooA);

                final String smallUrl = MediaUrlUtils.buildImageUrl(demandlist.get(i).getBuyHeadUrl(), 3, 1);
                final String url=smallUrl;
                final int finalI = i;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The delayed runnable can fire after the fragment is gone, so it checks
                        // first. The memory cache is tried before asking Fresco.
                        if (isFragmentAlive()) {
                            Bitmap cacheBitmap = BitmapMemoryCache.getInstance().get(url);
                            if (cacheBitmap != null && !cacheBitmap.isRecycled())
                                applyBitmap(cacheBitmap);
                            else
                                FrescoImageLoader.getInstance().fetchImage(getActivity(), url, new BaseBitmapDataSubscriber() {
                                    @Override
                                    protected void onNewResultImpl(Bitmap result) {
                                        if (result != null && imageView != null && isFragmentAlive()) {
                                            Bitmap circleImg = Bitmap.createBitmap(result);
                                            // The result goes into BitmapMemoryCache under the
                                            // url, so later markers with the same avatar skip the
                                            // fetch.
                                            BitmapMemoryCache.getInstance().put(url, circleImg);
                                            applyBitmap(circleImg);
                                        }
                                    }

                                    @Override
                                    protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                                    }
                                });

                        }
                    }

                    // Re-renders the marker layout with the avatar into a new descriptor and sets
                    // it on the same MarkerOptions. The map is redrawn only at indices divisible
                    // by 5 and at the last one; with count 12, that means at 0, 5, 10 and 11.
                    private void applyBitmap(Bitmap bitmap) {
                        try {
                            imageView.setImageBitmap(bitmap);
                            BitmapDescriptor viewDescriptor = BitmapDescriptorFactory.fromView(view);
                            if (viewDescriptor != null) {
                                ooA.icon(viewDescriptor);
                                if (finalI % 5 == 0 || finalI == count - 1)
                                    overlayManager.addToMap();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, (i+1) * 200);
            }
            // All options are registered and drawn at once with text-only icons, then the camera
            // fits every overlay; avatar updates arrive afterwards.
            overlayManager.addOverlayOptions(optionsList);
            overlayManager.addToMap();
            overlayManager.zoomToSpan();
        }
    }

    /**
     * Returns true when back was used here, either by closing the category popup (with the usual
     * banner rule) or by removing a sort panel. false lets the caller handle the key.
     */
    public boolean handleBackPress() {
        if (popupView != null && popupView.getVisibility() == View.VISIBLE) {
            popupView.setVisibility(View.INVISIBLE);
            if (demandParams != null && demandParams.getMySkill() == 1 & showAddSkillTip)
                addSkillLayout.setVisibility(View.VISIBLE);
            else
                addSkillLayout.setVisibility(View.INVISIBLE);
            resetFilterArrow(categoryLayout);
        } else if (!closeFilterContent()) {
            return false;
        }
        return true;
    }

    /**
     * 收起顶部的筛选内容并取消箭头选中状态
     *
     * @return 是否收起了内容
     */
    private boolean closeFilterContent() {
        Log.i("zhangsan", "removeContentLL.....");
        // Only when removeTopContent took a panel off is the header arrow reset and true returned.
        if (removeTopContent()) {
            resetFilterArrow(selectedFilterView);
            selectedFilterView = null;
            return true;
        } else
            return false;
    }

    /**
     * Counterpart of resetFilterArrow: the up-arrow selector goes on the right of the title
     * TextView and the view is marked selected, which dismissPopups later reads on the category
     * button.
     */
    private void highlightFilterArrow(View v) {
        TextView titleTV = (TextView) ((LinearLayout) v).getChildAt(0);
        Drawable drawable = getResources().getDrawable(R.drawable.selector_arrow_up);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        titleTV.setCompoundDrawables(null, null, drawable, null);
        titleTV.setSelected(true);
    }

    @Override
    public void onEventMainThread(EventMessage eventMessage) {
        switch (eventMessage.getType()) {
            case EVENT_ACCOUNT_CHANGE:
            case EVENT_DEAL_SELECT_BID_SUCCESS:
            case EVENT_DEMAND_BID_SUCCESS:
            case EVENT_DEMAND_DELETE:
            case EVENT_DEMAND_MODIFY_FINISH:
                // These events clear every filter and reload page 1. The big loading view appears
                // only when the app state is ready.
                if (AppConstants.appState == AppConstants.appStateReady)
                    showBigLoadingView();
                resetFilterState();// 清除各种筛选状态；
                loadDemands(false);// 重新加载需求列表
                break;
            default:
                super.onEventMainThread(eventMessage);
                break;

        }
    }

    /**
     *  清除筛选条件
     */
    private void resetFilterState() {
        // Header labels are not touched here; the next response rewrites them through
        // updateFilterHeader. Setting popupInitialized makes the next popup open rebuild columns B
        // and C for the cleared selection.
        if (demandParams != null) {
            demandParams.setPage(1);
            demandParams.setSort("demandsort_asc");
            demandParams.setMySkill(0);
        }
        popupInitialized = true;
        mySkillFilter = false;
        selectedCategoryId = -1;
    }

}

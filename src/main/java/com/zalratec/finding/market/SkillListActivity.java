/*
 * Shows a paged list of skills for a category or a search text, with a header grid of
 * subcategories and an optional map that draws the skills as markers. onCreate reads the launch
 * intent, builds the query parameters and loads the first page. Pull-down reloads from page 1 and
 * pull-up asks for the next page; both go through loadSkills, prepareQuery and
 * ServerApi.loadSkillList. Results are appended to the shared skills list, which feeds both the
 * list adapter and the map markers. The map is created lazily the first time the view is switched
 * to it. A location picked in LocationActivity updates the query's coordinates and starts a new
 * load.
 */
package com.zalratec.finding.market;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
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
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalratec.finding.App;
import com.zalratec.finding.AppConstants;
import com.zalratec.finding.AppPrefs;
import com.zalratec.finding.Navigator;
import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.MarkerImageView;
import com.zalratec.finding.common.listener.EventListener;
import com.zalratec.finding.common.util.StringUtil;
import com.zalratec.finding.common.util.ToastUtil;
import com.zalratec.finding.common.vm.base.BaseActivity;
import com.zalratec.finding.home.adapter.SkillAdapter;
import com.zalratec.finding.location.LocationActivity;
import com.zalratec.finding.log.AppLogger;
import com.zalratec.finding.log.LogEnum;
import com.zalratec.finding.map.OverlayOptionsManager;
import com.zalratec.finding.market.adapter.CategoryAdapter;
import com.zalratec.finding.message.smile.BitmapMemoryCache;
import com.zalratec.finding.multiMedias.MediaUrlUtils;
import com.zalratec.finding.net.NetCode;
import com.zalratec.finding.net.ServerApi;
import com.zalratec.finding.net.bean.CategoryNetBean;
import com.zalratec.finding.net.bean.SkillListNetBean;
import com.zalratec.finding.net.bean.SkillNetBean;
import com.zalratec.finding.net.wrapper.ListQueryParams;
import com.zalratec.finding.order.OrderActionHelper;
import com.zalratec.finding.personal.home.DealSellerSkillBean;
import com.zalratec.finding.thirdBean.FrescoImageLoader;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SkillListActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Number of skills asked for per page; it is set once on requestParams.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * 地图marker最大数量限制
     */
    private static final int MAX_MARKER_COUNT = 30;
    @ViewInject(R.id.tv_back)
    private TextView backView;
    @ViewInject(R.id.tv_title)
    private TextView titleView;
    @ViewInject(R.id.map_grid_switch_iv)
    private ImageView mapSwitchView;
    @ViewInject(R.id.location_rl)
    private RelativeLayout locationLayout;
    @ViewInject(R.id.refresh_list_view)
    private PullToRefreshListView listView;
    @ViewInject(R.id.content_rl)
    private FrameLayout contentLayout;
    @ViewInject(R.id.skill_list_header_rl)
    private RelativeLayout headerLayout;
    /**
     * List header inflated in initHeaderView; it holds categoryGridView, which loadCategories
     * makes visible once it gets a non-empty result.
     */
    private View headerView;
    private GridView categoryGridView;
    @ViewInject(R.id.location_tv)
    private TextView locationText;

    private LayoutInflater inflater;

    /**
     * Main-thread handler for delayed map work; onDestroy removes all of its pending callbacks.
     */
    private Handler handler = new Handler();

    /*地图*/
    private MapView mapView;
    /**
     * The map and markerManager stay null until initMap runs on the first switch to the map, so
     * map code checks mapView or baiduMap first.
     */
    private BaiduMap baiduMap;
    private OverlayOptionsManager markerManager;
    /**
     * Marker at the current search centre; moveMapTo removes it and adds a new one, so at most one
     * exists.
     */
    private Marker searchPosMarker;

    private SkillAdapter skillAdapter;
    /**
     * Every skill loaded across all pages; it is shared by the adapter, findSkillById and
     * addSkillMarkers, and emptied on each fresh load.
     */
    private List<SkillNetBean> skills;
    private ListQueryParams requestParams;
    /**
     * Category sent with each query; it starts as the intent's cateId and is replaced by
     * selectCategory, while cateId keeps the intent value for the category header and logging.
     */
    private int initialCateId = -1;
    private int cateId = -1;
    private String searchText;
    /**
     * Marker whose info window is open, or null when none is open; a second tap on it closes the
     * window.
     */
    public Marker infoMarker = null;
    private List<CategoryNetBean> categories;
    private CategoryAdapter categoryAdapter;
    /**
     * Time of the last header tap, used to detect two taps within one second.
     */
    private long lastHeaderClickTime;

    @Override
    public int getLayoutId() {
        return R.layout.skill_list_activity;
    }

    /**
     * Builds the launch intent; onCreate reads these three extras and defaults cateId to -1 when
     * it is absent.
     */
    public static Intent createIntent(Context context, int cateId, String cateName, String text) {
        Intent intent = new Intent();
        intent.putExtra("cateId", cateId);
        intent.putExtra("cateName", cateName);
        intent.putExtra("text", text);
        intent.setClass(context, SkillListActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A blank cateName makes the title fall back to the search text.
        if(getIntent() != null) {
            cateId = getIntent().getIntExtra("cateId", -1);
            initialCateId = cateId;
            searchText = getIntent().getStringExtra("text");
            String cateName = getIntent().getStringExtra("cateName");
            if(!StringUtil.isBlank(cateName))
                titleView.setText(cateName);
            else
                titleView.setText(searchText);
        }
        // requestParams and the skills list created in initViews must both exist before loadSkills
        // runs, since prepareQuery writes the one and clears the other.
        initRequestParams();
        initViews();
        // A category id of 0 skips the subcategory header; -1, the value when the extra is absent,
        // still requests it.
        if(cateId != 0) {
            loadCategories(String.valueOf(cateId));
        }
        loadSkills(false);
    }

    /**
     * Requests the subcategories of the given id and shows them in the header grid with an "all"
     * entry first; a null or empty result leaves the grid as it was.
     */
    private void loadCategories(String cateId) {
        ServerApi.loadCategories(requestHelper, cateId, new EventListener() {
            @Override
            public void onStatus(String err, int errorCode) {}

            @Override
            public void onResult(Object o) {
                if(o != null) {
                    List<CategoryNetBean> mCategoryNetBeans = (List<CategoryNetBean>) o;
                    if(mCategoryNetBeans == null || mCategoryNetBeans.size() == 0)
                        return;
                    // The "all" entry carries the activity's own cateId field, because the String
                    // parameter shadows that name, and it starts selected.
                    CategoryNetBean allCategoryNetBean = new CategoryNetBean(getResources().getString(R.string.all), SkillListActivity.this.cateId, null);
                    allCategoryNetBean.setIsSelected(true);
                    mCategoryNetBeans.add(0, allCategoryNetBean);
                    // The categories list is reused when present, so a repeated load replaces its
                    // entries rather than adding to them.
                    if(categories == null)
                        categories = new ArrayList<>();
                    else
                        categories.clear();
                    categories.addAll(mCategoryNetBeans);
                    categoryAdapter = new CategoryAdapter(SkillListActivity.this, categories);
                    categoryAdapter.setSelectedCategory(allCategoryNetBean);
                    categoryGridView.setAdapter(categoryAdapter);
                    categoryGridView.setVisibility(View.VISIBLE);
                    // The grid has four cells per row and the row count is rounded up, counting
                    // the added "all" entry. For example, 5 subcategories plus "all" give 6 cells
                    // and 2 rows, so the height is 2 title-bar heights plus 1 padding.
                    int rows;
                    if (mCategoryNetBeans.size() % 4 == 0){
                            rows = mCategoryNetBeans.size()/4;
                    } else {
                        rows = mCategoryNetBeans.size()/4+1;
                    }
                    int height =
                            rows * getResources().getDimensionPixelOffset(R.dimen.title_bar_height)
                                    + (rows-1) * getResources().getDimensionPixelOffset(R.dimen.common_menu_padding);
                    categoryGridView.getLayoutParams().height = height;
                }
            }
        });
    }

    /**
     * Wires up the list, header, click handlers and adapter. headerView must already be inflated
     * by initHeaderView before it is added as a list header.
     */
    private void initViews() {
        com.handmark.pulltorefresh.library.PullToRefreshListViewUtils.initListView(listView);
        initHeaderView();
        listView.getRefreshableView().addHeaderView(headerView);
        backView.setOnClickListener(this);
        mapSwitchView.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        headerLayout.setOnClickListener(this);
        inflater = LayoutInflater.from(this);
        locationText.setText(AppConstants.defaultAddress);
        skills = new ArrayList<>();
        skillAdapter = new SkillAdapter(SkillListActivity.this, skills, false, null);
        listView.setAdapter(skillAdapter);
        // Pull-down restarts from page 1; pull-up appends the next page.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadSkills(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadSkills(true);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read from the parent's adapter because the list header shifts
                // positions; the header row is not a SkillNetBean and is ignored.
                Object itemData = parent.getAdapter().getItem(position);
                if(itemData instanceof SkillNetBean) {
                    SkillNetBean itemSkillBean = (SkillNetBean) itemData;
                    openSkillDetail(itemSkillBean);
                }
            }
        });
    }

    /**
     * 初始化分类列表头部
     */
    private void initHeaderView() {
        headerView = LayoutInflater.from(this).inflate(R.layout.skill_list_header_view, null);
        categoryGridView = (GridView) headerView.findViewById(R.id.skill_list_category_gridview);
    }

    private void initRequestParams() {
        //初始化请求参数
        requestParams = new ListQueryParams();
        requestParams.setPageSize(PAGE_SIZE);
        requestParams.setLon(AppPrefs.getInstance().getLon());
        requestParams.setLat(AppPrefs.getInstance().getLat());
    }

    /**
     * 根据规格执行新的加载请求
     */
    private void loadSkills(final boolean isLoadMore) {
        // The refresh is logged with the intent's cateId, not with the category currently sent in
        // the query.
        AppLogger.logEventWithFields(SkillListActivity.this, LogEnum.LOG_SERVICE_LIST_REFRESH, "", cateId+"", "");
        // prepareQuery sets the page and filters before the request, and its changes stay even if
        // the request fails; handleLoadError steps the page back in that case.
        prepareQuery(isLoadMore);
        ServerApi.loadSkillList(requestHelper, requestParams, new EventListener() {
            @Override
            public void onStatus(final String msg, final int code) {
                handleLoadError(msg, code);
            }

            @Override
            public void onResult(Object o) {
                handleSkillList((SkillListNetBean) o);
            }
        });

    }

    /**
     * Appends a page: the skills list grows and only the new items go to the map. A cursor of 0 or
     * a null response switches the list to pull-down only, which ends further pull-up loads until
     * prepareQuery restores BOTH.
     */
    private void handleSkillList(SkillListNetBean skillListNetBean){
        showPageCorrect();
        listView.onRefreshComplete();
        hideLoading();
        if(skillListNetBean != null){
            List<SkillNetBean> list = skillListNetBean.getSkilllist();
            if(list != null && list.size() != 0){
                skills.addAll(list);
                skillAdapter.notifyDataSetChanged();
                showSkillsOnMap(list);
            }
            if(skillListNetBean.getCursor() == 0)
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }else{
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    private void handleLoadError(String msg, int code){
        // 拉动刷新状态复位
        listView.onRefreshComplete();
        hideLoading();
        // 翻页重置
        int page = requestParams.getPage() - 1;
        requestParams.setPage(page);
        // With skills already shown, a failure keeps them and shows a toast. With nothing shown,
        // an expired token shows the network error page, while any other error shows the error
        // page with msg.
        if(code == NetCode.CODE_TOKEN_EXPIRED) {
            if(skills != null && !skills.isEmpty()){
                showPageCorrect();
                ToastUtil.showLong(getResources().getString(R.string.failed_to_load_data_for_net));
            } else {
                showNetErrorPage();
            }

        } else {
            if(skills != null && !skills.isEmpty()){
                showPageCorrect();
                ToastUtil.showLong(getResources().getString(R.string.failed_to_load_data));
            } else
                showPageError(msg);
        }

    }

    /**
     * 设置请求参数, 非加载更多时清空列表和地图
     */
    private void prepareQuery(boolean isMore

    ){
        // The filters are rewritten on every load, so changes made by selectCategory or
        // onActivityResult take effect on the next request.
        requestParams.setCateId(initialCateId);
        requestParams.setKey(searchText);
        if (isMore) {
            // 手动加载更多
            requestParams.setPage(requestParams.getPage() + 1);
        } else {
            // A fresh load empties the list and, when the map exists, closes the info window and
            // clears the marker options before calling addToMap.
            skills.clear();
            if(baiduMap != null){
                baiduMap.hideInfoWindow();
                markerManager.clearOverlayOptions();
                markerManager.addToMap();
            }
            // Restoring page 1 and mode BOTH below re-enables pull-up after handleSkillList has
            // set the list to pull-down only.
            skillAdapter.notifyDataSetChanged();
            // filter-下拉刷新
            requestParams.setPage(1);
            // 显示拉动刷新
            listView.setMode(PullToRefreshBase.Mode.BOTH);
        }

    }

    private void showSkillsOnMap(List<SkillNetBean> list){
        addSkillMarkers(list);
    }

    @Override
    public void execute() {
        super.execute();
        showPageLoading();
        if((categories == null || categories.isEmpty()) && cateId != 0) {
            loadCategories(String.valueOf(cateId));
        }
        loadSkills(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back:{
                goBack();
                break;
            }
            case R.id.map_grid_switch_iv:
                toggleMapView();
                break;
            case R.id.location_rl:
                // 开启地址选择
                openLocationPicker();
                break;
            case R.id.skill_list_header_rl:
                // Two taps on the header within 1000 ms scroll the list back to the top over 300
                // ms; every tap restarts the timing, so a third quick tap scrolls again.
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastHeaderClickTime < 1000) {
                    listView.getRefreshableView().smoothScrollToPositionFromTop(0, 0, 300);
                }
                lastHeaderClickTime = currentTime;
                break;
            default:break;
        }
    }

    /**
     * The map sits at index 0 of contentLayout, beneath the list, so hiding the list reveals the
     * map; the icon is swapped to match the new state.
     */
    private void toggleMapView() {
        if(mapView == null){
            initMap();
        }
        listView.setVisibility(listView.getVisibility() == View.INVISIBLE ? View.VISIBLE : View.INVISIBLE);
        if (listView.getVisibility() == View.VISIBLE) {
            mapSwitchView.setImageResource(R.drawable.ic_list_map_list);
        } else {
            mapSwitchView.setImageResource(R.drawable.ic_list_map_map);
        }
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        // Builds the map without scale or zoom controls and places it behind the list, then sets
        // up marker clicks and the marker manager.
        BaiduMapOptions mapOptions = new BaiduMapOptions();
        mapOptions.scaleControlEnabled(false);
        mapOptions.zoomControlsEnabled(false);
        mapView = new MapView(this, mapOptions);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentLayout.addView(mapView, 0, layoutParams);
        baiduMap = mapView.getMap();
        initMarkerClickListener();
        markerManager = new OverlayOptionsManager(baiduMap);
        // After 500 ms, draws markers for skills already loaded, centres on the query position and
        // adds a device-location marker from AppPrefs; both coordinate pairs are strings that must
        // parse as numbers, or parseDouble throws.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                addSkillMarkers(skills);
                LatLng cenpt = new LatLng(Double.parseDouble(AppPrefs.getInstance().getLat()),Double.parseDouble(AppPrefs.getInstance().getLon()));
                LatLng searchCenter = new LatLng(Double.parseDouble(requestParams.getLat()),Double.parseDouble(requestParams.getLon()));
                moveMapTo(searchCenter);
                BitmapDescriptor viewDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.my_location_point);
                // zIndex 8 keeps this marker below the search-position marker, which uses 9.
                MarkerOptions markerOptions = new MarkerOptions().position(cenpt).icon(viewDescriptor).zIndex(8);
                baiduMap.addOverlay(markerOptions);
            }
        }, 500L);

    }

    /**
     * Does nothing until the map exists; otherwise it recentres the map and replaces the single
     * search-position marker.
     */
    private void moveMapTo(LatLng cenpt) {
        if(mapView != null){
            MapStatus mMapStatus = new MapStatus.Builder()
                    .target(cenpt)
                    .build();
            MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
            baiduMap.setMapStatus(mMapStatusUpdate);
            if(searchPosMarker != null){
                searchPosMarker.remove();
                searchPosMarker = null;
            }
            BitmapDescriptor viewDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.search_pos);
            MarkerOptions markerOptions = new MarkerOptions().position(cenpt).icon(viewDescriptor).zIndex(9);
            searchPosMarker = (Marker) baiduMap.addOverlay(markerOptions);
        }
    }

    /**
     * 地图marker 监听
     */
    private void initMarkerClickListener() {
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {
                // Tapping the marker whose window is open closes that window, and the listener
                // then returns false.
                if (marker == infoMarker) {
                    baiduMap.hideInfoWindow();
                    infoMarker = null;
                } else {
                    if (infoMarker != null) {
                    }

                    // Returns true only when a matching skill was found and its window was shown.
                    if (showSkillInfoWindow(marker)) {
                        return true;
                    }
                }
                return false;
            }

            /**
             * 点击气泡弹出小窗
             */
            private boolean showSkillInfoWindow(Marker marker) {
                // Each marker carries its skill id as its title, set in addSkillMarkers, which
                // maps it back to a loaded skill; a title with no match shows nothing.
                String skillId = marker.getTitle();
                boolean found = false;
                final SkillNetBean bean = findSkillById(skillId);
                if (bean != null) {
                    View v = inflater.inflate(R.layout.skill_infowindow, null);
                    TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
                    TextView tv_content = (TextView) v.findViewById(R.id.tv_content);
                    TextView tv_order_price = (TextView) v.findViewById(R.id.tv_order_price);
                    tv_name.setText(bean.getUserName());
                    tv_content.setText(bean.getSkillName());
                    // The price line is hidden when OrderActionHelper rejects the price.
                    if (OrderActionHelper.isValidPrice(bean.getSkillPrice())) {
                        tv_order_price.setText(App.getAppContext().getString(R.string.rmb_sign) + bean.getSkillPrice());
                    } else {
                        tv_order_price.setVisibility(View.INVISIBLE);
                    }
                    v.setTag(skillId);

                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppLogger.logEvent(SkillListActivity.this, LogEnum.LOG_CLICK_MAP_SKILL);
                            openSkillDetail(bean);
                        }
                    });
                    InfoWindow mInfoWindow = new InfoWindow(v,marker.getPosition(), -210);
                    baiduMap.showInfoWindow(mInfoWindow);
                    infoMarker = marker;
                    found = true;
                }
                return found;
            }

        });
    }

    /**
     * Logs the click with the skill, category and user ids, then opens the skill page; getCateId
     * must parse as an int, or parseInt throws.
     */
    private void openSkillDetail(SkillNetBean item) {
        if(item != null) {
            HashMap<String,String> hashMap=new HashMap<>();
            hashMap.put("c1", item.getSkillId());
            hashMap.put("c2", item.getCateId());
            hashMap.put("c3", item.getUserId());
            AppLogger.logEventWithExtras(App.getAppContext(), LogEnum.LOG_CLICK_LIST_SKILL,hashMap);
            AppLogger.setCurrentEvent(LogEnum.LOG_CLICK_LIST_SKILL);
            DealSellerSkillBean skillBean = new DealSellerSkillBean();
            skillBean.setSkillName(item.getSkillName());
            skillBean.setSkillId(item.getSkillId());
            skillBean.setUserId(item.getUserId());
            skillBean.setCatId(Integer.parseInt(item.getCateId()));
            skillBean.setCatName(item.getCateName());
            Navigator.openDealSkill(SkillListActivity.this, skillBean, 3);
        }
    }

    /**
     * Linear scan that returns the first skill with that id, or null; each loaded skill needs a
     * non-null id.
     */
    private SkillNetBean findSkillById(String skillId) {
        SkillNetBean bean = null;
        for(SkillNetBean skillNetBean : skills) {
            if(skillNetBean.getSkillId().equals(skillId)) {
                bean = skillNetBean;
                break;
            }
        }
        return bean;
    }

    private void  openLocationPicker() {
        Intent intent = new Intent();
        intent.setClass(this, LocationActivity.class);
        // Uses request code 100; onActivityResult compares the result code against 100.
        startActivityForResult(intent, 100);
    }

    /**
     * 地图添加marker
     */
    private void addSkillMarkers(List<SkillNetBean> list) {
        // Does nothing until the map exists, and adds markers only while fewer than
        // MAX_MARKER_COUNT are on the manager. Items beyond the free slots are dropped; for
        // example, 25 present and 20 new give 5 new markers.
        if(mapView == null || list == null || list.size() == 0)
            return;
        int currentCount = markerManager.getCount();
        if(currentCount < MAX_MARKER_COUNT){
            int freeCount = MAX_MARKER_COUNT - currentCount;
            final int count;
            if(list.size() > freeCount){
                count = freeCount;
            }else{
                count = list.size();
            }
            List<OverlayOptions> optionsList = new ArrayList<>();
            for(int i = 0;i < count;i++){
                LatLng ll = new LatLng(Double.parseDouble(list.get(i).getLat()),Double.parseDouble(list.get(i).getLon()));
                final View view = inflater.inflate(R.layout.marker, null);
                TextView tv_category_name = (TextView) view.findViewById(R.id.tv_category_name);
                if(list.get(i).getCateName() != null && list.get(i).getCateName().length() != 0){
                    tv_category_name.setVisibility(View.VISIBLE);
                    tv_category_name.setText(list.get(i).getCateName());
                }
                final MarkerImageView imageView = (MarkerImageView) view.findViewById(R.id.marker_iv);
                // Each marker first gets an icon rendered from the view before its avatar loads;
                // the same MarkerOptions is later given a new icon.
                BitmapDescriptor viewDescriptor = BitmapDescriptorFactory.fromView(view);
                final MarkerOptions markerOptions = new MarkerOptions().position(ll).icon(viewDescriptor).title(list.get(i).getSkillId() + "");
                optionsList.add(markerOptions);

                final String url = MediaUrlUtils.buildImageUrl(list.get(i).getHeadUrl(), 3, 1);
                final int finalI = i;
                // Avatar loads are spaced 200 ms apart: item 0 runs at 200 ms and item 4 at 1000
                // ms.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Uses the cached bitmap when it is present and not recycled; otherwise it
                        // fetches the image and caches a bitmap made from the result under the
                        // same url.
                        final Bitmap cacheBitmap = BitmapMemoryCache.getInstance().get(url);
                        if(cacheBitmap == null || cacheBitmap.isRecycled()){
                            FrescoImageLoader.getInstance().fetchImage(SkillListActivity.this, url, new BaseBitmapDataSubscriber() {
                                @Override
                                protected void onNewResultImpl(final Bitmap bitmap) {
                                    if(bitmap != null){
                                        final Bitmap bitmapCopy = Bitmap.createBitmap(bitmap);
                                        BitmapMemoryCache.getInstance().put(url, bitmapCopy);
                                        // View and marker changes are posted to the UI thread.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                imageView.setImageBitmap(bitmapCopy);
                                                BitmapDescriptor viewDescriptor = BitmapDescriptorFactory.fromView(view);
                                                if(viewDescriptor != null){
                                                    markerOptions.icon(viewDescriptor);
                                                    // Pushes icon updates to the map on every fifth item
                                                    // and on the last; with 12 items, indices 0, 5, 10
                                                    // and 11 trigger it.
                                                    if (finalI % 5 == 0 || finalI == count-1) {
                                                        markerManager.addToMap();
                                                    }
                                                }
                                            }

                                        });
                                    }
                                }

                                // On failure the marker keeps the icon it was created with.
                                @Override
                                protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {

                                }
                            });

                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    imageView.setImageBitmap(cacheBitmap);
                                    BitmapDescriptor viewDescriptor = BitmapDescriptorFactory.fromView(view);
                                    if(viewDescriptor != null){
                                        markerOptions.icon(viewDescriptor);
                                        if (finalI % 5 == 0 || finalI == count-1) {
                                            markerManager.addToMap();
                                        }
                                    }
                                }
                            });
                        }
                    }
                }, (i+1) * 200);
            }

            // The new options are added and drawn at once, then zoomToSpan is called, all before
            // any delayed avatar update runs.
            markerManager.addOverlayOptions(optionsList);
            markerManager.addToMap();
            markerManager.zoomToSpan();
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when the result code is 100 and data is present; a missing lat or lon reads as
        // 0.
        if (resultCode == 100) {
            if (data != null) {
                try {
                    double lat = data.getDoubleExtra("lat", 0);
                    double lon = data.getDoubleExtra("lon", 0);
                    String address = data.getStringExtra("address");
                    locationText.setText(address);
                    // The new coordinates feed the query, a fresh page-1 load starts, and the map
                    // recentres on the chosen point.
                    requestParams.setLat(lat + "");
                    requestParams.setLon(lon + "");
                    //加载局部请求
                    loadSkills(false);
                    moveMapTo(new LatLng(lat, lon));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Switches the query category and drops the search text, then reloads from page 1; cateId
     * keeps the intent value.
     */
    public void selectCategory(int cateId) {
        initialCateId = cateId;
        searchText = "";
        loadSkills(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView gets lifecycle calls forwarded only once it has been created.
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Drops pending delayed map and avatar tasks so none touch the map after it is destroyed;
        // mapView is set to null so later map code skips it.
        handler.removeCallbacksAndMessages(null);
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
        super.onDestroy();
    }

    private void goBack() {
        finish();
    }


}

/*
 * Drives the home tab: a header holding an auto-scrolling banner, a fixed ad grid and a category
 * grid, above a paged list of skills that grows with each pull-up. onInitView builds the views and
 * starts three requests (banner, categories, first skill page), all sharing one lazily built
 * RequestConfig. Skill paging lives in skillListRequest: a fresh query clears the list and resets
 * to page 1, pull-up adds one page, and a failure takes the page back one step. Scrolling blends
 * the search bar's color and size with the header's position, and pulling on the banner stretches
 * it until scrollHandler shrinks it back.
 */
package com.zalratec.finding.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalratec.finding.AppConstants;
import com.zalratec.finding.AppPrefs;
import com.zalratec.finding.Navigator;
import com.zalratec.finding.R;
import com.zalratec.finding.common.event.EventMessage;
import com.zalratec.finding.common.http.RequestConfig;
import com.zalratec.finding.common.customview.AutoScrollViewPager;
import com.zalratec.finding.common.util.DeviceInfo;
import com.zalratec.finding.common.util.ToastUtil;
import com.zalratec.finding.common.listener.EventListener;
import com.zalratec.finding.home.adapter.AdAdapter;
import com.zalratec.finding.home.adapter.BannerPagerAdapter;
import com.zalratec.finding.home.adapter.CategoryAdapter;
import com.zalratec.finding.home.adapter.SkillAdapter;
import com.zalratec.finding.home.base.BaseHomeFragment;
import com.zalratec.finding.home.wheel.WheelItemListener;
import com.zalratec.finding.home.view.MyGridView;
import com.zalratec.finding.log.AppLogger;
import com.zalratec.finding.log.LogEnum;
import com.zalratec.finding.market.ALlCategoryActivity;
import com.zalratec.finding.market.SearchActivity;
import com.zalratec.finding.net.NetCode;
import com.zalratec.finding.net.ServerApi;
import com.zalratec.finding.net.bean.CategoryNetBean;
import com.zalratec.finding.net.bean.ShareInfoNetBean;
import com.zalratec.finding.net.bean.SkillListNetBean;
import com.zalratec.finding.net.bean.SkillNetBean;
import com.zalratec.finding.net.bean.WheelItemNetBean;
import com.zalratec.finding.net.bean.WheelListNetBean;
import com.zalratec.finding.net.bean.WheelsNetBean;
import com.zalratec.finding.net.wrapper.ListQueryParams;
import com.zalratec.finding.personal.home.DealSellerSkillBean;
import com.zalratec.finding.web.WebBean;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeFragment extends BaseHomeFragment implements View.OnClickListener, WheelItemListener {

    @ViewInject(R.id.pull_refresh_list)
    private PullToRefreshListView refreshList;
    @ViewInject(R.id.search_header_ll)
    private RelativeLayout searchHeaderLayout;
    @ViewInject(R.id.et_searchInput)
    private EditText searchInput;
    @ViewInject(R.id.iv_app_name)
    private ImageView appNameView;

    //请求条件，包含搜索条件定位信息
    private ListQueryParams skillListRequest;
    /**
     * Built on first use by initLoader and then reused by every request; its tag and callback
     * point at this fragment.
     */
    private RequestConfig requestConfig;

    //首次切换到该Tab时加载
    private boolean pendingFirstLoad = true;


    /**
     * Adapter
     */
    private LayoutInflater inflater;
    /**
     * Wraps the skills list itself, so every change to that list must be followed by
     * notifyDataSetChanged.
     */
    private SkillAdapter skillAdapter;

    /**
     * View
     * 1. headerView
     * 1.1 轮播
     * 1.2 推荐
     * 2. listView
     * 2.1 item
     */
    private View headerView;
    /**
     * Holds footerLayout, the "all categories" link; shown only after a page returns cursor 0.
     */
    private View footerView;
    //轮播上的图片
    private RelativeLayout wheelLayout;
    private AutoScrollViewPager wheelPager;
    private LinearLayout dotContainer;
    /**
     * One indicator per banner item, built only when there are two or more items;
     * WheelPageListener reads it on each page change.
     */
    private ImageView[] dots;
    //轮播
    private WheelListNetBean wheelInfo;
    //推荐
    private RelativeLayout hotRecommendLayout;
    private MyGridView adGrid;
    private LinearLayout adBottomLine;
    private MyGridView categoryGrid;
    /**
     * Stays null until a category response arrives; onRefresh, showLoadError and onNetworkError
     * check it to tell whether header content is on screen.
     */
    private List<CategoryNetBean> categories;
    //底栏
    private LinearLayout footerLayout;

    /**
     * 搜索部分高度变量
     */
    private int screenWidth;
    /**
     * Resting banner height, screenWidth * 350 / 750 (e.g. 1080 px gives 504 px); the scroll
     * fraction and the pull-stretch limits are both measured against it.
     */
    private int wheelHeight;
    private int searchMaxWidth;
    private int searchDefaultWidth;
    private int searchMaxHeight;
    private int searchDefaultHeight;
    private int searchCenterMargin;
    private int searchMinMargin;
    /**
     * Last color given to the search header, kept so onScroll calls setBackgroundColor only when
     * the blended color actually changes.
     */
    private int searchBgColor;

    //skill
    private List<SkillNetBean> skills;

    /**
     * Runs on the main thread: what 1 hides the search header, what 2 shows it, and what 3 shrinks
     * the stretched banner by 25 px and posts itself again until wheelHeight is reached.
     */
    private Handler scrollHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2) {
                searchHeaderLayout.setVisibility(View.VISIBLE);
            } else if (msg.what == 1) {
                searchHeaderLayout.setVisibility(View.INVISIBLE);
            } else if (msg.what == 3) {
                // Traced: a 560 px banner with a 500 px rest height goes 535, then 510, then 500,
                // and the next message finds the heights equal and stops the chain.
                if (wheelLayout.getHeight() > wheelHeight) {
                    int height = wheelLayout.getHeight() - 25;
                    if (height <= wheelHeight) {
                        height = wheelHeight;
                    }
                    wheelLayout.getLayoutParams().height = height;
                    wheelLayout.requestLayout();
                    scrollHandler.sendEmptyMessage(3);
                }
            }
        }
    };

    //下拉状态
    private int lastTouchY = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.home_fragment;
    }

    @Override
    protected int getPageType() {
        return 7;
    }

    @Override
    protected void onInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onInitView(inflater, container, savedInstanceState);
        AppLogger.logEvent(getActivity(), LogEnum.LOG_ENTER_HOME);
        initViews();

        // Set before any loading, so onVisibilityChanged stops skipping its work.
        loaded = true;
        showLoadingState();
        loadWheels();
        loadCategories();
        refreshData();
    }


    //refresh
    private void refreshData() {
        initSkillRequest();
        loadSkills(false);
    }


    @Override
    public void onVisibilityChanged(boolean isSelected) {

        if (!loaded) {
            return;
        }
        // Reloads only the first time the tab is selected and only if no skill arrived yet, which
        // covers an onInitView load that failed or came back empty.
        if (isSelected && pendingFirstLoad) {
            pendingFirstLoad = false;
            if (skills == null || skills.size() == 0) {
                //just if data is empty
                showLoadingState();
                loadWheels();
                loadCategories();
                refreshData();
            }
        }
        if (isSelected) {
            AppLogger.logEvent(getActivity(), LogEnum.LOG_TAB_SUPLY);

        }
    }

    @Override
    public void onResume() {
        // A matching status is reset to 0 so it is acted on once, and needsRefresh is set before
        // super.onResume() runs so the base call already sees it.
        if (AppConstants.currentStatus == AppConstants.foregroundStatus) {
            AppConstants.currentStatus = 0;
            needsRefresh = true;
        }
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // appNameView and footerView also send their clicks here, but only the search box has a
        // case; other ids match nothing and do nothing.
        switch (v.getId()) {
            case R.id.et_searchInput:
                getActivity().startActivity(SearchActivity.createIntent(getActivity()));

                break;
        }
    }

    /**
     * 初始化请求参数及定位信息
     */
    private void initSkillRequest() {
        //初始化请求的参数
        skillListRequest = new ListQueryParams();
        // Each call builds a new params object with page size 20 and the saved coordinates, so a
        // location set by onAddressChanged is replaced when this runs again.
        skillListRequest.setPageSize(20);
        skillListRequest.setLon(AppPrefs.getInstance().getLon());
        skillListRequest.setLat(AppPrefs.getInstance().getLat());
    }

    private void loadSkills(boolean loadMore) {
        //页数
        prepareRequestPage(loadMore);
        //request
        initLoader();

        //params
        ServerApi.loadHomeSkillList(requestConfig, skillListRequest, new EventListener() {
            // Gets the server's error text and code; onSkillLoadError takes back the page step
            // that prepareRequestPage made.
            @Override
            public void onStatus(String err, int errorCode) {
                onSkillLoadError(err, errorCode);
            }

            @Override
            public void onResult(Object o) {
                onSkillListLoaded((SkillListNetBean) o);
            }
        });
    }

    /**
     * ui变化
     *
     * @param o
     */
    private void onSkillListLoaded(SkillListNetBean o) {
        // Loading, the base fragment's load state and the pull-to-refresh spinner are all closed
        // before the body is checked, so a null response still ends the loading UI.
        hideLoadingState();
        onLoadComplete();
        refreshList.onRefreshComplete();
        SkillListNetBean slnb = o;
        if (slnb != null) {
            List<SkillNetBean> list = slnb.getSkilllist();
            if (list != null && list.size() != 0) {
                // Trimmed before adding so each row holds at most three pictures, while imgCount
                // keeps the full number.
                prepareSkillImages(list);
                skills.addAll(list);
                skillAdapter.notifyDataSetChanged();
            }
            // A cursor of 0 shows the footer link below the last row; nothing here hides it again,
            // and the next fresh query in prepareRequestPage does that.
            if (slnb.getCursor() == 0) {
                setFooterVisible(true);
            }

        }
    }

    /**
     * The argument chooses to show or hide the footer; hiding also sets the height to 0, so the
     * footer takes no room in the list.
     */
    private void setFooterVisible(boolean loadMore) {
        if (loadMore) {
            footerLayout.getLayoutParams().height = getResources().getDimensionPixelOffset(R.dimen.action_bar_height);
            footerLayout.setVisibility(View.VISIBLE);
            footerView.setVisibility(View.VISIBLE);
            footerLayout.requestLayout();
        } else {
            footerLayout.getLayoutParams().height = 0;
            footerLayout.setVisibility(View.GONE);
            footerView.setVisibility(View.GONE);
            footerView.requestLayout();
        }
    }

    private void prepareSkillImages(List<SkillNetBean> list) {
        for (int i = 0; i < list.size(); i++) {
            // Count taken before trimming: a skill with 5 pictures keeps imgCount 5 and has its
            // pics cut to the first 3.
            list.get(i).setImgCount(list.get(i).getPics() == null ? 0 : list.get(i).getPics().size());
            if (list.get(i).getPics() != null && list.get(i).getPics().size() > 3) {
                list.get(i).setPics(list.get(i).getPics().subList(0, 3));
            }
        }
    }

    /**
     * 请求失败处理，回退页数
     *
     * @param err
     * @param errorCode
     */
    private void onSkillLoadError(String err, int errorCode) {
        // Both error paths go through the overrides below, which show a full error state only when
        // no header data exists and otherwise a toast.
        hideLoadingState();
        refreshList.onRefreshComplete();
        // Undoes the page step from prepareRequestPage, e.g. a pull-up that moved page 3 to 4 and
        // failed goes back to 3, so the next pull asks for page 4 again.
        int page = skillListRequest.getPage();
        page--;
        skillListRequest.setPage(page);
        // An expired token goes through the network-error path; all other codes pass the server
        // message to showLoadError.
        if (errorCode == NetCode.CODE_TOKEN_EXPIRED) {
            onNetworkError();
        } else {
            showLoadError(err);
        }
    }

    /**
     * Request Config
     */
    private void initLoader() {
        // Only the first call builds the config; the banner, category and skill requests all share
        // it afterwards.
        if (requestConfig == null) {
            requestConfig = new RequestConfig();
            requestConfig.setContext(getActivity());
            requestConfig.setTag(this);
            requestConfig.setCallback(this);
        }
    }

    /**
     * Runs before every skill request and sets the page that the request will send.
     */
    private void prepareRequestPage(boolean loadMore) {
        showLoadingState();
        if (loadMore) {
            // normal load
            int currentPage = skillListRequest.getPage();
            // Pull-up asks for the page after the last one that loaded.
            currentPage++;
            skillListRequest.setPage(currentPage);
        } else {
            // new query，clear data
            skills.clear();
            // Cleared and redrawn before the request starts, so old rows vanish even if the new
            // query fails; the page resets to 1 and the footer hides.
            skillAdapter.notifyDataSetChanged();
            skillListRequest.setPage(1);
            setFooterVisible(false);
        }

    }


    @Override
    public void onEventMainThread(EventMessage action) {

        switch (action.getType()) {
            // Account changes reload page 1 with the current params, keeping location and page
            // size; other events go to the base class.
            case EVENT_ACCOUNT_CHANGE:
                loadSkills(false);
                break;
            default:
                super.onEventMainThread(action);
                break;
        }
    }

    private void initViews() {

        // screenWidth must be set before initHeaderView, which derives wheelHeight from it.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;

        //搜索部分
        searchMaxWidth = screenWidth - getResources().getDimensionPixelOffset(R.dimen.home_app_name_margin) - getResources().getDimensionPixelOffset(R.dimen.home_app_name_width);
        // Search bar geometry: default size when the header is at rest, max size once the banner
        // has scrolled away, and margins between those states.
        searchDefaultWidth = getHomeResources().getDimensionPixelOffset(R.dimen.home_search_default_width);
        searchMaxHeight = getHomeResources().getDimensionPixelOffset(R.dimen.home_search_max_height);
        searchDefaultHeight = getHomeResources().getDimensionPixelOffset(R.dimen.home_search_default_height);
        // Centers the default-width bar, e.g. a 1080 px screen and a 600 px bar give a 240 px left
        // margin.
        searchCenterMargin = (screenWidth - searchDefaultWidth) / 2;
        searchMinMargin = getHomeResources().getDimensionPixelOffset(R.dimen.home_app_name_width);
        ((RelativeLayout.LayoutParams) searchInput.getLayoutParams()).setMargins(searchCenterMargin, 0, 0, 0);
        // With a translucent status bar the header grows by the bar height and pads its content
        // down by the same amount, so the search box stays below the bar.
        if (DeviceInfo.isStatusBarTranslucent(getActivity())) {
            searchHeaderLayout.getLayoutParams().height = getResources().getDimensionPixelOffset(R.dimen.action_bar_height) + DeviceInfo.getStatusBarHeight(getActivity());
            searchHeaderLayout.setPadding(0, DeviceInfo.getStatusBarHeight(getActivity()), 0, 0);
        }

        //刷新设置
        refreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        searchInput.setOnClickListener(this);
        appNameView.setOnClickListener(this);
        // Header and footer are built before being added to the list, and both are added before
        // setAdapter runs on the next lines.
        inflater = LayoutInflater.from(getActivity());
        //header
        initHeaderView();

        //footer
        initFooterView();

        refreshList.getRefreshableView().addHeaderView(headerView);
        refreshList.getRefreshableView().addFooterView(footerView);


        // The list is created here and handed to the adapter; later code only clears and fills
        // this one instance, so the adapter keeps the same list.
        skills = new ArrayList<SkillNetBean>();
        skillAdapter = new SkillAdapter(getActivity(), skills, true, new SkillAdapter.OnImageClickListener() {
            @Override
            public void onImageClick(int pos) {
                openSkillDetail(pos);
            }
        });
        refreshList.setAdapter(skillAdapter);
        refreshList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions include header rows, so the header count is subtracted, e.g.
                // position 1 with one header becomes skill 0; header taps give negative values
                // that openSkillDetail ignores.
                int pos = position - refreshList.getRefreshableView().getHeaderViewsCount();
                openSkillDetail(pos);
            }
        });
        /**
         * 下来刷新
         */
        refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            // A pull-down starts a fresh query, while the pull-up handler below loads the next
            // page.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 下拉刷新
                loadSkills(false);
                AppLogger.logEvent(getActivity(), LogEnum.LOG_HOME_PAGE_REFRESH_DOWN);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With PULL_FROM_END set above, the pull gesture starts from the end of the list
                // and reports here, which is how later pages load.
                loadSkills(true);
                AppLogger.logEvent(getActivity(), LogEnum.LOG_HOME_PAGE_REFRESH_UP);

            }
        });


        //加载轮播图，没有的时候为红色，有的时候为透明或者半透明
        refreshList.setOnScrollListener(listScrollListener);
        // Any pull state but RESET hides the search header after 400 ms, and RESET cancels that
        // and shows it at once; a pull that ends within 400 ms never hides it.
        refreshList.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
                if (state == PullToRefreshBase.State.RESET) {
                    scrollHandler.removeMessages(1);
                    scrollHandler.sendEmptyMessage(2);
                } else {
                    scrollHandler.removeMessages(2);
                    scrollHandler.sendEmptyMessageDelayed(1, 400);
                }
            }
        });

        //轮播下拉大小变化
        refreshList.getRefreshableView().setOnTouchListener(headerTouchListener);
    }

    private void initFooterView() {
        // The footer starts hidden; onSkillListLoaded shows it once the server returns cursor 0.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.home_list_footer, null);
        footerView.setOnClickListener(this);
        footerLayout = (LinearLayout) footerView.findViewById(R.id.footer_ll);
        setFooterVisible(false);
        footerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ALlCategoryActivity.class));
            }
        });
    }


    /**
     * 定位封面加载
     */
    private void loadWheels() {

        // A failed banner request gives the search header a solid background, as there is no
        // banner behind it to blend over.
        initLoader();

        ServerApi.loadAdWheels(requestConfig, new EventListener() {
            @Override
            public void onStatus(String err, int errorCode) {
                searchHeaderLayout.setBackgroundColor(Color.parseColor("#f4ff6360"));
            }

            @Override
            public void onResult(Object o) {
                showWheels(o);
            }
        });

    }

    /**
     * 加载分类宫格列表
     */
    private void loadCategories() {
        initLoader();
        // Failures are ignored; categoryGrid keeps the zero height set by initHeaderView and the
        // recommend block stays as the layout left it.
        ServerApi.loadCategories(requestConfig, null, new EventListener() {
            @Override
            public void onStatus(String err, int errorCode) {

            }

            @Override
            public void onResult(Object o) {
                showCategories(o);
            }
        });
    }

    /**
     * 显示分类
     *
     * @param o
     */
    private void showCategories(Object o) {

        if (o == null) {
            return;
        }
        // Unchecked cast: the category endpoint's result must be a List of CategoryNetBean.
        categories = (List<CategoryNetBean>) o;
        if (categories == null || categories.size() == 0) {
            return;
        }
        CategoryAdapter adapter = new CategoryAdapter(getActivity(), categories);
        categoryGrid.setAdapter(adapter);
        categoryGrid.setVisibility(View.VISIBLE);

        hotRecommendLayout.setVisibility(View.VISIBLE);


        // One cell width: the screen width less both side paddings and four gaps between five
        // columns, divided by 5.
        int imageWidth = (screenWidth - getResources().getDimensionPixelOffset(R.dimen.home_cagegory_list_padding) * 2 - getResources().getDimensionPixelOffset(R.dimen.home_cagegory_list_horizontal_spacing) * 4) / 5;
        int i;
        // Row count is the category count divided by 5 rounded up, e.g. 12 categories give 3 rows.
        if (categories.size() % 5 == 0) {
            i = categories.size() / 5;
        } else {
            i = categories.size() / 5 + 1;
        }
        // Rows times (cell width plus cell padding) plus spacing between rows; for 3 rows: 3 *
        // (cell + padding) + 2 * vertical spacing. Set explicitly because initHeaderView set the
        // grid's height to 0.
        int height = i * (imageWidth + getResources().getDimensionPixelOffset(R.dimen.cell_layout_padding)) + (i - 1) * getActivity().getResources().getDimensionPixelOffset(R.dimen.home_cagegory_list_vertical_spacing);
        categoryGrid.getLayoutParams().height = height;
        categoryGrid.requestLayout();
    }

    /**
     * 定位列表展示
     *
     * @param o
     */
    private void showWheels(Object o) {
        if (o == null) {
            return;
        }
        WheelsNetBean bean = (WheelsNetBean) o;
        wheelInfo = bean.getPositionInfos();
        //wheel
        if (wheelInfo == null
                || wheelInfo.getHome() == null || wheelInfo.getHome().size() == 0) {
            searchHeaderLayout.setBackgroundColor(Color.parseColor("#f4ff6360"));
        } else {
            ArrayList<WheelItemNetBean> adlist = wheelInfo.getHome();
            initWheelDots(adlist);
            wheelPager.setAdapter(new BannerPagerAdapter(getActivity(), adlist, this));
            //初始化轮播当前item为position,为adlist大小的整数倍，以便于滑动
            int postion = 500 - 500 % adlist.size();
            wheelPager.setCurrentItem(postion, false);
            // A single item is not auto-scrolled; with one item initWheelDots also builds no dots.
            if (adlist.size() > 1) {

                wheelPager.startAutoScroll();
                wheelPager.setInterval(5000);

            }
            // The listener keeps the item list so it can turn pager positions into dot indexes.
            wheelPager.setOnPageChangeListener(new WheelPageListener(adlist));
            // Fixes the banner at its rest height and makes the layout's second child visible.
            wheelLayout.getLayoutParams().height = wheelHeight;
            wheelLayout.getChildAt(1).setVisibility(View.VISIBLE);
            wheelLayout.requestLayout();
        }

        //固定广告
        if (wheelInfo != null
                && wheelInfo.getHome_fixed() != null && wheelInfo.getHome_fixed().size() != 0) {
            ArrayList<WheelItemNetBean> adlist = wheelInfo.getHome_fixed();
            // Rows are the ad count divided by 2 rounded up, e.g. 5 ads give 3 rows, each
            // R.dimen.home_ad_height tall.
            int i = adlist.size() % 2 == 0 ? adlist.size() / 2 : adlist.size() / 2 + 1;
            adGrid.getLayoutParams().height = getResources().getDimensionPixelOffset(R.dimen.home_ad_height) * i;

            AdAdapter adAdapter = new AdAdapter(getActivity(), adlist, HomeFragment.this);
            adGrid.setAdapter(adAdapter);
            adBottomLine.setVisibility(View.VISIBLE);
            adGrid.setVisibility(View.VISIBLE);

            adGrid.requestLayout();

        }
    }

    private void initHeaderView() {
        headerView = getActivity().getLayoutInflater().inflate(R.layout.home_fragment_header_view, null);

        wheelLayout = (RelativeLayout) headerView.findViewById(R.id.square_wheel_rl);
        wheelPager = (AutoScrollViewPager) headerView.findViewById(R.id.vp_square_imgs);
        dotContainer = (LinearLayout) headerView.findViewById(R.id.ll_viewGroup);
        categoryGrid = (MyGridView) headerView.findViewById(R.id.home_category_gridview);
        hotRecommendLayout = (RelativeLayout) headerView.findViewById(R.id.hot_recommend_rl);

        adGrid = (MyGridView) headerView.findViewById(R.id.home_ad_gv);
        adBottomLine = (LinearLayout) headerView.findViewById(R.id.ad_gv_bottom_line_ll);

        // Zero height keeps the category grid from taking room until showCategories works out its
        // real height.
        categoryGrid.getLayoutParams().height = 0;
        wheelHeight = screenWidth * 350 / 750;
    }

    /**
     * 初始化轮播上的点点
     */
    private void initWheelDots(List<WheelItemNetBean> adlist) {
        // Dots are built only for two or more items; otherwise dots and the container keep
        // whatever they held before, which is null at first.
        if (adlist != null && adlist.size() > 1) {
            dotContainer.removeAllViews();
            dots = new ImageView[adlist.size()];
            for (int i = 0; i < dots.length; i++) {
                ImageView imageView = new ImageView(getActivity());
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                imageView.setPadding(8, 0, 8, 0);
                dots[i] = imageView;

                // The first dot is drawn selected to match the starting position from showWheels,
                // which is a multiple of the item count.
                if (i == 0) {
                    dots[i].setImageResource(R.drawable.home_dot_01);
                } else {
                    dots[i].setImageResource(R.drawable.home_dot_02);
                }
                dotContainer.addView(dots[i]);
            }
        }
    }

    /**
     * Takes a new location from the result intent and reloads the first page for it.
     */
    public void onAddressChanged(Intent data) {
        if (data == null) {
            return;
        }
        try {
            data.getStringExtra("address");
            // Missing extras default to 0.0; the params store coordinates as strings, e.g. "31.2".
            double lat = data.getDoubleExtra("lat", 0);
            double lon = data.getDoubleExtra("lon", 0);
            skillListRequest.setLat(String.valueOf(lat));
            skillListRequest.setLon(String.valueOf(lon));
            loadSkills(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onRefresh() {
        //大刷新
        super.onRefresh();
        // Banner and categories are requested again only if they never arrived; the skill list is
        // always reloaded from page 1.
        showLoadingState();
        if (wheelInfo == null) {
            loadWheels();
        }
        if (categories == null) {
            loadCategories();
        }
        loadSkills(false);
    }

    @Override
    protected void showLoadError(String message) {
        // The full-page error shows only when neither the banner nor the categories loaded;
        // otherwise the header stays and a toast reports the failure.
        if (wheelInfo == null && categories == null) {
            super.showLoadError(message);
        } else {
            onLoadComplete();
            ToastUtil.showLong(getResources().getString(R.string.failed_to_load_data));

        }
    }

    @Override
    protected void onNetworkError() {
        // Same rule as showLoadError, using the network failure text in the toast.
        if (wheelInfo == null && categories == null) {
            super.onNetworkError();
        } else {
            onLoadComplete();
            ToastUtil.showLong(getResources().getString(R.string.failed_to_load_data_for_net));

        }
    }

    /***************************
     * 帮助方法 轮播的回调
     **********************************/
    private class WheelPageListener implements ViewPager.OnPageChangeListener {
        /**
         * Same list that was given to the pager adapter; its size maps virtual positions to dot
         * indexes.
         */
        private ArrayList<WheelItemNetBean> items;

        public WheelPageListener(ArrayList<WheelItemNetBean> modelList) {
            super();
            this.items = modelList;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * Positions are virtual, so position % item count picks the dot, e.g. 3 items and position
         * 500 light dot 2 and dim the rest.
         */
        @Override
        public void onPageSelected(int position) {
            if (dots != null) {
                for (int i = 0; i < dots.length; i++) {
                    dots[position % items.size()].setImageResource(R.drawable.home_dot_01);
                    if (position % items.size() != i) {
                        dots[i].setImageResource(R.drawable.home_dot_02);
                    }
                }
            }
        }

    }

    //滚动时搜索栏渐变，根据头部位置计算背景色与尺寸
    private AbsListView.OnScrollListener listScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        // Blends the search header between its resting look and its scrolled look using how far
        // the header has scrolled up.
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Does nothing without banner items, since the header then keeps the solid color set
            // by showWheels or loadWheels.
            if (headerView == null || wheelInfo == null
                    || wheelInfo.getHome() == null || wheelInfo.getHome().size() == 0) {
                return;
            }
            // A negative top means the header has scrolled up by that many pixels; it is clamped
            // to wheelHeight, so the fraction top / wheelHeight runs from 0 to 1.
            float top = headerView.getTop();
            if (top <= 0) {
                top = Math.abs(top);

                if (top >= wheelHeight) {
                    top = wheelHeight;
                }
                //search-background-color
                int color = (int) evaluateArgb(top / wheelHeight, 0, 0xf4ff6360);
                // The blend goes from 0 (transparent) to 0xf4ff6360; e.g. with wheelHeight 504 and
                // top -252 the fraction is 0.5, and the alpha is 0xf4 * 0.5 = 0x7a.
                if (color != searchBgColor) {
                    searchBgColor = color;
                    searchHeaderLayout.setBackgroundColor(searchBgColor);

                }

                //search-item-width/height
                int currentSearchWidth = interpolateWidth(top / wheelHeight, searchDefaultWidth, searchMaxWidth);
                int currentSearchHeight = interpolateHeight(top / wheelHeight, searchDefaultHeight, searchMaxHeight);
                int currentSearchMargin = interpolateMargin(top / wheelHeight, searchMinMargin, searchCenterMargin);
                // Layout is updated only when the width changes, and height and margin are set
                // together with it so the three stay in step.
                if (searchInput.getWidth() != currentSearchWidth) {
                    searchInput.getLayoutParams().width = currentSearchWidth;
                    searchInput.getLayoutParams().height = currentSearchHeight;
                    ((RelativeLayout.LayoutParams) searchInput.getLayoutParams()).setMargins(currentSearchMargin, 0, 0, 0);
                    searchInput.requestLayout();

                    // The app name image appears once the bar has grown more than 20 px past its
                    // default width, as the bar moves left toward searchMinMargin.
                    if (currentSearchWidth - searchDefaultWidth > 20) {
                        appNameView.setVisibility(View.VISIBLE);
                    } else {
                        appNameView.setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                // A header top between 1 and 49 px sets the header back to its resting look:
                // transparent, default width, app name hidden.
                if (top < 50) {
                    searchHeaderLayout.setBackgroundColor(0x0);
                    searchInput.getLayoutParams().width = searchDefaultWidth;
                    appNameView.setVisibility(View.INVISIBLE);
                }
            }
        }

        /**
         * 带乘积系数的渐变方法1，根据系数获取当前宽度
         * @param fraction 线性系数
         * @param defaultWidth 最小值
         * @return 当前宽度
         */
        private int interpolateWidth(float fraction, int defaultWidth, int maxWidth) {
            // Linear growth: fraction 0 gives the default width and 1 adds the full difference to
            // the max width.
            return searchDefaultWidth + (int) ((maxWidth - defaultWidth) * fraction);
        }


        /**
         * 带乘积系数的渐变方法1，根据系数获取当前高度
         * @param fraction 线性系数
         * @param defaultHeight 最小值
         * @return 当前高度
         */
        private int interpolateHeight(float fraction, int defaultHeight, int maxHeight) {
            // Same linear growth as the width, from the default height to the max height.
            return searchDefaultHeight + (int) ((maxHeight - defaultHeight) * fraction);

        }


        /**
         * 带乘积系数的渐变方法1，根据系数获取当前间距
         * @param fraction 线性系数
         * @param mMinMargin 最小间距
         * @return 当前间距
         */
        private int interpolateMargin(float fraction, int mMinMargin, int mMaxMargin) {
            // Runs the other way: fraction 0 gives the centered margin and 1 gives the minimum
            // margin next to the app name.
            return mMaxMargin - (int) ((mMaxMargin - mMinMargin) * fraction);

        }

        /**
         * 带乘积系数的渐变方法2，获取当前颜色
         * @param fraction 系数
         * @param startValue 开始颜色
         * @param endValue 结束颜色
         * @return 当前颜色
         */
        public Object evaluateArgb(float fraction, Object startValue, Object endValue) {
            // Splits each color into its alpha, red, green and blue bytes and blends each one on
            // its own by the fraction.
            int startInt = (Integer) startValue;
            int startA = (startInt >> 24) & 0xff;
            int startR = (startInt >> 16) & 0xff;
            int startG = (startInt >> 8) & 0xff;
            int startB = startInt & 0xff;

            int endInt = (Integer) endValue;
            int endA = (endInt >> 24) & 0xff;
            int endR = (endInt >> 16) & 0xff;
            int endG = (endInt >> 8) & 0xff;
            int endB = endInt & 0xff;

            // Each channel is start + fraction * (end - start), cut to an int, so fraction 0 gives
            // the start color and 1 the end color.
            return ((startA + (int) (fraction * (endA - startA))) << 24) |
                    ((startR + (int) (fraction * (endR - startR))) << 16) |
                    ((startG + (int) (fraction * (endG - startG))) << 8) |
                    ((startB + (int) (fraction * (endB - startB))));
        }

    };

    //手势变化的轮播下拉放大
    private View.OnTouchListener headerTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Acts only when there are banner items and the header's top is between -300 and 10
            // px, i.e. near the top of the list.
            if (headerView == null || wheelInfo == null
                    || wheelInfo.getHome() == null || wheelInfo.getHome().size() == 0
                    || headerView.getTop() < -300 || headerView.getTop() > 10) {
                return false;
            }
            switch (event.getAction()) {
                // On release, a banner more than 10 px off its rest height is shrunk back by
                // scrollHandler message 3 and page 1 of the skills is reloaded.
                case MotionEvent.ACTION_UP:
                    lastTouchY = 0;
                    if (Math.abs(wheelLayout.getLayoutParams().height - wheelHeight) > 10) {
                        scrollHandler.sendEmptyMessage(3);
                        loadSkills(false);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 0 marks that no finger position is stored yet, so the first move only stores
                    // the baseline.
                    if (lastTouchY == 0) {
                        lastTouchY = (int) event.getY();
                    }
                    int changed = (int) event.getY() - lastTouchY;

                    // A jump of 50 px or more only resets the baseline, with no resize.
                    if (Math.abs(changed) >= 50) {
                        lastTouchY = (int) event.getY();
                        break;
                    }
                    // Grows while pulling down below 1.5 times wheelHeight and shrinks while
                    // pushing up above wheelHeight, with the result kept in that range.
                    if (changed > 0 && wheelLayout.getHeight() < wheelHeight + wheelHeight / 2
                            || changed < 0 && wheelLayout.getHeight() > wheelHeight) {
                        int currentHeight = wheelLayout.getHeight() + changed;
                        if (currentHeight < wheelHeight) {
                            currentHeight = wheelHeight;
                        }
                        // E.g. wheelHeight 504 caps the banner at 756, so a 740 px banner moved
                        // down 30 px stops at 756.
                        if (currentHeight > wheelHeight + wheelHeight / 2) {
                            currentHeight = wheelHeight + wheelHeight / 2;
                        }
                        wheelLayout.getLayoutParams().height = currentHeight;
                        wheelLayout.requestLayout();
                    }
                    lastTouchY = (int) event.getY();

                    break;


            }
            // Always false, so the list still gets the touch and keeps scrolling and pulling.
            return false;
        }
    };

    /**
     * 轮播或宫格点击，type 1 打开链接，type 2 跳转查看用户详情页
     *
     * @param itemNetBean
     */
    @Override
    public void onItemSelected(WheelItemNetBean itemNetBean) {
        // Type 1 opens the content as a web URL, type 2 treats the content as a user id, and any
        // other type is ignored.
        int type = itemNetBean.getType();
        if (type == 1) {
            //url
            ShareInfoNetBean shareInfoNetBean = itemNetBean.getShareInfo();
            // Share info is attached only when the item has it; either way the content string
            // becomes the page URL.
            if (shareInfoNetBean != null) {
                WebBean webBean = new WebBean();
                webBean.setUrl(itemNetBean.getContent());
                webBean.setShareInfoNetBean(shareInfoNetBean);
                Navigator.openWeb(getActivity(), webBean);
            } else {
                WebBean webBean = new WebBean();
                webBean.setUrl(itemNetBean.getContent());

                Navigator.openWeb(getActivity(), webBean);
            }

        } else if (type == 2) {
            String userId = itemNetBean.getContent();
            DealSellerSkillBean dealSellerSkillBean = new DealSellerSkillBean();
            dealSellerSkillBean.setUserId(userId);
            // Opens the seller's deal page for that user id, with 4 as the mode argument
            // (openSkillDetail passes 2).
            Navigator.openDealSkill(getActivity(), dealSellerSkillBean, 4);

        }
    }

    private void openSkillDetail(int pos) {
        // Positions outside the list are ignored, which covers header rows that give negative
        // values in the click handler.
        if (skills == null) {
            return;
        }
        if (pos < 0 || pos >= skills.size()) {
            return;
        }
        SkillNetBean item = skills.get(pos);
        // Skill, category and user ids are logged under keys c1, c2 and c3 before the detail page
        // opens.
        HashMap<String, String> hashMap = new HashMap();
        hashMap.put("c1", item.getSkillId());
        hashMap.put("c2", item.getCateId());
        hashMap.put("c3", item.getUserId());

        AppLogger.logEventWithExtras(getActivity(), LogEnum.LOG_RECOMAND_SKILL_LIST_ITEM_CLICK, hashMap);

        DealSellerSkillBean skillBean = new DealSellerSkillBean();
        skillBean.setSkillName(item.getSkillName());
        skillBean.setSkillId(item.getSkillId());
        skillBean.setUserId(item.getUserId());
        // cateId must be a decimal integer string, as Integer.parseInt throws otherwise.
        skillBean.setCatId(Integer.parseInt(item.getCateId()));
        skillBean.setCatName(item.getCateName());
        Navigator.openDealSkill(getActivity(), skillBean, 2);
    }
}

/*
 * Runs the tabbed main screen: four fragments sit in a `ViewPager`, and a `MainTabIndicator` has
 * one extra slot at `AppConstants.postTabIndex` with no page behind it. Because of that slot, tab
 * positions and page indices differ by one from that index onward, and each path converts between
 * them. `AppConstants.currentPage` holds the current page index and is shared with other code.
 * Deep links arriving in the launch or new intent, `EventBus` events and local new-push broadcasts
 * update navigation and the unread badges. Each resume after the first re-locates the device and
 * refreshes the home and demand fragments after a move of at least 1000 m.
 */
package com.zalratec.finding;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.igexin.sdk.PushManager;
import com.zalratec.finding.common.customview.dialog.PostShortCutDialog;
import com.zalratec.finding.common.event.EventMessage;
import com.zalratec.finding.common.util.DeviceInfo;
import com.zalratec.finding.common.util.JsonUtil;
import com.zalratec.finding.common.util.StringUtil;
import com.zalratec.finding.common.util.ToastUtil;
import com.zalratec.finding.common.vm.base.BaseFragmentActivity;
import com.zalratec.finding.home.DemandFragment;
import com.zalratec.finding.home.HomeFragment;
import com.zalratec.finding.home.HomeOrderFragment;
import com.zalratec.finding.home.PersonalCenterFragment;
import com.zalratec.finding.home.base.BaseHomeFragment;
import com.zalratec.finding.home.tab.MainTabIndicator;
import com.zalratec.finding.home.tab.MainTabViewPager;
import com.zalratec.finding.home.tab.NavigateTab;
import com.zalratec.finding.home.tab.TabFragmentAdapter;
import com.zalratec.finding.location.bean.LocationManager;
import com.zalratec.finding.log.AppLogger;
import com.zalratec.finding.log.LogEnum;
import com.zalratec.finding.message.utils.ChatMessageHelper;
import com.zalratec.finding.personal.PersonalPrefs;
import com.zalratec.finding.personal.home.DealSellerSkillBean;
import com.zalratec.finding.push.PushUnreadPrefs;
import com.zalratec.finding.push.bean.PushSqlBean;
import com.zalratec.finding.thirdBean.EventType;
import com.zalratec.finding.web.bean.HtmlJsonDataBean;
import com.zalratec.finding.web.bean.HtmlOpenAppBean;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 主界面， 显示多个Tab
 */
public class MainActivity extends BaseFragmentActivity implements OnClickListener {

    public static Intent newIntent(Context context) {
        return new Intent(context, MainActivity.class);
    }

    /**
     * Page index used only by `selectInitialTab`, so the screen always starts on page 0;
     * `onBackPressed` uses a local variable of the same name.
     */
    private int currentPageIndex = 0;

    /**
     * Starts at 0, so the first back press is always more than 2000 ms after it and shows the exit
     * toast.
     */
    private long lastBackPressTime;

    @ViewInject(R.id.id_indicator)
    private MainTabIndicator tabIndicator;

    @ViewInject(R.id.id_pager)
    private MainTabViewPager viewPager;

    @ViewInject(R.id.tab_post_icon)
    private ImageView postIcon;


    private TabFragmentAdapter pagerAdapter;

    private ArrayList<Fragment> fragments;

    private boolean exiting = false;//是否点"退出"按钮退出程序

    private PostShortCutDialog postShortCutDialog;

    private boolean firstResume = true;//标记第一次才执行onResume里的方法

    @Override
    public void onDestroy() {
        super.onDestroy();
        // When `quitApp` set `exiting`, the process is killed only after location is released and
        // the receiver is unregistered.
        LocationManager.release(this);
        unregisterReceiver();//解注册
        if (exiting) {
            System.exit(0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //顶部全局标题栏（杂项）
        if (DeviceInfo.supportsTranslucentStatus(this)) {
            // Translucent status is requested only on devices that `DeviceInfo` reports as
            // supporting it.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        exiting = false;
        // Views and fragments must exist before `selectInitialTab` asks the indicator to select a
        // tab.
        initViews();
        selectInitialTab();

        //唤醒时处理html事件
        handleHtmlAction();
        //注册消息
        registerReceiver();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // `setIntent` must come first, because `getHtmlJsonData` reads `getIntent()` and would
        // otherwise see the old intent.
        setIntent(intent);
        Log.e("MainActivity", "mainActivity>>onNewIntent");
        //唤醒时处理html事件
        handleHtmlAction();

        // The "index" extra is a page index; when it is absent, page 0 is selected.
        int selectPageIndex = intent.getIntExtra("index", 0);
        selectTab(selectPageIndex);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshRedDots();
        // `onCreate` is followed by a first resume, which is skipped; every later resume
        // re-locates the device.
        if (!firstResume) {
            updateLocation();
        } else {
            firstResume = false;
        }

    }

    /**
     * 初始化方法
     */
    private void initViews() {
        // All four fragments must extend `BaseHomeFragment`, because `onTabSelected` casts each
        // one. The list order fixes the page indices.
        fragments = new ArrayList<Fragment>(4);
        fragments.add(new HomeFragment());
        fragments.add(new DemandFragment());
        fragments.add(new HomeOrderFragment());
        fragments.add(new PersonalCenterFragment());
        pagerAdapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setScanScroll(false);

        tabIndicator.setNavigateTab(new NavigateTab());
        tabIndicator.setOnTabSelectedListener(new MainTabIndicator.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                MainActivity.this.onTabSelected(position);
            }
        });

        // With four pages, a limit of 3 keeps every fragment alive, so switching tabs never
        // recreates one.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Converts a page to a tab: pages at or after `postTabIndex` move up one slot.
                // With `postTabIndex` 2, page 2 shows tab 3.
                tabIndicator.setCurrentTab(position >= AppConstants.postTabIndex ? position + 1 : position);
                AppConstants.currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        postIcon.setOnClickListener(this);


        if (AppPrefs.getInstance().consumeHomeFirst()) {
        }


    }

    @Override
    public int getLayoutId() {
        return R.layout.home_activity;
    }

    /**
     * Sources are tried in order: a serializable "htmlData" extra, then for `ACTION_VIEW` the URI
     * query, then the "params" string extra, parsed as JSON. A non-VIEW intent without "htmlData",
     * or a blank query, returns an empty bean rather than null.
     */
    protected HtmlJsonDataBean getHtmlJsonData() {
        HtmlJsonDataBean data = null;
        Intent intent = getIntent();
        data = (HtmlJsonDataBean) intent.getSerializableExtra("htmlData");
        if (data == null) {
            data = new HtmlJsonDataBean();
            String action = intent.getAction();
            if (Intent.ACTION_VIEW.equals(action)) {
                Uri uri = intent.getData();
                String query = "";
                if (uri != null) {
                    query = uri.getQuery();
                }

                if (StringUtil.isBlank(query)) {
                    query = intent.getStringExtra("params");
                }

                if (!StringUtil.isBlank(query)) {
                    data = JsonUtil.parseObject(query, HtmlJsonDataBean.class);
                }
            }
        }

        return data;
    }

    private void handleHtmlAction() {
        //处理html 页面的点击事件
        HtmlJsonDataBean data = getHtmlJsonData();
        if (data != null) {
            PushManager.getInstance().initialize(this);
            // Only "openApp", "publishServe" and "publishRequire" trigger navigation; a blank or
            // other action does nothing.
            if (!StringUtil.isBlank(data.getAction())) {
                if ("openApp".equals(data.getAction())) {
                    HtmlOpenAppBean d = JsonUtil.parseObject(data.getData(), HtmlOpenAppBean.class);
                    // Opens the seller skill page only when `toView` is 1, copying the user id and
                    // skill id from the parsed data.
                    if (d != null && 1 == d.getToView()) {
                        DealSellerSkillBean seller = new DealSellerSkillBean();
                        seller.setUserId(d.getUserId());
                        seller.setSkillId(d.getSkillId());
                        Navigator.openSellerSkill(this, seller);
                    }
                } else if ("publishServe".equals(data.getAction())) {
                    Navigator.openPostService(MainActivity.this, 5);
                } else if ("publishRequire".equals(data.getAction())) {
                    Navigator.openPostDemand(this);
                }
            }
        }
    }

    /**
     * 根据tab的下标选择不同的tabitem
     *
     * @param position
     */
    private void onTabSelected(int position) {
        // Converts a tab to a page: positions after `postTabIndex` move down one, and a position
        // equal to it stays unchanged. With `postTabIndex` 2, tab 3 becomes page 2.
        int pageIndex = position;
        if (pageIndex > AppConstants.postTabIndex) {
            pageIndex = position - 1;
        }

        // A logged-out user tapping the login-required page gets the login screen, and the
        // indicator, pager and `currentPage` stay unchanged.
        if (pageIndex == AppConstants.loginRequiredTabIndex && !PersonalPrefs.getInstance().isLoginComplete()) {
            Navigator.openLogin(this);
        } else {
            if (pageIndex == AppConstants.homeCenterTabIndex) {
                // Opening the home-center page clears the version-update count that
                // `refreshRedDots` adds to the personal badge.
                AppPrefs.getInstance().clearHomeCenterVersionUpdate();
            }

            tabIndicator.setCurrentTab(position);
            // The previous page is saved before `currentPage` is overwritten, so the loop below
            // can tell that fragment it was hidden.
            int previousPage = AppConstants.currentPage;
            AppConstants.currentPage = pageIndex;
            if (viewPager != null
                    && pageIndex < viewPager.getAdapter().getCount()) {
                // `false` switches the page without a scroll animation.
                viewPager.setCurrentItem(pageIndex, false);
                int counts = fragments.size();

                for (int i = 0; i < counts; i++) {
                    BaseHomeFragment fragment = (BaseHomeFragment) fragments.get(i);
                    // Only the newly shown and previously shown fragments are notified; the others
                    // get no call.
                    if (pageIndex == i) {
                        fragment.onVisibilityChanged(true);
                        BaseHomeFragment.pageCount=i;
                    } else if (previousPage == i) {
                        fragment.onVisibilityChanged(false);
                    }
                }
            }
        }
    }

    private void showPostShortCutDialog() {
        // Any dialog already open is dismissed first, so at most one shortcut dialog is shown.
        if (postShortCutDialog != null) {
            postShortCutDialog.dismiss();
        }
        postShortCutDialog = new PostShortCutDialog();
        postShortCutDialog.show(getSupportFragmentManager(), "PostShortCutDialog");
    }

    private void refreshRedDots() {
        // Posted to the UI thread because callers include push and event paths.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int unReadImPushCount = 0;
                unReadImPushCount += PushUnreadPrefs.getInstance().getUnreadPushMessageCount();
                unReadImPushCount += AppPrefs.getInstance().getHomeCenterVersionUpdate();
                // The personal badge is the sum of unread pushes and version updates: 2 pushes
                // plus 1 update shows 3, and 0 hides it.
                if (unReadImPushCount > 0) {
                    tabIndicator.setUnreadCount(AppConstants.personalTabIndex, unReadImPushCount);
                } else {
                    tabIndicator.hideUnreadCount(AppConstants.personalTabIndex);
                }
                if (PushUnreadPrefs.getInstance().getUnreadImMessageCount() > 0) {
                    tabIndicator.setUnreadCount(AppConstants.messageTabIndex, PushUnreadPrefs.getInstance().getUnreadImMessageCount());
                } else {
                    tabIndicator.hideUnreadCount(AppConstants.messageTabIndex);
                }

            }
        });

    }

    private void refreshOrderDot() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An order-refresh event hides the badge on the message tab.
                tabIndicator.hideUnreadCount(AppConstants.messageTabIndex);
            }
        });
    }

    //will select there tab by default
    private void selectInitialTab() {
        // Passes `currentPageIndex` as a page index; `selectTab` converts it to a tab position.
        selectTab(currentPageIndex);
    }

    /**
     * 切换到指定位置的tab
     *
     * @param position
     */
    public void selectTab(final int position) {
        // Takes a page index and converts it to a tab position, the reverse of `onTabSelected`.
        // With `postTabIndex` 2, page 2 selects tab 3. Negative input does nothing, and any
        // throwable is printed and swallowed.
        if (position >= 0) {
            try {
                int pageIndex = position;
                if (position >= AppConstants.postTabIndex) {
                    pageIndex = position + 1;
                }
                if (tabIndicator == null || tabIndicator.getMainNavigateTab() == null || pageIndex
                        < tabIndicator.getMainNavigateTab().getTabs().size()) {
                    tabIndicator.notifyTabSelected(pageIndex);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        int currentPageIndex = viewPager.getCurrentItem();
        // The demand page gets the back press first when its fragment is a `DemandFragment` and
        // reports that it handled the press.
        if (currentPageIndex == AppConstants.demandTabIndex &&
                fragments.get(currentPageIndex) instanceof DemandFragment) {

            DemandFragment demandFragment = (DemandFragment) fragments.get(currentPageIndex);
            if (demandFragment.handleBackPress()) {
                return;
            }
        }

        // Double press to exit: a press at t shows the toast and records t. A second press at
        // t+1500 passes to `super`, while a press at t+2500 shows the toast again.
        if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
            ToastUtil.showLong("再按一次退出程序");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onEventMainThread(EventMessage action) {
        // Quit and account events change navigation; the four unread-related events all redraw the
        // badges.
        switch (action.getType()) {
            case EVENT_QUIT_APP:
                quitApp();
                break;
            case EVENT_ACCOUNT_CHANGE:
                onAccountChange();
                break;
            case EVENT_RED_POINT:
            case EVENT_IM:
            case EVENT_PUSH_UNREAD_CHANGED:
            case EVENT_PUSH_LEAF_PAGE_UNREAD_CHANGED:
                refreshRedDots();
                break;
            case EVENT_ORDER_REFRESH:
                refreshOrderDot();
                break;
            default:
                break;
        }
    }


    private void onAccountChange() {
        int selectTab = AppConstants.currentPage;
        // A logged-out user is moved off the login-required page to the home page; otherwise the
        // current page is selected again.
        if (!PersonalPrefs.getInstance().isLoginComplete() && AppConstants.currentPage == AppConstants.loginRequiredTabIndex) {
            selectTab = AppConstants.homeTabIndex;
        }

        selectTab(selectTab);

        // The IM login is repeated for whatever account is now active.
        ChatMessageHelper.loginIm();

    }

    private void quitApp() {
        // Resets the shared page index so the next main screen starts at page 0. `exiting` makes
        // `onDestroy` kill the process after `finish`.
        AppConstants.currentPage = 0;
        exiting = true;
        finish();
    }

    /**
     * Badges are refreshed first, then the push is reposted on the default `EventBus` as
     * `EVENT_PUSH` for other subscribers.
     */
    public void handlePush(PushSqlBean pushBean) {
        refreshRedDots();
        EventType eventType = EventType.EVENT_PUSH;
        EventMessage e = new EventMessage(eventType, pushBean);
        EventBus.getDefault().post(e);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_post_icon:
                // The tab event is logged before the shortcut dialog opens.
                AppLogger.logEvent(this, LogEnum.LOG_TAB_BANGBANG);
                showPostShortCutDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 更新位置,有变化时通知fragment更新
     */
    public void updateLocation() {
        // Nothing happens until `initViews` has filled the fragment list.
        if (fragments == null || fragments.size() == 0) {
            return;
        }
        final LocationManager manager = LocationManager.getInstance(this);
        manager.startLocation(new LocationManager.LocationCallback() {
            @Override
            public void onLocationResult(BDLocation location) {
                try {
                    // A latitude or longitude equal to `Double.MIN_VALUE` is treated as no fix and
                    // ignored.
                    if (location != null &&
                            location.getLatitude() != Double.MIN_VALUE && location.getLongitude() != Double.MIN_VALUE) {
                        LatLng locateDistance = new LatLng(location.getLatitude(), location.getLongitude());
                        AppPrefs prefs = AppPrefs.getInstance();
                        // The stored coordinates are strings; a value that will not parse throws
                        // and is caught below, so no refresh happens.
                        LatLng baseLatLng = new LatLng(Double.parseDouble(prefs.getLat()), Double.parseDouble(prefs.getLon()));
                        int distance = (int) DistanceUtil.getDistance(locateDistance, baseLatLng);
                        // The location is handed to the manager whatever the distance; only the
                        // fragment refresh depends on it.
                        manager.handleLocation(location);

                        // Fragments refresh only after a move of 1000 m or more from the stored
                        // point: 850 m refreshes nothing, and 1200 m refreshes both.
                        if (distance >= 1000) {
                            for (int index = 0; index < MainActivity.this.fragments.size(); index++) {
                                if (MainActivity.this.fragments.get(index) instanceof HomeFragment) {
                                    HomeFragment homeFragment = (HomeFragment) MainActivity.this.fragments.get(index);
                                    Intent mapintent = new Intent();
                                    // The home fragment receives the default address and
                                    // coordinates from `AppConstants`, not the newly located ones.
                                    mapintent.putExtra("address", AppConstants.defaultAddress);
                                    mapintent.putExtra("lat", AppConstants.defaultLatitude);
                                    mapintent.putExtra("lon", AppConstants.defaultLongitude);
                                    homeFragment.onAddressChanged(mapintent);
                                } else if (MainActivity.this.fragments.get(index) instanceof DemandFragment) {
                                    ((DemandFragment) MainActivity.this.fragments.get(index)).loadDemands(false);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public class LocalBroadcastReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            // A new-push broadcast carries its `PushSqlBean` in an extra, which is passed on to
            // `handlePush`.
            if (intent.getAction() == "bang_broascast_action_new_push") {
                PushSqlBean pushSqlBean = (PushSqlBean) intent
                        .getSerializableExtra("bang_broascast_data_new_push");
                handlePush(pushSqlBean);
            }
        }
    }

    private LocalBroadcastReceiver mLocalReceiver;

    /**
     * 注册接收器
     */
    private void registerReceiver() {
        // Registered through `LocalBroadcastManager`, so only broadcasts sent inside this app
        // through that manager arrive.
        mLocalReceiver = new LocalBroadcastReceiver();
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter("bang_broascast_action_new_push");
        manager.registerReceiver(mLocalReceiver, filter);
    }

    /**
     * 解注册
     */
    private void unregisterReceiver() {
        // The null check covers an activity destroyed before `registerReceiver` ran.
        if (mLocalReceiver != null) {
            LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
            manager.unregisterReceiver(mLocalReceiver);
        }
    }
}

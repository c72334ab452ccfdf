/*
 * Shows the evaluations for one user's skill as a paged pull-to-refresh list, with an optional
 * Baidu map of markers. onCreate reads the user and skill ids, builds the views and the reusable
 * page query, and loads page 1. A pull-down clears the list and markers and reloads from page 1,
 * and a pull-up asks for the next page. Each returned page is appended to the shared item list,
 * and once the map exists each page also becomes capped markers whose avatars load on staggered
 * delays. The map is created on the first toggle, and tapping a marker opens an info window that
 * leads to the detail page of the matching evaluation.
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
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshListViewUtils;
import com.zalratec.finding.App;
import com.zalratec.finding.R;
import com.zalratec.finding.comment.adapter.CommentListAdapter;
import com.zalratec.finding.common.customview.MarkerImageView;
import com.zalratec.finding.common.http.RequestConfig;
import com.zalratec.finding.common.util.StringUtil;
import com.zalratec.finding.common.util.ToastUtil;
import com.zalratec.finding.common.listener.EventListener;
import com.zalratec.finding.common.vm.base.BaseActivity;
import com.zalratec.finding.log.AppLogger;
import com.zalratec.finding.log.LogEnum;
import com.zalratec.finding.map.OverlayOptionsManager;
import com.zalratec.finding.message.smile.BitmapMemoryCache;
import com.zalratec.finding.multiMedias.MediaUrlUtils;
import com.zalratec.finding.net.NetCode;
import com.zalratec.finding.net.ServerApi;
import com.zalratec.finding.net.bean.EvaluationItemNetBean;
import com.zalratec.finding.net.bean.EvaluationListItemNetBean;
import com.zalratec.finding.net.bean.EvaluationListNetBean;
import com.zalratec.finding.net.wrapper.UserSkillPageParams;
import com.zalratec.finding.thirdBean.FrescoImageLoader;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户加标技能的评论列表页面
 */
public class EvaluationListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Step in ms between avatar loads for the markers of one batch: the marker at index i,
     * counting from 0, loads after (i + 1) * 200 ms.
     */
    private static final int MOVE_PERIOD = 200;
    /**
     * Upper bound on the markers held by markerOverlayManager across all pages. addMarkers adds
     * nothing once the count reaches it.
     */
    private static final int MAX_MARKERS = 30;
    @ViewInject(R.id.tv_back)
    private TextView backButton;
    @ViewInject(R.id.tv_title)
    private TextView titleView;
    @ViewInject(R.id.tv_right_btn)
    private TextView rightTextButton;
    @ViewInject(R.id.iv_right_btn)
    private ImageView rightIconButton;
    @ViewInject(R.id.rl_list_map_content)
    private RelativeLayout mapContainer;
    @ViewInject(R.id.evaluation_list_view)
    private PullToRefreshListView listView;
    /**
     * mapView, baiduMap and markerOverlayManager stay null until the first map toggle, so code
     * that uses them checks mapView or baiduMap first.
     */
    private MapView mapView;
    private BaiduMap baiduMap;
    private OverlayOptionsManager markerOverlayManager;
    private LayoutInflater inflater;
    /**
     * Shared by the adapter, the marker builder and the comment-id lookup. It is emptied on each
     * refresh and appended to on each page.
     */
    private ArrayList<EvaluationListItemNetBean> evaluationItems;
    private CommentListAdapter adapter;
    private String userId;
    private String skillId;
    /**
     * Built once in initRequestParams, with this activity as its context, tag and callback.
     */
    private RequestConfig requestTask;
    /**
     * Reused for every request; after setup only its page number changes.
     */
    private UserSkillPageParams listParams;
    /**
     * Holds the latest page response, whose hasMoreData flag decides whether pull-up stays
     * enabled.
     */
    private EvaluationListNetBean listResult;
    /**
     * Created with the activity on the main thread, so the runnables posted to it run there.
     */
    private Handler handler = new Handler();

    @Override
    protected int getLogTag() {
        return 41;
    }

    public static Intent createIntent(Context context, String userId, String skillId) {
        // These extra keys must match the ones onCreate reads back.
        Intent intent = new Intent();
        intent.putExtra("user_id", userId);
        intent.putExtra("skill_id", skillId);
        intent.setClass(context, EvaluationListActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = getIntent().getStringExtra("user_id");
        skillId = getIntent().getStringExtra("skill_id");
        inflater = LayoutInflater.from(this);
        // Order matters: initView creates evaluationItems and the adapter, and
        // initRequestParams creates listParams; loadEvaluations(false) uses all three.
        initView();
        initRequestParams();
        loadEvaluations(false);
    }

    /**
     * 初始化视图元素
     */
    private void initView() {
        backButton.setOnClickListener(this);
        titleView.setText(getString(R.string.evaluate_title));
        rightTextButton.setVisibility(View.GONE);
        rightIconButton.setOnClickListener(this);
        rightIconButton.setImageResource(R.drawable.switch_map_to_list_bg);
        evaluationItems = new ArrayList<>();
        PullToRefreshListViewUtils.initListView(listView);
        // BOTH allows pull-down to reload and pull-up for the next page. loadEvaluations narrows
        // this once the server reports no more data.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadEvaluations(false);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadEvaluations(true);
            }
        });
        adapter = new CommentListAdapter(this, evaluationItems);
        listView.setAdapter(adapter);
    }

    /**
     * 初始化请求参数
     */
    private void initRequestParams() {
        requestTask = new RequestConfig();
        requestTask.setContext(this);
        requestTask.setTag(this);
        requestTask.setCallback(this);
        listParams = new UserSkillPageParams();
        listParams.setComUserId(userId);
        listParams.setSkillId(skillId);
        listParams.setPageNum(1);
    }

    /**
     * 加载数据
     */
    @Override
    public void execute() {
        // loadEvaluations(false) empties the list and restarts from page 1 before the request.
        super.execute();
        showPageLoading();
        loadEvaluations(false);
    }

    /**
     * 获取评价列表
     */
    private void loadEvaluations(boolean isLoadMore) {
        if(isLoadMore) {
            // Load-more steps the page forward, for example from 2 to 3, and appends the results
            // to the items already shown.
            listParams.setPageNum(listParams.getPageNum() + 1);
        } else {
            // A refresh restarts at page 1 and empties the list before the request, so stale rows
            // are gone while it runs.
            listParams.setPageNum(1);
            evaluationItems.clear();
            adapter.notifyDataSetChanged();
            // Markers can exist only after the map is created, so the reset is skipped before
            // then.
            if(baiduMap!=null){
                baiduMap.clear();
                markerOverlayManager.clearOverlayOptions();
                markerOverlayManager.addToMap();
            }
            // Turns pull-up back on in case an earlier last page had switched it off.
            listView.setMode(PullToRefreshBase.Mode.BOTH);
        }
        ServerApi.loadComments(requestTask, listParams, new EventListener() {
            @Override
            public void onStatus(String err, int errorCode) {
                listView.onRefreshComplete();
                // An expired token shows the network error page. Every other failure shows the
                // generic error page.
                if(errorCode == NetCode.CODE_TOKEN_EXPIRED) {
                    showNetErrorPage();
                } else {
                    showPageError("");
                }
                // Undoes this request's page step so that a retried pull-up asks for the same page
                // again.
                listParams.setPageNum(listParams.getPageNum() - 1);
            }

            @Override
            public void onResult(Object o) {
                listView.onRefreshComplete();
                showPageCorrect();
                if(o instanceof EvaluationListNetBean) {
                    listResult = (EvaluationListNetBean)o;
                    ArrayList<EvaluationListItemNetBean> evaList = listResult.getCommentUnitVOList();
                    // Only a non-empty page is appended and turned into markers.
                    if(evaList != null && evaList.size() > 0) {
                        evaluationItems.addAll(evaList);
                        adapter.notifyDataSetChanged();
                        refreshMarkers(evaList);
                    } else {
                        // An empty page after earlier data means the end was reached, so only a
                        // toast appears. With nothing loaded at all, the empty page is shown
                        // instead.
                        if(evaluationItems != null &&!evaluationItems.isEmpty()) {
                            ToastUtil.showLong(App.getAppContext().getString(R.string.nomore_datas));
                        } else {
                            showPageEmpty(App.getAppContext().getString(R.string.user_home_no_evaluate));
                        }
                    }
                    // PULL_FROM_START keeps pull-down refresh but stops pull-up, so no further
                    // page is requested.
                    if (listResult.hasMoreData()) {
                        listView.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                }

            }
        });
    }

    /**
     * 刷新标注点
     */
    private void refreshMarkers(List<EvaluationListItemNetBean> list) {
        addMarkers(list);
    }

    /**
     * 在地图上添加评价标注点，数量不超过上限，头像依次延迟加载
     */
    private void addMarkers(List<EvaluationListItemNetBean> list) {
        // Does nothing while the map is absent or the list is empty. Items loaded before the map
        // existed get their markers later through initMap.
        if( mapView!=null && !(list == null || list.size() == 0)) {
            int currentCount = markerOverlayManager.getCount();
            if(currentCount < MAX_MARKERS) {
                // Example: with 25 markers already present and 10 new items, freeCount is 5 and
                // forCount is 5. At 30 or more markers the whole block is skipped.
                int freeCount = MAX_MARKERS - currentCount;
                int forCount;
                if(list.size()>freeCount){
                    forCount = freeCount;
                }else{
                    forCount = list.size();
                }
                List<OverlayOptions> optionsList = new ArrayList<>();
                // forCount counts items, not markers, so an item without a matching comment uses a
                // slot and adds no marker.
                for(int i=0; i<forCount; i++) {
                    EvaluationListItemNetBean evaluateListItem = list.get(i);
                    ArrayList<EvaluationItemNetBean>evaList = evaluateListItem.getCommentVOList();
                    EvaluationItemNetBean evaBuyerBean = null;
                    // Each item's marker is anchored on its first comment whose type is 1 or 3.
                    // The marker's position, level label and tap data all come from that comment.
                    for(EvaluationItemNetBean evaBean:evaList){
                        if(evaBean.getCommentType()==1  || evaBean.getCommentType()==3){
                            evaBuyerBean = evaBean;
                            break;
                        }
                    }
                    if(evaBuyerBean!=null) {
                        LatLng ll = new LatLng(evaBuyerBean.getLatitude(), evaBuyerBean.getLongitude());
                        final View view = inflater.inflate(R.layout.marker, null);
                        TextView tv_category_name = (TextView) view.findViewById(R.id.tv_category_name);
                        String comLevel = evaBuyerBean.getCommentLevelStr();
                        // A blank level leaves the label at its layout's default visibility.
                        if (!StringUtil.isBlank(comLevel)) {
                            tv_category_name.setVisibility(View.VISIBLE);
                            tv_category_name.setText(comLevel);
                        }
                        final MarkerImageView imageView = (MarkerImageView) view.findViewById(R.id.marker_iv);
                        // fromView captures the view as it looks now, so this first icon has no
                        // avatar. The delayed task below renders the view again once the image is
                        // set.
                        BitmapDescriptor viewDescriptor = BitmapDescriptorFactory.fromView(view);
                        // Carries the values showMarkerInfo reads on tap. "commentId" is the value
                        // findItemByCommentId later matches.
                        Bundle bundle = new Bundle();
                        bundle.putString("name", evaBuyerBean.getCommentUserNick());
                        bundle.putString("content", evaBuyerBean.getComContent());
                        bundle.putString("commentId", evaBuyerBean.getCommentId());
                        bundle.putString("comLevel", evaBuyerBean.getCommentLevelStr());
                        final MarkerOptions ooA = new MarkerOptions().position(ll).icon(viewDescriptor).extraInfo(bundle);
                        optionsList.add(ooA);
                        String smallUrl = MediaUrlUtils.buildImageUrl(evaBuyerBean.getCommentHeadUrl(),3, 1);
                        final String url = smallUrl;
                        // Staggered loading: with MOVE_PERIOD at 200, the first marker's avatar
                        // loads at 200 ms and the third at 600 ms.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // An avatar found in the memory cache and not recycled is used
                                // directly. Otherwise it is fetched and then cached under the same
                                // url.
                                final Bitmap cacheBitmap = BitmapMemoryCache.getInstance().get(url);
                                if (cacheBitmap!=null && !cacheBitmap.isRecycled()) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            imageView.setImageBitmap(cacheBitmap);
                                            BitmapDescriptor viewDescriptor = BitmapDescriptorFactory.fromView(view);
                                            // Replaces the icon on the same MarkerOptions already
                                            // handed to the manager, then calls addToMap again so
                                            // the new icon is drawn.
                                            if (viewDescriptor != null) {
                                                ooA.icon(viewDescriptor);
                                                markerOverlayManager.addToMap();
                                            }
                                        }
                                    });
                                } else {
                                    FrescoImageLoader.getInstance().fetchImage(EvaluationListActivity.this, url, new BaseBitmapDataSubscriber() {
                                        @Override
                                        protected void onNewResultImpl(Bitmap bitmap) {
                                            if(bitmap!=null){
                                                // Both the memory cache and the marker use the
                                                // result of Bitmap.createBitmap rather than the
                                                // bitmap handed to this callback.
                                                final Bitmap markerBitmap = Bitmap.createBitmap(bitmap);
                                                BitmapMemoryCache.getInstance().put(url, markerBitmap);
                                                // runOnUiThread runs the update at once on the main
                                                // thread and posts it otherwise, so the view change
                                                // always happens on the main thread.
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        imageView.setImageBitmap(markerBitmap);
                                                        BitmapDescriptor viewDescriptor = BitmapDescriptorFactory.fromView(view);
                                                        if (viewDescriptor != null) {
                                                            ooA.icon(viewDescriptor);
                                                            markerOverlayManager.addToMap();
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                        @Override
                                        protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {

                                        }
                                    });
                                }
                            }
                        }, (i + 1) * MOVE_PERIOD);
                    }
                }
                // The whole batch is added to the manager at once, drawn, and then zoomToSpan is
                // called.
                markerOverlayManager.addOverlayOptions(optionsList);
                markerOverlayManager.addToMap();
                markerOverlayManager.zoomToSpan();
            }
        }
    }

    /**
     * 设置布局文件
     */
    @Override
    public int getLayoutId() {
        return R.layout.evaluation_activity;
    }

    /**
     * 按钮单击事件
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.iv_right_btn://图标切换按钮
                toggleMapView();
                break;
            case R.id.tv_back://返回按钮
                goBack();
                break;
            default:
                break;
        }
    }
    public Marker currentMarker = null;

    /**
     * 切换地图与列表显示
     */
    private void toggleMapView() {
        // The first toggle creates the map invisible, so the flip below shows it. The first tap
        // shows the map and the next one hides it.
        if (mapView == null) {
            initMap();
        }
        // The map is hidden with INVISIBLE, not GONE, so it keeps its layout while out of sight.
        mapView.setVisibility(mapView.getVisibility() == View.INVISIBLE ? View.VISIBLE : View.INVISIBLE);
        if(mapView.getVisibility() == View.VISIBLE) {
            // Each direction of the switch logs its own event.
            AppLogger.logEvent(this, LogEnum.LOG_EVALUATION_LIST_TO_MAP);
            rightIconButton.setImageResource(R.drawable.switch_list_to_map_bg);
        } else {
            AppLogger.logEvent(this, LogEnum.LOG_EVALUATION_MAP_TO_LIST);
            rightIconButton.setImageResource(R.drawable.switch_map_to_list_bg);
        }
    }

    /**
     * 初始化百度地图
     */
    private void initMap() {
        BaiduMapOptions mapOptions = new BaiduMapOptions();
        // The scale and zoom controls are turned off.
        mapOptions.scaleControlEnabled(false);
        mapOptions.zoomControlsEnabled(false);
        mapView = new MapView(this, mapOptions);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mapContainer.addView(mapView, lp);
        baiduMap = mapView.getMap();
        // Starts hidden, and toggleMapView makes it visible right after this returns.
        mapView.setVisibility(View.INVISIBLE);
        initMarkerClickListener();
        // The manager must exist before the delayed addMarkers call below and before any later
        // refresh, since both use it once baiduMap is set.
        markerOverlayManager = new OverlayOptionsManager(baiduMap);
        // After 500 ms, builds markers for every item loaded so far, because pages fetched before
        // the map existed added none.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                addMarkers(evaluationItems);
            }
        }, 500);
    }

    /**
     * 标注点击事件
     */
    private void initMarkerClickListener() {
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Tapping the marker whose window is open closes that window. Tapping another
                // marker replaces the window with one for that marker.
                if(marker == currentMarker) {
                    baiduMap.hideInfoWindow();
                    currentMarker = null;
                } else {
                    if(currentMarker != null){
                    }
                    // The tap is reported as handled only when a window was shown. A marker
                    // without extra info yields false.
                    if(showMarkerInfo(marker)) return true;
                }
                return false;
            }

            /**
             * 显示标注点的信息窗
             */
            private boolean showMarkerInfo(Marker marker) {
                Bundle bundle = marker.getExtraInfo();
                boolean result = false;
                if(bundle != null) {
                    String name = bundle.getString("name");
                    String content = bundle.getString("content");
                    String commentId = bundle.getString("commentId");
                    View v = inflater.inflate(R.layout.evalution_item__infowindow, null);
                    // The comment id travels on the view's tag to the click handler below.
                    v.setTag(commentId);
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String tag = (String) v.getTag();
                            // If no loaded item holds this comment, the bean passed to the detail
                            // screen is null.
                            EvaluationListItemNetBean bean = findItemByCommentId(tag);
                            startActivity(EvaluationDetailActivity.createIntent(EvaluationListActivity.this, bean));
                        }
                    });
                    TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
                    TextView tv_content = (TextView) v.findViewById(R.id.tv_content);
                    tv_name.setText(name);
                    tv_content.setText(content);
                    // The third argument, -160, is the window's vertical offset from the marker
                    // position.
                    InfoWindow mInfoWindow = new InfoWindow(v, marker.getPosition(), -160);
                    baiduMap.showInfoWindow(mInfoWindow);
                    // Remembered so that the next tap on this marker closes the window.
                    currentMarker = marker;
                    result = true;
                }
                return result;
            }
        });
    }

    /**
     * 根据评论id查找所属评价
     */
    private EvaluationListItemNetBean findItemByCommentId(String tag) {
        // Returns the first item whose comment list contains the id, or null. For example, an id
        // held by the second item's third comment yields the second item, and the scan stops
        // there.
        EvaluationListItemNetBean bean = null;
        for(EvaluationListItemNetBean evaList : evaluationItems) {
            ArrayList<EvaluationItemNetBean>evaListBean = evaList.getCommentVOList();
            boolean isBreak = false;
            for(EvaluationItemNetBean evaItem:evaListBean){
                // equals is called on the stored comment id, with the tag as the argument.
                if(evaItem.getCommentId().equals(tag)){
                    isBreak = true;
                    bean = evaList;
                    break;
                }
            }
            if(isBreak){
                break;
            }
        }
        return bean;
    }

    /**
     * 返回上级界面
     */
    private void goBack() {
        finish();
    }

    /**
     * 销毁界面
     */
    @Override
    protected void onDestroy() {
        // Map resources exist only if the map was created. Overlays and the manager are cleared
        // before MapView.onDestroy.
        if(mapView != null) {
            baiduMap.clear();
            markerOverlayManager.clearOverlayOptions();
            markerOverlayManager.removeFromMap();
            mapView.onDestroy();
        }
        super.onDestroy();

    }

    /**
     * 暂停界面
     */
    @Override
    public void onPause() {
        // The MapView gets pause and resume along with the activity, but only once it has been
        // created.
        if(mapView != null) {
            mapView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if(mapView != null) {
            mapView.onResume();
        }
        super.onResume();
    }
}

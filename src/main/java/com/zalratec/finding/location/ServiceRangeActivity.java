/*
 * Lets the user set a skill's service area by panning and zooming a Baidu map beneath a fixed
 * circle overlay whose diameter is five sixths of the screen width. On each map-status change,
 * half that diameter is converted into metres at the map centre, the centre is reverse-geocoded,
 * and centre, radius and zoom are kept in fields; the geocoder callback supplies the address. The
 * skill bean arrives as an intent extra and seeds the first view. On confirm, the bean is updated
 * and returned with RESULT_OK. An address picker and a locate button both recentre the map, which
 * recomputes everything through the same callback.
 */
package com.zalratec.finding.location;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.zalratec.finding.AppConstants;
import com.zalratec.finding.AppPrefs;
import com.zalratec.finding.R;
import com.zalratec.finding.common.util.StringUtil;
import com.zalratec.finding.common.vm.base.BaseActivity;
import com.zalratec.finding.location.bean.LocationManager;
import com.zalratec.finding.log.AppLogger;
import com.zalratec.finding.log.LogEnum;
import com.zalratec.finding.net.bean.MySkillListItemNetBean;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ServiceRangeActivity extends BaseActivity implements View.OnClickListener, OnGetGeoCoderResultListener {

    /**
     * Circle diameter in pixels, set in onCreate and read by onMapStatusUpdated. Because it is
     * static, all instances of this activity share it.
     */
    public static int viewWidth = 0;

    @ViewInject(R.id.iv_back)
    private ImageView backButton;

    @ViewInject(R.id.frame_container)
    private FrameLayout mapContainer;

    @ViewInject(R.id.re_location_ll)
    private RelativeLayout relocationLayout;

    @ViewInject(R.id.distance_tv)
    private TextView distanceText;

    @ViewInject(R.id.sure_tv)
    private TextView sureText;

    @ViewInject(R.id.tv_current_address)
    private TextView currentAddressText;

    @ViewInject(R.id.view_circle)
    View circleView;

    @ViewInject(R.id.view_red_line)
    View redLineView;

    @ViewInject(R.id.ll_distance_warp)
    View distanceWarpView;

    @ViewInject(R.id.icon_locate)
    View locateIcon;

    @ViewInject(R.id.floating_layer_ll)
    LinearLayout floatingLayer;


    /**
     * The bean passed by the caller; changes made here go back only through the result intent in
     * confirmRange.
     */
    private MySkillListItemNetBean skillBean;

    private MapView mapView;
    private BaiduMap baiduMap;
    GeoCoder geoCoder = null;

    /**
     * Last map centre, radius in metres and zoom level, written on every map-status change and
     * read by confirmRange. Each stays 0 until the first change.
     */
    private double longitude;
    private double latitude;
    private String address;
    private int radius;
    private float mapZoom;

    /**
     * Used only for the delayed post in initMap; handleMessage adds no behaviour.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    public static Intent createIntent(Context context, MySkillListItemNetBean itemBean) {
        Intent intent = new Intent(context, ServiceRangeActivity.class);
        intent.putExtra("skill_bean", itemBean);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.service_range_fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.logEvent(this, LogEnum.LOG_MAP_SERVICE_RANGE);
        skillBean = (MySkillListItemNetBean) getIntent().getSerializableExtra("skill_bean");

        backButton.setOnClickListener(this);
        relocationLayout.setOnClickListener(this);
        locateIcon.setOnClickListener(this);
        // The floating layer is shown only when this AppPrefs call returns true, and tapping it
        // hides it again in onClick.
        if (AppPrefs.getInstance().consumeServiceRangeFirst()) {
            floatingLayer.setVisibility(View.VISIBLE);
            floatingLayer.setOnClickListener(this);
        }

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mScreenWidth = dm.widthPixels;
        // Example: a 1080-pixel-wide screen gives viewWidth 900, so the circle is 900 by 900
        // pixels and its radius spans 450 pixels.
        viewWidth = mScreenWidth * 5 / 6;
        Log.i("mapdev", "onCreate mWidth = " + viewWidth);
        circleView.getLayoutParams().width = viewWidth;
        circleView.getLayoutParams().height = viewWidth;

        //从屏幕中心起，垂直居中
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewWidth / 2, 4);
        // The red line is half the circle wide and starts at the horizontal screen centre, so it
        // traces the radius from the centre to the circle's right edge, the same point measured in
        // onMapStatusUpdated. This assumes AppConstants.screenWidth equals the width read above.
        int leftMargin = AppConstants.screenWidth / 2;
        params.setMargins(leftMargin, 0, 0, 0);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        redLineView.setLayoutParams(params);

        // The distance label uses the same width and origin, so its text sits over the red radius
        // line.
        RelativeLayout.LayoutParams distance_tv_params = new RelativeLayout.LayoutParams(viewWidth / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        int distanceleftMargin = AppConstants.screenWidth / 2;
        distance_tv_params.setMargins(distanceleftMargin, 0, 0, 0);
        distance_tv_params.addRule(RelativeLayout.CENTER_VERTICAL);
        distanceWarpView.setLayoutParams(distance_tv_params);

        sureText.setOnClickListener(this);
        // 初始化地址解析类
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
        // A non-empty saved area is shown as the starting address; otherwise the layout's text
        // stays until the first reverse-geocode result arrives.
        if (skillBean != null && skillBean.getAreas() != null && skillBean.getAreas().length() != 0) {
            currentAddressText.setText(skillBean.getAreas());
        }

        initMap();
    }

    //初始化地图
    private void initMap() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mScreenWidth = dm.widthPixels;
        // Makes the map container square, with its height equal to the screen width.
        mapContainer.getLayoutParams().height = mScreenWidth;

        BaiduMapOptions mapOptions = new BaiduMapOptions();
        mapOptions.scaleControlEnabled(false);
        mapOptions.zoomControlsEnabled(false);
        mapView = new MapView(this, mapOptions);
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Index 0 puts the map view first in the FrameLayout, so it is drawn beneath any children
        // the layout already holds.
        mapContainer.addView(mapView, 0, fl);

        baiduMap = mapView.getMap();
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // The status listener is attached only after the map has loaded. Both the
                // in-progress and the finish callbacks recompute radius, centre and address.
                baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
                    // 地图状态改变开始时调用此接口
                    public void onMapStatusChangeStart(MapStatus mapStatus) {
                    }

                    //地图状态改变中调用此接口
                    public void onMapStatusChange(MapStatus mapStatus) {
                        onMapStatusUpdated(mapStatus);
                    }

                    //地图状态改变结束时调用此接口
                    public void onMapStatusChangeFinish(MapStatus mapStatus) {
                        onMapStatusUpdated(mapStatus);
                    }
                });

                // The saved area is restored only when custHomeMode is 1 and both saved
                // coordinates are non-blank and non-zero. In that case the saved zoom is reused,
                // and the label shows the saved radius until a status change recomputes it.
                if (skillBean != null && skillBean.getCustHomeMode() == 1 && !StringUtil.isBlank(skillBean.getSkillLat())
                        && !StringUtil.isBlank(skillBean.getSkillLon()) && Double.parseDouble(skillBean.getSkillLat()) != 0
                        && Double.parseDouble(skillBean.getSkillLon()) != 0) {

                    float zoom = skillBean.getMapScale();
                    String lat = skillBean.getSkillLat();
                    String lon = skillBean.getSkillLon();
                    LatLng cenpt = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
                    MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(zoom).build();
                    //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
                    MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                    //改变地图状态
                    baiduMap.setMapStatus(mMapStatusUpdate);
                    Log.i("mapdev", "aaaaaa mItemBean.getSkillSerRadius() = " + skillBean.getSkillSerRadius());
                    distanceText.setText(skillBean.getSkillSerRadius() + "m");

                } else {
                    //延时定位到地图中心
                    //自动定位到当前位置（当前city）
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                AppPrefs util = AppPrefs.getInstance();
                                LatLng cenpt = new LatLng(Double.parseDouble(util.getLat()), Double.parseDouble(util.getLon()));
                                MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(10.8f).build();
                                //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
                                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                                //改变地图状态
                                baiduMap.animateMapStatus(mMapStatusUpdate);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }, 400);
                }
            }
        });
    }

    /**
     * 地图中心改变时触发
     */
    private void onMapStatusUpdated(MapStatus mapStatus) {

        // Example: with viewWidth 900 and the centre on screen at (540, 960), the probe point is
        // (990, 960). If that point maps to a spot 2000 m from the centre, the label reads 2000m.
        LatLng latLng1 = mapStatus.target;
        Point centerPoint = mapStatus.targetScreen;
        Point targetPoint = new Point();
        // The probe lies half the circle diameter to the right of the centre, that is on the
        // circle's edge, so the measured distance is the circle's radius in metres at the current
        // zoom.
        targetPoint.set(centerPoint.x + (viewWidth / 2), centerPoint.y);

        LatLng latLng2 = baiduMap.getProjection().fromScreenLocation(targetPoint);

        // The distance is truncated to whole metres, and this is the radius that confirmRange
        // later saves.
        int distance = (int) DistanceUtil.getDistance(latLng1, latLng2);
        distanceText.setText(distance + "m");
        Log.i("mapdev", "bbbbbbbbbbbbbb distance = " + distance);

        // 反Geo搜索
        LatLng ptCenter = new LatLng(latLng1.latitude, latLng1.longitude);
        // 反地理编码，把坐标转换为地址
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));

        // These fields update on every change, including mid-gesture ones. The reverse-geocode
        // request issued just above answers asynchronously in onGetReverseGeoCodeResult, so
        // address can lag behind the stored coordinates.
        latitude = latLng1.latitude;
        longitude = latLng1.longitude;
        radius = distance;
        mapZoom = mapStatus.zoom;
    }

    @Override
    public void onResume() {
        // The activity forwards onResume, onPause and onDestroy to the MapView, which the Baidu
        // map SDK expects.
        mapView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        LocationManager.release(this);
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                goBack();
                break;

            case R.id.re_location_ll:
                Intent intent = new Intent();
                intent.setClass(this, LocationActivity.class);
                // Uses request code 1; the picker's reply is handled under result code 100 in
                // onActivityResult.
                startActivityForResult(intent, 1);
                break;

            case R.id.icon_locate:
                locateToCurrent();
                break;

            case R.id.floating_layer_ll:
                floatingLayer.setVisibility(View.INVISIBLE);
                break;

            case R.id.sure_tv:
                confirmRange();
                break;
        }
    }

    public void locateToCurrent() {
        LocationManager util = LocationManager.getInstance(this);
        // Recentres the map on a fresh device fix. The builder sets only the target, and the
        // resulting status change recomputes radius and address.
        util.startLocation(new LocationManager.LocationCallback() {
            @Override
            public void onLocationResult(BDLocation location) {

                try {
                    if (location != null && baiduMap != null) {
                        // As in LocationHelper, Double.MIN_VALUE marks a fix without coordinates,
                        // so such a result leaves the map unmoved.
                        if (location.getLatitude() != Double.MIN_VALUE
                                && location.getLongitude() != Double.MIN_VALUE) {
                            LatLng cenpt = new LatLng(location.getLatitude(), location.getLongitude());
                            MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).build();
                            //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
                            MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                            //改变地图状态
                            baiduMap.animateMapStatus(mMapStatusUpdate);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void confirmRange() {
        //radius 服务半径
        //mapZoom地图缩放级别
        //地址信息
        //坐标
        if (address != null && radius != 0 && latitude != 0) {
            skillBean.setAreas(address);
            skillBean.setMapScale(mapZoom);
            skillBean.setSkillLat(String.valueOf(latitude));
            skillBean.setSkillLon(String.valueOf(longitude));
            // The bean goes back under the same "skill_bean" key that createIntent uses.
            skillBean.setSkillSerRadius(radius);
            Intent intent = new Intent();
            intent.putExtra("skill_bean", skillBean);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    private void goBack() {
        finish();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

        // A failed or empty lookup keeps the previous address and label.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            return;
        }

        address = result.getAddress();
        currentAddressText.setText(address);
    }

    public void onAddressPicked(Intent data) {
        String content = data.getStringExtra("address");
        // A missing lat or lon extra reads as 1.
        double lat = data.getDoubleExtra("lat", 1);
        double lon = data.getDoubleExtra("lon", 1);
        // The picked coordinates go straight into the bean. The animation below then triggers
        // status callbacks that refresh radius, centre and zoom, and a reverse geocode that can
        // replace the label text set here.
        skillBean.setSkillLat("" + lat);
        skillBean.setSkillLon("" + lon);

        currentAddressText.setText(content);
        LatLng cenpt = new LatLng(lat, lon);
        MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        baiduMap.animateMapStatus(mMapStatusUpdate);
    }

    //当调用注册事件来源的startActivityForResult启动Activity时，当前的Activity的 onActivityResult()方法会被调用。
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on the result code alone and ignores requestCode; 100 is the code handled for
        // the address picker started in onClick.
        switch (resultCode) {
            case 100:
                onAddressPicked(data);
                break;
            default:
                break;
        }
    }
}

/*
 * Wraps a Baidu MapView in a LinearLayout that it fills, builds the map with or without caller
 * options, and toggles one info window per tapped marker. Every constructor runs initView, which
 * creates the MapView, takes its BaiduMap and hands that map to an OverlayOptionsManager. The
 * marker listener remembers the last tapped marker, so a second tap on it hides the window. The
 * owner calls destroy to pass the destroy event on to the MapView.
 */
package com.zalratec.finding.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;

public class HyMapView extends LinearLayout {

    private MapView mapView;
    private Context context;
    private BaiduMap baiduMap;
    private OverlayOptionsManager overlayManager;
    private InfoWindowProvider infoWindowProvider;

    /**
     * Marker whose info window is shown, or null when none is; the click listener compares against
     * it by reference.
     */
    private Marker selectedMarker = null;

    public HyMapView(Context context) {
        super(context);
        initView(context, null);
    }

    public HyMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Layout attributes reach only the LinearLayout; the map itself is built with default
        // options.
        initView(context, null);
    }

    public HyMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, null);
    }

    public HyMapView(Context context, MapViewOptions options) {
        super(context);
        initView(context, options);
    }

    private void initView(Context context, MapViewOptions options) {
        this.context = context;

        if (options != null) {
            mapView = new MapView(this.context, options.getOptions());
        } else {
            mapView = new MapView(this.context);
        }

        // Must run after the MapView exists, since the map comes from it.
        baiduMap = getMap();
        overlayManager = new OverlayOptionsManager(baiduMap);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        addView(mapView, params);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    private BaiduMap getMap() {
        return mapView.getMap();
    }

    /**
     * 设置地图标记的点击事件
     */
    public void setOnMarkerClickListener(InfoWindowProvider listener) {
        infoWindowProvider = listener;
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // A second tap on the selected marker closes its window and clears the selection;
                // a tap on any other marker shows a window for that one instead.
                if (marker == selectedMarker) {
                    baiduMap.hideInfoWindow();
                    selectedMarker = null;
                } else {
                    if (infoWindowProvider != null) {
                        View mMarkWindow = infoWindowProvider.getInfoView(marker.getTitle());
                        InfoWindow mInfoWindow = new InfoWindow(mMarkWindow, marker.getPosition(), -210);
                        baiduMap.showInfoWindow(mInfoWindow);
                    }
                    // Recorded even with no provider, so the next tap on this marker still takes
                    // the hide branch.
                    selectedMarker = marker;
                }

                return true;
            }
        });
    }

    public void destroy() {
        mapView.onDestroy();
    }
}

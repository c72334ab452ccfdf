/*
 * Holds the Baidu map options HyMapView uses to create its MapView.
 */
package com.zalratec.finding.map;

import com.baidu.mapapi.map.BaiduMapOptions;

public class MapViewOptions {

    BaiduMapOptions options;

    public BaiduMapOptions getOptions() {
        return options;
    }
}

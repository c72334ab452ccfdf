// Stand-in for the Baidu map SDK's BaiduMapOptions. The stand-in map draws no scale or zoom
// controls, so the switches are only kept.
package com.baidu.mapapi.map;

public class BaiduMapOptions {
    boolean scaleControlEnabled = true;
    boolean zoomControlsEnabled = true;

    public BaiduMapOptions scaleControlEnabled(boolean enabled) {
        scaleControlEnabled = enabled;
        return this;
    }

    public BaiduMapOptions zoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
        return this;
    }
}

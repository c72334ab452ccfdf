/*
 * Feeds a Baidu OverlayManager a caller-filled list of overlay options for one BaiduMap. Callers
 * append with addOverlayOptions or empty the list with clearOverlayOptions, and the base class
 * reads that same list through getOverlayOptions. Both click handlers return false, so marker and
 * polyline clicks are not handled here.
 */
package com.zalratec.finding.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.overlayutil.OverlayManager;

import java.util.ArrayList;
import java.util.List;

public class OverlayOptionsManager extends OverlayManager {

    private List<OverlayOptions> overlayOptionsList = new ArrayList<>();

    /**
     * 通过一个BaiduMap 对象构造
     */
    public OverlayOptionsManager(BaiduMap baiduMap) {
        super(baiduMap);
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        // Returns the live list, so later adds and clears are seen through it.
        return overlayOptionsList;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    public void addOverlayOptions(List<OverlayOptions> options) {
        // Appends without dropping duplicates; a null argument throws NullPointerException.
        overlayOptionsList.addAll(options);
    }

    public void clearOverlayOptions() {
        overlayOptionsList.clear();
    }

    public int getCount() {
        return overlayOptionsList.size();
    }

    @Override
    public boolean onPolylineClick(Polyline polyline) {
        return false;
    }
}

// Stand-in for the overlay helper of Baidu's map demo (com.baidu.mapapi.overlayutil, shipped as
// source, not in the SDK): puts a subclass's overlay options on a map as one group, takes them off
// again, and moves the map so that the group's markers fit the map view.
package com.baidu.mapapi.overlayutil;

import android.graphics.Point;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener, BaiduMap.OnPolylineClickListener {

    BaiduMap mBaiduMap;
    private List<Overlay> mOverlayList = new ArrayList<>();

    public OverlayManager(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    public abstract List<OverlayOptions> getOverlayOptions();

    public final void addToMap() {
        if (mBaiduMap == null) {
            return;
        }
        removeFromMap();
        List<OverlayOptions> options = getOverlayOptions();
        if (options != null) {
            for (OverlayOptions option : options) {
                mOverlayList.add(mBaiduMap.addOverlay(option));
            }
        }
    }

    public final void removeFromMap() {
        for (Overlay overlay : mOverlayList) {
            overlay.remove();
        }
        mOverlayList.clear();
    }

    /** 缩放地图, 使所有标记都在视野内 (视野未知时只移到中心) */
    public void zoomToSpan() {
        double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
        int count = 0;
        for (Overlay overlay : mOverlayList) {
            if (overlay instanceof Marker) {
                LatLng p = ((Marker) overlay).getPosition();
                minLat = Math.min(minLat, p.latitude);
                maxLat = Math.max(maxLat, p.latitude);
                minLng = Math.min(minLng, p.longitude);
                maxLng = Math.max(maxLng, p.longitude);
                count++;
            }
        }
        if (count == 0) {
            return;
        }
        MapStatus.Builder builder = new MapStatus.Builder().target(new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2));
        MapStatus now = mBaiduMap.getMapStatus();
        Point ne = mBaiduMap.getProjection().toScreenLocation(new LatLng(maxLat, maxLng));
        Point sw = mBaiduMap.getProjection().toScreenLocation(new LatLng(minLat, minLng));
        // 视野宽高是中心点坐标的两倍; 跨度按比例换算成缩放级别 (每级两倍), 限在 3..21
        double scale = Math.max((ne.x - sw.x) / (2.0 * now.targetScreen.x), (sw.y - ne.y) / (2.0 * now.targetScreen.y));
        if (now.targetScreen.x > 0 && now.targetScreen.y > 0 && scale > 0) {
            builder.zoom((float) Math.max(3, Math.min(21, now.zoom - Math.log(scale) / Math.log(2))));
        }
        // Baidu's demo helper fits the markers with MapStatusUpdateFactory.newLatLngBounds, while
        // this stub works out the target and zoom itself.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }
}

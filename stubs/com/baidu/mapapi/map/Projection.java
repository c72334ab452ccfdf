// Stand-in for the Baidu map SDK's Projection: spherical Mercator, where at zoom level z one screen
// pixel spans 2^(18 - z) Mercator metres (the SDK's scale), centred on the map's target.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
    private static final double R = 6378137;
    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    private static double metresPerPixel(float zoom) {
        return Math.pow(2, 18 - zoom);
    }

    private static double mercatorY(double latitude) {
        return R * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
    }

    public LatLng fromScreenLocation(Point point) {
        MapStatus s = map.getMapStatus();
        double mpp = metresPerPixel(s.zoom);
        double x = R * Math.toRadians(s.target.longitude) + (point.x - s.targetScreen.x) * mpp;
        double y = mercatorY(s.target.latitude) - (point.y - s.targetScreen.y) * mpp;
        return new LatLng(Math.toDegrees(2 * Math.atan(Math.exp(y / R)) - Math.PI / 2), Math.toDegrees(x / R));
    }

    public Point toScreenLocation(LatLng position) {
        MapStatus s = map.getMapStatus();
        double mpp = metresPerPixel(s.zoom);
        double dx = R * Math.toRadians(position.longitude - s.target.longitude) / mpp;
        double dy = (mercatorY(position.latitude) - mercatorY(s.target.latitude)) / mpp;
        return new Point(s.targetScreen.x + (int) Math.round(dx), s.targetScreen.y - (int) Math.round(dy));
    }
}

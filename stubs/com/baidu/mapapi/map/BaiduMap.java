// Stand-in for the Baidu map SDK's BaiduMap (map rendering can't be had): keeps the overlays, the
// shown info window and the map status (centre and zoom, starting where the SDK starts: Beijing,
// zoom 12); status changes, from the app or from a drag on the MapView, go to the status listener.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps overlays in add order, one info window, a centre and a zoom; each change invalidates the
 * owning MapView.
 */
public class BaiduMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnPolylineClickListener {
        boolean onPolylineClick(Polyline polyline);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    final MapView view;
    final List<Overlay> overlays = new ArrayList<>();
    InfoWindow infoWindow;
    OnMarkerClickListener markerClickListener;
    OnMapLoadedCallback mapLoadedCallback;
    private OnMapStatusChangeListener statusChangeListener;
    private final Projection projection = new Projection(this);
    private LatLng target = new LatLng(39.915, 116.404);
    private float zoom = 12;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay(this);
        overlay.map = this;
        overlays.add(overlay);
        view.invalidate();
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        overlay.map = null;
        view.invalidate();
    }

    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
        hideInfoWindow();
        view.invalidate();
    }

    public void showInfoWindow(InfoWindow window) {
        // Only one window shows at a time: the old view is removed first.
        hideInfoWindow();
        infoWindow = window;
        view.addView(window.view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    public void hideInfoWindow() {
        if (infoWindow != null) {
            view.removeView(infoWindow.view);
            infoWindow = null;
        }
    }

    /**
     * Start gets the old status; change and finish get the new one, all before this returns.
     */
    public void setMapStatus(MapStatusUpdate update) {
        notifyStatus(0);
        moveTo(update.status.target, update.status.zoom);
        notifyStatus(1);
        notifyStatus(2);
    }

    // 不做动画: 直接到位
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public Projection getProjection() {
        return projection;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mapLoadedCallback = callback;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    public MapStatus getMapStatus() {
        // The centre sits at the view's middle, which Projection measures from; before layout that
        // is 0,0.
        return new MapStatus(target, new Point(view.getWidth() / 2, view.getHeight() / 2), zoom);
    }

    /** A null target or a zoom of 0 keeps the current one. */
    void moveTo(LatLng newTarget, float newZoom) {
        if (newTarget != null) {
            target = newTarget;
        }
        if (newZoom > 0) {
            zoom = newZoom;
        }
        view.requestLayout();
        view.invalidate();
    }

    /** step 0 start, 1 change, 2 finish */
    void notifyStatus(int step) {
        if (statusChangeListener == null) {
            return;
        }
        MapStatus status = getMapStatus();
        if (step == 0) {
            statusChangeListener.onMapStatusChangeStart(status);
        } else if (step == 1) {
            statusChangeListener.onMapStatusChange(status);
        } else {
            statusChangeListener.onMapStatusChangeFinish(status);
        }
    }
}
